/*
 * Binds goods into shop rows whose layout depends on each item's goods type string. Types 1 and 5
 * get 40% of the given height and hide the name; type 2 gets 50% and shows it. Any other type
 * keeps whatever height and visibility the recycled row already had. originalPrice shows a zero
 * price, a formatted favorable price, or an HTML price built from payment flags. stickPrice is
 * always filled with the cost price, struck through. Rows are reused through a ShoppingHolder in
 * the view tag, and the tag of originalPrice keeps that view's initial gravity.
 */
package com.pack.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.model.GoodsInfo;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.http.ArrayStringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ShoppingAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int width = 0;
	private int height = 0;
	protected ImageLoader imageLoader;
	ShoppingHolder holder;
	private ArrayList<GoodsInfo> goods;
	
	DisplayImageOptions displayOptions;
	
	public ShoppingAdapter(Context context, ArrayList<GoodsInfo> goods, int width, int height) {
		this.width = width;
		this.height = height;
		this.context = context;
		this.goods = goods;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();	
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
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
			convertView = inflater.inflate(R.layout.item_mainindex_shopping, null);
			
		
			holder = new ShoppingHolder(this);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.MainIndexShopping_linearlayout);
			holder.messageLayout = (LinearLayout)convertView.findViewById(R.id.MainIndexShopping_LinearLayout_MessageLayout);
			holder.image = (ImageView)convertView.findViewById(R.id.MainIndexShopping_img_item);
			holder.priceRow = (TableRow)convertView.findViewById(R.id.MainIndexShopping_texTableRow_price);
			holder.name = (TextView)convertView.findViewById(R.id.MainIndexShopping_TextView_GoodsName);
			holder.stickPrice = (TextView)convertView.findViewById(R.id.MainIndexShopping_text_stickprice);
			holder.originalPrice = (TextView)convertView.findViewById(R.id.MainIndexShopping_text_oriprice);
			// The gravity is saved once per inflated row, so types 1 and 2 can restore it after a
			// type 5 bind set CENTER_VERTICAL on the same recycled view.
			holder.originalPrice.setTag(holder.originalPrice.getGravity());
			convertView.setTag(holder);
		} else {
			holder = (ShoppingHolder) convertView.getTag();
		}	
		
		// Always shows two decimals and at least one integer digit: 12.5 becomes 12.50, and 0.456
		// becomes 0.46.
		DecimalFormat df = new DecimalFormat("#####0.00");

		LinearLayout.LayoutParams lp=(LayoutParams) holder.layout.getLayoutParams();
		// A switch on a String throws NullPointerException if getGoodsType returns null.
		switch (goods.get(position).getGoodsType()) {
			case "1":
				lp.height = (int)(height * 0.4);
				holder.name.setVisibility(View.GONE);
				holder.stickPrice.setVisibility(View.VISIBLE);
				// Restores the saved gravity in case this row last showed a type 5 item.
				holder.originalPrice.setGravity((Integer) holder.originalPrice.getTag());
				holder.originalPrice.setText("￥0  ");
				break;
			case "2":
				lp.height = (int)(height * 0.5);
				holder.name.setVisibility(View.VISIBLE);
				holder.stickPrice.setVisibility(View.VISIBLE);
				holder.originalPrice.setGravity((Integer) holder.originalPrice.getTag());
				try{
					// A favorable price of 8 shows as ￥8.00. Text that does not parse falls to the
					// catch and is shown raw.
					holder.originalPrice.setText(String.format("￥%s  ", df.format(Double.parseDouble(goods.get(position).getFavorablePrice()))));
				}catch(Exception ex){
					ex.printStackTrace();
					holder.originalPrice.setText(String.format("￥%s  ", goods.get(position).getFavorablePrice()));
				}
				break;
			case "5":
				lp.height = (int)(height * 0.4);
				holder.name.setVisibility(View.GONE);
				holder.stickPrice.setVisibility(View.GONE);
				String priceStr;							
				// The payment string is split into a list of flags by
				// ArrayStringUtil.splitPipeList.
				ArrayList<String> list = ArrayStringUtil.splitPipeList(goods.get(position).getPayment());
				// The highest index holding "1" picks the price text. A last 1 at index 3 shows
				// only the pb amount, while one at index 1 shows the favorable price plus the pb
				// amount. No "1" gives -1 and the error text.
				switch (list.lastIndexOf("1")) {
					case 3:
						priceStr = "<html><font color=\"#FF8334\">"+goods.get(position).getPbAmount() + "合适币</font></html>";
						break;
					case 2:
						priceStr = "<html><font color=\"#FF8334\">" + goods.get(position).getPbAmount() + "兑换券</font></html>";
						break;
					case 1: 
						priceStr = "<html><font color=\"#8C8C8C\">￥" + goods.get(position).getFavorablePrice()+"</font>"+
								"<font color=\"#FF8334\">+" + goods.get(position).getPbAmount() + "合适币</font></html>";
						break;
					case 0: 
						priceStr = "<html><font color=\"#8C8C8C\">￥" + goods.get(position).getFavorablePrice()+"</font>"+
								"<font color=\"#FF8334\">+" + goods.get(position).getPbAmount() + "兑换券</font></html>";
						break;
					default:
						priceStr = "<html><font color=\"#C0403D\">数据错误</font></html>";
					break;
				}

				// Type 5 centres the price vertically; the saved gravity undoes this when the row
				// is reused for type 1 or 2.
				holder.originalPrice.setGravity(Gravity.CENTER_VERTICAL);
				// Html.fromHtml turns the font tags into coloured spans within one TextView.
				holder.originalPrice.setText(Html.fromHtml(priceStr));
				
				break;		
				// Other types leave lp and visibility exactly as the recycled row had them.
				default:
					break;
		}
		// lp is applied for every type. For example, a type 1 row with height 1000 gets (int)(1000
		// * 0.4) = 400.
		holder.layout.setLayoutParams(lp);
		// The name is set with a leading space, even when the view is hidden.
		holder.name.setText(String.format(" %s", goods.get(position).getName()));
		imageLoader.displayImage(goods.get(position).getPic(), holder.image, displayOptions);
		
		try{
			// Formatted the same way as the favorable price, falling back to the raw string when
			// it does not parse.
			holder.stickPrice.setText(String.format("￥%s", df.format(Double.parseDouble(goods.get(position).getCostPrice()))));
		}catch(Exception ex){
			ex.printStackTrace();
			holder.stickPrice.setText(String.format("￥%s", goods.get(position).getCostPrice()));
		}
		
		// setFlags replaces all paint flags with strike-through plus anti-aliasing, rather than
		// adding to the existing ones.
		holder.stickPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		return convertView;
	}
}
