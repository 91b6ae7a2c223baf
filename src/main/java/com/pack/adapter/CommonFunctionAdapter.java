/*
 * Shows function entries, each pairing an icon resource from a TypedArray with the title string at
 * the same index. The row count comes from the titles array, so iconArray needs at least as many
 * entries as there are titles. Each bound row's container is set to 21% of the height given to the
 * constructor. Rows are reused through a CommonFunctionHolder stored in the view tag.
 */
package com.pack.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

/**
 * 新首页功能信息图标
 */
public class CommonFunctionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int width = 0;
	private int height = 0;
	protected ImageLoader imageLoader;
	CommonFunctionHolder holder;
	private TypedArray iconArray;
	private String[] titles;
	
	DisplayImageOptions displayOptions;
	
	public CommonFunctionAdapter(Context context, TypedArray iconArray,String[] titles, int width, int height) {
		this.width = width;
		this.height = height;
		this.context = context;
		
		this.iconArray = iconArray;
		this.titles = titles;
		
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();	
		// Configures the shared loader with defaults from this context.
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// Only titles decides the count; iconArray is indexed by the same positions.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a new row is inflated. Recycled rows take them from
		// the holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_main_commonfunction, null);
			
			holder = new CommonFunctionHolder(this);

			holder.layout=(LinearLayout)convertView.findViewById(R.id.common_function_linearlayout);
			holder.image = (ImageView)convertView.findViewById(R.id.common_function_img_item);
			holder.title = (TextView)convertView.findViewById(R.id.common_function_text_title_item);
			convertView.setTag(holder);
		} else {
			holder = (CommonFunctionHolder) convertView.getTag();
		}	
		

		LinearLayout.LayoutParams lp=(LayoutParams) holder.layout.getLayoutParams();
		// The cast truncates: height 1000 gives 210.
		lp.height=(int)(height *0.21);
		holder.layout.setLayoutParams(lp);

		// The icon is looked up by the same index as the title. -1 is returned when that entry
		// holds no resource id.
		holder.image.setImageResource(iconArray.getResourceId(position,-1));
		holder.title.setText(titles[position]);
		return convertView;
	}
}
