package com.pack.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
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
import com.pack.tool.http.ArrayStringUtil;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

/**
 * 超级币囤（混合支付）商品列表：每行一件商品，点击行发 951{UID}。
 */
public class MixedPayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<GoodsInfo> goods;
	private Handler handler;
	private int screenWidth = 0;
	GoodsRowHolder holder;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public MixedPayAdapter(Context context, Handler handler, ArrayList<GoodsInfo> goods, int screenWidth, int screenHeight) {
		this.handler = handler;
		this.goods = goods;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
		imageParams.width = (int) (screenWidth * 0.3);
		imageParams.height = (int) (screenWidth * 0.225);
		holder.image.setLayoutParams(imageParams);

		GoodsInfo item = goods.get(position);
		imageLoader.displayImage(item.getPic(), holder.image, displayOptions);
		holder.name.setText(item.getName());
		// 支付方式串中最后一个"1"的位置：3 只用合适币，2 只用兑换券，1 现金加合适币，0 现金加兑换券
		String price;
		switch (ArrayStringUtil.splitPipeList(item.getPayment()).lastIndexOf("1")) {
		case 3:
			price = "<font color=\"#FF8334\">" + item.getPbAmount() + "合适币</font>";
			break;
		case 2:
			price = "<font color=\"#FF8334\">" + item.getPbAmount() + "兑换券</font>";
			break;
		case 1:
			price = "￥" + item.getFavorablePrice() + "<font color=\"#FF8334\">+" + item.getPbAmount() + "合适币</font>";
			break;
		case 0:
			price = "￥" + item.getFavorablePrice() + "<font color=\"#FF8334\">+" + item.getPbAmount() + "兑换券</font>";
			break;
		default:
			price = "<font color=\"#C0403D\">数据错误</font>";
			break;
		}
		holder.price.setText(Html.fromHtml(price));
		holder.oldPrice.setText("￥" + item.getCostPrice());
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.layout.setOnClickListener(new GoodsClickListener(handler, 951, item.getId()));
		return convertView;
	}
}
