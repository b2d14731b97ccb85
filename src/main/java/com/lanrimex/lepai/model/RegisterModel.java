/*
 * Login and registration model: setParams stores the third-party login fields, createTask turns
 * them into a RegisterRequest, and handleResponse parses the JSON reply and reports the outcome to
 * the handler as message codes. On status 0 the login is saved through IdentityManager before the
 * success message is sent.
 */
package com.lanrimex.lepai.model;

import android.content.Context;
import android.os.Handler;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.model.json.JSONLoginResponse;
import com.lanrimex.lepai.util.JsonParser;

/**
 * 登录/注册模块
 */
public final class RegisterModel extends BaseHttpModel {

    /**
     * Always true, so RegisterRequest always sends is_first_login=1.
     */
    final boolean isFirstLogin = true;

    private String appId;
    private String token;
    private String loginFrom;
    private String userName;
    private String sex;

    public RegisterModel(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public final RequestTask createTask(RequestCallback callback, long timestamp) {
        return new RegisterRequest(this, callback, appId, token, loginFrom, userName, sex);
    }

    @Override
    public final void handleResponse(String responseText) {
        JSONLoginResponse response = JsonParser.fromJson(responseText,
                JSONLoginResponse.class);
        // Replies map as follows: unparsable text sends 10, status 3 sends 3, status 1 sends 1
        // with the description, any other nonzero status sends 10 with the whole response, and
        // only 0 counts as success.
        if (response == null) {
            handler.sendEmptyMessage(10);
        }
        // 返回错误
        else if (3 == response.getStatus()) {
            handler.sendEmptyMessage(3);
        } else if (1 == response.getStatus()) {
            handler.sendMessage(handler.obtainMessage(
                    1, response.getDesc()));
        }
        else if (response.getStatus() != 0) {
            handler.obtainMessage(10, response).sendToTarget();
        }
        // 登录成功
        else {
            IdentityManager.getInstance(context).saveLogin(response, appId, token, loginFrom);
            handler.sendEmptyMessage(0);
        }
    }

    public final void setParams(String appId, String token, String loginFrom, String userName, String sex) {
        this.appId = appId;
        this.token = token;
        this.loginFrom = loginFrom;
        this.userName = userName;
        this.sex = sex;
    }

}
