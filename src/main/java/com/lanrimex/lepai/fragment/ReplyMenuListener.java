/*
 * Handles the action menu of a row in ReplyListFragment, looking up the row's ReplyItem by
 * position in the fragment's dataModel. Viewing the photo goes to the fragment's actionListener,
 * replying opens the reply input for that item, and deleting asks for confirmation first.
 */
package com.lanrimex.lepai.fragment;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.model.ReplyItem;
import com.lanrimex.lepai.util.ToastUtil;
import com.lanrimex.lepai.widget.OnActionClickListener;

final class ReplyMenuListener implements OnActionClickListener {
	/**
	 * Member Fields
	 */
	private final ReplyListFragment fragment;

	/**
	 * Inner Methods
	 */
	ReplyMenuListener(final ReplyListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * External Methods
	 */
	@Override
	public final void onActionClick(final View view, final int position) {
		final ReplyItem replyItem = (ReplyItem) this.fragment.dataModel.getItem(position);
		final FragmentActivity activity = this.fragment.getActivity();
		
		switch (view.getId()) {
		case R.id.reply_menu_view_photo:
			this.fragment.actionListener.onAction(101, 1007, null, replyItem);
			break;
			
		case R.id.reply_menu_reply:
			this.fragment.showReplyInput(replyItem, true);
			break;
			
		case R.id.reply_menu_delete:
			// When this check matches, a not-owned toast is shown and no dialog opens.
			if (TextUtils.equals(replyItem.getPicUrl(), IdentityManager.getInstance(this.fragment.context).getUid())) {
				ToastUtil.showToastIfAttached(this.fragment, R.string.reply_not_owned);
				break;
			}
			
			// Without an attached activity no dialog can be built, so the delete is silently
			// dropped.
			if (activity != null) {
				// Only OK triggers deletion, through a ConfirmClickListener holding the reply's
				// mid and reply id; Cancel just closes the dialog.
				final ConfirmClickListener listener = new ConfirmClickListener(this.fragment, replyItem.getMid(), replyItem.getReplyId());
				new AlertDialog.Builder(activity)
				.setTitle(R.string.reply_delete_title)
				.setIcon(android.R.drawable.ic_dialog_info)                
				.setMessage(R.string.reply_delete_message)
				.setPositiveButton(R.string.btn_ok, listener)
				.setNegativeButton(R.string.btn_cancel, null)
				.show();
			}
			break;
			
		default:
			break;
		}
	}
}
