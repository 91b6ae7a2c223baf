/*
 * Keeps page dots in step with a ViewPager whose first and last pages act as bounds. Selecting
 * page 0 or the page at index dotViews.size() - 1 jumps to the neighbouring page. That jump calls
 * this method again for the neighbour.
 */
package com.pack.tool.customViews;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.pack.ths.main.R;

class PageChangeListener2 implements ViewPager.OnPageChangeListener {
    final NewPostIncludeLayout layout;

    PageChangeListener2(NewPostIncludeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


        // Page 1 maps to index 0, so page 0 briefly gives -1 until the jump lands.
        layout.currentIndex = position - 1;
        layout.updateDots(position);
        // 滑到首页或尾页时退回相邻页
        if (position == layout.dotViews.size() - 1 || position == 0) {
            if (position == 0) {
                layout.viewPager.setCurrentItem(position + 1);
                ((ImageView) layout.dotViews.get(1)).setBackgroundResource(
                        R.drawable.d2);

            } else {
                layout.viewPager.setCurrentItem(position - 1);
                ((ImageView) layout.dotViews.get(position - 1)).setBackgroundResource(
                        R.drawable.d2);

            }

        }

    }

}
