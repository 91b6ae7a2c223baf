/*
 * Shows the image list of the first bundle in items as square thumbnails, one image per row. Both
 * the count and the items come from items.get(0).getImages(), so only that first bundle is read.
 * Each bind sizes the image to 29% of itemWidth on both sides. It then loads the URL at the row
 * position through the shared ImageLoader. Rows are reused through a RankDetailHolder kept in the
 * view tag.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.model.GoodsBundle;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

public class RankDetailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GoodsBundle> items = new ArrayList<GoodsBundle>();
	
	private int itemCount = 0;
	private int itemWidth = 0;
	protected ImageLoader imageLoader;

	RankDetailHolder holder;

	DisplayImageOptions displayOptions;
	
	Handler handler;
	
	public RankDetailAdapter(Context context, Handler handler,ArrayList<GoodsBundle> items, int itemCount, int itemWidth) {
		this.context = context;
		this.handler = handler;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.itemCount = itemCount;
		this.itemWidth = itemWidth;
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// items must hold at least one bundle; an empty list throws here.
		return items.get(0).getImages().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the image URL entry at this position in the first bundle.
		return items.get(0).getImages().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			// Inflated with a null parent; the image's layout params are then set in code on every
			// bind.
			convertView = this.inflater.inflate(R.layout.item_new_version_myrankprivilete_details, null);
			holder = new RankDetailHolder(this);
			holder.image = (ImageView)convertView.findViewById(R.id.Item_ImageView_MyRank_pic);
			convertView.setTag(holder);
		} else {
			holder = (RankDetailHolder) convertView.getTag();
		}	
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.image.getLayoutParams();
		// Width and height get the same truncated value, keeping the image square: itemWidth 1000
		// gives 290 for both.
		layoutParams.height = (int)(itemWidth*0.29);
		layoutParams.width = (int)(itemWidth*0.29);
		holder.image.setLayoutParams(layoutParams);
		

		  if(" ".equals(items.get(0).getImages())){
				holder.image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_launcher_showpic));
				}else{
					// Loads the URL at this position from the first bundle's image list.
					imageLoader.displayImage(items.get(0).getImages().get(position), holder.image, displayOptions);
				}
		
		return convertView;
	}
}
