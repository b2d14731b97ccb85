/*
 * Maps the outcome of a QQ share onto share screen handler messages: 7 for success, 8 for cancel,
 * 9 for error code 100015 and 6 for any other failure.
 */
package com.lanrimex.lepai;

import com.tencent.tauth.http.Callback;

final class TencentShareCallback implements Callback{

	final ShareActivity activity;
	
	TencentShareCallback(ShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(int code) {
    	activity.handler.sendEmptyMessage(8);
	}

	@Override
	public final void onFail(int errorCode, String errorMessage) {
    	if (errorCode == 100015) {
    		activity.handler.sendEmptyMessage(9);
    	} else {
    		activity.handler.sendEmptyMessage(6);
    	}		
	}

	@Override
	public final void onSuccess(Object result) {
    	activity.handler.sendEmptyMessage(7);		
	}
}
