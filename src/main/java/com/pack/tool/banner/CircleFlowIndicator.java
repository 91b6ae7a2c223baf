/*
 * Draws one dot per page for ViewFlow, which pushes the page count and current page through
 * onSwitched. Each dot gets a slot four radii wide. The row is measured from that slot width and
 * drawn centred in the view.
 */
package com.pack.tool.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的圆点指示器: 每页一个圆点, 当前页的圆点是实心白色
 */
public class CircleFlowIndicator extends View {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count = 0;
	private int current = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4 dp: on a density-2 screen it is 8 px.
		radius = 4 * getResources().getDisplayMetrics().density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(0x88888888);
	}

	// ViewFlow 换页时调用
	void onSwitched(int count, int current) {
		this.count = count;
		// No range check is done; a current value outside 0..count-1 leaves every dot unfilled.
		this.current = current;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 5 dots at radius 8, the wanted width is 5 × 32 = 160 px plus padding.
		int width = (int) (count * radius * 4 + getPaddingLeft() + getPaddingRight());
		int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = radius * 4;
		// This centres the row and starts half a slot in. For width 200, 5 dots and radius 8: (200
		// − 160) / 2 + 16 = 36 is the first centre.
		float left = (getWidth() - count * step) / 2 + step / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, y, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
