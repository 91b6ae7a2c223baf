/*
 * Feeds a list of Expression items to an adapter view, one image cell each, reusing inflated cells
 * through a FaceViewHolder kept as the view tag. Each cell is drawn in one of three ways, chosen
 * by the item's resource id and then by its name.
 */
package com.pack.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pack.model.Expression;
import com.pack.ths.main.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter{
	private List<Expression> faces;
	/**
	 * Captured once in the constructor, so getCount reports the size the list had then, even if
	 * the list changes later.
	 */
	private int count = 0;
	
	private LayoutInflater inflater;

	public FaceAdapter(Context context,List<Expression> faces){
		inflater = LayoutInflater.from(context);
		this.faces = faces;
		count = faces.size();
	}
	
	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return faces.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FaceViewHolder holder;
		// Read before the cell is prepared; a position outside the list throws here.
		Expression face = faces.get(position);
		if(convertView==null){
			holder = new FaceViewHolder();
			convertView = inflater.inflate(R.layout.item_face, null);
			holder.faceImage = (ImageView) convertView.findViewById(R.id.item_iv_face);
			
			convertView.setTag(holder);
		}else{
			holder = (FaceViewHolder) convertView.getTag();
		}
		// The resource id check comes first, so this cell shows its icon even when its name is
		// empty.
		if (face.getResId() == R.drawable.face_del_ico_dafeult) {// 删除图标
			convertView.setBackgroundDrawable(null);
			holder.faceImage.setImageResource(face.getResId());
		} else if (TextUtils.isEmpty(face.getName())) {// 透明背景
			convertView.setBackgroundDrawable(null);
			holder.faceImage.setImageDrawable(null);
		} else {// 普通表情图标
				// The Expression is stored as the image's tag, so code reading that tag later can
				// tell which expression the cell shows.
				holder.faceImage.setTag(face);
				holder.faceImage.setImageResource(face.getResId());
		}
		return convertView;
	}

}
