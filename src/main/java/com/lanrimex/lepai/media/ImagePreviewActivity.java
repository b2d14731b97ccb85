/*
 * Lets the user review a picked or captured photo, optionally attach a recorded note and a
 * comment, and upload them as one multipart POST. setupViews, run from onCreate, decodes the photo
 * at screen width, rotates it by its EXIF orientation and saves it as upload.jpg. Type 2 then
 * sends that file to CropImage for a square crop instead of shrinking it. Submitting checks the
 * voice rules, starts an UploadTask on a new single-thread executor and shows dialog 0.
 * uploadByClient reports each outcome only as an empty message to handler. photoPath and voicePath
 * are shared by the upload, the crop result and onDestroy, which deletes both files.
 */
package com.lanrimex.lepai.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.AppPrefs;
import com.lanrimex.lepai.BeautyHunting;
import com.lanrimex.lepai.IdentityManager;
import com.lanrimex.lepai.LoginEntryActivity;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.StarProgressDialog;
import com.lanrimex.lepai.model.json.JSONBase;
import com.lanrimex.lepai.http.QueryBuilder;
import com.lanrimex.lepai.network.ConnectivityMonitor;
import com.lanrimex.lepai.prefs.PreferenceHelper;
import com.lanrimex.lepai.util.AppUtil;
import com.lanrimex.lepai.util.BitmapUtil;
import com.lanrimex.lepai.util.DeviceInfo;
import com.lanrimex.lepai.util.PlaybackManager;
import com.lanrimex.lepai.util.ToastUtil;
import com.lanrimex.lepai.util.WeiboSession;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class ImagePreviewActivity extends FragmentActivity implements View.OnClickListener {

    public static final String TAG = ImagePreviewActivity.class.getSimpleName();

    /**
     * Shared by all instances; shareToWeibo uses its parity to pick a default comment and resets
     * it to 1 once it passes 100.
     */
    static int commentIndex = 1;

    /**
     * Created in onCreate; onActivityResult passes every result to it before handling its own
     * request codes, so it must exist before any result arrives.
     */
    private com.weibo.sdk.android.sso.SsoHandler ssoHandler;

    private String userGender;

    private static void recycleBitmap(Bitmap bitmap) {

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Crop output for upload type 2; deleted before each crop launch and decoded again in
     * onActivityResult for request code 1.
     */
    private File avatarFile = new File(AppPaths.imageDir + "avatar.jpg");

    /**
     * True when the source path equals the camera output path; uploadByClient sends it as
     * uploadtype "camera", otherwise "gallery".
     */
    boolean fromCamera = false;

    private ImageView previewView;

    private TextView remainingCountView = null;

    EditText commentEdit = null;

    CheckBox syncWeiboCheck = null;

    TextView noticeView = null;

    /**
     * Null means no recording; submitUpload, uploadByClient and the notice click all test it
     * before using the file.
     */
    String voicePath = null;

    String photoPath;

    int voiceDuration = 0;

    private Bitmap previewBitmap = null;

    private int retryCount = 3;

    /**
     * Read from AppPrefs in onCreate; when true, a type 1 upload needs a recording unless
     * record_fail is positive.
     */
    private boolean voiceRequired = false;

    /**
     * Read from the extras with default 1. Type 1 sends voice_dur and content; type 2 crops the
     * photo and hides the extra panel.
     */
    int uploadType = -1;

    /**
     * Saved across recreation so that a rebuilt activity does not start a second crop while the
     * first is still open.
     */
    private boolean pendingCropRequest = false;

    Handler handler = new UploadResultHandler(this);

    private View.OnTouchListener recordTouchListener = new RecordTouchListener(this);

    /**
     * Builds the status from the share prefix, a default comment and the share link, and posts it
     * with photoPath. For example, commentIndex 1 is odd and picks the first default text, and the
     * next call, at 2, picks the second.
     */
    static void shareToWeibo(ImagePreviewActivity activity) {
        String comment = "";
        if ("".equals(comment)) {
            if (commentIndex > 100) {
                commentIndex = 1;
            }
            // alternate between the two default comments
            comment = commentIndex++ % 2 != 0 ? activity.getString(R.string.recording_defualt_comment)
                    : activity.getString(R.string.recording_defualt_comment1);
        }
        WeiboSession.postStatus(activity,
                activity.getString(R.string.recording_share_prefix) + comment + activity.getString(R.string.share_link),
                activity.photoPath, new WeiboShareListener(activity));
    }

    /**
     * Request code 2 is handled in onActivityResult: RESULT_OK retries submitUpload, anything else
     * closes the screen.
     */
    static void startLogin(ImagePreviewActivity activity) {
        activity.startActivityForResult(new Intent(activity, LoginEntryActivity.class), 2);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setupViews() {
        setContentView(R.layout.image_picker_frame);
        ImageButton button = (ImageButton) findViewById(R.id.title_button_left);
        button.setImageResource(R.drawable.back_btn_selector);
        button.setOnClickListener(this);
        button = (ImageButton) findViewById(R.id.title_button_right);
        button.setImageResource(R.drawable.check_btn_selector);
        button.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.upload_photo);
        // Decode target width; the shrink loop below halves it on each pass.
        int maxWidth = getResources().getDisplayMetrics().widthPixels;

        Bundle bundle = getIntent().getExtras();

        // The extras must hold photo_url; upload_type falls back to 1.
        userGender = bundle.getString("user_gender");
        uploadType = bundle.getInt("upload_type", 1);

        String sourcePath = bundle.getString("photo_url");

        fromCamera = TextUtils.equals(sourcePath, BeautyHunting.getCameraOutput(this));

        // If the EXIF read fails, the normal orientation is kept and the image is used as decoded.
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            ExifInterface exif = new ExifInterface(sourcePath);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // keep the normal orientation
        }
        Bitmap temp = BitmapUtil.decodeSampledBitmap(sourcePath, maxWidth);
        Matrix matrix = new Matrix();
        if (temp == null) {
            finish();
        } else {
            // Keeps the first decode so it can still be recycled after a rotated copy replaces
            // temp.
            Bitmap decoded = temp;
            // Only 90, 180 and 270 set a rotation. Other non-normal values leave the matrix at
            // identity, but the bitmap is still copied.
            if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.setRotate(90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.setRotate(180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.setRotate(270);
                }
                try {
                    previewBitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
                    temp = previewBitmap;
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "OOM", e);
                    ToastUtil.showToastRes(R.string.invalid_photo);
                    finish();
                    return;
                }
            }
            previewView = (ImageView) findViewById(R.id.photo_preview);
            // The saved file holds the rotated pixels, so the upload matches the preview.
            photoPath = BitmapUtil.saveBitmap(temp, AppPaths.imageDir + "upload.jpg");
            if (photoPath == null) {
                ToastUtil.showToastRes(R.string.invalid_photo);
                finish();
                return;
            }
            if (uploadType != 2) {
                previewView.setImageBitmap(temp);

                File file = new File(photoPath);
                Bitmap scaledBitmap = null;
                // Shrinks until the file is at most 400 KB (409,600 bytes), re-decoding the last
                // saved file at half the width each pass and overwriting upload.jpg. For example,
                // a 720 px screen and a 1 MB file give 360 px, then 180 px if the file is still
                // too large.
                while (file.length() > 1024 * 400) {
                    maxWidth = maxWidth / 2;
                    if (scaledBitmap != null) {
                        scaledBitmap.recycle();
                    }
                    scaledBitmap = BitmapUtil.decodeSampledBitmap(photoPath, maxWidth);
                    photoPath = BitmapUtil.saveBitmap(scaledBitmap, AppPaths.imageDir + "upload.jpg");
                    // A failed save sends message 0 and closes the screen, whose comment and sync
                    // views are not set up.
                    if (TextUtils.isEmpty(photoPath)) {
                        handler.sendEmptyMessage(0);
                        finish();
                        return;
                    }
                    file = new File(photoPath);
                }
                // Non-null only if the loop ran at least once.
                if (scaledBitmap != null) {
                    previewView.setImageBitmap(scaledBitmap);
                    previewBitmap = scaledBitmap;
                }
                // When no rotation happened, temp and decoded are the same object; recycleBitmap
                // skips a bitmap that is already recycled.
                if (scaledBitmap != null) {
                    recycleBitmap(temp);
                    recycleBitmap(decoded);
                }
            } else {
                // Guard against launching a second crop, for example after recreation with the
                // saved flag set.
                if (!pendingCropRequest) {
                    pendingCropRequest = true;
                    // remove any previous crop output
                    avatarFile.delete();
                    Intent intent = new Intent(this, CropImage.class);
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    // Square output of 311 by 311 px, matching aspect 1:1.
                    int imageSize = 311;
                    intent.putExtra("outputX", imageSize);
                    intent.putExtra("outputY", imageSize);
                    intent.putExtra("raw", photoPath);
                    intent.putExtra("output", Uri.fromFile(avatarFile));
                    startActivityForResult(intent, 1);
                }
            }
            // The comment and notice views are set up for both types, even while a crop is
            // pending.
            remainingCountView = (TextView) findViewById(R.id.recording_delete_comment);
            remainingCountView.setOnClickListener(this);
            commentEdit = ((EditText) findViewById(R.id.recording_edit_comment));
            commentEdit.addTextChangedListener(new CommentTextWatcher(this));
            // Matches the 70 that updateCommentCount counts down from.
            AppUtil.limitInputLength(commentEdit, 70);
            updateCommentCount();
            noticeView = (TextView) findViewById(R.id.recording_notice);
            noticeView.setOnClickListener(this);
            findViewById(R.id.recording_button).setOnTouchListener(recordTouchListener);

            syncWeiboCheck = ((CheckBox) findViewById(R.id.syncto_sinaweibo));
            syncWeiboCheck.setOnClickListener(this);
            // Type 2 hides the extra panel and never syncs; other types pre-check sync only when
            // the identity type is "sina".
            if (uploadType == 2) {
                findViewById(R.id.image_extra).setVisibility(View.GONE);
                syncWeiboCheck.setChecked(false);
            } else {
                findViewById(R.id.image_extra).setVisibility(View.VISIBLE);

                if ("sina".equals(IdentityManager.getInstance(this).getType())) {
                    syncWeiboCheck.setChecked(true);
                } else {
                    syncWeiboCheck.setChecked(false);
                }
            }
        }
    }

    /**
     * Restores the notice text to its normal string.
     */
    static void resetNotice(ImagePreviewActivity activity) {
        activity.noticeView.setText(R.string.recording_notice_normal);
    }

    /**
     * Shows how many of the 70 characters the box takes remain.
     */
    final void updateCommentCount() {
        int count = commentEdit.getText().toString().length();
        // For example, a 12-character comment shows "58".
        remainingCountView.setText("" + (70 - count));
    }

    /**
     * Checks the upload can go ahead, then starts it in the background. Returns without uploading
     * if the voice rules are not met.
     */
    private void submitUpload() {

        new PreferenceHelper(getApplicationContext());
        boolean recordFail = PreferenceHelper.getInt("record_fail", 0) > 0;

        // Blocks a type 1 upload when a recording is required, none exists, and record_fail is not
        // positive.
        if (uploadType == 1 && voiceRequired && voicePath == null && !recordFail) {
            ToastUtil.showToastRes(R.string.recording_hint_uploadinfo);
            return;
        }
        if (uploadType == 1 && voicePath != null) {
            File recordFile = new File(voicePath);
            // A recording larger than 500 KB (512,000 bytes) is rejected.
            if (recordFile.exists() && recordFile.length() > 500 * 1024) {
                ToastUtil.showToastRes(R.string.recording_hint_uploadinfo2);
                return;
            }
        }
        // Each submit creates a new executor; dialog 0 is the StarProgressDialog from
        // onCreateDialog.
        Executors.newSingleThreadExecutor().execute(new UploadTask(this));
        showDialog(0);
    }

    /**
     * Clears photoPath's file and the recording. voicePath is reset only when the file existed.
     */
    final void deleteTempFiles() {
        // After a successful crop, photoPath points at the avatar file, so that file is the one
        // removed here.
        if (photoPath != null) {
            File outputPhoto = new File(photoPath);
            if (outputPhoto.exists()) {
                outputPhoto.delete();
            }
        }

        if (voicePath != null) {
            File recordFile = new File(voicePath);
            if (recordFile.exists()) {
                recordFile.delete();
                voicePath = null;
            }
        }
    }

    /**
     * Builds and runs the upload with blocking network I/O. User, device and type fields go in the
     * query string; the token and any files go in the multipart body. Server status maps to
     * messages: -28 gives 7, -5 gives 2, 0 gives 1 for type 1 and 6 otherwise, and anything else
     * gives 0.
     */
    static void uploadByClient(ImagePreviewActivity activity) {
        String comment = activity.commentEdit.getText().toString();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        IdentityManager manager = IdentityManager.getInstance(activity);
        pairs.add(new BasicNameValuePair("user", manager.getUid()));
        // Only type 1 sends voice_dur and content, so a type 2 upload carries no comment.
        if (activity.uploadType == 1) {
            pairs.add(new BasicNameValuePair("voice_dur", "" + activity.voiceDuration));
            pairs.add(new BasicNameValuePair("content", comment));
        }
        if (activity.fromCamera) {
            pairs.add(new BasicNameValuePair("uploadtype", "camera"));
        } else {
            pairs.add(new BasicNameValuePair("uploadtype", "gallery"));
        }
        pairs.add(new BasicNameValuePair("appname", "lepaiandroid"));
        pairs.add(new BasicNameValuePair("uuid", DeviceInfo.getUuid(activity)));
        org.apache.http.entity.mime.MultipartEntity entity = new org.apache.http.entity.mime.MultipartEntity();
        try {
            entity.addPart("token", new org.apache.http.entity.mime.content.StringBody(manager.getToken()));
            // The file parts are added only when the paths pass AppUtil.fileExists, so an upload
            // may go out without a photo or video part.
            if (AppUtil.fileExists(activity.photoPath)) {
                entity.addPart("photo_file", new org.apache.http.entity.mime.content.FileBody(new File(activity.photoPath), "binary", null));
            }
            if (AppUtil.fileExists(activity.voicePath)) {
                entity.addPart("mv_file", new org.apache.http.entity.mime.content.FileBody(new File(activity.voicePath), "binary", null));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpPost post = new HttpPost("https://www.photoshare.example/mv_app/AddAvatar.php" + "?" + QueryBuilder.build(pairs));
        post.setEntity(entity);
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
        // Both connect and read timeouts are 300,000 ms, that is five minutes.
        HttpConnectionParams.setConnectionTimeout(httpParams, 300000);
        HttpConnectionParams.setSoTimeout(httpParams, 300000);
        HttpClient client = new DefaultHttpClient(httpParams);
        // When offline, a toast is shown and message 0 ends the attempt.
        if (!ConnectivityMonitor.getInstance(activity).isConnected()) {
            ToastUtil.showToastRes(R.string.network_fail);
            activity.handler.sendEmptyMessage(0);
        } else {
            try {
                String result = EntityUtils.toString(client.execute(post).getEntity());
                // Only the status field of the JSON reply decides the message.
                switch (new com.google.gson.Gson().fromJson(result, JSONBase.class).getStatus()) {
                case -28:
                    activity.handler.sendEmptyMessage(7);
                    return;
                case -5:
                    activity.handler.sendEmptyMessage(2);
                    return;
                case 0:
                    if (activity.uploadType == 1) {
                        activity.handler.sendEmptyMessage(1);
                        return;
                    }
                    activity.handler.sendEmptyMessage(6);
                    return;
                default:
                    activity.handler.sendEmptyMessage(0);
                    return;
                }
            } catch (ClientProtocolException e) {
                // ClientProtocolException, other IOExceptions and JsonSyntaxException are only
                // logged and fall through to message 0. SocketTimeoutException is caught before
                // IOException because it is a subclass, so it sends 3 instead.
                Log.e(TAG, "uploadByClient-jdoe-", e);
            } catch (SocketTimeoutException e) {
                activity.handler.sendEmptyMessage(3);
                return;
            } catch (IOException e) {
                Log.e(TAG, "uploadByClient-jdoe-", e);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "uploadByClient-jdoe-", e);
            }
            activity.handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the Weibo handler first, whatever the request code.
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
            // Clears the crop guard. A cancelled crop, or one whose output cannot be decoded,
            // closes the screen.
            pendingCropRequest = false;
            if (resultCode == Activity.RESULT_OK) {
                previewBitmap = BitmapUtil.decodeSampledBitmap(avatarFile.getAbsolutePath(), getResources().getDisplayMetrics().widthPixels);
                if (previewBitmap != null) {
                    previewView.setImageBitmap(previewBitmap);
                    photoPath = avatarFile.getAbsolutePath();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            break;
        case 2:
            // Result of the login started by startLogin.
            if (resultCode == Activity.RESULT_OK) {
                submitUpload();
            } else {
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        // Every click hides the keyboard and stops playback before acting.
        AppUtil.hideKeyboard(this);

        PlaybackManager.getInstance().stop();
        switch (view.getId()) {
        case R.id.title_button_right:
            if (ConnectivityMonitor.getInstance(this).isConnected()) {
                submitUpload();
            } else {
                ToastUtil.showToastRes(R.string.upload_no_network);
            }
            break;
        case R.id.syncto_sinaweibo:
            // Checking the box while not logged in unchecks it again and starts login; the login
            // listener handles the outcome.
            if (syncWeiboCheck.isChecked()) {
                if (!WeiboSession.isLoggedIn(this)) {
                    syncWeiboCheck.setChecked(false);
                    WeiboSession.login(this, ssoHandler, new WeiboLoginListener(this));
                }
            }

            break;
        case R.id.title_button_left:
            finish();
            break;
        case R.id.recording_notice:
            // listen to the recorded note
            if (AppUtil.fileExists(voicePath)) {
                PlaybackManager.getInstance().play(voicePath);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ssoHandler = new com.weibo.sdk.android.sso.SsoHandler(this, com.weibo.sdk.android.Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.baidu.com"));
        // Restored before setupViews so the crop guard is in place when it runs.
        if (savedInstanceState != null) {
            pendingCropRequest = savedInstanceState.getBoolean("pending_crop_request", false);
        }
        AppPrefs.getInstance(this);
        voiceRequired = AppPrefs.isForceVoiceFlag();

        setupViews();
        // The result stays RESULT_CANCELED unless changed later.
        this.setResult(RESULT_CANCELED);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // Dialog 0 is the progress dialog that submitUpload shows.
        case 0: {
            dialog = StarProgressDialog.create(this);
            break;
        }
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Frees the preview bitmap and removes the photo and recording files when the screen ends.
        recycleBitmap(previewBitmap);
        deleteTempFiles();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        PlaybackManager.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the crop guard for the recreated activity.
        outState.putBoolean("pending_crop_request", pendingCropRequest);
        super.onSaveInstanceState(outState);
    }
}
