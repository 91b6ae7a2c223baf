/*
 * Centres a text view's left compound drawable together with its text by moving the canvas right
 * before the standard text view drawing.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterText extends TextView {

	public DrawableCenterText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterText(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			// Index 0 of the compound drawables array is the left one; without it nothing is
			// shifted.
			Drawable drawableLeft = drawables[0];
			if (drawableLeft != null) {
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = drawableLeft.getIntrinsicWidth();
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				// Half of the width left after text, icon and padding, e.g. (200 - 120) / 2 = 40
				// px.
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}

}
