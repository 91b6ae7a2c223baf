/*
 * Handles a tap on one cell of PhotoPickAdapter's grid. The MPhone entry only posts message 950.
 * Any other tap toggles folder/name in the adapter's selectedPaths and updates the marker and dark
 * tint. Each successful addition then posts message 951 with the whole selection as a string
 * array.
 */
package com.pack.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.pack.ths.main.R;
import com.pack.tool.customViews.ToastUtil;

class PhotoClickListener implements View.OnClickListener
{
	final PhotoPickAdapter adapter;
	final String path;//图片名称
	final ImageView selectView;
	final ImageView image;
	
	PhotoClickListener(PhotoPickAdapter adapter, String itemValue, ImageView selectView,ImageView image)
	{
		this.adapter = adapter;
		this.path = itemValue;
		this.image=image;
		this.selectView = selectView;
	}
	
	@Override
	public void onClick(View v)
	{
		Message message;
		Bundle bundle;
		if("MPhone".equals(path)){
			message=new Message();
			message.what=950;
			adapter.handler.sendMessage(message);
		}else{
			// Removing a path sends no message, so the handler learns of the removal only through
			// the array posted on the next addition.
			if(adapter.selectedPaths.contains(adapter.folder + "/" + path)){
				adapter.selectedPaths.remove(adapter.folder + "/" + path);
				selectView.setImageResource(R.drawable.picture_unselected);
				image.setColorFilter(null);
			}else{
				// New picks stop once the list holds maxCount paths: with maxCount 3 and three
				// already selected, a fourth tap only shows a toast.
				if(adapter.maxCount<=adapter.selectedPaths.size()){
					ToastUtil.showToast((Context) adapter.context, "图片选择已达上限!");
					return;
				}else{
					adapter.selectedPaths.add(adapter.folder + "/" + path);
					selectView.setImageResource(R.drawable.pictures_selected);
					image.setColorFilter(Color.parseColor("#77000000"));
					
					message=new Message();
					message.what=951;
					bundle=new Bundle();
					bundle.putStringArray("mSelectedImage",
							adapter.selectedPaths.toArray(new String[adapter.selectedPaths.size()]));
					message.setData(bundle);
					adapter.handler.sendMessage(message);
				}	
			}
		}
	}
}
