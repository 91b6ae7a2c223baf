/*
 * Binds UserProfile records to rows of a reply list: a time, a nickname, a head picture and a
 * reply line that may continue onto a second text view. Head pictures load through the shared
 * image loader unless the stored value is a blank or null marker, in which case a default drawable
 * is shown. The holder kept in each row's tag lets recycled rows be refilled without looking their
 * views up again.
 */
package com.pack.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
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
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

public class ShequMsgAdapter extends BaseAdapter {
	private int spareInt = 0;
	private int spareCount = 0;
	private Context context;
	Handler handler;
	private ArrayList<UserProfile> messages = new ArrayList<UserProfile>();
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public ShequMsgAdapter(Context context, Handler handler,
			ArrayList<UserProfile> messages, int height, int spareCount) {
		this.context = context;
		this.handler = handler;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.context);
		this.spareCount = spareCount;
		this.spareInt = height;
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call and refers to the row currently being bound.
	 */
	ShequMsgViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_new_version_shequmsg_details, null);
			holder = new ShequMsgViewHolder(this);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.Item_CommonOrder_LinearLayout_Layout);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.Item_CommonOrder_TextView_UserNiken);
			holder.time = (TextView) convertView
					.findViewById(R.id.Item_CommonOrder_TextView_ApallyTime);
			holder.headPic = (ImageView) convertView
					.findViewById(R.id.Item_CommonOrder_ImageView_UserHeadPic);
			holder.replyContent2 = (TextView) convertView
					.findViewById(R.id.Item_CommonOrder_TextView_RelpyContent2);
			holder.replyContent = (TextView) convertView
					.findViewById(R.id.Item_CommonOrder_TextView_RelpyContent);

			convertView.setTag(holder);
		} else {
			holder = (ShequMsgViewHolder) convertView.getTag();
		}
		try {
			// 设置时间
			// 设置昵称
			holder.time.setText(messages.get(position).getCode()); 
			holder.nickname.setText(messages.get(position).getToken());
			
			// A single space, the text "null", a fixed placeholder URL or a real null all fall
			// back to the default head picture. The null test can come last because equals on a
			// string literal returns false for a null argument.
			if (" ".equals(messages.get(position).getIdCard())
					|| "null".equals(messages.get(position).getIdCard())
					|| "http://cdn.examplenull".equals(messages.get(position).getIdCard())
					|| messages.get(position).getIdCard() == null) {
				holder.headPic.setImageResource(R.drawable.icon_null_head_pic);
			} else {
				imageLoader.displayImage(messages.get(position).getIdCard(), holder.headPic, displayOptions);
			}
			String result = messages.get(position).getExtra();
			String replyContent = messages.get(position).getNickname();
			// Replies under 10 characters fit on the first line. Longer ones put the first 9
			// characters after the prefix and the rest on replyContent2; for example, a
			// 12-character reply splits into 9 and 3. A null reply throws here and is caught
			// below.
			if (replyContent.length() < 10) {
				holder.replyContent.setVisibility(View.VISIBLE);
				holder.replyContent.setText("回复 " + result + ":\t" + replyContent);
				// Hiding the second line matters on recycled rows that last showed a long reply.
				holder.replyContent2.setVisibility(View.GONE);
			} else {
				String replyContent2 = replyContent.substring(9);
				String replyContent1 = replyContent.substring(0, 9);
				holder.replyContent.setVisibility(View.VISIBLE);
				holder.replyContent.setText("回复 " + result + ":\t" + replyContent1);
				holder.replyContent2.setVisibility(View.VISIBLE);
				holder.replyContent2.setText(replyContent2);
			}
		} catch (Exception e) {
			// Any failure is only printed, and views not yet set keep whatever a recycled row last
			// showed.
			e.printStackTrace();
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
