/*
 * Fills a grid of sign tiles from maps keyed image_url, image_id, text_name and isget, showing
 * each tile's id, name and image. A tile whose isget value is "0" is enabled and gets a
 * SignItemTouchListener. That listener reads items, handler and scrollView from this adapter to
 * report the touched tile and to steer the enclosing ScrollView's touch handling. Images load
 * through the shared ImageLoader, which is initialised on each bind.
 */
package com.pack.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.ths.main.R;
import com.pack.ths.main.new_version_fragment0_hsb.NewSignMainActivity;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class SignGridAdapter extends BaseAdapter { 
	ArrayList<HashMap<String, Object>> items ;
	/**
	 * Package-visible so SignItemTouchListener can swap its touch listener during a tile gesture.
	 */
	ScrollView scrollView;
	private Context context;
	private SignHolder holder;
	Handler handler;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	
	/**
	 * Holds the status of the item just bound; getView sets it and reads it in the same call.
	 */
	private String signStatus;
	DisplayImageOptions displayOptions;
	
	public SignGridAdapter(NewSignMainActivity context,Handler handler, ArrayList<HashMap<String, Object>> items,ScrollView scrollview) {
		 this.context = context;
		 this.items = items;
		 inflater = LayoutInflater.from(context);
		 this.handler = handler;
		 this.scrollView =  scrollview;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView != null) {
			holder = (SignHolder) convertView.getTag();
		}else{
			convertView = inflater.inflate(R.layout.activity_item, null);
			
			holder = new SignHolder(this);
			holder.idText=(TextView) convertView.findViewById(R.id.gride_text_id);
			holder.nameText = (TextView) convertView.findViewById(R.id.gride_text);
			holder.image = (ImageView) convertView.findViewById(R.id.gride_image);
			convertView.setTag(holder);
		}
	
			
		HashMap<String, Object> item = items.get(position);
		if (item != null) {
			// Every key must map to a non-null value, because toString is called on each one.
			String signUrl =item.get("image_url").toString();
			holder.idText.setText(item.get("image_id").toString());
			holder.nameText.setText(item.get("text_name").toString());
			// Disabled first, so a recycled tile that was touchable stops dispatching to its touch
			// listener once its item is signed.
			holder.image.setEnabled(false);
			//获取签章状态
			signStatus =  item.get("isget").toString();
				imageLoader = ImageLoader.getInstance();
				displayOptions = DisplayOptionsFactory.getOptions();	
				// Configures the shared loader with defaults from this context before the image
				// load.
				imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
				imageLoader.displayImage(signUrl,holder.image, displayOptions);
			}
		
			// Only status "0" re-enables the tile and attaches a listener bound to the current
			// position.
			if(signStatus.equals("0")){//未签章可以触摸
				holder.image.setEnabled(true);
				holder.image.setOnTouchListener(new SignItemTouchListener(this,position));
			}
		return convertView;
	}
}
