/*
 * Supplies a list view with one row per order, showing the order number, a fixed purchase-type
 * label and the order time. Rows are recycled in the usual way: a new row is inflated, its text
 * views are looked up once into a BuyListHolder, and that holder is stored as the view's tag. A
 * recycled row gets its holder back from the tag, then is filled from the current position. The
 * adapter keeps the caller's list itself, so the list's size and contents at each call decide the
 * rows.
 */
package com.pack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.TimesOrder;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

public class BuyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<TimesOrder> list;
	private Context context;
	private int itemWidth=0;
	private int itemHeight=0;
	/**
	 * Holder of the row bound most recently; getView overwrites it on every call, so it is only
	 * meaningful inside that call.
	 */
	BuyListHolder holder;

	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public BuyListAdapter(Context context, ArrayList<TimesOrder> list, int itemW,int itemH) {
		this.itemWidth=itemW;
		this.itemHeight=itemH;
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		// The shared ImageLoader singleton is initialised with the library's default configuration
		// for this context before any row is drawn.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever items are removed or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		// Only a fresh row needs the inflate and the findViewById lookups; a recycled row already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_oneyear_mybuylist, null);
			holder = new BuyListHolder(this);
			holder.numberText = (TextView) convertView.findViewById(R.id.textView_Item_MyBuy_Number);
			holder.typeText = (TextView) convertView.findViewById(R.id.textView_Item_MyBuy_BuyType);
			holder.timeText = (TextView) convertView.findViewById(R.id.textView_Item_MyBuy_BuyTime);
			holder.dateText = (TextView) convertView.findViewById(R.id.textView_itemDateIsnull);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_orderlist_item);
			convertView.setTag(holder);
		} else {
			holder = (BuyListHolder) convertView.getTag();
		}
		// Each visible text is set on every call, so a recycled row never keeps text from the
		// order it showed before.
		holder.numberText.setText("订单编号 :"+list.get(position).getOrderNum());
		holder.typeText.setText("购买方式 :"+"砸金蛋");
		holder.timeText.setText("订购时间 :"+list.get(position).getAddTime());
				
		return convertView;
	}

}
