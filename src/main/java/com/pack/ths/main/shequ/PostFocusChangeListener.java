/*
 * Shows the face button and makes it clickable while the watched view has focus; on losing focus
 * it turns INVISIBLE, keeping its space, and stops taking clicks.
 */
package com.pack.ths.main.shequ;

import android.view.View;

class PostFocusChangeListener implements View.OnFocusChangeListener {
	Activity_NewPost activity;

	PostFocusChangeListener(Activity_NewPost activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.faceButton.setVisibility(View.VISIBLE);
			activity.faceButton.setClickable(true);
		} else {
			activity.faceButton.setVisibility(View.INVISIBLE);
			activity.faceButton.setClickable(false);
		}
	}
}
