/*
 * Unchecked exception signalling that login is needed; the no-argument form supplies a default
 * prompt message.
 */
package com.lanrimex.lepai.error;

public final class LoginRequiredException extends BaseException
{
    public LoginRequiredException()
    {
        super("Please Login first.");
    }

    public LoginRequiredException(String message)
    {
        super(message);
    }

}
