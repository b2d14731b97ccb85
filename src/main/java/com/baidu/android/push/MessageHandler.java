/*
 * Runs on the main looper and turns handler messages from PushManager into broadcasts limited to
 * the app's own package. A `what` of 1 carries a push message and a `what` of 2 a token, each sent
 * under the action the app supplied at start.
 */
package com.baidu.android.push;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class MessageHandler implements Handler.Callback {

	final PushManager service;

	MessageHandler(PushManager service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = true;
		Intent intent = new Intent();
		// Any other `what` returns false, so the Handler may process the message itself.
		switch (msg.what) {
		case 1:
			intent.setAction(service.messageAction);
			intent.putExtra("message", (String) msg.obj);
			intent.setPackage(service.context.getPackageName());
			service.context.sendBroadcast(intent);
			break;
		case 2:
			intent.setAction(service.tokenAction);
			intent.putExtra("token", (String)msg.obj);
			intent.setPackage(service.context.getPackageName());
			service.context.sendBroadcast(intent);
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

}
