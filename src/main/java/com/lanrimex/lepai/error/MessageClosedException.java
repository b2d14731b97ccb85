/*
 * Unchecked exception whose no-argument form uses the fixed message "msg closed".
 */
package com.lanrimex.lepai.error;

public final class MessageClosedException extends BaseException
{
    public MessageClosedException()
    {
	super("msg closed");
    }

    public MessageClosedException(String message)
    {
	super(message);
    }

}
