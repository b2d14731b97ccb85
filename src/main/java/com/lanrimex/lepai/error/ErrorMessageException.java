/*
 * Unchecked exception holding a caller-supplied message; WorkerThread uses it for no-network
 * errors.
 */
package com.lanrimex.lepai.error;

public final class ErrorMessageException extends BaseException
{
    public ErrorMessageException(String message)
    {
        super(message);
    }

}
