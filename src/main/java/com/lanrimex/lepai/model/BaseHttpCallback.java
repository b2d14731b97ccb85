/*
 * Forwards a BaseHttpModel's start, result and error events to the owner's Android Handler as
 * messages, and does nothing when that handler is null. Start and result both use message code 8,
 * and errors use code 9.
 */
package com.lanrimex.lepai.model;

import com.lanrimex.lepai.error.AsyncResult;

final class BaseHttpCallback implements ModelListener {
    
    final BaseHttpModel owner;
    
    BaseHttpCallback(BaseHttpModel httpModel) {
        this.owner = httpModel;
    }

    @Override
    public final void onStart() {
        if (owner.handler != null) {
            owner.handler.sendEmptyMessage(8);
        }
    }

    @Override
    public final void onError(Exception exception) {
        if (owner.handler != null) {
            // The error message's object is an AsyncResult that pairs the owning model with the
            // exception.
            owner.handler.sendMessage(
                    owner.handler.obtainMessage(9, new AsyncResult(owner, exception)));
        }
    }

    @Override
    public final void onResult(Object data) {
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(8, data));
        }
    }
}
