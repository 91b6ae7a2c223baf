/*
 * Popup window listing image folders. initView binds the list to an ImageDirAdapter over the items
 * passed to the constructor. initListeners routes each row tap through ImageDirItemClickListener
 * to whatever listener was given to setOnDirSelectedListener.
 */
package com.pack.ths.main.foundation;

import android.view.View;
import android.widget.ListView;

import com.pack.model.ImageDirectory;
import com.pack.ths.main.R;
import com.pack.tool.BasePopupWindow;

import java.util.List;

/**
 * 图片文件夹弹出窗口
 * 
 */
public class ImageDirPopup extends BasePopupWindow<ImageDirectory> {
	private ListView listView;
	/**
	 * Package-visible so ImageDirItemClickListener can read it; stays null until
	 * setOnDirSelectedListener is called.
	 */
	OnDirSelectedListener listener;

	public ImageDirPopup(int width, int height, List<ImageDirectory> data, View contentView) {
		super(contentView, width, height, true, data);
	}

	@Override
	public void initView() {
		listView = (ListView) findView(R.id.id_list_dir);
		listView.setAdapter(new ImageDirAdapter(this, context, items, R.layout.list_dir_item));
	}

	/**
	 * 设置选择文件夹的回调
	 * 
	 */
	public void setOnDirSelectedListener(OnDirSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void init() {

	}

	@Override
	public void initListeners() {
		// Uses listView, so this has to run after initView has assigned it.
		listView.setOnItemClickListener(new ImageDirItemClickListener(this));
	}

	@Override
	protected void applyParams(Object... obj) {

	}

}
