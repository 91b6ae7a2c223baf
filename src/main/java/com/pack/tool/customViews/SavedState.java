/*
 * Carries one int, savedValue, through Android's view state save and restore, on top of the parent
 * state.
 */
package com.pack.tool.customViews;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SavedState extends View.BaseSavedState {
	int savedValue;

	public SavedState(Parcelable superState) {
		super(superState);
	}

	SavedState(Parcel in) {
		super(in);
		savedValue = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// savedValue is written after the super state, matching the read order in the Parcel
		// constructor.
		out.writeInt(savedValue);
	}

	public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
}
