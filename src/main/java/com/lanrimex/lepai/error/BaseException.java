/*
 * Unchecked exception base that keeps its own copy of the message and returns it from getMessage.
 */
package com.lanrimex.lepai.error;

public class BaseException extends RuntimeException
{
    private String message;

    public BaseException(String message)
    {
	super(message);
	this.message = message;
    }
    
    @Override
    public String getMessage()
    {
	return message;
    }
}
