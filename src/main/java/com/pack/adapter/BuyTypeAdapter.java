/*
 * Lists code strings as selectable rows with a check icon, and records which strings are chosen in
 * selectedItems. getView binds each row through a BuyTypeHolder kept in the view's tag and draws
 * the checked or unchecked icon from selectedItems. It also attaches a BuyTypeCheckListener for
 * that row's position. The listener toggles the string in selectedItems and reports the whole
 * selection through the handler given to the constructor, so the handler's owner gets the current
 * set after each tap.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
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
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

public class BuyTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<String> items;
	private Context context;
	Handler handler;
	private int itemHeight=0;
	private int itemWidth=0;
	BuyTypeHolder holder;
	/**
	 * Selection is tracked by string value, not by position, so two equal strings in items are
	 * checked and unchecked together.
	 */
	ArrayList<String> selectedItems=new ArrayList<>();
	
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	public BuyTypeAdapter(Context context,Handler han,ArrayList<String> items,int itemH,int itemW) {
		this.itemHeight=itemH;
		this.itemWidth=itemW;
		this.context = context;
		this.handler = han;
		this.items=items;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_yyybuytype_listview, null);
			holder = new BuyTypeHolder(this);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.item_YYYBuyTypes_ListView_ImageView);
			holder.checkIcon = (ImageView) convertView
					.findViewById(R.id.item_YYYBuyTypes_ListView_RadioButtonImageView);
			holder.container = (LinearLayout) convertView.findViewById(R.id.item_YYYBuyTypes_LinearLayout_Layout);
			holder.nameText  = (TextView) convertView.findViewById(R.id.item_YYYBuyTypes_ListView_Name_textView);
			holder.cardNumberText  = (TextView) convertView.findViewById(R.id.item_YYYBuyTypes_ListView_CardNumber_textView);
			convertView.setTag(holder);
		} else {
			holder = (BuyTypeHolder) convertView.getTag();
		}
		// The type icon is hidden and the name label is fixed for every row; only the code text
		// and the check icon depend on the position.
		holder.typeIcon.setVisibility(View.GONE);
		holder.nameText.setText("验证码");
		holder.nameText.setGravity(Gravity.CENTER_VERTICAL);
		holder.cardNumberText.setText(items.get(position));
		// The icon is recomputed from selectedItems on every bind, which stops a recycled row from
		// showing the previous item's check state.
		if(selectedItems.contains(items.get(position))){
			holder.checkIcon.setImageResource(R.drawable.image_login_checkbox_se);

		}else{
			holder.checkIcon.setImageResource(R.drawable.image_login_checkbox_un);
		}
		// A new listener is attached on each bind, so the position it captures always matches the
		// row currently shown.
		convertView.setOnClickListener(new BuyTypeCheckListener(this, position));
	    
		return convertView;
	}
}
