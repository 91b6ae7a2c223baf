/*
 * One text row of a ScrollerNumberPicker. position is the committed y in picker pixels, and
 * pendingOffset is a temporary drag shift added to it for drawing and hit tests until scroll()
 * commits a move. draw enlarges and recolours text near the center slot and only paints rows that
 * isVisible accepts.
 */
package com.pack.tool.customViews;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

//Defines a single picker item on the Canvas
class PickerItem {
	final ScrollerNumberPicker picker;
	public int index;
	public String text;
	public int x;
	public int position;
	/**
	 * Pixels added to position while a move is previewed; reset to 0 by scroll.
	 */
	public int pendingOffset;
	private Paint paint;
	private Rect bounds;

	public PickerItem(ScrollerNumberPicker picker) {
		this.picker = picker;
		index = 0;
		text = "";
		x = 0;
		position = 0;
		pendingOffset = 0;
	}

	public void draw(Canvas canvas) {
		// paint and bounds are created on the first draw. isVisible reads bounds, so calling it
		// before any draw would dereference a null bounds.
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}

		if (bounds == null) {
			bounds = new Rect();
		}

		if (isNearCenter()) {
			paint.setColor(picker.selectedColor);
			float distance = getDistanceToCenter();
			float distancePercentage = (distance > 0) ? distance : distance * -1;
			// The name says percentage, but distancePercentage holds pixels. With normal size 14,
			// selected size 22, itemHeight 40 and a distance of 10, the text size is 14 + 8 × (1 −
			// 10/40) = 20.
			float distancePixels = picker.normalTextSize + (((picker.selectedTextSize - picker.normalTextSize) * (1 - (distancePercentage / picker.itemHeight))));
			paint.setTextSize(distancePixels);
		} else {
			paint.setColor(picker.normalColor);
			paint.setTextSize(picker.normalTextSize);
		}

		paint.getTextBounds(text, 0, text.length(), bounds);
		if (isVisible()) {
			// Text is centered horizontally in controlWidth, and its baseline sits half an item
			// height down plus half the text height.
			canvas.drawText(
					text,
					(x + (picker.controlWidth / 2f)) - (bounds.width() / 2),
					position + pendingOffset + (picker.itemHeight / 2)
							+ (bounds.height() / 2), paint);
		}
	}

	public boolean isVisible() {
		// Rows whose top is below controlHeight, or whose text would sit entirely above 0, are not
		// drawn.
		if (position + pendingOffset > picker.controlHeight) {
			return false;
		}

		if ((position + pendingOffset + (picker.itemHeight / 2) + (bounds
				.height() / 2)) < 0) {
			return false;
		}

		return true;
	}

	public void setPendingOffset(int amount) {
		this.pendingOffset = amount;
	}

	// scroll and clear pending offset
	public void scroll(int amount) {
		// Committing a move drops the preview offset so it is not counted twice.
		pendingOffset = 0;
		position += amount;
	}

	public boolean isNearCenter() {
		// True when the row's top edge or bottom edge lies in the center band, or when the row
		// spans the whole band. The band runs from controlHeight/2 − itemHeight/2 + 2 to
		// controlHeight/2 + itemHeight/2 − 2, which is 82 to 118 for controlHeight 200 and
		// itemHeight 40.
		if ((position + pendingOffset >= (picker.controlHeight / 2f)
				- (picker.itemHeight / 2) + 2
				&& position + pendingOffset <= (picker.controlHeight / 2f)
						+ (picker.itemHeight / 2) - 2)
				|| (position
						+ pendingOffset + picker.itemHeight >= (picker.controlHeight / 2f)
						- (picker.itemHeight / 2) + 2 && position
						+ pendingOffset + picker.itemHeight <= (picker.controlHeight / 2f)
						+ (picker.itemHeight / 2) - 2)
				|| (position + pendingOffset <= (picker.controlHeight / 2f)
						- (picker.itemHeight / 2) + 2 && position
						+ pendingOffset + picker.itemHeight >= (picker.controlHeight / 2f)
						+ (picker.itemHeight / 2) - 2)) {
			return true;
		}

		return false;
	}

	public float getDistanceToCenter() {
		// Positive while the row sits above the center slot and negative below it.
		return (picker.controlHeight / 2f)
				- (picker.itemHeight / 2) - (position + pendingOffset);
	}
}
