package com.lanrimex.lepai.http;

public interface ApiListener
{
    
    void onSuccess(Object obj);
    
    void onNetworkError();
    
    void onServerError();
    
}
