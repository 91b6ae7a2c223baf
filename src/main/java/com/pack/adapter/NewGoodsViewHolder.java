package com.pack.adapter;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one goods row; stored as the row view's tag and read back on reuse.
 */
public class NewGoodsViewHolder {
	LinearLayout layout;
	TextView timeView;
	TextView contentView;
	GridView picGrid;
	LinearLayout noMessageLayout;
	final NewGoodsAdapter adapter;

	protected NewGoodsViewHolder(NewGoodsAdapter newgoodsadapter)
    {
        super();
        adapter = newgoodsadapter;
    }
}
