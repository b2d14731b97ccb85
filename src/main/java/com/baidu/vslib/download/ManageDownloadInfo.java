/*
 * A Parcelable with no fields that writes nothing and reports no special contents.
 */
package com.baidu.vslib.download;

import android.os.Parcel;
import android.os.Parcelable;

public class ManageDownloadInfo implements Parcelable {
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
