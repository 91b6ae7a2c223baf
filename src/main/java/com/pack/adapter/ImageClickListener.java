/*
 * Starts Activity_Images_ViewPager from the owner's context, with the full URL list under
 * "newphotolists" and the tapped position under "pos".
 */
package com.pack.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.shequ.Activity_Images_ViewPager;

import java.util.ArrayList;

/**
 * 点击评论中的图片，用原图网址列表打开全屏图片浏览并定位到该图。
 */
class ImageClickListener implements AdapterView.OnItemClickListener {
	final CommonListAdapter owner;
	final ArrayList<String> imageUrls;

	ImageClickListener(CommonListAdapter owner, ArrayList<String> imageUrls) {
		this.owner = owner;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner.context, Activity_Images_ViewPager.class);
		intent.putStringArrayListExtra("newphotolists", imageUrls);
		// The grid position doubles as the list index, so the grid must show imageUrls in the same
		// order.
		intent.putExtra("pos", position);
		owner.context.startActivity(intent);
	}
}
