/*
 * Fills a picture grid for one HsbExciseAdapter row, with one cell per URL string. It borrows the
 * owning adapter's inflater and display options and sizes every cell from the itemWidth it was
 * given. Each URL is loaded through the shared ImageLoader, and an empty string shows a blank
 * background instead.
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

/**
 * Grid adapter showing pictures for one record, one URL per cell.
 */
class NewGoodsGridAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<String>  picUrls = new ArrayList<String>();
	NewGoodsGridViewHolder holder;
	private int itemWidth = 0;
	final HsbExciseAdapter owner;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	
    /**
     * itemWidth becomes each cell's width. The picUrls list is kept by reference, so changes to it
     * show only after notifyDataSetChanged.
     */
    public NewGoodsGridAdapter(HsbExciseAdapter that, Context c, ArrayList  picUrls, int width, int itemWidth){
        this.owner = that;
        this.context = c;
        this.picUrls = picUrls;
        this.inflater = LayoutInflater.from(this.context);
        this.itemWidth = itemWidth;   
        imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
    }
    
	@Override
	public int getCount() {
    	
        return picUrls.size();
    }
    
    @Override
    public Object getItem(int position) {
        return picUrls.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	if (convertView == null) {
            // Inflates with the owning adapter's inflater, which is set in that adapter's
            // constructor.
            convertView = owner.inflater.inflate(R.layout.item_new_version_newgoods_grideview_details, null);
            holder = new NewGoodsGridViewHolder(this);
            holder.goodsPic = (ImageView) convertView.findViewById(R.id.Item_ImageView_NG_GwPic);
            
            
            convertView.setTag(holder); 
        }else{
        	holder = (NewGoodsGridViewHolder) convertView.getTag();         	
        }
    	
    	// The cast requires the picture's parent in the cell layout to be a LinearLayout;
    	// otherwise it throws ClassCastException.
    	LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.goodsPic.getLayoutParams();			
		// The height is 45% of the width, so an itemWidth of 1080 gives a 1080 by 486 picture.
		imageParams.height = (int) (itemWidth*0.45);
		imageParams.width = itemWidth;			
		holder.goodsPic.setLayoutParams(imageParams);
    	
		// An empty URL shows the blank background instead of loading.
		if (picUrls.get(position).length() < 1) {
			holder.goodsPic.setImageResource(R.drawable.icon_null_bg);				
		}else{
			// Uses the owner's display options, so grid pictures load with the same settings as
			// the owning list.
			imageLoader.displayImage(picUrls.get(position), holder.goodsPic, owner.displayOptions);				
		}  

		
		return convertView;
    }
}
