/*
 * Supplies area-fee rows to a list or spinner. Each row is built from the item_spinner_areafee
 * layout and shows one AreaFeeInfo's areaName and areaFee. Rows are recycled through an
 * AreaFeeHolder stored as the view tag, so the child views are looked up only when a row is first
 * inflated. Positions double as item ids.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.model.AreaFeeInfo;
import com.pack.ths.main.R;

import java.util.ArrayList;

public class AreaFeeAdapter extends BaseAdapter
{
	private ArrayList<AreaFeeInfo> items=new ArrayList<AreaFeeInfo>();

	Handler handler;
	private Context context;
	
	private LayoutInflater inflater;
	AreaFeeHolder holder;
	
	public AreaFeeAdapter(Handler handler,ArrayList<AreaFeeInfo> items2,Context context)
	{
		super();
		this.handler=handler;
		// Keeps the caller's list itself in place of the empty default list, so later changes to
		// that list appear once notifyDataSetChanged is called.
		this.items=items2;
		this.context=context;		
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
			convertView=inflater.inflate(R.layout.item_spinner_areafee, null);
			holder=new AreaFeeHolder(this);
			holder.name=(TextView) convertView.findViewById(R.id.area);
			holder.fee=(TextView) convertView.findViewById(R.id.areafee);
			holder.container=(LinearLayout) convertView.findViewById(R.id.spinner_area);
			
			convertView.setTag(holder);
		}else{
			holder=(AreaFeeHolder) convertView.getTag();
		}
		
		holder.name.setText(items.get(position).areaName);
		// The fee is passed to setText; an int here would be read as a string resource id, so
		// areaFee must be text.
		holder.fee.setText(items.get(position).areaFee);				
		return convertView;
	}

}
