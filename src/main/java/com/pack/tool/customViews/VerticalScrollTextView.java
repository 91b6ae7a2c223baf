/*
 * A TextView that draws one WinnerMessage at a time, vertically centred, and replaces the normal
 * text drawing while messages exist. refresh starts a background thread running ScrollTextRunnable
 * built with this view. updateIndex sets the current message and returns its display time, or -1
 * to stop the loop when the view is detached or the list is empty.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pack.model.WinnerMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向轮流显示中奖消息，每条停留一段时间后换下一条
 */
public class VerticalScrollTextView extends TextView {
	/**
	 * Bound to the looper of the thread that constructs the view.
	 */
	Handler uiHandler = new Handler();
	Runnable redrawTask = new ScrollTextRedrawTask(this);
	private List<WinnerMessage> list = new ArrayList<WinnerMessage>();
	private int index;
	private boolean detached;
	private Thread scrollThread;

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(ArrayList<WinnerMessage> list) {
		this.list = list;
	}

	public List<WinnerMessage> getList() {
		return list;
	}

	/**
	 * 开始（或继续）滚动显示
	 */
	public void refresh() {
		// Only one scroll thread runs at a time; a finished thread is replaced by a new one.
		if (scrollThread == null || !scrollThread.isAlive()) {
			scrollThread = new Thread(new ScrollTextRunnable(this));
			scrollThread.start();
		}
	}

	/**
	 * 切到第index条，返回其显示时间（毫秒）；没有消息或控件已移除时返回-1，结束滚动
	 */
	long updateIndex(int index) {
		if (detached || list.isEmpty()) {
			return -1;
		}
		// Wraps past the end: with 3 messages, index 3 becomes 0. Each message shows for 1800 ms.
		this.index = index < list.size() ? index : 0;
		return 1800;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// When the list is empty, or shorter than the current index after setList, normal TextView
		// drawing is used.
		if (list.isEmpty() || index >= list.size()) {
			super.onDraw(canvas);
			return;
		}
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		String text = list.get(index).message;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Centres the glyph box: height 100, top -30 and bottom 8 give a baseline of (100 - 8 +
		// 30) / 2 = 61.
		float baseline = (getHeight() - metrics.bottom - metrics.top) / 2;
		canvas.drawText(text, getPaddingLeft(), baseline, paint);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Cleared on reattach so a later refresh can run again.
		detached = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Read by updateIndex, which then returns -1 to end the loop.
		detached = true;
	}
}
