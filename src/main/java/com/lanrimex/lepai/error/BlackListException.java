/*
 * Unchecked exception whose no-argument form uses the fixed message "black list".
 */
package com.lanrimex.lepai.error;

public final class BlackListException extends BaseException
{
    public BlackListException()
    {
	super("black list");
    }

    public BlackListException(String message)
    {
	super(message);
    }

}
