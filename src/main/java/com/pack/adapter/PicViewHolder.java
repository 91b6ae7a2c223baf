/*
 * Keeps the image view of one picture cell with its NewGoodsPicAdapter.
 */
package com.pack.adapter;

import android.widget.ImageView;

public class PicViewHolder {
	ImageView picView;
	final NewGoodsPicAdapter adapter;

	protected PicViewHolder(NewGoodsPicAdapter picAdapter)
    {
        super();
        adapter = picAdapter;
    }
}
