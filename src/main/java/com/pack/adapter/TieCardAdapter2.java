/*
 * Lists cards as rows with a name, a binding status line, an icon and a radio-style check image.
 * Each row's icon is looked up in the supplied TypedArray at the same position, so that array must
 * follow the card order. Only the row whose position equals selectedIndex shows the checked image.
 */
package com.pack.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.model.CardItem;
import com.pack.ths.main.R;

import java.util.ArrayList;

public class TieCardAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	ArrayList<CardItem> cards = new ArrayList<CardItem>();
	private TypedArray icons;
	/**
	 * Set from outside to move the check mark, which appears once rows are rebound, for example
	 * after notifyDataSetChanged. The default of 0 checks the first card.
	 */
	public int selectedIndex = 0;

	public TieCardAdapter2(Context context, Handler handler,
			ArrayList<CardItem> cards, TypedArray icon) {
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.cards = cards;
		this.icons = icon;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.cards.size();
	}

	@Override
	public Object getItem(int position) {
		return this.cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	TieCardViewHolder2 holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_new_version_recharge_listview, null);
			holder = new TieCardViewHolder2(this);
			holder.cardName = (TextView) convertView
					.findViewById(R.id.item_TieCard_ListView_cardName_textView);
			holder.bindState = (TextView) convertView
					.findViewById(R.id.item_TieCard_ListView_isTie_textView);
			holder.icon = (ImageView)convertView.findViewById(R.id.item_TieCard_ListView_ImageView) ;
			holder.checkBox = (ImageView) convertView
					.findViewById(R.id.item_TieCard_ListView_RadioButtonImageView);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.item_TieCard_LinearLayout_Layout);
			convertView.setTag(holder);
		} else {
			holder = (TieCardViewHolder2) convertView.getTag();
		}
		// Any exception is swallowed, and the rest of the row stays as a recycled view last had
		// it.
		try {
			holder.cardName.setText(cards.get(position).cardName);
			// The text "null" means unbound, an empty string prompts for a card number, and
			// anything else is shown as the bound number after a tab.
			if ("null".equals(cards.get(position).bindAccount)) {
				holder.bindState.setText("未绑定");
			} else {
				if ("".equals(cards.get(position).bindAccount)) {
					holder.bindState.setText("输入会员卡号进行充值");
				} else {
					holder.bindState.setText("已绑定卡号\t" + cards.get(position).bindAccount);
				}
			}
			if (selectedIndex == position) {
				holder.checkBox
						.setImageResource(R.drawable.image_login_checkbox_se);
			} else {
				holder.checkBox
						.setImageResource(R.drawable.image_login_checkbox_un);
			}
			// getResourceId returns -1 when the array has no resource at this position.
			holder.icon.setImageResource(icons.getResourceId(position, -1));
		} catch (Exception e) {
		}
		
		return convertView;
	}
}
