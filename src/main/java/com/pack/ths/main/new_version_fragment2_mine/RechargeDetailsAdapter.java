/*
 * Shows the activity's recharge orders as list rows, reading each row directly from
 * activity.records so the list follows that shared list after notifyDataSetChanged. Rows reuse
 * recycled views through a tag holder, and the order status decides which texts and buttons
 * appear. Only unpaid orders get visible pay and cancel buttons, whose listeners carry the row
 * position back to the activity.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.ths.main.R;

import java.text.DecimalFormat;

class RechargeDetailsAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Card pictures by index: 0 to 2 for three named card types, 3 for any other name.
	 */
	TypedArray cardIcons;
	
	protected ImageLoader imageLoader;
	DisplayImageOptions helper;
	
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	RechargeDetailsHolder holder;
	final NewRechargeDetailsActivity activity;
	
	public RechargeDetailsAdapter(NewRechargeDetailsActivity activity,Context context) {
		this.activity = activity;
		cardIcons = activity.getResources().obtainTypedArray(R.array.tie_card_title_pic);

		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		helper = DisplayOptionsFactory.getOptions();
		// Initializes the shared image loader with default settings from this context each time an
		// adapter is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
	}
	
	@Override
	public int getCount() {
		return activity.records.size();
	}
	
	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when records are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout once and caches its views in a holder stored as the view's
		// tag; a recycled row reads that holder back, so each row calls findViewById only once.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_new_version_recharge_details, null);
			holder = new RechargeDetailsHolder(activity);
			holder.pic = (ImageView) convertView.findViewById(R.id.imageView_RecharheDetails_pic);
			holder.orderNum = (TextView) convertView.findViewById(R.id.textView_rRechargeDetails_DingdanNum);
			holder.payButton = (Button) convertView.findViewById(R.id.button_BuyCardDetails_pay);
			holder.orderDate = (TextView) convertView.findViewById(R.id.textView_BuyCardDetails_DingdanDate);
			holder.status = (TextView) convertView.findViewById(R.id.textView_DingdanVerCode);
			holder.cardName = (TextView) convertView.findViewById(R.id.textView_RechargeDetails_Card_Name);
			holder.payType = (TextView) convertView.findViewById(R.id.textView_RechargeDetails_PayType);
			holder.cardNo = (TextView) convertView.findViewById(R.id.textView_RechargeDetails_CardNo);
			holder.total = (TextView) convertView.findViewById(R.id.textView_RechargeDetails_Total);
			holder.cancelButton = (Button) convertView.findViewById(R.id.button_BuyCardDetails_cancle);
			holder.buttonGroup = (LinearLayout) convertView.findViewById(R.id.linearLayout_ButtonGroup);
			convertView.setTag(holder);
		} else {
			holder = (RechargeDetailsHolder) convertView.getTag();
		}
		
		holder.orderNum.setText(activity.records.get(position).getTradeNo());
		// only the last 10 characters of the card number are shown
		String fullCardNo = activity.records.get(position).getCardNum().trim();
		// Takes the last 10 characters, or the whole number when it is shorter than 10;
		// "1234567890123" shows "4567890123".
		String cardNo = fullCardNo.substring(Math.max(0, fullCardNo.length() - 10), fullCardNo.length());
		holder.cardNo.setText("卡号:" + cardNo);
		
		String date = activity.records.get(position).getAddDate();
		// Any T in the stored date is replaced by a space, so a date and time joined by T read as
		// two words.
		holder.orderDate.setText("下单时间: " + date.replace("T", " "));
		
		// Switching on a String throws NullPointerException when tradeStatus is null; status 0
		// shows the buttons, 1 and 2 hide them, and any other value shows an abnormal-status text.
		switch (activity.records.get(position).getTradeStatus()) {
			case "0":
				holder.status.setText(Html.fromHtml("订单状态\t" + "<font color = \"#C0403D\" >未付款</font>"));
				holder.buttonGroup.setVisibility(View.VISIBLE);
				holder.payButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				holder.status.setVisibility(View.VISIBLE);
				
				// Listeners are created anew on every bind because a recycled row may now stand
				// for another position; rows of other statuses hide the button group, so their
				// older listeners cannot be tapped.
				holder.payButton.setOnClickListener(new PayClickListener(this,position));
				holder.cancelButton.setOnClickListener(new CancelClickListener(this,position));
				break;
				
			case "1":
				holder.buttonGroup.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText(Html.fromHtml("订单状态: " + "<font color = \"#17A88B\" >已付款</font>"));
				break;
			
			case "2":
				holder.buttonGroup.setVisibility(View.GONE);
				holder.status.setVisibility(View.VISIBLE);
				
				holder.status.setText(Html.fromHtml("充值失败" + ""));
				// Inside case "2" the status is already "2", so neither comparison can match and
				// the else branch always keeps the failure text set just above.
				if ("1".equals(activity.records.get(position).getTradeStatus())) {
					holder.status.setText(Html.fromHtml("订单状态: " + "<font color = \"#17A88B\" >已验证\u05a4</font>"));
					
				} else if ("0".equals(activity.records.get(position).getTradeStatus())) {
					String mVerCode = "<font color = \"#C0403D\" >" + activity.records.get(position).verCode + "</font>";
					holder.status.setText(Html.fromHtml("验证码: " + mVerCode));
				} else {
					holder.status.setText(Html.fromHtml("充值失败" + ""));
				}
				break;
			
			default:
				holder.buttonGroup.setVisibility(View.GONE);
				holder.status.setText("订单状态异常");
				holder.status.setVisibility(View.VISIBLE);
				break;
			
		}
		
		String cardName = activity.records.get(position).getCardTypeName();
		holder.cardName.setText(cardName);
		
		// This switch also throws on a null card name.
		switch (cardName) {
			case "凤凰公交A卡":
				// Each branch picks one index from cardIcons; getResourceId gives -1 if that slot
				// holds no resource.
				holder.pic.setBackgroundDrawable(context.getResources().getDrawable(cardIcons.getResourceId(0, -1)));
				break;
			
			case "车友卡":
				holder.pic.setBackgroundDrawable(context.getResources().getDrawable(cardIcons.getResourceId(1, -1)));
				break;
			
			case "青年卡":
				holder.pic.setBackgroundDrawable(context.getResources().getDrawable(cardIcons.getResourceId(2, -1)));
				break;
			
			default:
				holder.pic.setBackgroundDrawable(context.getResources().getDrawable(cardIcons.getResourceId(3, -1)));
				break;
		}
		
		// Double.valueOf throws NumberFormatException on a non-numeric amount. With pattern #.00,
		// 5 shows as 5.00 and 12.3 as 12.30, while 0.5 shows as .50 since the integer digit is
		// optional.
		double money = Double.valueOf(activity.records.get(position).getInMoney());
		DecimalFormat df = new DecimalFormat("#.00");
		String cost = df.format(money);
		holder.total.setText("￥" + cost);
		
		return convertView;
	}
	
}
