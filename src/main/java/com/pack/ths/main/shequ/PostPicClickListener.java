/*
 * Handles taps on the picture grid of the new-post screen, opening either the picture popup or the
 * editor for one picture.
 */
package com.pack.ths.main.shequ;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.Activity_GridView_PicEdit;

class PostPicClickListener implements AdapterView.OnItemClickListener {
	Activity_NewPost activity;

	PostPicClickListener(Activity_NewPost activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// With pictures picked, the position equal to picUris.size() is the cell after the last
		// picture and opens the popup; e.g. with 2 pictures, positions 0 and 1 open the editor and
		// 2 opens the popup.
		if (activity.picUris.size() >= 1) {
			if (arg2 == activity.picUris.size()) {
				activity.showPicPopup();
			} else {
				Intent intent = new Intent(activity,
						Activity_GridView_PicEdit.class);
				intent.putExtra("picuri", (Parcelable) activity.picUris.get(arg2));
				activity.startActivity(intent);
			}
		} else {
			activity.showPicPopup();
		}
	}
}
