/*
 * Turns model events into messages on the owning model's handler. onStart and onResult both use
 * code 6, the latter with the result as obj, and onError uses code 7 with the exception.
 */
package com.lanrimex.lepai.model;

final class ModelCallbackImpl implements ModelListener {
    final BaseModel owner;

    ModelCallbackImpl(BaseModel parent) {
        this.owner = parent;
    }

    public final void onStart() {
        // The handler is read at call time; when it is null the event is dropped.
        if (owner.handler != null)
            owner.handler.sendEmptyMessage(6);
    }

    public final void onError(Exception exception) {
        if (owner.handler != null)
            owner.handler.sendMessage(owner.handler.obtainMessage(7, exception));
    }

    public final void onResult(Object result) {
        if (owner.handler != null)
            owner.handler.sendMessage(owner.handler.obtainMessage(6, result));
    }
}
