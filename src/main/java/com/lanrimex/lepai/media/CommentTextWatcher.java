/*
 * Refreshes ImagePreviewActivity's comment count after each edit of the watched text; the two
 * other hooks do nothing, so the count sees the finished text.
 */
package com.lanrimex.lepai.media;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {

	final ImagePreviewActivity activity;

	CommentTextWatcher(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		activity.updateCommentCount();
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
