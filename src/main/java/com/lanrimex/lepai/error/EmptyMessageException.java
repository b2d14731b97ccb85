/*
 * Unchecked exception with no message, so getMessage returns null.
 */
package com.lanrimex.lepai.error;

public final class EmptyMessageException extends BaseException
{
    public EmptyMessageException()
    {
        super(null);
    }
}
