/*
 * Pairs a MygridView with the GridRowAdapter that created this holder.
 */
package com.pack.adapter;

import com.pack.tool.customViews.MygridView;

final class ThemeGridHolder
{		
	final GridRowAdapter adapter;
	
	MygridView gridView;
	ThemeGridHolder(GridRowAdapter adapter){this.adapter=adapter;}
}
