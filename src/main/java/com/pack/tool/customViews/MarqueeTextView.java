/*
 * Keeps its own copy of a string and measures it, and after each new string or re-attachment
 * schedules message 0 two seconds later on a handler; onDraw paints that string at x textOffset
 * after the normal text view drawing.
 */
package com.pack.tool.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	float textWidth;
	float textOffset;
	boolean detached;
	private String text;

	@SuppressLint("HandlerLeak")
	private Handler scrollHandler = new MarqueeHandler(this);

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads rather than overrides the text view's text setter, so the text the superclass
	 * draws is unchanged; removing message 0 first restarts the two-second delay on every call.
	 */
	public void setText(String text) {
		this.text = text;
		textWidth = getPaint().measureText(this.text);
		if (scrollHandler.hasMessages(0)) {
			scrollHandler.removeMessages(0);
		}
		scrollHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	protected void onAttachedToWindow() {
		detached = false;
		// A null text also passes this check, so the message is scheduled then too.
		if (!"".equals(text)) {
			scrollHandler.removeMessages(0);
			scrollHandler.sendEmptyMessageDelayed(0, 2000);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		detached = true;
		if (scrollHandler.hasMessages(0)) {
			scrollHandler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (text != null && !"".equals(text)) {
			canvas.drawText(text, textOffset, 15, getPaint());
		}
		
	}
}
