/*
 * Caches a section's title view and nested list, plus its owning adapter.
 */
package com.pack.adapter;

import android.widget.ListView;
import android.widget.TextView;

final class ThemeListHolder
{
	final ThemeListAdapter owner;
	
	TextView title;//主题名称
	ListView list;
	ThemeListHolder(ThemeListAdapter adapter){this.owner=adapter;}
}
