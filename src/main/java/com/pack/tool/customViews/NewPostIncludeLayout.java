/*
 * Hosts the emoji picker area of the post and comment screens: the back key first hides the emoji
 * panel, and a helper lights the dot that matches a page index.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pack.ths.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖、评论界面底部的表情选择区：返回键先收起表情面板，翻页时点亮对应圆点
 */
public class NewPostIncludeLayout extends RelativeLayout {
	int currentIndex;
	ViewPager viewPager;
	List<View> dotViews = new ArrayList<View>();

	public NewPostIncludeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 表情面板显示时收起它并返回true，否则返回false
	 */
	public boolean consumeBackKey() {
		// Looked up on each call; when the panel is absent or already hidden, false is returned
		// and the back key proceeds as usual.
		View facePanel = findViewById(R.id.ll_facechoose);
		if (facePanel != null && facePanel.getVisibility() == View.VISIBLE) {
			facePanel.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * 点亮第index个圆点
	 */
	void updateDots(int index) {
		// Any index outside the list leaves every dot showing d1.
		for (int i = 0; i < dotViews.size(); i++) {
			dotViews.get(i).setBackgroundResource(i == index ? R.drawable.d2 : R.drawable.d1);
		}
	}
}
