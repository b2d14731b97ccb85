/*
 * Plain photo record copied from a JSON photo item, with getters over its public fields and fixed
 * 360-pixel image sizes. toBundle and fromBundle store and restore the same ten fields under
 * matching keys. getModifyDuration turns a date string into a short relative-age label.
 */
package com.lanrimex.lepai.model;

import android.os.Bundle;

import com.lanrimex.lepai.model.json.JSONPhotoItem;
import com.lanrimex.lepai.model.json.JSONPicItem;
import com.lanrimex.lepai.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DisplayItem {

	private static final String TAG = DisplayItem.class.getSimpleName();

	public long doc_id;

	public long time;

	public int like_num;

	public int click_num;

	public String url;

	public String abs;

	public String screen;

	public String avatar;

	public String tags;

	public String user;

	public DisplayItem() {
	}

	public DisplayItem(JSONPhotoItem item) {
		doc_id = item.getDocId();
		like_num = item.getLikeNum();
		click_num = item.getClickNum();
		url = item.getUrl();
		abs = item.getAbs();
		screen = item.getScreen();
		avatar = item.getAvatar();
		tags = item.getTags();
		user = item.getUser();
		time = item.getTime();
	}

	public DisplayItem(JSONPicItem item) {
	}


	public String getMid() {
		return null;
	}

	/**
	 * Equality by doc_id only, returned as a boolean rather than an ordering; a null other throws.
	 */
	public boolean compareTo(DisplayItem other) {
		return doc_id == other.getDocId();
	}

	public String getAbs() {
		return abs;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getClickNum() {
		return click_num;
	}

	/**
	 * Both overloads ignore their arguments and return the screen URL.
	 */
	public String getDisplayUrl(String configName) {
		return screen;
	}

	public String getDisplayUrl(int requestWidth, String configName) {
		return screen;
	}

	public long getDocId() {
		return doc_id;
	}


	public int getImageRequestHeight() {
		return 360;
	}

	public int getImageRequestWidth() {
		return 360;
	}

	/**
	 * Same value as getLikeNum; addKissCount changes only this local copy.
	 */
	public int getKissCount() {
		return like_num;
	}

	public void addKissCount() {
		like_num ++;
	}

	public int getLikeNum() {
		return like_num;
	}

	public int getHeight() {
		return 360;
	}


	public String getScreen() {
		return screen;
	}

	/**
	 * time holds seconds, so it is scaled to milliseconds before formatting.
	 */
	public String getShowTime() {
		return TimeUtil.formatRelativeTime(time * 1000);
	}

	public String getTags() {
		return tags;
	}

	public long getTime() {
		return time;
	}

	public String getUid() {
		return user;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public int getWidth() {
		return 360;
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putLong("doc_id", doc_id);
		bundle.putLong("time", time);
		bundle.putInt("like_num", like_num);
		bundle.putInt("click_num", click_num);
		bundle.putString("url", url);
		bundle.putString("abs", abs);
		bundle.putString("screen", screen);
		bundle.putString("avatar", avatar);
		bundle.putString("tags", tags);
		bundle.putString("user", user);
		return bundle;
	}

	/**
	 * A null bundle gives null; keys missing from a bundle give 0 for numbers and null for
	 * strings.
	 */
	public static DisplayItem fromBundle(Bundle bundle) {
		DisplayItem item = null;
		if (bundle == null) {
			return item;
		}
		item = new DisplayItem();
		item.doc_id = bundle.getLong("doc_id");
		item.time = bundle.getLong("time");
		item.like_num = bundle.getInt("like_num");
		item.click_num = bundle.getInt("click_num");
		item.url = bundle.getString("url");
		item.abs = bundle.getString("abs");
		item.screen = bundle.getString("screen");
		item.avatar = bundle.getString("avatar");
		item.tags = bundle.getString("tags");
		item.user = bundle.getString("user");
		return item;
	}

	/**
	 * Shows only the largest nonzero unit, such as 26 hours giving "1天前" and 90 minutes giving
	 * "1小时前". Null input gives null.
	 */
	protected String getModifyDuration(String dateText) {
		if (dateText == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long now = TimeUtil.currentTimeMillis();
		long begin = now;
		try {
			// An unparsable date leaves begin equal to now, so the difference is 0.
			begin = sdf.parse(dateText).getTime();
		} catch (ParseException e) {
			// 无法解析时按刚刚更新处理
		}
		// A date in the future makes every unit zero or negative, which also ends in "刚刚更新".
		long timeDiff = now - begin;

		int day = (int) (timeDiff / (24 * 60 * 60 * 1000));
		int hour = (int) ((timeDiff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
		int minute = (int) ((timeDiff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000) / (60 * 1000));

		StringBuilder sb = new StringBuilder();
		if (day > 0) {
			sb.append(day);
			sb.append("天");
		} else if (hour > 0) {
			sb.append(hour);
			sb.append("小时");
		} else if (minute > 0) {
			sb.append(minute);
			sb.append("分钟");
		} else {
			return "刚刚更新";
		}
		sb.append("前");
		return sb.toString();
	}
}
