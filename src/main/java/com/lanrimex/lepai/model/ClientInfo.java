/*
 * Holds the feedback text and contact set by the caller, plus app version, device id, OS version
 * and device model, which are read through DeviceInfo each time a getter is called. Content and
 * contact start as empty strings and are replaced together by setContentAndContact.
 */
package com.lanrimex.lepai.model;

import android.content.Context;

import com.lanrimex.lepai.util.DeviceInfo;

/**
 * 
 * 客户端信息
 * 
 */
public final class ClientInfo {

	/**
	 * Kept only for the DeviceInfo lookups of app version and device id.
	 */
	private Context context;

	private String content = "";

	private String contact = "";

	public ClientInfo(Context context){
		this.context = context;
	}
	/**
	 * 获取反馈内容
	 */
	public final String getContent() {
		return content;
	}

	/**
	 * 设置反馈内容、用户联系方式
	 */
	public final void setContentAndContact(String content, String contact) {
		this.content = content;
		this.contact = contact;
	}

	/**
	 * 获取联系方式
	 */
	public final String getContact() {
		return contact;
	}

	/**
	 * 获取App版本号
	 */
	public final String getAppVersion() {
		return DeviceInfo.getAppVersionName(context);
	}

	/**
	 * 获取设备唯一标识
	 */
	public final String getUuid() {
		return DeviceInfo.getUniqueCode(context);
	}

	/**
	 * 获取系统信息
	 */
	public final String getOs() {
		return DeviceInfo.getOsVersion();
	}

	/**
	 * 获取设备信息
	 */
	public final String getDevice() {
		return DeviceInfo.getDeviceModel();
	}

}
