/*
 * Rebuilds SavedState objects from a Parcel through their Parcel constructor and allocates typed
 * arrays, as the Parcelable contract requires.
 */
package com.pack.tool.customViews;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel恢复SavedState
 */
class SavedStateCreator implements Parcelable.Creator<SavedState> {

	@Override
	public SavedState createFromParcel(Parcel in) {
		return new SavedState(in);
	}

	@Override
	public SavedState[] newArray(int size) {
		return new SavedState[size];
	}
}
