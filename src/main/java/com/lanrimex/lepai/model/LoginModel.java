/*
 * Sends a login with the credentials stored by setLoginInfo and reports the server's answer to the
 * UI handler as a message code. On success the login is saved through IdentityManager before the
 * handler hears of it.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONLoginResponse;
import com.lanrimex.lepai.util.JsonParser;

public final class LoginModel extends BaseHttpModel {

    /**
     * Always false, so LoginTask always sends is_first_login as 0.
     */
    final boolean firstLogin = false;

    private String appId;
    private String token;
    private String loginFrom;
    private String userName;
    private String sex;

    public LoginModel(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
	public final RequestTask createTask(RequestCallback callback, long curTime) {
        // Always returns a task. setLoginInfo must run first, or every credential field is still
        // null.
        return new LoginTask(this, callback, appId, token, loginFrom, userName, sex);
    }

    @Override
	public final void handleResponse(String result) {
        JSONLoginResponse response = JsonParser.fromJson(result, JSONLoginResponse.class);

        // A reply that does not parse sends code 10 with no object. An unknown non-zero status
        // also sends 10 but carries the response, so the receiver can tell the two apart by obj.
        if (null == response) {
            handler.sendEmptyMessage(10);
        } else if (-23 == response.getStatus()) {
            handler.sendEmptyMessage(2);
        } else if (-29 == response.getStatus()) {
            // Only status -29 passes the server's description text along with its code.
            handler.sendMessage(handler.obtainMessage(3, response.getDesc()));
        } else if (-20 == response.getStatus()) {
            handler.sendEmptyMessage(1);
        } else {
            if (0 != response.getStatus())
                handler.obtainMessage(10, response).sendToTarget();
            else {
                // The login is saved before code 0 is sent, so the handler can read the new
                // identity when it reacts.
                IdentityManager.getInstance(context).saveLogin(response, appId, token, loginFrom);
                handler.sendEmptyMessage(0);
            }
        }
    }

    public final void setLoginInfo(String appId, String token, String loginFrom, String userName) {
        this.appId = appId;
        this.token = token;
        this.loginFrom = loginFrom;
        this.userName = userName;
        
        // sex is reset on every call and is never filled in by this class.
        this.sex = null;
    }
}
