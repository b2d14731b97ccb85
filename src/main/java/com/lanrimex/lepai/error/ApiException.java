/*
 * Unchecked API error exception that only passes its message to BaseException.
 */
package com.lanrimex.lepai.error;

public final class ApiException extends BaseException
{
    public ApiException(String message)
    {
        super(message);
    }

}
