package com.pack.adapter;

import java.util.ArrayList;

/**
 * Fragment pager backed by a fixed list; item lookup and count come straight from it.
 */
public class FragmentListAdapter extends android.support.v4.app.au{
	private ArrayList<android.support.v4.app.u> fragments = null;
	public FragmentListAdapter(android.support.v4.app.af fm, ArrayList<android.support.v4.app.u> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	@Override
	public android.support.v4.app.u a(int arg0) {
		return fragments.get(arg0);
	}

	@Override
	public int b() {
		return fragments.size();
	}
	
	/**
	 * Delegates to the base item-position lookup, leaving pages in place.
	 */
	public int a(Object object) {
		return super.a(object);
	}
}
