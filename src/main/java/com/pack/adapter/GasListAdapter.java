/*
 * Fills list rows with GasStation records: each row is inflated once, its child views are cached
 * in a GasViewHolder kept in the row's tag, and every bind sets the name, price, address and a
 * remotely loaded picture. The Universal Image Loader singleton is set up in the constructor with
 * a default configuration and the options from DisplayOptionsFactory. getView then reuses both for
 * every row.
 */
package com.pack.adapter;

import android.content.Context;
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
import com.pack.model.GasStation;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**************
 * 参数：上下文、数据：ArrayList<GasStation>
 *************/
public class GasListAdapter extends BaseAdapter {

	/**
	 * Holds the row bound most recently; getView overwrites it on every call, so it carries no
	 * state from one call to the next.
	 */
	GasViewHolder holder;
	private int columns = 0;
	/**
	 * Height of the hosting list in pixels, used to size every row.
	 */
	private int parentHeight = 0;
	private Context context;
	private ArrayList<GasStation> items;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	public GasListAdapter(Context context, ArrayList<GasStation> items,
			int columns, int parentHeight) {
		this.columns = columns;
		this.parentHeight = parentHeight;
		this.context = context;// 初始化数据
		this.items = items;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageOptions = DisplayOptionsFactory.getOptions();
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
		// The list position also serves as the row ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; a recycled row gets its cached holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gaslistview_layout,
					null);
			holder = new GasViewHolder(this);
			holder.rowLayout = (TableRow) convertView
					.findViewById(R.id.item_gaslistview_TableRow_layout);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.item_gaslistview_pic);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_gaslistview_ShowName);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.item_gaslistview_ShowPrice);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.item_gaslistview_ShowAddress);
			convertView.setTag(holder);
		} else {
			holder = (GasViewHolder) convertView.getTag();
		}
		// 调整图片面板的高度
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rowLayout
				.getLayoutParams();
		// Row height is a quarter of parentHeight, cut down to a whole number by the int cast:
		// 1000 gives 250, and 999 gives 249. The cast on the line above needs the TableRow's
		// layout params to be LinearLayout.LayoutParams.
		layoutParams.height = (int) (parentHeight * 0.25);
		holder.rowLayout.setLayoutParams(layoutParams);
		// 数据加载,imageloader框架，holder模式
		imageLoader.displayImage(items.get(position).getPic(), holder.picture,
				imageOptions);
		DecimalFormat df = new DecimalFormat("#####0.00");
		holder.nameView.setText(items.get(position).getName());
		// The price is shown as returned, after a yuan sign, with no rounding.
		holder.priceView.setText("￥" + items.get(position).getPrice());
		String address = items.get(position).getAddress();
		// An empty address is replaced by a placeholder meaning no details yet; getAddress must
		// not return null here, because length() is called on it.
		if (address.length() < 1)
			address = "暂无详情";
		holder.addressView.setText(address);

		return convertView;
	}
}
