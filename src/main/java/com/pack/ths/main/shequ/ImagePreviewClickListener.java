/*
 * Opens the image pager screen when a picture cell is tapped, passing the whole path list so the
 * pager can move through every image.
 */
package com.pack.ths.main.shequ;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ImagePreviewClickListener implements AdapterView.OnItemClickListener {
	Activity_PostDetail activity;
	ArrayList list;

	ImagePreviewClickListener(Activity_PostDetail activity,ArrayList list) {
		this.activity = activity;
		this.list=list;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(activity,
				Activity_Images_ViewPager.class);
		intent.putStringArrayListExtra("newphotolists", list);
		// The tapped position goes out as "pos", so it must index the list from the constructor;
		// tapping position 2 starts the pager on list item 2.
		intent.putExtra("pos", arg2);
		activity.startActivity(intent);
	}
}
