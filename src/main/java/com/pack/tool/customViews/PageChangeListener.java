/*
 * Keeps NewPostIncludeLayout's currentIndex and dot indicators in step with the ViewPager. When
 * the first or last page is selected, it moves the pager to the neighbouring inner page.
 */
package com.pack.tool.customViews;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pack.ths.main.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final NewPostIncludeLayout layout;

	PageChangeListener(NewPostIncludeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int pos) {
		// currentIndex is one less than the pager position, so page 1 maps to index 0.
		layout.currentIndex = pos - 1;
		layout.updateDots(pos);

		// With 5 dots, selecting position 4 jumps to 3 and marks dot 3 with the d2 drawable.
		// Selecting position 0 jumps to 1 and marks dot 1.
		if (pos == layout.dotViews.size() - 1 || pos == 0) {
			// 如果第一个滑到第二个
			// 如果最后一个滑到倒数第二个
			if (pos == 0) {
				layout.viewPager.setCurrentItem(pos + 1);

				((ImageView) layout.dotViews.get(1)).setBackgroundResource(R.drawable.d2);

			} else {
				layout.viewPager.setCurrentItem(pos - 1);

				((ImageView) layout.dotViews.get(pos - 1)).setBackgroundResource(R.drawable.d2);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

}
