/*
 * Feeds one row's picture URLs into its GridView and loads each URL into an image cell through the
 * shared image loader. It takes the inflater and display options from its parent NewGoodsAdapter
 * and sizes each cell from the height it was given.
 */
package com.pack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.ths.main.R;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

class NewGoodsPicAdapter extends BaseAdapter{
	private int height = 0;
	private Context context;
	private ArrayList<String> pics = new ArrayList<String>();
	private LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;
	/**
	 * j is the parent's item height and sets each picture's height. The parent must be non-null
	 * because getView reads its inflater and display options.
	 */
	public NewGoodsPicAdapter(
            NewGoodsAdapter newgoodsadapter, Context context2, ArrayList arraylist,int i, int j)
    {
        super();
        parent = newgoodsadapter;
        context = context2;
        pics = arraylist;
        inflater = LayoutInflater.from(context);
        height = j;
        imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

	/**
	 * Holds the cell last bound and is reassigned on every getView call.
	 */
	PicViewHolder holder;
	final NewGoodsAdapter parent;
	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// this.parent is the owning NewGoodsAdapter, not the ViewGroup parameter of the same
			// name.
			convertView = this.parent.inflater
					.inflate(R.layout.item_new_version_newgoods_grideview_details, null);
			holder = new PicViewHolder(this);
			holder.picView = (ImageView)convertView.findViewById(R.id.Item_ImageView_NG_GwPic) ;
			convertView.setTag(holder);
		} else {
			holder = (PicViewHolder) convertView.getTag();
		}
		
		// The cast requires the picture view's layout parameters to be LinearLayout ones, as
		// produced by its place in the item layout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.picView
				.getLayoutParams();
		// Each cell is 30 percent of the given height; for example 600 gives 180 pixels, and the
		// int cast drops any fraction.
		int h = (int) (this.height * 0.3);
		params.height = h;
		holder.picView.setLayoutParams(params);
		if(pics.size() < 1){
			holder.picView.setImageResource(R.drawable.icon_null_bg);
		}else{
			String url = pics.get(position);
			imageLoader.displayImage(url, holder.picView, this.parent.displayOptions);
		}
		return convertView;
	}	 
}
