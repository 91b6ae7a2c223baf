/*
 * Binds photo names from one folder into a selectable grid through BaseListAdapter. Each bind
 * draws either the MPhone capture tile or the photo loaded from folder/name. It then attaches a
 * new PhotoClickListener that edits selectedPaths. Paths already in that list get the selected
 * marker and a translucent black tint, so the drawn state follows selectedPaths on every bind.
 */
package com.pack.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.pack.ths.main.R;
import com.pack.tool.BaseListAdapter;
import com.pack.tool.ViewHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * 图片选择适配器
 */
public class PhotoPickAdapter extends BaseListAdapter<String>
{
	/**
	 * Holds full paths, folder + "/" + name, in the order they were chosen; PhotoClickListener
	 * adds and removes the entries.
	 */
	public List<String> selectedPaths = new LinkedList<String>();
	
	String folder;//图片所在目录
	Handler handler;
	int maxCount;//允许选择图片数
	
	public PhotoPickAdapter(Context context, Handler handler,List<String> list,int resId, String folder,int maxCount){
		super(context, list, resId);
		this.folder = folder;
		this.handler = handler;
		this.maxCount = maxCount;
		
	}
	@Override
	public void convert(ViewHolder holder, String value){
		holder.setImageResource2(R.id.id_item_image, R.drawable.pictures_no);//选项图片
		holder.setImageResource2(R.id.id_item_select, R.drawable.picture_unselected);//未选择
		
		// MPhone is a tile, not a file: it shows no selection marker, and taps on it never select
		// it.
		if("MPhone".equals(value)){
			holder.findView(R.id.id_item_select).setVisibility(View.GONE);
			((ImageView)holder.findView(R.id.id_item_image)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			holder.setImageResource2(R.id.id_item_image, R.drawable.image_icon_phone);//拍照
		}else{
			holder.findView(R.id.id_item_select).setVisibility(View.VISIBLE);
			((ImageView)holder.findView(R.id.id_item_image)).setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.loadImage(R.id.id_item_image, folder + "/" + value);
		}
		
		ImageView image = (ImageView) holder.findView(R.id.id_item_image);
		ImageView selectView = (ImageView) holder.findView(R.id.id_item_select);
		
		image.setColorFilter(null);
		image.setOnClickListener(new PhotoClickListener(this, value, selectView,image));
		if(selectedPaths.contains(folder + "/" + value)){
			selectView.setImageResource(R.drawable.pictures_selected);
			image.setColorFilter(Color.parseColor("#77000000"));//透明度77、黑色
		}
	}
}
