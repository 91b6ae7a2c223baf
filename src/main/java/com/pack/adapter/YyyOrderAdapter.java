/*
 * Fills one row per OrderItem with its picture (through Universal Image Loader), its win time, a
 * validity line and a coloured status. It also sets each row container's height from baseHeight.
 * Items whose sname contains 合适币 or 兑换券 show as permanently valid and already claimed. All other
 * items get a start-to-end date range, plus a status taken from validStatus and from comparing the
 * server time with the end time. An order found expired is reported to the handler as message 950,
 * the only message this adapter sends.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.model.OrderItem;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的摇一摇订单
 */
public class YyyOrderAdapter extends BaseAdapter
{	
	private Context context;
	private ArrayList<OrderItem> orders;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;//加载图片
	DisplayImageOptions imageOptions;
	
	private Handler handler;
	
	private int columnCount=0;
	/**
	 * Sets the row container's height to 30% of this value, truncated, so 850 gives 255.
	 */
	private int baseHeight=0;//参照高度
	YyyOrderHolder holder;
	public YyyOrderAdapter(Context context,Handler handler,ArrayList<OrderItem> orders,int columnCount,int baseHeight)
	{
		super();
		this.columnCount=columnCount;
		this.baseHeight=baseHeight;
		this.context=context;
		this.handler=handler;
		this.orders=orders;
		inflater=LayoutInflater.from(context);
		//加载图片配置
		imageLoader=ImageLoader.getInstance();
		imageOptions=DisplayOptionsFactory.getOptions();
		// Configures the ImageLoader singleton with default settings for this context before any
		// row calls displayImage.
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
		
	}
	
	@Override
	public int getCount()
	{
		return orders.size();
	}

	@Override
	public Object getItem(int position)
	{
		return orders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_yyyorderlist, null);
			holder=new YyyOrderHolder(this);
			holder.image=(ImageView) convertView.findViewById(R.id.item_yyy_Orderlist_ImageView);
			holder.container=(LinearLayout) convertView.findViewById(R.id.item_yyy_Orderlist_LinearLayout);
			holder.goodsName=(TextView) convertView.findViewById(R.id.item_yyy_Orderlist_GoodsName);
			holder.yyyDate=(TextView) convertView.findViewById(R.id.item_yyy_orderlist_YYYdate);
			holder.validDate=(TextView) convertView.findViewById(R.id.item_yyy_orderlist_Valdate);
			holder.status=(TextView) convertView.findViewById(R.id.item_yyy_orderlist_Status);
						
			convertView.setTag(holder);
		}else{
			holder=(YyyOrderHolder) convertView.getTag();
		}
		// The cast needs the container's parent to be a LinearLayout; any other parent type makes
		// it throw.
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) holder.container.getLayoutParams();
		lp.height=(int) (baseHeight*0.3);
		holder.container.setLayoutParams(lp);
		// Server and end times must follow this pattern, with a tab between date and time, or
		// parsing below throws ParseException.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'\t'HH:mm:ss");
		//绑定商品图片
		imageLoader.displayImage(orders.get(position).getPicUrl(), holder.image, imageOptions);
		//中奖时间
		holder.yyyDate.setText(String.format("中奖时间:%s", orders.get(position).getAddTime()));
		// 合适币 is checked first, so an sname holding both keywords takes this branch.
		if(orders.get(position).getSname().contains("合适币")){
 			holder.validDate.setText("有效期:永久有效");
 			holder.status.setTextColor(context.getResources().getColor(R.color.Color_Black_50));
			holder.status.setText("已领取");
			// Puts the value before the name with nothing between: svalue "50" and sname "合适币"
			// give "50合适币".
			holder.goodsName.setText(String.format("%s%s", orders.get(position).getSvalue(),orders.get(position).getSname()));
 		}else{
 			if(orders.get(position).getSname().contains("兑换券")){
 				holder.validDate.setText("有效期:永久有效");
 				holder.status.setTextColor(context.getResources().getColor(R.color.Color_Black_50));
				holder.status.setText("已领取");
				holder.goodsName.setText(orders.get(position).getSname());
 			}else{
 				//商品名称
 				holder.goodsName.setText(orders.get(position).getSname());
 				//有效期:str1,str2					
				holder.validDate.setText(String.format("有效期:%s~%s", orders.get(position).getStartTime().substring(0, 10),orders.get(position).getEndTime().substring(0, 10)));
				//状态
				try{
					// Both times are parsed before validStatus is read, so an unparseable time
					// shows 数据错误 even for an order marked "1".
					Date dates=sdf.parse(orders.get(position).getServerTime());
		 			Date datee=sdf.parse(orders.get(position).getEndTime());
		 			// Verification wins over expiry: an order marked "1" is never shown as
		 			// expired.
		 			if("1".equals(orders.get(position).getValidStatus())){
		 				holder.status.setTextColor(context.getResources().getColor(R.color.Color_Green));
						holder.status.setText("已验证");
			 		}else{
			 			// An order is expired only when the server time is strictly later than the
			 			// end time; equal times count as still valid.
			 			if(dates.getTime()-datee.getTime()>0){
			 				holder.status.setTextColor(context.getResources().getColor(R.color.Color_Black_50));
							holder.status.setText("已过期");
			 				
			 				//通知handler该订单已过期
			 				Message message;
							message=new Message();
			 				message.what=950;
							Bundle bundle=new Bundle();
							bundle.putInt("Position", position);
							bundle.putBoolean("Message", true);
							message.setData(bundle);
							// Sent on every bind of an expired row, so scrolling can report the
							// same position more than once.
							handler.sendMessage(message);
							
			 			}else{
			 				if("0".equals(orders.get(position).getValidStatus())){
				 				holder.status.setTextColor(context.getResources().getColor(R.color.Color_NewRed));
								holder.status.setText("未验证");
					 		}else{
					 			// Any validStatus other than "0" or "1", including null, lands
					 			// here.
					 			holder.status.setTextColor(context.getResources().getColor(R.color.Color_NewRed));
								holder.status.setText("数据错误");
					 		}
			 			}
			 		}
				}catch(ParseException e){
					e.printStackTrace();
					holder.status.setTextColor(context.getResources().getColor(R.color.Color_NewRed));
					holder.status.setText("数据错误");
				}
 			}
 		}
		
		return convertView;
	}
}
