/*
 * Turns a list of UserProfile records into order-message rows for a list view, one row per record.
 * getView inflates a row or reuses a recycled one, and keeps the row's child views in a
 * BuyGoodsMsgViewHolder stored as the view's tag. It then fills the row from getters on the
 * record: a picture loaded through the shared ImageLoader, order fields, a price pair whose layout
 * depends on getDeviceType, a relative time and an order time. The constructor keeps the caller's
 * list by reference, so changes to it show only after notifyDataSetChanged.
 */
package com.pack.adapter;

import android.content.Context;
import android.database.DataSetObserver;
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
import com.pack.model.UserProfile;
import com.pack.ths.main.R;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.http.ArrayStringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BuyGoodsMsgAdapter extends BaseAdapter {
	
	private ArrayList<UserProfile> items = new ArrayList<UserProfile>();
	
	private LayoutInflater inflater;
	private Context context;  
	Handler handler;
	/**
	 * Reassigned at the start of every getView call, so it only refers to the row currently being
	 * bound.
	 */
	BuyGoodsMsgViewHolder holder;
	
	private int containerWidth = 0;
	private int containerHeight = 0;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
    
    public BuyGoodsMsgAdapter(Context context, Handler handler,  ArrayList<UserProfile> items, int width, int height){    	
    	
        this.context = context;
        this.handler = handler; 
        this.items = items;     
        this.inflater = LayoutInflater.from(context);
        this.containerHeight = height;
        this.containerWidth = width;
        // ImageLoader is a process-wide singleton, and it is initialised with a default
        // configuration for this context before any row asks for an image.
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
        // The position doubles as the id, so ids do not stay stable when items are inserted or
        // removed.
        return position;
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null because the base observable rejects a null observer with an exception.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
	

    /**
     * 在view初次创建的时候，会调用getview()方法，在滑动listview的时候也会调用该方法。
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	// With no recycled row, the layout is inflated and each child is looked up once and kept
    	// in a holder stored as the view's tag. A recycled row reads that holder back instead.
    	if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_version_buygoodsmsg_details, null);
            holder = new BuyGoodsMsgViewHolder(this);
            
            holder.timeMessage = (TextView) convertView.findViewById(R.id.Item_textView_BuyGoods_Message_TimeMessage);
            holder.goodsPic = (ImageView) convertView.findViewById(R.id.Item_CommonOrder_ImageView_OrderGoodsPic);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.Item_CommonOrder_LinearLayout_Layout);
            holder.orderNum = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_OrderNum);
            holder.orderType = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_OrderType);
            holder.goodsName = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_GoodsName);
            holder.singlePrice = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_SinglePrice);
            holder.buyNums = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_BuyNums);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_TotalPrice);
            holder.buyTime = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_BuyTime);
            holder.isSuccess = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_IsSuccess);
            
            convertView.setTag(holder); 
            
        }else{
        	holder = (BuyGoodsMsgViewHolder) convertView.getTag();         	
        }
    	
    	// A getCookie value of a single space marks a record with no picture. Any load still
    	// pending for this recycled ImageView is cancelled first so it cannot land on this row,
    	// and then the placeholder background is shown.
    	if (" ".equals(items.get(position).getCookie())) {
    		imageLoader.cancelDisplayTask(holder.goodsPic);
    		holder.goodsPic.setImageDrawable(null);
    		holder.goodsPic.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_launcher_showpic));
		}else{
			// Otherwise the getCookie value is loaded as the image URI with the shared display
			// options.
			imageLoader.displayImage(items.get(position).getCookie(), holder.goodsPic, displayOptions);
		}
    	holder.orderNum.setText(String.format("订单号 %s",items.get(position).getLongitude()));
    	holder.orderType.setText(String.format("  %s",items.get(position).getDeviceType()));
    	holder.goodsName.setText(String.format("%s 订单",items.get(position).getItemName()));
    	holder.buyNums.setText(String.format("数量: %s",items.get(position).getSessionId()));
    	holder.isSuccess.setText(items.get(position).getRefreshToken());
    	
    	// Records whose getDeviceType is 币囤 show prices as HTML built from four getters. All other
    	// records show numbers formatted to two decimals.
    	if (items.get(position).getDeviceType().equals("币囤")) {
    		String singlePriceStr = "",totalPriceStr = "";
    		
    		flags = ArrayStringUtil.splitPipeList(items.get(position).getOsVersion());
    		// The last position holding "1" picks the currency text. For example, 0,1,0,0 gives 1
    		// (cash plus 合适币) and 1,0,1,0 gives 2 (兑换券 only). A list with no "1" gives -1 and,
    		// like any index above 3, falls through to the error text.
    		int index = flags.lastIndexOf("1");
    		switch (index) {
			case 0:
				singlePriceStr = "单价:<html><font color=\"#FF8334\">￥"+items.get(position).getAltitude()+"+"+items.get(position).getAppVersion()+"兑换券</font></html>";
				totalPriceStr = "合计:<html><font color=\"#FF8334\">￥"+items.get(position).getImei()+"+"+items.get(position).getChannel()+"兑换券</font></html>";
				break;
			case 1:
				singlePriceStr = "单价:<html><font color=\"#FF8334\">￥"+items.get(position).getAltitude()+"+"+items.get(position).getAppVersion()+"合适币</font></html>";
				totalPriceStr = "合计:<html><font color=\"#FF8334\">￥"+items.get(position).getImei()+"+"+items.get(position).getChannel()+"合适币</font></html>";				
				break;
			case 2:
				singlePriceStr = "单价:<html><font color=\"#FF8334\">"+items.get(position).getAppVersion()+"兑换券</font></html>";
				totalPriceStr = "合计:<html><font color=\"#FF8334\">"+items.get(position).getChannel()+"兑换券</font></html>";
				break;
			case 3:				
				singlePriceStr = "单价:<html><font color=\"#FF8334\">"+items.get(position).getAppVersion()+"合适币</font></html>";
				totalPriceStr = "合计:<html><font color=\"#FF8334\">"+items.get(position).getChannel()+"合适币</font></html>";
				break;
			default:
				singlePriceStr = "单价:<html><font color=\"#C0403D\">数据错误</font></html>";
				totalPriceStr = "合计:<html><font color=\"#C0403D\">数据错误</font></html>";
				break;
			}
    		holder.singlePrice.setText(Html.fromHtml(singlePriceStr));		
    		holder.totalPrice.setText(Html.fromHtml(totalPriceStr));
    		
		}else {
			// Outside the 币囤 branch, getAltitude must parse as a number. A NumberFormatException
			// is not caught by the ParseException handler below, so it propagates out of getView.
			double price = Double.valueOf(items.get(position).getAltitude());
	    	
	        // The pattern always gives two decimals and at least one integer digit: 12.5 becomes
	        // 12.50 and .456 becomes 0.46.
	        DecimalFormat df = new DecimalFormat("#0.00");
	        String result = df.format(price); 
	        
	        holder.singlePrice.setText(String.format("单价: %s",result));
			
	        // For 零元购 records, the total comes from getLoginType and is followed by getExpireTime,
	        // in place of a unit-price product.
	        if ("零元购".equals(items.get(position).getDeviceType())) {
				price = Double.valueOf(items.get(position).getLoginType());	    	
		        result = df.format(price);	        
		        holder.totalPrice.setText(String.format("合计:预存%s元%s天",result,items.get(position).getExpireTime()));
			}else{
				// The total is getAltitude times getSessionId, so 19.9 and 3 give 59.7, shown as
				// 59.70.
				double price_one = Double.parseDouble(items.get(position).getAltitude());
		    	double price_two = Double.parseDouble(items.get(position).getSessionId());
		    	
		        // multiply through BigDecimal to avoid floating point rounding errors
		        price = new BigDecimal(Double.toString(price_one)).multiply(new BigDecimal(Double.toString(price_two))).doubleValue();
		    	
		        result = df.format(price);
		
		        holder.totalPrice.setText(String.format("合计: %s",result));
			}
			
		}
    	
        // Only ParseException is caught here, so a null getThirdPartyId or getLatitude still
        // throws out of getView.
        try {
        	String dateYYMMdd;
        	dateYYMMdd = items.get(position).getThirdPartyId();
        	// A value with a dash after its first character is treated as a full date and shown as
        	// is. Any other value must be an HH:mm time.
        	if (dateYYMMdd.indexOf("-") > 0) {
        		holder.timeMessage.setText(dateYYMMdd);
			}else{	        	
				// Now and the record time are both parsed as HH:mm on the same day, so their
				// difference is a number of minutes within one day. At 14:05, a record at 12:30
				// gives 95 minutes, hourtime 1 and "1小时前", while 13:50 gives 15 minutes and
				// "15分钟前".
				final SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.CHINA);
	        	Calendar calendar = Calendar.getInstance();
	        	Date d1 = f.parse(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
	        	Date d2 = f.parse(dateYYMMdd);
	        	long diff = d1.getTime() - d2.getTime();
	        	diff = diff / 1000 / 60;
	        	long hourtime = diff/60;
	        	if (hourtime >= 1) {
	        		holder.timeMessage.setText(String.format("%d小时前",hourtime));
				}else if (diff < 0) {
					ToastUtil.showToast(context, "请检查手机时间");
					holder.timeMessage.setText(String.format("%d分钟前",0));
				}else{
		        	holder.timeMessage.setText(String.format("%d分钟前",diff));
				}
			}
        	
        	final SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        	// Every T in getLatitude is replaced by a space, so a date-T-time value shows with a
        	// space between the date and the time.
        	String dateStr = items.get(position).getLatitude().replaceAll("T", " ");
        	
        	holder.buyTime.setText(String.format("下单时间 %s",dateStr));
        	
        } catch (ParseException e) {
             e.printStackTrace();
        }
        
        return convertView;
    }
	/**
	 * Reassigned by each 币囤 row in getView, so it holds only the most recent split.
	 */
	private ArrayList<String> flags = new ArrayList<String>();
}
