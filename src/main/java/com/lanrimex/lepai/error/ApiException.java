package com.lanrimex.lepai.error;

public final class ApiException extends BaseException
{
    public ApiException(String e)
    {
        super(e);
    }

}
