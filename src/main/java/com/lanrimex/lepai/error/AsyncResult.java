/*
 * Mutable pair of a result object and an exception, both exposed as public fields.
 */
package com.lanrimex.lepai.error;

public final class AsyncResult
{
    public AsyncResult(Object result, Exception error)
    {
	super();
	this.value = result;
	this.error = error;
    }
    
    public Object value;
    public Exception error;
}
