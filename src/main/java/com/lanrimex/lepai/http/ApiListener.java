/*
 * Receives the outcome of callApiAsync: a parsed result, or one of two kinds of failure.
 */
package com.lanrimex.lepai.http;

public interface ApiListener
{
    
    void onSuccess(Object result);
    
    void onNetworkError();
    
    void onServerError();
    
}
