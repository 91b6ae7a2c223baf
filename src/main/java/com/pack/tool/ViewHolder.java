/*
 * Caches the views of one list row for an adapter. get either inflates a new row, which stores
 * this holder in the row's tag, or takes the holder back from a recycled row's tag. findView looks
 * each id up once and keeps the result. The setters and loadImage build on it, casting to the
 * expected widget type.
 */
package com.pack.tool;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 列表项的控件缓存
 */
public class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get reads the holder back from this tag. A recycled view that was not made here would
		// not carry a ViewHolder.
		convertView.setTag(this);
	}

	// 复用已有的列表项, 没有时新建
	static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	View getConvertView() {
		return convertView;
	}

	public View findView(int viewId) {
		// The first lookup for an id walks the hierarchy; later lookups hit the SparseArray. A
		// miss is stored as null and looked up again next time.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public void setText2(int viewId, String text) {
		((TextView) findView(viewId)).setText(text);
	}

	public void setImageResource2(int viewId, int resId) {
		((ImageView) findView(viewId)).setImageResource(resId);
	}

	// 显示本地图片文件
	public void loadImage(int viewId, String path) {
		ImageLoader.getInstance().displayImage("file://" + path, (ImageView) findView(viewId));
	}
}
