package com.pack.tool.customViews;

import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * Shakes an EditText sideways: a translation from 0 to 20 pixels, run through
 * CycleInterpolator(5), swings back and forth five times within 300 ms.
 */
public class EditTextShaker {

	public static void shake(EditText editText) {
		Animation shake = new TranslateAnimation(0, 20, 0, 0);
		shake.setInterpolator(new CycleInterpolator(5));
		shake.setDuration(300);
		editText.startAnimation(shake);
	}

}
