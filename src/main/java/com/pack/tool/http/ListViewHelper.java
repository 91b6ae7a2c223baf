/*
 * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
 * them, so the list is sized to show every row. Without an adapter, nothing changes.
 */
package com.pack.tool.http;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHelper
{
	public static void setListViewHeight(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			int count=listAdapter.getCount();
			for (int i =0; i < count;i++)
			{
				// Each row is built fresh (null convertView) and measured with spec 0, which is
				// UNSPECIFIED, so its natural height is used.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// 一个空列表没有分隔线，高度不能为负
			params.height = totalHeight + listView.getDividerHeight()
					* Math.max(listAdapter.getCount() - 1, 0);
			listView.setLayoutParams(params);
		}
	}
}
