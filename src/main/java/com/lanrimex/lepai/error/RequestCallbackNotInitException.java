/*
 * IllegalArgumentException with a fixed message, outside the BaseException hierarchy.
 */
package com.lanrimex.lepai.error;

public final class RequestCallbackNotInitException extends IllegalArgumentException
{
    public RequestCallbackNotInitException()
    {
	super("RequestCallBack is not initialed");
    }

}
