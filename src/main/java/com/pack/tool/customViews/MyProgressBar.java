/*
 * Progress bar that writes the current value over the maximum, such as 30/100, in white at its
 * centre; setProgress rebuilds that label and onDraw paints it over the bar.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 在中间显示 当前/最大 文字的进度条
 * 
 */
public class MyProgressBar extends ProgressBar {

	private String progressText;

	private Paint textPaint;

	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Updating the label here keeps the drawn text in step with every progress change that
		// goes through this setter.
		setTextProgress(progress);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect bounds = new Rect();
		textPaint.getTextBounds(progressText, 0, progressText.length(), bounds);
		int x = getWidth() / 2 - bounds.centerX();
		// Text bounds are measured from the baseline origin, so subtracting their centre centres
		// the box: height 40 with bounds top -18 and bottom 0 gives centerY -9 and baseline y 29.
		int y = getHeight() / 2 - bounds.centerY();
		canvas.drawText(progressText, x, y, textPaint);

	}

	/**
	 * init 初始化
	 */
	private void initPaint() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(25);
	}

	/**
	 * set text
	 * 
	 * @param progress
	 *            current progress
	 */
	public void setTextProgress(int progress) {
		int progress2 = (int) ((progress * 1.0f / getMax()) * 100);

		progressText = String.valueOf(progress) + "/" + getMax();
	}
}
