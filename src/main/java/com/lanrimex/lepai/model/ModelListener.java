/*
 * Listener for a model's start and result events, on top of error callbacks.
 */
package com.lanrimex.lepai.model;

public interface ModelListener extends ErrorCallback {

    void onStart();

    void onResult(Object result);

	
}
