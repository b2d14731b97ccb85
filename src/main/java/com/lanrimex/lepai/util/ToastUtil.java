/*
 * Queues toasts. showToast adds a message unless an equal one is already queued; when it is the
 * only entry, showToast posts a ToastRunnable to the main looper, which then shows the entries one
 * per second. toastQueue and currentToast are shared with ToastRunnable, which locks toastQueue
 * while it uses them.
 */
package com.lanrimex.lepai.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lanrimex.lepai.BeautyApplication;

import java.util.ArrayList;

/**
 * 显示Toast.
 */
public final class ToastUtil {
	static ArrayList<String> toastQueue = new ArrayList<String>();
	static String currentToast;

	/**
	 * 移除消息显示.
	 */
	public static void dismissCurrentToast() {
		if (!TextUtils.isEmpty(currentToast)) {
			// Removes the head only if it is the message being shown, so a queue that changed
			// meanwhile keeps its entries.
			if (!toastQueue.isEmpty() && currentToast.equals(toastQueue.get(0))) {
				toastQueue.remove(0);
			}
			currentToast = null;
		}
	}

	/**
	 * 封装显示消息Toast.
	 * 
	 * @param resId
	 *            要显示消息的字符串资源ID
	 */
	public static void showToastRes(int resId) {
		BeautyApplication app = BeautyApplication.getApp();
		if (app != null) {
			showToast(app.getString(resId));
		}
	}

	/**
	 * 消息显示是否绑定指定的fragment.
	 * 
	 * @param frag
	 *            要显示消息的fragment
	 * @param resId
	 *            要显示消息的字符串资源ID.
	 */
	public static void showToastIfAttached(Fragment frag, int resId) {
		// A null or detached fragment gets no toast.
		if (frag == null || !frag.isAdded()) {
			return;
		}
		final BeautyApplication app = BeautyApplication.getApp();
		if (app != null) {
			showToast(app.getString(resId));
		}
	}

	/**
	 * 消息显示主方法.
	 * 
	 * @param message
	 *            要显示的消息内容
	 */
	public static void showToast(String message) {

		final BeautyApplication app = BeautyApplication.getApp();
		synchronized (toastQueue) {
			if (app != null) {
				boolean hasToast = false;
				if (!toastQueue.isEmpty()) {
					int size = toastQueue.size();
					for (int i = 0; i < size; i++) {
						// Duplicates of any queued message, including the one on screen, are
						// dropped.
						if (TextUtils.equals(message, toastQueue.get(i))) {
							hasToast = true;
							break;
						}
					}
				}
				if (!hasToast) {
					toastQueue.add(message);
					// Only a queue that was empty starts a runner; otherwise the running loop
					// reaches the new entry.
					if (toastQueue.size() == 1) {
						try {
							// Toasts are shown on the main thread, whichever thread asks.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post(new ToastRunnable(app, handler));
						} catch (RuntimeException e) {
						}
					}
				}
			} else {
				// Without an application object nothing can be shown, so pending messages are
				// discarded.
				toastQueue.clear();
			}
		}
	}
}
