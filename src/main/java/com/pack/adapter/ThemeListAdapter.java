/*
 * Shows one section per BannerItem: a title from getThemeName and a nested ListView. The nested
 * rows come from a GridRowAdapter built over that item's getItems, using the stored columnCount
 * and spacing. Sections are recycled through a ThemeListHolder in the view tag, and every bind
 * sizes the nested list with ListViewHelper. The handler is passed down to each GridRowAdapter.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pack.model.BannerItem;
import com.pack.ths.main.R;
import com.pack.tool.http.ListViewHelper;

import java.util.ArrayList;

public class ThemeListAdapter extends BaseAdapter
{

	ThemeListHolder holder;
	private LayoutInflater inflater;
	private ArrayList<BannerItem> items;
	
	private Handler handler;
	private Context context;
	/**
	 * Both default to 0 and are only forwarded to each GridRowAdapter.
	 */
	private int columnCount=0;
	private int spacing=0;
	
	public ThemeListAdapter(Context context,Handler handler,ArrayList<BannerItem> items,int columnCount,int spacing)
	{
		super();
		this.columnCount=columnCount;
		this.spacing=spacing;
		this.context=context;
		this.handler=handler;
		this.items=items;
		inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView==null){
			convertView=inflater.inflate(R.layout.layout_custom_themegridview, null);
			holder=new ThemeListHolder(this);
			holder.list=(ListView) convertView.findViewById(R.id.Custom_ListView_ThemeGridView);
			holder.title=(TextView) convertView.findViewById(R.id.Custom_TextView_Theme_Title);
			convertView.setTag(holder);
		}else{
			holder=(ThemeListHolder) convertView.getTag();
		}
		
		holder.title.setText(items.get(position).getThemeName());
		
		// A new GridRowAdapter is built on every bind, even for a recycled row, so the nested list
		// always shows the current position's items.
		GridRowAdapter gridAdapter=new GridRowAdapter(context,handler, items.get(position).getItems(), 1,columnCount,spacing);
		holder.list.setAdapter(gridAdapter);
		ListViewHelper.setListViewHeight(holder.list);
		return convertView;
	}
}
