/*
 * Shows a list of CardInfo payment types as rows with an icon, a name, a bound-account line and a
 * check mark on the one selected row. getView reuses inflated rows through a BuyTypeViewHolder
 * kept in the view tag and rewrites the name, account, icon and mark on every call, so a recycled
 * row does not keep those values from the row it showed before. The selection is a 1-based index
 * fixed at construction; the adapter itself never changes it afterwards.
 */
package com.pack.adapter;

import android.content.Context;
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
import com.pack.model.CardInfo;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

public class BuyTypeAdapter2 extends BaseAdapter {
	private int columns=0;
	private int itemHeightBase=0;
	/**
	 * 1-based index of the checked row: 1 marks position 0, and 0 or any negative value leaves
	 * every row unchecked.
	 */
	private int selectedIndex=1;
	private LayoutInflater inflater;
	private Context context;
	private ArrayList<CardInfo> buyTypes;
	/**
	 * Shared by all getView calls and overwritten on each one, so it only refers to the row being
	 * bound at that moment.
	 */
	BuyTypeViewHolder holder;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	/**
	 * With this constructor selectedIndex keeps its default of 1, so the first row starts checked.
	 */
	public BuyTypeAdapter2(Context context,ArrayList<CardInfo> buyTypes,int columns,int itemHeightBase) {
		this.columns=columns;
		this.itemHeightBase=itemHeightBase;
		this.context = context;
		this.buyTypes = buyTypes;
		
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions=DisplayOptionsFactory.getOptions();
		// Configures the process-wide ImageLoader singleton with default settings for this
		// context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * Takes the 1-based selected index; passing 3, for example, checks the row at position 2.
	 */
	public BuyTypeAdapter2(Context context,ArrayList<CardInfo> buyTypes,int selectedIndex,int columns,int itemHeightBase) {
		this.columns=columns;
		this.itemHeightBase=itemHeightBase;
		this.selectedIndex=selectedIndex;
		this.context = context;
		this.buyTypes = buyTypes;

		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions=DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return buyTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return buyTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a row is first inflated; a reused row gets its
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_yyybuytype_listview, null);
			holder = new BuyTypeViewHolder();
			holder.cardIcon = (ImageView) convertView.findViewById(R.id.item_YYYBuyTypes_ListView_ImageView);
			holder.radioIcon = (ImageView) convertView.findViewById(R.id.item_YYYBuyTypes_ListView_RadioButtonImageView);
			holder.layout=(LinearLayout) convertView.findViewById(R.id.item_YYYBuyTypes_LinearLayout_Layout);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_YYYBuyTypes_ListView_Name_textView);
			holder.cardNumberText = (TextView) convertView.findViewById(R.id.item_YYYBuyTypes_ListView_CardNumber_textView);
			
			convertView.setTag(holder);
		}else{
			holder = (BuyTypeViewHolder) convertView.getTag();
		}

		holder.nameText.setText(buyTypes.get(position).getTypeName());
		// The two type names tested here never show an account line, so any earlier text is
		// cleared with an empty string.
		if ("支付宝".equals(buyTypes.get(position).getTypeName())||"合适币".equals(buyTypes.get(position).getTypeName())) {
			holder.cardNumberText.setText("");
		}else{
			// Empty text, the literal text "null" and a real null all count as unbound; the
			// constant-first equals calls come before the null check and do not throw on null.
			if ("".equals(buyTypes.get(position).getBindAccount())||"null".equals(buyTypes.get(position).getBindAccount())||buyTypes.get(position).getBindAccount()==null) {
				holder.cardNumberText.setText("未绑定");
			}else{
				holder.cardNumberText.setText(buyTypes.get(position).getBindAccount());
			}
		}
		
		// Java string switches throw NullPointerException on a null type name; names not listed
		// fall back to the default card image.
		switch (buyTypes.get(position).getTypeName()) {
		case "凤凰公交A卡":
			holder.cardIcon.setImageResource(R.drawable.pic_phoeniccard_a);
			break;
		case "车友卡":
			holder.cardIcon.setImageResource(R.drawable.pic_phoenixcard_car);
			break;
		case "青年卡":
			holder.cardIcon.setImageResource(R.drawable.pic_phoenixcard_qingnianka);
			break;
		case "支付宝":
			holder.cardIcon.setImageResource(R.drawable.pic_zhifubao);
			break;
		case "合适币":
			holder.cardIcon.setImageResource(R.drawable.pic_phoeniccard_hsb);
			break;
		default:
			holder.cardIcon.setImageResource(R.drawable.image_default_ka);
			break;
		}

		// A recycled view is reset, so only the selected row keeps the checked mark.
		if (selectedIndex>0&&position==selectedIndex-1) {
			holder.radioIcon.setImageResource(R.drawable.image_login_checkbox_se);
		}else{
			holder.radioIcon.setImageResource(R.drawable.image_login_checkbox_un);
		}

		return convertView;
	}

}
