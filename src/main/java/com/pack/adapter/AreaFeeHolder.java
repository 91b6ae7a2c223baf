/*
 * Caches one area-fee row's name, fee and container views, plus the adapter that built it.
 */
package com.pack.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class AreaFeeHolder
{
    final AreaFeeAdapter owner;
    TextView name;
    TextView fee;
    LinearLayout container;
    protected AreaFeeHolder(AreaFeeAdapter adapter)
    {
    	this.owner = adapter;
    }
}
