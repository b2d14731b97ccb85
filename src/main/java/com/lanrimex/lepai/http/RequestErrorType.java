/*
 * Failure categories passed to RequestCallback.onError; WorkerThread uses NET_EXCEPTION when
 * offline and UNKNOW_EXCEPTION for every other failure.
 */
package com.lanrimex.lepai.http;

public enum RequestErrorType
{/** not_have_exception */
    NO_EXCEPTION,
    /** network_connect_fail */
    NET_EXCEPTION,
    /** parse_exception */
    PARSE_EXCEPTION,
    /** file_not_found_exception */
    FILE_NOT_FOUND_EXCEPITON,
    /** io_exception */
    IO_EXCEPTION,
    /** unknow_exception */
    UNKNOW_EXCEPTION,
    /** server_exception */
    SERVER_EXCEPTION
}
