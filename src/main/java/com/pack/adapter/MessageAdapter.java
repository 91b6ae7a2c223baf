package com.pack.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.model.UserProfile;
import com.pack.ths.main.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for messages with per-row icon, title, content, unread mark and a date or time.
 */
public class MessageAdapter extends BaseAdapter {
	int spareInt = 0;
	int height = 0;
	private Context context;
	Handler handler;
	private ArrayList<UserProfile> messages = new ArrayList<UserProfile>();
	private LayoutInflater inflater;
	private TypedArray icons;
	/**
	 * -1 means nothing is selected yet; it affects the unread mark on the first row.
	 */
	public int selectedIndex = -1;

	public MessageAdapter(Context context, Handler handler,
			ArrayList<UserProfile> messages, TypedArray icon, int height,
			int spareCount) {
		this.context = context;
		this.handler = handler;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.context);
		this.icons = icon;
		this.spareInt = spareCount;
		this.height = height;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	MessageViewHolder holder;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_new_version_message_details, null);
			holder = new MessageViewHolder(this);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.textView_New_message_date);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.textView_New_message_Title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.textView_new_message_concent);
			holder.titleIcon = (ImageView) convertView
					.findViewById(R.id.imageView_New_message_Title);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageView_New_message_Image);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.linearlayout_Title_message);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		try {
			//根据屏幕高度设置item大小
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.layout.getLayoutParams();
			// Rows are 19% of the height passed in, e.g. 1000 gives 190 pixels.
			int h = (int) (height * 0.19);
			params.height = h;
			holder.layout.setLayoutParams(params);
			//设置消息图标
			holder.icon.setBackgroundDrawable(context.getResources().getDrawable(icons.getResourceId(position, -1)));
			//设置标题和内容
			if (this.messages.get(position).getSerial() == null
					|| "".equals(this.messages.get(position).getSerial())
					|| "null".equals(this.messages.get(position).getSerial())) {
				holder.contentView.setText(" ");
				holder.titleView.setText(this.messages.get(position).getBrand());
			} else {
				holder.contentView.setText(this.messages.get(position)
						.getSerial());
				holder.titleView.setText(this.messages.get(position).getBrand());
			}
			//根据是否已经被点击设置是否显示未读
			if ("1".equals(this.messages.get(position).getDeviceName())) {
				holder.titleIcon.setVisibility(View.GONE);
			} else if (position == 0) {
				if (selectedIndex == position) {
					holder.titleIcon.setVisibility(View.GONE);
				} else if (selectedIndex == -1) {
					holder.titleIcon.setVisibility(View.VISIBLE);
				}
			} else {
				if (selectedIndex == position) {
					holder.titleIcon.setVisibility(View.GONE);
				} 
			}
			//设置时间
			Calendar calendar = Calendar.getInstance(); 
			// Today's date is built without zero padding, e.g. "2024-3-7", which the yyyy-MM-dd
			// parser still reads.
			String nows_yyMMdd = calendar.get(Calendar.YEAR) +"-" +(calendar.get(Calendar.MONTH) + 1) +"-" +calendar.get(Calendar.DAY_OF_MONTH);

			// A "T" between date and time is turned into a space so both parsers accept it.
			String gmTime = this.messages.get(position).getManufacturer().replaceAll("T", " ");
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date gmDate = sdf.parse(gmTime);
			Date nowDate = sdf.parse(nows_yyMMdd);
			String gmDateStr = sdf.format(gmDate);
			// Dates before today show as MM-dd, e.g. "03-07"; today or later shows HH:mm from the
			// full timestamp.
			if (gmDate.before(nowDate)) {  //判断是否是今天
				String time = gmDateStr.substring(5);
				holder.dateView.setText(time);
			} else {
				String gm = this.messages.get(position).getManufacturer().replaceAll("T", " ");
				SimpleDateFormat sdf_HHmm=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
				Date gm_HHmm = sdf_HHmm.parse(gm);
				
				SimpleDateFormat sdfTime=new SimpleDateFormat("HH:mm", Locale.CHINA);
				String gmDate02 = sdfTime.format(gm_HHmm);
				holder.dateView.setText(gmDate02);
			}
		} catch (Exception e) {
			// Any binding or parse failure sends message 97 to the handler.
			Message message = new Message();
			message.what = 97;
			handler.sendMessage(message);
		}
		return convertView;
	}
	
	/**
	 * A null observer is ignored rather than passed to the base class.
	 */
	@Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
