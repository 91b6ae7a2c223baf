/*
 * Caches a sign tile's id text, name text and image view, plus the adapter that created it.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SignHolder {
	final SignGridAdapter adapter;
	
																							  TextView idText;
	TextView nameText;
	ImageView image;
	public SignHolder (SignGridAdapter mAdapter) {
		adapter = mAdapter;
	}
}
