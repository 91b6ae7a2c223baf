/*
 * Grid view measured tall enough to show every row instead of scrolling inside a limited height.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度按全部内容展开的GridView
 * */
public class MygridView extends GridView {

	public MygridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MygridView(Context context) {
		super(context);
	}

	public MygridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A quarter of Integer.MAX_VALUE is the largest size a measure spec holds beside its two
		// mode bits; AT_MOST with it lets the grid take its full content height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE / 4, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
