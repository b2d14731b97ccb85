/*
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState objects from a parcel and
 * allocates arrays of them.
 */
package com.lanrimex.lepai.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CirclePageIndicator.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }

}
