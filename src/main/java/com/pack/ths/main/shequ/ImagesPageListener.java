/*
 * Keeps the image viewer's page counter in step with swiping; only a page selection updates
 * anything.
 */
package com.pack.ths.main.shequ;

import android.support.v4.view.ViewPager;

class ImagesPageListener implements ViewPager.OnPageChangeListener{
	
	final Activity_Images_ViewPager activity;
	
	ImagesPageListener( Activity_Images_ViewPager p ){
		activity = p;
	}

	@Override
	public void onPageScrollStateChanged(int index) {}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so the third of five photos shows "3/5".
		activity.counterText.setText((position + 1) + "/" + activity.photoUrls.size());
	}
}
