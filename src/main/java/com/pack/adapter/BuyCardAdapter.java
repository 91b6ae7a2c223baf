/*
 * Feeds a list of card items into a list view, inflating one row layout per card and reusing rows
 * through a holder kept in each view's tag. The constructor takes the card list, a handler and two
 * height values. getView picks one of two row styles by whether the card's picture string is
 * empty, and sizes the info block from rowHeight or from cardHeight. Pictures load through the
 * shared ImageLoader singleton, which the constructor initialises with a default configuration.
 * Each bind attaches a new CardClickListener carrying this adapter and the row position.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.model.CardItem;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

public class BuyCardAdapter extends BaseAdapter {
	/**
	 * Holder of the row being bound. It is overwritten on every getView call, so it is only
	 * meaningful within that call.
	 */
	CardViewHolder holder;
	int cardHeight = 0;
	int rowHeight = 0;
	ArrayList<CardItem> cards = new ArrayList<CardItem>();
	private ArrayList<Object> headers = new ArrayList<Object>();
	private ArrayList<Object> footers = new ArrayList<Object>();
	protected ImageLoader imageLoader;
	private Context context;
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	Handler handler;
	
	public BuyCardAdapter(Context context, Handler handler, ArrayList<CardItem> cards, ArrayList<Object> headers, ArrayList<Object> footers, int cardHeight, int rowHeight) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.cards = cards;
		this.headers = headers;
		this.footers = footers;
		this.handler = handler;
		this.cardHeight = cardHeight;
		this.rowHeight = rowHeight;
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		// Initialises the shared loader with a default configuration built from this context,
		// before any displayImage call in getView.
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		// The row count is the card count alone; headers and footers add no rows.
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever cards are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available. A new row is then inflated, and
		// its child views are looked up once and cached in a holder set as the tag.
		if (convertView == null) {
			// Inflating with a null parent means the layout_ attributes of the XML root are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.item_new_version_buycard, null);
			holder = new CardViewHolder(this);
			
			holder.cardPic = (ImageView)convertView.findViewById(R.id.Item_imageView_buycardList_image);
			holder.cardName = (TextView)convertView.findViewById(R.id.Item_textView_buycardList_cardName);
			holder.cardType = (TextView)convertView.findViewById(R.id.Item_textView_buycardList_companyName);
			holder.cardFee = (TextView)convertView.findViewById(R.id.Item_textView_buycardList_payType);
			holder.cardNum = (TextView)convertView.findViewById(R.id.Item_textView_buycardList_cardPrice);
			holder.cardStock = (TextView)convertView.findViewById(R.id.Item_textView_buycardList_cardNum);
			holder.cardChipNum = (TextView)convertView.findViewById(R.id.Item_textView_buycardList_companyInfo);
			holder.cardLayout = (LinearLayout)convertView.findViewById(R.id.Item_BuyCrad_CardInfo_Linearlayout);
			holder.radioLayout = (LinearLayout)convertView.findViewById(R.id.Item_linearLayout_buycard_right);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}

		// An empty picture string selects the compact label style. cardPic must be non-null, since
		// equals is called on it.
		if(cards.get(position).cardPic.equals("")){
			// These views are hidden here and made visible again in the other branch, because a
			// recycled row keeps whatever state its last bind left.
			holder.cardStock.setVisibility(View.GONE);
			holder.cardChipNum.setVisibility(View.GONE);
			holder.cardPic.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams lp=(LayoutParams) holder.cardLayout.getLayoutParams();
			// The block height is an eighth of rowHeight: rowHeight 800 gives 100.
			lp.height=rowHeight/8;
			holder.cardLayout.setLayoutParams(lp);
			holder.radioLayout.setBackgroundColor(context.getResources().getColor(R.color.Block_MainBgColor));
			
			// The name fills the block's height. setMargins takes raw pixels, so these margins do
			// not scale with screen density.
			LinearLayout.LayoutParams lp_name = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lp_name.setMargins(20, 12, 10, 10);
			holder.cardName.setLayoutParams(lp_name);
			// In this style a fixed label replaces the card's own name.
			holder.cardName.setText("异形卡系列");
			holder.cardName.setTextColor(context.getResources().getColor(R.color.Block_MoreTextColor));
		}else{
			LinearLayout.LayoutParams lp=(LayoutParams) holder.cardLayout.getLayoutParams();
			// The block height is a sixth of cardHeight: cardHeight 600 gives 100.
			lp.height = cardHeight / 6;
			holder.cardLayout.setLayoutParams(lp);
			holder.radioLayout.setBackgroundColor(context.getResources().getColor(R.color.Color_White));
			
			// New name params replace the match-parent height a recycled label row may still
			// carry.
			LinearLayout.LayoutParams lp_name = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp_name.setMargins(10, 10, 10, 10);
			holder.cardName.setLayoutParams(lp_name);
			holder.cardName.setTextColor(context.getResources().getColor(R.color.Block_TextColor));
			
			holder.cardStock.setVisibility(View.VISIBLE);
			holder.cardChipNum.setVisibility(View.VISIBLE);
			holder.cardPic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(cards.get(position).cardPic, holder.cardPic, displayOptions);
			holder.cardName.setText(cards.get(position).cardName);
			holder.cardChipNum.setText(cards.get(position).cardChipNum);
			// The stock count is wrapped in a fixed prefix and suffix: cardStock 5 yields 剩余:5张.
			holder.cardStock.setText("剩余:"+cards.get(position).cardStock+"张");
		}

		// A fresh listener is attached on every bind, so a recycled row reports its current
		// position rather than the one it was built for.
		holder.cardLayout.setOnClickListener(new CardClickListener(this, position));
		return convertView;
	}
}
