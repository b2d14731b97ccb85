/*
 * Lets the user edit a message, attach a picture given as "pic_url", and post it to Weibo, QQ or
 * both. onCreate wires the title buttons, the length-limited editor and the two service
 * checkboxes, pre-checks the service matching the stored identity type, and registers a receiver
 * for the Tencent browser sign-in. sendShare appends the share link, takes the picture file from
 * the image loader's disk cache and starts one upload per checked service while progress dialog 0
 * is shown. picReady and the two sharing counters are state shared with the listener and callback
 * classes.
 */
package com.lanrimex.lepai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanrimex.lepai.util.QqShareHelper;
import com.lanrimex.lepai.util.ToastUtil;
import com.lanrimex.lepai.util.WeiboSession;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareActivity extends Activity {

	public static final String TAG = ShareActivity.class.getSimpleName();

	/**
	 * Room left for the user's own text once the share link is appended; it is set in onCreate.
	 */
	private int maxTextLength = 0;
	TextView charCountView = null;
	EditText contentEdit = null;
	ImageView picView = null;
	CheckBox sinaCheck, tencentCheck;
	String shareLink;

	// Tencent login credentials
	String tencentAccessToken;
	String tencentOpenId;

	// content picture
	String picUrl;

	/**
	 * Static, so it outlives any one instance. When it is true and no "content" extra is given,
	 * the editor is prefilled with default_share_content_bak.
	 */
	public static boolean useDefaultContent = false;

	/**
	 * Set to 1 by sendShare once a post to that service has started. In this class it is reset to
	 * 0 only at the start of the next send.
	 */
	int sinaSharing = 0;
	int tencentSharing = 0;

	com.weibo.sdk.android.sso.SsoHandler sinaSsoHandler;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so the Weibo SSO handler can finish an authorization started from this
		// screen.
		sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);

	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 * because unregistering a receiver that is not registered throws.
	 */
	private ShareTencentAuthReceiver authReceiver = new ShareTencentAuthReceiver(this);

	/**
	 * Sets the flag that sendShare checks before it reads the picture from the disk cache.
	 */
	static void markPicReady(ShareActivity activity) {
		activity.picReady = true;
	}

	// Sends the text (with the share link appended) and picture to every checked service
	static void sendShare(ShareActivity activity) {
		// Ignores the press while either service is still marked as sharing, which prevents
		// duplicate posts.
		if (activity.sinaSharing != 1 && activity.tencentSharing != 1) {
			if (!activity.picReady) {
				ToastUtil.showToastRes(R.string.pic_not_prapared);
			} else {
				// The empty check uses only the typed text, so a message that would be just the
				// link is rejected.
				String text = activity.contentEdit.getText().toString()
						+ activity.shareLink;
				if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim())) {
					ToastUtil.showToastRes(R.string.share_empty);
				} else {
					activity.sinaSharing = 0;
					activity.tencentSharing = 0;
					if (activity.sinaCheck.isChecked()) {
						activity.sinaSharing = 1;
						// Needs the picture file to already be in the disk cache; the picReady
						// check above guards this.
						WeiboSession.postStatus(activity, text,
								ImageLoader.getInstance().getDiskCache().get(activity.picUrl).getAbsolutePath(),
								new SinaShareCallback(activity));
					}
					if (activity.tencentCheck.isChecked()) {
						activity.tencentSharing = 1;
						QqShareHelper.uploadPicture(activity.tencentAccessToken, activity.tencentOpenId, text,
								ImageLoader.getInstance().getDiskCache().get(activity.picUrl).getAbsolutePath(),
								activity.getString(R.string.tencent_share_title),
								new TencentShareCallback(activity));
					}
					// When neither box is checked no request was started, so the user is asked to
					// pick a service instead of seeing the progress dialog.
					if (activity.tencentSharing != 1 && activity.sinaSharing != 1) {
						ToastUtil.showToastRes(R.string.require_share_type);
					} else {
						activity.showDialog(0);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.share_layout);
		super.onCreate(savedInstanceState);
		sinaSsoHandler = new com.weibo.sdk.android.sso.SsoHandler(this, com.weibo.sdk.android.Weibo.getInstance(
				"YOUR_WEIBO_APP_KEY", "http://www.baidu.com"));
		((TextView) this.findViewById(R.id.title_text))
				.setText(R.string.pd_share);
		ImageButton cancelBtn = (ImageButton) this
				.findViewById(R.id.title_button_left);
		ImageButton sendBtn = (ImageButton) this
				.findViewById(R.id.title_button_right);
		cancelBtn.setImageResource(R.drawable.back_btn_selector);
		cancelBtn.setOnClickListener(new ShareFinishListener(this));
		sendBtn.setImageResource(R.drawable.check_btn_selector);
		sendBtn.setOnClickListener(new ShareSendListener(this));

		sinaCheck = (CheckBox) this.findViewById(R.id.sina_share);
		tencentCheck = (CheckBox) this.findViewById(R.id.tencent_share);
		shareLink = getString(R.string.share_link);
		// Keeps the typed text plus the link within 140 characters; for example, a 23-character
		// link leaves 117.
		maxTextLength = 140 - shareLink.length();

		charCountView = (TextView) this.findViewById(R.id.txt_char_count);
		contentEdit = (EditText) this.findViewById(R.id.edit_content);
		picView = (ImageView) this.findViewById(R.id.pic_content);
		// Starts as the bare maximum; updateCharCount replaces it with the "remaining/max" form.
		charCountView.setText(String.valueOf(maxTextLength));
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxTextLength) });
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String content = extras.getString("content");
			if (!TextUtils.isEmpty(content))
				contentEdit.setText(content);
			else if (useDefaultContent)
				contentEdit.setText(R.string.default_share_content_bak);

			// Runs whenever extras exist, even with no content, so the counter switches to the
			// remaining/max form.
			updateCharCount();
			this.picUrl = extras.getString("pic_url");
		}

		// Cleared before the picture load starts; only markPicReady sets it back to true.
		picReady = false;
		// When there were no extras, picUrl is still null and is passed to the loader as it is.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(this.picUrl, picView, imageOptions,
				new PicLoadListener(this));

		this.registerReceiver(authReceiver, new IntentFilter(
				"com.tencent.auth.BROWSER"));

		sinaCheck.setOnClickListener(new ShareSinaToggleListener(this));
		tencentCheck.setOnClickListener(new ShareTencentToggleListener(this));

		// A "qq" identity pre-checks Tencent and copies the open id and token that uploadPicture
		// needs. A "sina" identity pre-checks Weibo. Any other type leaves both boxes unchecked.
		IdentityManager identityMgr = IdentityManager.getInstance(this);
		String autoShareType = identityMgr.getType();
		if ("qq".equals(autoShareType)) {
			tencentCheck.setChecked(true);
			tencentOpenId = identityMgr.getOpenId();
			tencentAccessToken = identityMgr.getToken();
		} else {
			tencentCheck.setChecked(false);
		}
		sinaCheck.setChecked("sina".equals(autoShareType));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		switch (id) {
		case 0:
			dlg = StarProgressDialog.create(this);
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}

		return dlg;

	}

	@Override
	protected void onDestroy() {
		this.unregisterReceiver(authReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	Dialog progressDialog;

	final void updateCharCount() {
		// With a maximum of 117 and 17 characters typed, the remaining count is 100 and the label
		// reads "100/117".
		int stillValidCount = maxTextLength
				- contentEdit.getText().toString().length();
		this.charCountView.setText(new String(String
				.format(String.valueOf(stillValidCount))
				+ '/'
				+ String.valueOf(maxTextLength)));
	}

	Handler handler = new ShareHandler(this);

	private String pendingText = "";
	boolean picReady = false;

	/**
	 * Disk caching matters here, because sendShare reads the picture file back from the disk
	 * cache.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
    		.build();

}
