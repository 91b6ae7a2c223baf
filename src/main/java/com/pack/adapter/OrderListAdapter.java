/*
 * Binds a list of OrderItem records to order rows: getView inflates or reuses a row, then fills
 * text, picture, prices, height and verification styling from the item at that position. The
 * cancel and pay buttons get new listeners on every bind; these post messages to the handler
 * passed in, so whoever owns that handler carries out the action. The holder and couponFlags
 * fields are overwritten on each getView call, and pictures load through the shared ImageLoader
 * instance configured in the constructor.
 */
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
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.OrderItem;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.FixedListButton;
import com.pack.tool.http.ArrayStringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	OrderViewHolder holder;
	/**
	 * Package-visible so the cancel listener can look up the order number at its position when
	 * clicked.
	 */
	ArrayList<OrderItem> orders;
	/**
	 * Replaced, not appended to, on each bind of the coupon-based buy type, so it holds only the
	 * flags of the row bound last.
	 */
	private ArrayList<String> couponFlags;
	/**
	 * Receives the messages built by the cancel and pay listeners, which read it through this
	 * package-visible field.
	 */
	Handler handler;
	private int columns=0;
	/**
	 * Reference height from which each row's height is taken as a fraction, depending on order
	 * state.
	 */
	private int itemHeightBase=0;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
	public OrderListAdapter(Context context,Handler handler,ArrayList<OrderItem> orders,int columns,int itemHeightBase) {
		this.columns=columns;
		this.itemHeightBase=itemHeightBase;
		this.context = context;
		this.handler=handler;
		this.orders = orders;
		couponFlags=new ArrayList<String>();
		
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		displayOptions=DisplayOptionsFactory.getOptions();
		// Sets up the process-wide ImageLoader singleton with default settings before any row
		// calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is first inflated; a reused row gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_common_orderlist, null);
			holder = new OrderViewHolder();
			holder.goodsPicView = (ImageView) convertView.findViewById(R.id.Item_CommonOrder_ImageView_OrderGoodsPic);
			holder.layout=(LinearLayout) convertView.findViewById(R.id.Item_CommonOrder_LinearLayout_Layout);
			holder.orderNumText = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_OrderNum);
			holder.orderTypeText=(TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_OrderType);
			holder.verifiedIcon=(ImageView) convertView.findViewById(R.id.Item_CommonOrder_ImageView_VertifiedShow);
			holder.goodsNameText = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_GoodsName);
			holder.singlePriceText = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_SinglePrice);
			holder.buyNumsText = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_BuyNums);
			holder.totalPriceText = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_TotalPrice);
			holder.buyTimeText = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_BuyTime);
			holder.operationRow=(TableRow) convertView.findViewById(R.id.Item_CommonOrder_TableRow_OrderOperation);
			holder.cancelButton = (FixedListButton) convertView.findViewById(R.id.Item_CommonOrder_Button_CancleOrder);
			holder.payButton = (FixedListButton) convertView.findViewById(R.id.Item_CommonOrder_Button_Pay);
			holder.statusRow=(TableRow) convertView.findViewById(R.id.Item_CommonOrder_TableRow_OrderStatus);
			holder.verifyTimeText = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_VertifyTime);
			holder.verifyStatusText = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_VertifyStatus);
			
			convertView.setTag(holder);
		}else{
			holder = (OrderViewHolder) convertView.getTag();
		}
		// At least one integer digit and exactly two decimals: 3.5 becomes "3.50" and 12 becomes
		// "12.00".
		DecimalFormat df=new DecimalFormat("#####0.00");
		// Starts loading the item's picture address into the row image with the shared display
		// options.
		imageLoader.displayImage(orders.get(position).getPicAddr(), holder.goodsPicView,displayOptions);
		holder.orderNumText.setText(String.format("订单号:%s", orders.get(position).getOrderNum()));
		holder.orderTypeText.setText(String.format(" %s", orders.get(position).getByType()));
		holder.goodsNameText.setText(orders.get(position).getItemName());
		holder.buyNumsText.setText(String.format("数量:%s", orders.get(position).getQuantity()));
		
		// The row layout's parent must be a LinearLayout, or this cast throws ClassCastException;
		// the same params object is edited in place.
		LinearLayout.LayoutParams itemOuterLayout=(LinearLayout.LayoutParams) holder.layout.getLayoutParams();
		// Only order state "0" shows the pay button and operation row; with itemHeightBase 800 the
		// row is 480 high here and 360 in the other branch. The status row is hidden in both
		// branches.
		if ("0".equals(orders.get(position).getOrderState())) {
			holder.payButton.setVisibility(View.VISIBLE);
			holder.operationRow.setVisibility(View.VISIBLE);
			holder.statusRow.setVisibility(View.GONE);
			itemOuterLayout.height=(int) (itemHeightBase*0.60);
		}else{
			holder.payButton.setVisibility(View.GONE);
			holder.operationRow.setVisibility(View.GONE);
			holder.statusRow.setVisibility(View.GONE);
			itemOuterLayout.height=(int) (itemHeightBase*0.45);
		}
		// Setting the params again makes the row lay out with the new height, which matters when a
		// reused row changes state.
		holder.layout.setLayoutParams(itemOuterLayout);
			
		if ("0".equals(orders.get(position).getCancelState())) {
			holder.cancelButton.setVisibility(View.VISIBLE);
		}else{
			holder.cancelButton.setVisibility(View.VISIBLE);
		}
		
		//设置单价，合计，加删除线显示
		switch (orders.get(position).getByType()) {
		case "零元购":
			// If the amount is null or not a number, parsing throws and the raw text is shown
			// instead; "12" shows as "12.00", "abc" as "abc".
			try {
				holder.singlePriceText.setText(String.format("单价:￥%s",df.format(Double.parseDouble(orders.get(position).getAmount()))));
			} catch (Exception e) {
				e.printStackTrace();
				holder.singlePriceText.setText(String.format("单价:￥%s",orders.get(position).getAmount()));
			}	
			// setFlags replaces all paint flags, so the other branches reset them to anti-alias
			// only to remove this strike-through from a reused row.
			holder.singlePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			try {
				// The prepaid amount is formatted like the price, while the day count is inserted
				// as is; a parse failure falls back to the raw amount text.
				holder.totalPriceText.setText(String.format("合计:预存%s元%s天",df.format(Double.parseDouble(orders.get(position).getProAmount())),orders.get(position).getProDay()));
			} catch (Exception e) {
				e.printStackTrace();
				holder.totalPriceText.setText(String.format("合计:预存%s元%s天",orders.get(position).getProAmount(),orders.get(position).getProDay()));
			}		
			break;
		case "币囤":
			holder.singlePriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			
			// The payment text becomes a list of flags whose positions choose the price format
			// below.
			couponFlags=ArrayStringUtil.splitPipeList(orders.get(position).getPayment());
			String singlePriceHtml=null;
			String totalPriceHtml=null;
			// The last index holding "1" picks the format: for a list of "0","1","0","0" it is 1,
			// giving cash plus the second suffix. No "1" at all gives -1, and an index of 4 or
			// more also reaches the default.
			switch (couponFlags.lastIndexOf("1")) {
			// Indexes 0 and 1 show cash plus the second amount, while 2 and 3 show only the second
			// amount; 0 and 2 share one suffix, and 1 and 3 share the other.
			case 0:
				singlePriceHtml="单价:<html><font color=\"#FF8334\">￥"+orders.get(position).getAmount()+"+"+orders.get(position).getPbAmount()+"兑换券</font></html>";
				totalPriceHtml="合计:<html><font color=\"#FF8334\">￥"+orders.get(position).getTotalAmount()+"+"+orders.get(position).getTotalPb()+"兑换券</font></html>";
				break;
			case 1:
				singlePriceHtml="单价:<html><font color=\"#FF8334\">￥"+orders.get(position).getAmount()+"+"+orders.get(position).getPbAmount()+"合适币</font></html>";
				totalPriceHtml="合计:<html><font color=\"#FF8334\">￥"+orders.get(position).getTotalAmount()+"+"+orders.get(position).getTotalPb()+"合适币</font></html>";
				break;
			case 2:
				singlePriceHtml="单价:<html><font color=\"#FF8334\">"+orders.get(position).getPbAmount()+"兑换券</font></html>";
				totalPriceHtml="合计:<html><font color=\"#FF8334\">"+orders.get(position).getTotalPb()+"兑换券</font></html>";
				break;
			case 3:
				singlePriceHtml="单价:<html><font color=\"#FF8334\">"+orders.get(position).getPbAmount()+"合适币</font></html>";
				totalPriceHtml="合计:<html><font color=\"#FF8334\">"+orders.get(position).getTotalPb()+"合适币</font></html>";
				break;
			// Shown in a different color so a flag list the cases do not cover stands out on
			// screen.
			default:
				singlePriceHtml="单价:<html><font color=\"#C0403D\">数据错误</font></html>";
				totalPriceHtml="合计:<html><font color=\"#C0403D\">数据错误</font></html>";
				break;
			}
			// Html.fromHtml turns the font tags into colored spans within the TextView.
			holder.singlePriceText.setText(Html.fromHtml(singlePriceHtml));
			holder.totalPriceText.setText(Html.fromHtml(totalPriceHtml));
			break;
		default:
			try {
				holder.singlePriceText.setText(String.format("单价:￥%s",df.format(Double.parseDouble(orders.get(position).getAmount()))));
			} catch (Exception e) {
				e.printStackTrace();
				holder.singlePriceText.setText(String.format("单价:￥%s",orders.get(position).getAmount()));
			}	
			holder.singlePriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
			try {
				// Uses the item's total price rather than its total amount; a parse failure falls
				// back to the raw text.
				holder.totalPriceText.setText(String.format("合计:￥%s",df.format(Double.parseDouble(orders.get(position).getTotalPrice()))));
			} catch (Exception e) {
				e.printStackTrace();
				holder.totalPriceText.setText(String.format("合计:￥%s",orders.get(position).getTotalPrice()));
			}
			break;
		}
		
		holder.buyTimeText.setText(String.format("下单时间:%s", orders.get(position).getAddTime()));
		
		// Every branch sets the icon, time visibility and both colors, so a reused row never keeps
		// the styling of its previous order. A null state throws, as Java string switches do.
		switch (orders.get(position).getHowState()) {
		case "已验证":
			holder.verifiedIcon.setVisibility(View.VISIBLE);
			holder.verifyTimeText.setVisibility(View.VISIBLE);
			holder.verifyTimeText.setTextColor(context.getResources().getColor(R.color.Color_Green));
			holder.verifyStatusText.setTextColor(context.getResources().getColor(R.color.Color_Green));
			break;
		case "未验证":
			holder.verifiedIcon.setVisibility(View.GONE);
			holder.verifyTimeText.setVisibility(View.VISIBLE);
			holder.verifyTimeText.setTextColor(context.getResources().getColor(R.color.Color_NewRed));
			holder.verifyStatusText.setTextColor(context.getResources().getColor(R.color.Color_NewRed));
			break;
		case "退款成功":
		// Both spellings, with and without a leading space, get the same styling.
		case " 退款成功":
			holder.verifiedIcon.setVisibility(View.GONE);
			// INVISIBLE hides the deadline text but keeps its space in the layout.
			holder.verifyTimeText.setVisibility(View.INVISIBLE);
			holder.verifyTimeText.setTextColor(context.getResources().getColor(R.color.Color_Green));
			holder.verifyStatusText.setTextColor(context.getResources().getColor(R.color.Color_Green));
			break;
		case "已过期":
			holder.verifiedIcon.setVisibility(View.GONE);
			holder.verifyTimeText.setVisibility(View.VISIBLE);
			holder.verifyTimeText.setTextColor(context.getResources().getColor(R.color.Color_Black_50));
			holder.verifyStatusText.setTextColor(context.getResources().getColor(R.color.Color_Black_50));
			break;
		default:
			holder.verifiedIcon.setVisibility(View.GONE);
			holder.verifyTimeText.setVisibility(View.INVISIBLE);
			holder.verifyTimeText.setTextColor(context.getResources().getColor(R.color.Color_NewRed));
			holder.verifyStatusText.setTextColor(context.getResources().getColor(R.color.Color_NewRed));
			break;
		}
		// The texts are set after the switch, so every state refreshes them and only color and
		// visibility vary by state.
		holder.verifyTimeText.setText(String.format("验证码截至时间:%s", orders.get(position).getEndDate()));
		holder.verifyStatusText.setText(orders.get(position).getHowState());
			
		// New listeners are built on every bind so each one captures the position the reused row
		// now shows.
		holder.cancelButton.setOnClickListener(new OrderCancelClickListener(this, position));
		holder.payButton.setOnClickListener(new OrderPayClickListener(this, position));
		
		return convertView;
	}

}
