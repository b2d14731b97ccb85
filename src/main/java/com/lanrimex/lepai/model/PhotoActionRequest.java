package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.AddCommentUrl;
import com.lanrimex.lepai.CommentParams;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.DeviceInfo;

final class PhotoActionRequest extends RequestTask {

    final PhotoActionModel model;

    public PhotoActionRequest(PhotoActionModel searchModel,
                              RequestCallback listener, String mid, String uid, String thirdId, String type) {
        super(listener, ConnectivityMonitor.getInstance(searchModel.context)
                .getNetworkType());

        this.model = searchModel;

        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // 乐拍id
        String localId = IdentityManager.getInstance(searchModel.context)
                .getUid();

        NameValuePair nameValuePair = new BasicNameValuePair(
                CommentParams.userKey, localId);
        urlParams.add(nameValuePair);

        // 作品id
        nameValuePair = new BasicNameValuePair("mid", mid);
        urlParams.add(nameValuePair);

        // 评论内容
        nameValuePair = new BasicNameValuePair(CommentParams.commentKey, uid);
        formParams.add(nameValuePair);

        // 作品来源
        nameValuePair = new BasicNameValuePair(CommentParams.mvIdKey,
                String.valueOf(searchModel.reqType));
        urlParams.add(nameValuePair);

        if (type != null) {
            // 回复者id
            nameValuePair = new BasicNameValuePair(
                    CommentParams.toUidKey, thirdId);
            urlParams.add(nameValuePair);

            nameValuePair = new BasicNameValuePair(
                    CommentParams.toRidKey, type);
            urlParams.add(nameValuePair);
        }

        nameValuePair = new BasicNameValuePair("token", IdentityManager.getInstance(searchModel.context).getToken());
        formParams.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("appname", "lepaiandroid");
        urlParams.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("uuid", DeviceInfo.getUuid(searchModel.context));
        urlParams.add(nameValuePair);
        String url = AddCommentUrl.addCommentUrl + "?"
                + QueryBuilder.build(urlParams);
        request = new HttpPost(url);

        PhotoActionModel.applyFormBody((HttpPost) request, formParams);

    }

}
