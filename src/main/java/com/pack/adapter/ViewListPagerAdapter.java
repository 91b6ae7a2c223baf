/*
 * Feeds a fixed list of ready-made views to a ViewPager. The pager adds the view at a position
 * when it asks for that page and removes it on destroy.
 */
package com.pack.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Viewpager中加载View列表的显示pager
 **/
public class ViewListPagerAdapter extends PagerAdapter
{
	private List<View> pages = null;
	
	public ViewListPagerAdapter(List<View> pages)
	{					
		this.pages = pages;
	}
	public int getCount()
	{
		return pages.size();
	}
	public Object instantiateItem(View arg0,int arg1)
	{
		((ViewPager) arg0).addView(pages.get(arg1));			
		return pages.get(arg1);
	}
	/**
	 * Each page's key is the view itself, so an identity comparison matches them.
	 */
	public boolean isViewFromObject(View arg0,Object arg1){
		return arg0==arg1;
	}
	
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(pages.get(arg1));
	}
}
