/*
 * Lists privilege levels, one row per GoodsBundle. Each row shows the bundle's desc with a fixed
 * suffix, and an icon whose URL is taken from getStock(). A click on a row goes to
 * RankLevelClickListener, which reads items and handler straight from this adapter. When the stock
 * value is a single space, the row drops any pending image load and shows a bundled drawable
 * instead. Rows are reused through a RankPrivilegeHolder kept in the view tag.
 */
package com.pack.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.model.GoodsBundle;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

public class RankPrivilegeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible so RankLevelClickListener can read the clicked bundle.
	 */
	ArrayList<GoodsBundle> items = new ArrayList<GoodsBundle>();
	
	private int rowHeight = 0;
	private int columnWidth = 0;
	protected ImageLoader imageLoader;

	RankPrivilegeHolder holder;

	DisplayImageOptions displayOptions;
	
	private ListView listView;
	/**
	 * Receives the level-selected message that RankLevelClickListener posts.
	 */
	Handler handler;
	private int listWidth;
	
	public RankPrivilegeAdapter(Context context, ListView listView, int listWidth, ArrayList<GoodsBundle> items,Handler handler, int columnWidth, int rowHeight) {
		this.context = context;
		this.handler = handler;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.columnWidth = columnWidth;
		this.rowHeight = rowHeight;
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
		this.listView = listView;
		this.listWidth = listWidth;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_new_version_morerankpriviege, null);
			holder = new RankPrivilegeHolder(this);
			holder.layout=(LinearLayout) convertView.findViewById(R.id.linearLayout_moreRankPrivileg_linearlayout);
			holder.image = (ImageView)convertView.findViewById(R.id.imageView_Tabrow_LeftPic_Level);
			holder.levelText = (TextView) convertView.findViewById(R.id.textView_UserLevel);
			convertView.setTag(holder);
		} else {
			holder = (RankPrivilegeHolder) convertView.getTag();
		}	
		
		  // getDesc is concatenated directly, so a null desc shows as "null" followed by the
		  // suffix.
		  holder.levelText.setText(items.get(position).getDesc()+"特权");
			  // A single-space stock value marks a row with no icon URL. getStock must be
			  // non-null, because toString is called on it.
			  if(" ".equals(items.get(position).getStock().toString())){
				  // Cancelling first stops a load started for this recycled row's previous item
				  // from landing after the fallback is set.
				  imageLoader.cancelDisplayTask(holder.image);
				  // The image drawable is cleared so the fallback background shows through.
				  holder.image.setImageDrawable(null);
				  holder.image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_discover_buy_card));
				}else{
					imageLoader.displayImage(items.get(position).getStock().toString(), holder.image, displayOptions);
				}

		// A fresh listener is attached on every bind, so a recycled row reports its current
		// position.
		holder.layout.setOnClickListener(new RankLevelClickListener(this, position));
		
		return convertView;
	} 
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	  // A null observer is ignored rather than passed to the base class, whose observable throws
	  // on null.
	  if (observer != null) {
	   super.unregisterDataSetObserver(observer);
	  }
	}
	
}
