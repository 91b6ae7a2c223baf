/*
 * Binds GoodsInfo entries to goods rows showing picture, name, current price and struck-through
 * cost price, with the picture sized from the screen width. A tap on a row sends the goods id to
 * the page handler under message clickMessage. The current-price text comes from the overridable
 * price method, and MixedPayAdapter replaces both that method and clickMessage.
 */
package com.pack.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.GoodsInfo;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

/**
 * 商品列表（聚合适、零元购主题）：每行一件商品，点击行发 950{UID}。
 * type 为 1 时是零元购商品，现价显示为￥0。
 */
public class GridRowAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<GoodsInfo> goods;
	private Handler handler;
	/**
	 * Only the six-argument constructor changes this default, and only the value 1 alters the
	 * price text.
	 */
	private int type = 2;
	/** 点击行发出的消息号 */
	protected int clickMessage = 950;
	private int screenWidth = 0;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	GoodsRowHolder holder;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public GridRowAdapter(Context context, Handler handler, ArrayList<GoodsInfo> goods, int screenWidth, int screenHeight) {
		this.handler = handler;
		this.goods = goods;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * 零元购主题行传入的屏幕尺寸是先高后宽。
	 */
	public GridRowAdapter(Context context, Handler handler, ArrayList<GoodsInfo> goods, int type, int screenHeight, int screenWidth) {
		// The arguments arrive height first and are passed on in width-then-height order, so
		// screenWidth still drives the picture size.
		this(context, handler, goods, screenWidth, screenHeight);
		this.type = type;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_row, null);
			holder = new GoodsRowHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.Item_GoodsRow_Layout);
			holder.image = (ImageView) convertView.findViewById(R.id.Item_GoodsRow_Image);
			holder.name = (TextView) convertView.findViewById(R.id.Item_GoodsRow_Name);
			holder.price = (TextView) convertView.findViewById(R.id.Item_GoodsRow_Price);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.Item_GoodsRow_OldPrice);
			convertView.setTag(holder);
		} else {
			holder = (GoodsRowHolder) convertView.getTag();
		}
		// 图片宽为屏幕宽度的30%，高为宽的3/4
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
		// A 1080-pixel-wide screen gives 324 by 243 pixels; the cast requires the picture's parent
		// to be a LinearLayout.
		imageParams.width = (int) (screenWidth * 0.3);
		imageParams.height = (int) (screenWidth * 0.225);
		holder.image.setLayoutParams(imageParams);

		GoodsInfo item = goods.get(position);
		imageLoader.displayImage(item.getPic(), holder.image, displayOptions);
		holder.name.setText(item.getName());
		holder.price.setText(price(item));
		holder.oldPrice.setText("￥" + item.getCostPrice());
		// setFlags replaces the paint's whole flag set rather than adding to it, leaving only
		// strike-through and anti-aliasing on.
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		// A new listener per bind captures this item's id, so a reused row never sends the id it
		// carried before.
		holder.layout.setOnClickListener(new GoodsClickListener(handler, clickMessage, item.getId()));
		return convertView;
	}

	/** 现价一栏的文字 */
	protected CharSequence price(GoodsInfo item) {
		return type == 1 ? "￥0" : "￥" + item.getFavorablePrice();
	}
}
