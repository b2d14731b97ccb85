/*
 * Wraps two Tencent SDK calls. loginQq opens the QQ login with fixed scopes and redirect target.
 * uploadPicture reads an image file into memory and uploads it with a description and title
 * through TencentOpenAPI.uploadPic, passing the result to the given Callback.
 */
package com.lanrimex.lepai.util;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.TencentOpenAPI2;
import com.tencent.tauth.http.Callback;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * QQ分享操作的帮助工具.
 */
public final class QqShareHelper {

	public static void loginQq(Activity context) {
		if (context != null) {
			Bundle shareBundle = null;
			String appId = "YOUR_QQ_APP_ID";
			String scope = "get_simple_userinfo,upload_pic,get_info";
			String target = "_self";
			String redirectUri = "auth://tauth.qq.com/";
			// Does nothing for a null Activity; the requested scopes cover the simple profile,
			// picture upload and info.
			TencentOpenAPI2.logIn(context, null, scope, appId, target,
					redirectUri, null, shareBundle);
		}
	}

	public static void uploadPicture(String token, String openId,
			String photoDesc, String picPath, String title, Callback callback) {
		Bundle params = null;
		byte[] bytes = null;
		int len = 0;
		ByteArrayOutputStream bos = null;
		InputStream is = null;
		try {
			is = new FileInputStream(picPath);
			bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// Reads the file into memory in 1 KB chunks; on IOException bytes stays null and the
			// upload still goes ahead with a null picture.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.close();
			is.close();
			bytes = bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		params = new Bundle();
		params.putByteArray("picture", bytes);
		params.putString("photodesc", photoDesc);
		params.putString("title", title);

		// The fixed string is passed in the second slot and the openId parameter in the third.
		TencentOpenAPI.uploadPic(token, "YOUR_QQ_APP_ID", openId, params, callback);
	}

}
