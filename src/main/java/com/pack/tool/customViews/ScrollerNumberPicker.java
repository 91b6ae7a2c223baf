/*
 * A five-row wheel picker whose middle row, between pixel rows itemHeight*2 and itemHeight*3,
 * holds the selection. Each PickerItem keeps its own vertical position. setDefault places them, a
 * touch move previews an offset, and a release applies it. A fast release hands off to a
 * SmoothScrollTask thread; otherwise onMoveFinished starts a FlingScrollTask thread to align the
 * nearest item and reports it. Every change asks redrawHandler to invalidate, so background
 * threads can request redraws.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pack.model.Option;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 滚轮选择器：显示5行，中间一行为选中项；拖动松手后对齐到最近的一项并通知 valueListener
 */
class ScrollerNumberPicker extends View implements Handler.Callback {
	List<PickerItem> items = new ArrayList<PickerItem>();
	/**
	 * A Handler created with a callback runs handleMessage on the looper of the thread that builds
	 * the view.
	 */
	Handler redrawHandler = new Handler(this);
	OnValueListener valueListener;
	int selectedColor = 0xFF333333;
	int normalColor = 0xFFAAAAAA;
	float normalTextSize;
	float selectedTextSize;
	int itemHeight;
	int controlWidth;
	int controlHeight;
	private Paint linePaint = new Paint();
	private float downY;
	private long downTime;

	public ScrollerNumberPicker(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// Rows are 40 dp high, and five rows make the fixed 200 dp control height.
		itemHeight = (int) (40 * density);
		controlHeight = itemHeight * 5;
		normalTextSize = 14 * density;
		selectedTextSize = 18 * density;
		linePaint.setColor(0xFFDDDDDD);
	}

	public void setData(List<Option> data) {
		List<PickerItem> list = new ArrayList<PickerItem>();
		for (int i = 0; i < data.size(); i++) {
			PickerItem item = new PickerItem(this);
			item.index = i;
			item.text = data.get(i).getName();
			list.add(item);
		}
		// 换成新列表，滚动线程仍可遍历旧列表
		items = list;
		// Any new data starts with the first item selected.
		setDefault(0);
	}

	/**
	 * 依次显示各组的选项
	 */
	public void setData(Map<String, List<Option>> data) {
		List<Option> all = new ArrayList<Option>();
		// Groups are flattened in the map's value order, and indexes are renumbered from 0 across
		// all groups.
		for (List<Option> options : data.values()) {
			all.addAll(options);
		}
		setData(all);
	}

	/**
	 * 选中第index项
	 */
	public void setDefault(int index) {
		// Clamps into range; with an empty list, min gives -1, max raises it to 0, and the loop
		// below does nothing.
		index = Math.max(0, Math.min(index, items.size() - 1));
		for (PickerItem item : items) {
			item.pendingOffset = 0;
			// Example with itemHeight 120 and index 3: item 3 gets (3-3+2)*120 = 240, the top of
			// the middle row, and item 0 gets -120, one row above the visible area.
			item.position = (item.index - index + 2) * itemHeight;
		}
		redrawHandler.sendEmptyMessage(1);
	}

	public int getListSize() {
		return items.size();
	}

	public String getSelectedText() {
		for (PickerItem item : items) {
			if (item.isNearCenter()) {
				return item.text;
			}
		}
		return "";
	}

	void previewMove(int amount) {
		for (PickerItem item : items) {
			item.setPendingOffset(amount);
		}
		redrawHandler.sendEmptyMessage(1);
	}

	void applyMove(int amount) {
		for (PickerItem item : items) {
			item.scroll(amount);
		}
		redrawHandler.sendEmptyMessage(1);
	}

	/**
	 * 滚动结束：慢慢对齐到离中间最近的一项，并通知选中
	 */
	void onMoveFinished() {
		PickerItem nearest = null;
		for (PickerItem item : items) {
			// The strict comparison keeps the earlier item when two are equally close.
			if (nearest == null || Math.abs(item.getDistanceToCenter()) < Math.abs(nearest.getDistanceToCenter())) {
				nearest = item;
			}
		}
		if (nearest == null) {
			return;
		}
		// Alignment runs on its own thread, while the listener below is told at once rather than
		// after alignment ends.
		new Thread(new FlingScrollTask(this, (int) nearest.getDistanceToCenter())).start();
		if (valueListener != null) {
			valueListener.onValueSelected(nearest.index, nearest.text);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		invalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height is forced to five rows whatever the parent offers; the width is kept.
		setMeasuredDimension(getMeasuredWidth(), controlHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		controlWidth = w;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 选中行的上下分隔线
		canvas.drawLine(0, itemHeight * 2, controlWidth, itemHeight * 2, linePaint);
		canvas.drawLine(0, itemHeight * 3, controlWidth, itemHeight * 3, linePaint);
		for (PickerItem item : items) {
			item.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The total distance since ACTION_DOWN, not the step since the last event.
		int move = (int) (event.getY() - downY);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			previewMove(move);
			break;
		case MotionEvent.ACTION_UP:
			applyMove(move);
			// 快速滑动时再顺势滑过几项
			if (System.currentTimeMillis() - downTime < 200 && Math.abs(move) > itemHeight) {
				new Thread(new SmoothScrollTask(this, move)).start();
			} else {
				onMoveFinished();
			}
			break;
		}
		return true;
	}
}
