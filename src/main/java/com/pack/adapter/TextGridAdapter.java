/*
 * Shows CardInfo type names as grid cells whose row height and text gravity depend on the list
 * size, the position and a layout mode chosen at construction. Each getView reuses a cell through
 * a TextGridViewHolder tag, sets its row height from itemHeightBase, then picks gravity: small
 * lists center their cells, and mid-sized lists split them into a bottom-aligned first group and a
 * top-aligned rest.
 */
package com.pack.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.CardInfo;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

public class TextGridAdapter extends BaseAdapter {
	private ArrayList<CardInfo> items;
	private LayoutInflater inflater;
	private Context context;
	TextGridViewHolder holder;
	private int columns=0;
	private int itemHeightBase=0;
	/**
	 * Any value other than 2, including this default of -1, takes the branch with groups of three.
	 */
	private int layoutMode=-1;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	public TextGridAdapter(Context context,ArrayList<CardInfo> items,int columns,int itemHeightBase) {
		this.columns=columns;
		this.itemHeightBase=itemHeightBase;
		this.context = context;
		this.items = items;
		
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions=DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	/**
	 * Only this constructor sets layoutMode; the other one leaves it at -1.
	 */
	public TextGridAdapter(Context context,ArrayList<CardInfo> items,int layoutMode,int columns,int itemHeightBase) {
		this.columns=columns;
		this.itemHeightBase=itemHeightBase;
		this.layoutMode=layoutMode;
		this.context = context;
		this.items = items;
		
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions=DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a cell is first inflated; a reused cell gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview_text_radiobutton, null);
			holder = new TextGridViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.item_GridView_textView);
			holder.icon=(ImageView) convertView.findViewById(R.id.item_GridView_ImageView);
			holder.cellRow=(TableRow) convertView.findViewById(R.id.item_GridView_TableRow);
			
			convertView.setTag(holder);
		}else{
			holder = (TextGridViewHolder) convertView.getTag();
		}
		// The row's parent must be a LinearLayout for this cast; with itemHeightBase 1000 the row
		// becomes 90 high.
		LinearLayout.LayoutParams textRowParams=(LinearLayout.LayoutParams) holder.cellRow.getLayoutParams();
		textRowParams.height=(int) (itemHeightBase*0.09);
		holder.cellRow.setLayoutParams(textRowParams);
		// Keeps the cell view itself from taking taps, so the grid's own item click handling
		// receives them.
		convertView.setClickable(false);
		
		// Mode 2 splits cells into groups of two: a count of 1 or 2 centers every cell, and 3 or 4
		// splits at index 2.
		if (layoutMode==2) {
			switch (getCount()) {
			case 1:
			case 2:
				holder.cellRow.setGravity(Gravity.CENTER);
				holder.label.setGravity(Gravity.CENTER_VERTICAL);
				break;
			case 3:
			case 4:
				// With four items, positions 0 and 1 align to the bottom and positions 2 and 3
				// align to the top.
				if (position<2) {
					holder.cellRow.setGravity(Gravity.BOTTOM);
					holder.label.setGravity(Gravity.BOTTOM);
				}else{
					holder.cellRow.setGravity(Gravity.TOP);
					holder.label.setGravity(Gravity.TOP);
				}
				break;
			// Counts above four leave gravity untouched, so the cell keeps whatever gravity it
			// already had.
			default:
				break;
			}
		}else {
			// Groups of three: a count of 1 to 3 centers every cell, and 4 to 6 splits at index 3,
			// so with five items positions 0 to 2 align bottom and 3 and 4 align top.
			switch (getCount()) {
			case 1:
			case 2:
			case 3:
				holder.cellRow.setGravity(Gravity.CENTER);
				holder.label.setGravity(Gravity.CENTER_VERTICAL);
				break;
			case 4:
			case 5:
			case 6:
				if (position<3) {
					holder.cellRow.setGravity(Gravity.BOTTOM);
					holder.label.setGravity(Gravity.BOTTOM);
				}else{
					holder.cellRow.setGravity(Gravity.TOP);
					holder.label.setGravity(Gravity.TOP);	
				}
				break;
			// Counts above six leave gravity as it already was on the cell.
			default:
				break;
			}
		}
		holder.label.setText(items.get(position).getTypeName());
		
		return convertView;
	}

}
