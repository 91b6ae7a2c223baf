/*
 * Pages through a caller-supplied fragment list: position n yields the nth fragment, and the page
 * count is the list size.
 */
package com.pack.adapter;

import java.util.ArrayList;

public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter{
	private ArrayList<android.support.v4.app.Fragment> fragments = null;
	public FragmentListAdapter(android.support.v4.app.FragmentManager fm, ArrayList<android.support.v4.app.Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	@Override
	public android.support.v4.app.Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	/**
	 * The superclass default reports every page as unchanged.
	 */
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
