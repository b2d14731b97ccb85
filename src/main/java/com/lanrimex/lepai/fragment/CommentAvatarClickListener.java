/*
 * Turns a tap on a comment avatar into action 102 for the fragment's actionListener, carrying that
 * comment's user and uid. The row position comes from the String tag set by bindCommentView or
 * updateCommentView.
 */
package com.lanrimex.lepai.fragment;

import android.view.View;

final class CommentAvatarClickListener implements View.OnClickListener {
	private final PhotoDetailFragment detailFragment;

	CommentAvatarClickListener(PhotoDetailFragment fragment) {
		detailFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing while a failed info load is pending.
		if (detailFragment.actionPending) {
			return;
		}
		Object tag = v.getTag();
		if (tag != null && tag instanceof String) {
			detailFragment.hideKeyboard();
			int pos = Integer.parseInt((String) tag);
			String aUid = detailFragment.dataModel.getItem(pos).getUid();
			String aUser = detailFragment.dataModel.getItem(pos).getUser();
			if (detailFragment.actionListener != null) {
				detailFragment.actionListener.onAction(102, detailFragment.sourceId,
						aUser, aUid);
			}
		}
	}
}
