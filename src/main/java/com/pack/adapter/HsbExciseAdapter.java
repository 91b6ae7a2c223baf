/*
 * Binds a list of UserProfile records to rows that each show a title, a relative time and a
 * picture grid. getView reuses rows through an HsbExciseViewHolder tag and splits the record's
 * getCreateTime value into picture URLs. With no URLs it shows a fixed-height empty-state layout;
 * otherwise it builds a new NewGoodsGridAdapter for them. The time works as in the order-message
 * list: a dashed value is shown as is, and an HH:mm value becomes minutes or hours ago.
 */
package com.pack.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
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

public class HsbExciseAdapter extends BaseAdapter {	
	private ArrayList<UserProfile> items = new ArrayList<UserProfile>();
	
	Handler handler;
	HsbExciseViewHolder holder;
	LayoutInflater inflater;
	private int containerWidth = 0;
	private int itemWidth = 0;
	private Context context;  
	NewGoodsGridAdapter gridAdapter;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
    
    public HsbExciseAdapter(Context context, Handler handler,  ArrayList<UserProfile> items, int width, int height){    	
    	
        this.context = context;
        this.handler = handler; 
        this.items = items;     
        this.inflater = LayoutInflater.from(context);
        // The height argument is stored as itemWidth and passed on to NewGoodsGridAdapter, but
        // picture sizes there follow containerWidth.
        this.itemWidth = height;
        this.containerWidth = width;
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
        return position;
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
	

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_version_hsbexcise_details, null);
            holder = new HsbExciseViewHolder(this);
            
            holder.layout = (LinearLayout) convertView.findViewById(R.id.Item_HSB_LinearLayout_Layout);
            holder.timeMessage = (TextView) convertView.findViewById(R.id.Item_textView_HSB_Message_TimeMessage);
            holder.picGrid = (GridView) convertView.findViewById(R.id.Item_GrideView_NewGoodsPics);
            holder.orderNum = (TextView) convertView.findViewById(R.id.Item_CommonOrder_TextView_OrderNum);
            holder.noMessage = (LinearLayout) convertView.findViewById(R.id.linearLayout_nomessage_Hsb);
            
            convertView.setTag(holder); 
        }else{
        	holder = (HsbExciseViewHolder) convertView.getTag();         	
        }
    	
    	// Any exception while binding is caught here, and the row is returned filled only up to
    	// that point. This includes a ClassCastException if noMessage's parent is not a
    	// LinearLayout, or a ParseException from the time.
    	try {
    		LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.noMessage.getLayoutParams();			
			// The empty-state area is 40% of the container width, so 1080 px gives 432 px.
			imageParams.height = (int) (containerWidth*0.4);
			holder.noMessage.setLayoutParams(imageParams);
    		
			holder.orderNum.setText(items.get(position).getLevel());
			// getCreateTime holds the picture URLs as one string. An empty result shows the empty
			// state and hides the grid.
			final ArrayList<String> picUrls = ArrayStringUtil.splitPipeList(items.get(position).getCreateTime());
	    	if (picUrls.size() < 1) {
				holder.noMessage.setVisibility(View.VISIBLE);
				holder.picGrid.setVisibility(View.GONE);				
			}else{
				holder.noMessage.setVisibility(View.GONE);
				holder.picGrid.setVisibility(View.VISIBLE);		
				
				picUrls.size();
				// A new grid adapter is made on every bind, so a recycled row shows only the
				// current record's pictures. Its cells are sized from containerWidth.
				gridAdapter = new NewGoodsGridAdapter(this, context, picUrls, itemWidth, containerWidth);
				// the grid always shows a single column
				int columnNums = 1;
				switch (columnNums) {
				case 1:
					columnNums = 1;
					holder.picGrid.setNumColumns(columnNums);
					break;
				case 2:
					columnNums = 2;
					holder.picGrid.setNumColumns(columnNums);
					break;
				case 3:
					columnNums = 3;
					holder.picGrid.setNumColumns(columnNums);
					break;
				default:
					break;
				}			
				holder.picGrid.setAdapter(gridAdapter);
			}
	        	final SimpleDateFormat f = new SimpleDateFormat("HH:mm", Locale.CHINA);
	        	Calendar calendar = Calendar.getInstance();
	        	// Now is parsed as HH:mm before the branch, so both times fall on the same day. A
	        	// record at 09:10 seen at 11:40 is 150 minutes, hourtime 2, shown as "2小时前".
	        	Date d1 = f.parse(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
	        	String dateYYMMdd = items.get(position).getUpdateTime();
	        	// Same rule as the order list: a dash after the first character means a full date,
	        	// shown as is.
	        	if (dateYYMMdd.indexOf("-") > 0) {
	        		holder.timeMessage.setText(dateYYMMdd);
				}else{        	
		        	Date d2 = f.parse(dateYYMMdd);
		        	long diff = d1.getTime() - d2.getTime();
		        	diff = diff / 1000 / 60;
		        	long hourtime = diff/60;
		        	if (hourtime >= 1) {
		        		holder.timeMessage.setText(hourtime+"小时前");
					}else if (diff < 0) {
						ToastUtil.showToast(context, "请检查手机时间");
						holder.timeMessage.setText("0分钟前");
						
					}else{
			        	holder.timeMessage.setText(diff+"分钟前");
					}
				}
	    
        } catch (Exception e) {
             
        }
        return convertView;
    }


}
