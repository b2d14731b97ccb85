package com.lanrimex.lepai.error;

public class BaseException extends RuntimeException
{
    private String message;

    public BaseException(String e)
    {
	super(e);
	message = e;
    }
    
    @Override
    public String getMessage()
    {
	return message;
    }
}
