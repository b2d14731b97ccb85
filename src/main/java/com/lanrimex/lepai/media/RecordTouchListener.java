package com.lanrimex.lepai.media;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanrimex.lepai.AppPaths;
import com.lanrimex.lepai.R;
import com.lanrimex.lepai.prefs.PreferenceHelper;
import com.lanrimex.lepai.util.PlaybackManager;
import com.lanrimex.lepai.util.ToastUtil;

import java.io.File;

/**
 * The record button: holding it records a voice note, letting go keeps it as voicePath with its
 * length in seconds (voiceDuration). A press shorter than a second keeps nothing. When the
 * recorder cannot start, "record_fail" is counted so a required voice note no longer blocks the
 * upload.
 */
final class RecordTouchListener implements View.OnTouchListener {

	final ImagePreviewActivity activity;

	private MediaRecorder recorder;
	private long startTime;
	/**
	 * There is one fixed file, so each recording overwrites the previous note.
	 */
	private final String recordPath = AppPaths.voiceDir + "voice.amr";

	RecordTouchListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			PlaybackManager.getInstance().stop();
			// Creates the voice directory if it does not exist yet.
			new File(AppPaths.voiceDir).mkdirs();
			recorder = new MediaRecorder();
			try {
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(recordPath);
				recorder.prepare();
				recorder.start();
			} catch (Exception e) {
				// A failed start leaves recorder null, so the UP or CANCEL that follows does
				// nothing.
				recorder.release();
				recorder = null;
				new PreferenceHelper(activity.getApplicationContext());
				PreferenceHelper.putInt("record_fail", PreferenceHelper.getInt("record_fail", 0) + 1);
				PreferenceHelper.commit();
				ToastUtil.showToastRes(R.string.recording_fail);
				return true;
			}
			startTime = SystemClock.elapsedRealtime();
			activity.noticeView.setText(R.string.recording_notice_recording);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (recorder == null) {
				return true;
			}
			// Whole seconds, truncated: 1.9 s gives 1 and 0.9 s gives 0.
			int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
			try {
				// stop() throws when nothing valid was recorded. The length then counts as 0 and
				// the file is dropped.
				recorder.stop();
			} catch (RuntimeException e) {
				seconds = 0;
			}
			// Released on both paths, so the next press starts a fresh recorder.
			recorder.release();
			recorder = null;
			if (seconds < 1) {
				// the file held any earlier note and is now cut short
				new File(recordPath).delete();
				activity.voicePath = null;
				activity.voiceDuration = 0;
				ImagePreviewActivity.resetNotice(activity);
				ToastUtil.showToastRes(R.string.recording_too_short);
			} else {
				activity.voicePath = recordPath;
				activity.voiceDuration = seconds;
				activity.noticeView.setText(activity.getString(R.string.recording_notice_done, seconds));
			}
			return true;
		}
		// Other actions such as MOVE are consumed too, so the press stays with this view.
		return true;
	}
}
