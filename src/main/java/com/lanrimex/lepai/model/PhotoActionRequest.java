/*
 * Builds the POST for a photo comment. Identifiers go into the query string, while the comment
 * text and the session token go into the form body. The reply target is added only for replies.
 */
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

    public PhotoActionRequest(PhotoActionModel actionModel,
                              RequestCallback listener, String mid, String comment, String toUid, String toRid) {
        // The current network type is passed to the base task when the request is built.
        super(listener, ConnectivityMonitor.getInstance(actionModel.context)
                .getNetworkType());

        this.model = actionModel;

        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // 乐拍id
        String localId = IdentityManager.getInstance(actionModel.context)
                .getUid();

        // The user id comes from the stored identity, not from the model.
        NameValuePair nameValuePair = new BasicNameValuePair(
                CommentParams.userKey, localId);
        urlParams.add(nameValuePair);

        // 作品id
        nameValuePair = new BasicNameValuePair("mid", mid);
        urlParams.add(nameValuePair);

        // 评论内容
        nameValuePair = new BasicNameValuePair(CommentParams.commentKey, comment);
        formParams.add(nameValuePair);

        // 作品来源
        nameValuePair = new BasicNameValuePair(CommentParams.mvIdKey,
                String.valueOf(actionModel.docId));
        // docId is read from the model rather than passed in, so setActionParams must set it
        // before the task is created.
        urlParams.add(nameValuePair);

        // Both reply ids are added only when toRid is non-null; toUid is not checked on its own.
        if (toRid != null) {
            // 回复者id
            nameValuePair = new BasicNameValuePair(
                    CommentParams.toUidKey, toUid);
            urlParams.add(nameValuePair);

            nameValuePair = new BasicNameValuePair(
                    CommentParams.toRidKey, toRid);
            urlParams.add(nameValuePair);
        }

        nameValuePair = new BasicNameValuePair("token", IdentityManager.getInstance(actionModel.context).getToken());
        formParams.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("appname", "lepaiandroid");
        urlParams.add(nameValuePair);
        nameValuePair = new BasicNameValuePair("uuid", DeviceInfo.getUuid(actionModel.context));
        urlParams.add(nameValuePair);
        // QueryBuilder joins the URL values after the endpoint path; the form values stay out of
        // the URL.
        String url = AddCommentUrl.addCommentUrl + "?"
                + QueryBuilder.build(urlParams);
        request = new HttpPost(url);

        PhotoActionModel.applyFormBody((HttpPost) request, formParams);

    }

}
