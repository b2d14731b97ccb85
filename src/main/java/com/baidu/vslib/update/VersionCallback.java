/*
 * Receives the version JSON on the thread that called parseVersion, only when the server's build
 * is newer than the installed one.
 */
package com.baidu.vslib.update;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测到更新时的回调
 */
public interface VersionCallback {
    void onVersionInfo(JSONObject version)
            throws JSONException;
}
