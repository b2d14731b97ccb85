/*
 * Fetches the server's default tag with a GET built by DefaultTagRequest. When the reply's status
 * is 0, the tag id is stored in MenuFragment.pendingTabType. A nonzero status goes to the base
 * class, and a reply that cannot be parsed is dropped without a callback.
 */
package com.lanrimex.lepai.model;

import android.content.Context;

import com.lanrimex.lepai.fragment.MenuFragment;
import com.lanrimex.lepai.http.RequestCallback;
import com.lanrimex.lepai.http.RequestTask;
import com.lanrimex.lepai.model.json.JSONAppEntryModel;
import com.lanrimex.lepai.util.JsonParser;

public final class DefaultTagModel extends BaseHttpModel {

	public DefaultTagModel(Context context) {
		// Created without a handler.
		super(context, null);
	}

	@Override
	public RequestTask createTask(RequestCallback callback, long timestamp) {
		return new DefaultTagRequest(this, callback);
	}

	@Override
	public void handleResponse(String responseText) {
		JSONAppEntryModel data = JsonParser.fromJson(responseText, JSONAppEntryModel.class);
		if (data != null) {
			if (data.getStatus() == 0) {
				MenuFragment.pendingTabType = data.getTagId();
			} else {
				super.handleResponse(responseText);
			}
		}
	}
}
