/*
 * Binds a list of UserProfile records to rows that show a text, a literal or relative time, and a
 * grid of pictures. Each row's picture URLs come from a pipe-separated field and feed a new
 * NewGoodsPicAdapter for that row's grid. A PicClickListener sends the tapped picture's URL to the
 * shared handler. NewGoodsPicAdapter reads this adapter's inflater and display options through its
 * parent reference, so both are set in the constructor before any grid is bound.
 */
package com.pack.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NewGoodsAdapter extends BaseAdapter {
	private int itemHeight = 0;
	private int itemWidth = 0;
	private Context context;
	Handler handler;
	private ArrayList<UserProfile> goods = new ArrayList<UserProfile>();
	LayoutInflater inflater;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
    
	/**
	 * height and Width are handed unchanged to every NewGoodsPicAdapter built in getView, which
	 * sizes each picture from the height.
	 */
	public NewGoodsAdapter(Context context,Handler handler, ArrayList<UserProfile> messages,int height,int Width) {
		this.context = context;
		this.handler = handler;
		this.goods = messages;
		this.inflater = LayoutInflater.from(this.context);
		this.itemWidth = Width;
		this.itemHeight = height;
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}
	NewGoodsPicAdapter picAdapter;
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

	/**
	 * Shared across getView calls and reassigned on each one, so it only refers to the row being
	 * bound during that call.
	 */
	NewGoodsViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_new_version_newgoods_details, null);
			holder = new NewGoodsViewHolder(this);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.Item_NewGoods_LinearLayout_Layout);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.Item_CommonOrder_TextView_NGContent);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.Item_textView_NewGoods_Message_TimeMessage);
			holder.picGrid = (GridView) convertView.findViewById(R.id.Item_GrideView_NewGoodsPics);
			holder.noMessageLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_nomessage_NG);
			convertView.setTag(holder);
		} else {
			holder = (NewGoodsViewHolder) convertView.getTag();
		}
		// Clearing first means that if a later step throws, a recycled row shows blank text, no
		// time and an empty grid rather than values left from the row it last displayed.
		holder.contentView.setText("");
		holder.timeView.setText("");
		holder.picGrid.setAdapter(null);
		try {
			holder.contentView.setText(goods.get(position).getBankCard());
			ArrayList<String> picUrls = ArrayStringUtil.splitPipeList(goods.get(position).getCompany());
			// An empty URL list shows the no-message layout in place of the grid.
			if(picUrls.size() < 1){
				holder.noMessageLayout.setVisibility(View.VISIBLE);
				holder.picGrid.setVisibility(View.GONE);
			}else{
				holder.noMessageLayout.setVisibility(View.GONE);
				holder.picGrid.setVisibility(View.VISIBLE);
				picAdapter = new NewGoodsPicAdapter(this, context, picUrls, itemWidth, itemHeight);
				// One or two pictures get that many columns, and three or four get three, so a
				// fourth picture wraps to a second row; five or more keep whatever column count
				// the grid already has.
				switch (picUrls.size()) {
				case 1:
					holder.picGrid.setNumColumns(1);
					break;
				case 2:
					holder.picGrid.setNumColumns(2);
					break;
				case 3:
					holder.picGrid.setNumColumns(3);
					break;
				case 4:
					holder.picGrid.setNumColumns(3);
					break;
				default:
					break;
				}
				holder.picGrid.setAdapter(picAdapter);
				
				// Position of the reservation keyword in the content text, or -1 when it is
				// absent; PicClickListener turns this into the TYPE value it sends.
				int reserveIndex = goods.get(position).getBankCard().indexOf("预约");
				
				// Commas are turned into pipes before the split, so the picture address may use
				// either separator. A tap at grid position p sends urls.get(p).
				final ArrayList<String> urls = ArrayStringUtil.splitPipeList(goods.get(position).getPictureAddress().replaceAll(",", "|"));
				holder.picGrid.setOnItemClickListener(new PicClickListener(this, urls, reserveIndex));
			}
			//设置时间
			String gm = goods.get(position).getPictureTime();
			// A dash after the first character marks a full date string, which is shown as is;
			// otherwise the value is read as an HH:mm time.
			if(gm.indexOf("-") > 0){
				holder.timeView.setText(gm);
			}else{
				SimpleDateFormat sdf=new SimpleDateFormat("HH:mm", Locale.CHINA);
				Calendar calendar = Calendar.getInstance(); 
				// The current time is rebuilt as hour:minute text so that both values parse with
				// the same pattern and are compared on the same day.
				String nows_HHmm = calendar.get(Calendar.HOUR_OF_DAY) +":" +calendar.get(Calendar.MINUTE);
				Date nowTime = sdf.parse(nows_HHmm);
				Date gmDate = sdf.parse(gm);
				// Example: gm "09:30" at 11:45 gives 135 minutes, so mh is 2 and the hours text is
				// shown; at 09:50 mi is 20 and mh is 0. A gm later than now makes mi negative,
				// which shows the toast and 0 minutes.
				long m = nowTime.getTime() - gmDate.getTime();
				long mi = m / 1000 / 60;
				long mh = mi / 60;
				if(mh >= 1){
					holder.timeView.setText(mh + "小时前");
				}else if(mi < 0){
					ToastUtil.showToast(context, "请检查手机时间");
					holder.timeView.setText("0分钟前");
				}else{
					holder.timeView.setText(mi + "分钟前");
				}
			}
		} catch (Exception e) {
			// Failures such as an unparsable time or a null field are logged, and the rest of the
			// row stays as cleared above.
			Log.w("NewGoodsAdapter", "bind failed at position " + position, e);
		}
		return convertView;
	}
	
	/**
	 * Skips null observers, which the base observable would reject with an
	 * IllegalArgumentException.
	 */
	@Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
