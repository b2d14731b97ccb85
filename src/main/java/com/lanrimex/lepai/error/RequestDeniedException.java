/*
 * Unchecked exception for a refused request; the no-argument form supplies a default message.
 */
package com.lanrimex.lepai.error;

public final class RequestDeniedException extends BaseException
{
    public RequestDeniedException()
    {
        super("Request deny");
    }

    public RequestDeniedException(String message)
    {
	super(message);
    }

}
