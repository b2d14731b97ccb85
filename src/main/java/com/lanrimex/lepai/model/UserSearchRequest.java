/*
 * Builds the search POST for a text query. The paging values, the query, the model's document type
 * and fixed search options go into the query string. The uid and the token go into the form body.
 */
package com.lanrimex.lepai.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.util.DeviceInfo;

final class UserSearchRequest extends RequestTask {

	final UserSearchModel searchModel;

	public UserSearchRequest(UserSearchModel searchModel,
			RequestCallback listener, String startNum, int reqNum, String uid,
			String query) {
		super(listener, ConnectivityMonitor.getInstance(searchModel.context)
				.getNetworkType());
		this.searchModel = searchModel;

		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		// start_num is the id from getNextId: "-1" on refresh, or when no next id is known.
		NameValuePair nameValuePair = new BasicNameValuePair("start_num",
				startNum);
		urlParams.add(nameValuePair);

		// req_num为返回总数量
		nameValuePair = new BasicNameValuePair("req_num", String.valueOf(reqNum));
		// reqNum is the page size from getPageSize: 20 on refresh and 10 on load-more.
		urlParams.add(nameValuePair);

		// req_type表示搜索方式
		nameValuePair = new BasicNameValuePair("req_type", String
				.valueOf(0));
		urlParams.add(nameValuePair);

		// query表示查询的key
		nameValuePair = new BasicNameValuePair("query", query);
		urlParams.add(nameValuePair);

		// doc_type表示检索的文档类型
		nameValuePair = new BasicNameValuePair("doc_type", String
				.valueOf(searchModel.docType));
		// docType is read from the model here, so setSearchParams must be called before
		// createTask.
		urlParams.add(nameValuePair);

		// order表示检索结果的排序方式
		nameValuePair = new BasicNameValuePair("order", String
				.valueOf(0));
		urlParams.add(nameValuePair);
		// split表示是否对检索的query做分词检索
		nameValuePair = new BasicNameValuePair("split", String
				.valueOf(0));
		urlParams.add(nameValuePair);

		// field表示请求返回的字段标志
		nameValuePair = new BasicNameValuePair("field", String
				.valueOf(64));
		// The photo listing sends 2 in this field, while this request sends 64.
		urlParams.add(nameValuePair);

		// uid comes from the model's PagedListModel, not from the search parameters.
		nameValuePair = new BasicNameValuePair("uid", uid);
		formParams.add(nameValuePair);

		nameValuePair = new BasicNameValuePair("token", IdentityManager.getInstance(searchModel.context).getToken());	
		formParams.add(nameValuePair);
		nameValuePair = new BasicNameValuePair("appname","lepaiandroid");
		urlParams.add(nameValuePair);
		nameValuePair = new BasicNameValuePair("uuid", DeviceInfo.getUuid(searchModel.context));
		urlParams.add(nameValuePair);
		
		// The query string is built once here from every URL value added above.
		String searchUrl = "https://www.photoshare.example/mv_app/Search.php?"
				+ QueryBuilder.build(urlParams);

		request = new HttpPost(searchUrl);
		BaseListModel.attachFormParams((HttpPost) request, formParams);

	}

}
