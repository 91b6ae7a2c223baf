/*
 * A full-screen image viewer: one PicView_Fragment per URL in the "newphotolists" extra is placed
 * in a ViewPager, which opens at the "pos" extra and shows a "current/total" counter.
 */
package com.pack.ths.main.shequ;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.pack.adapter.FragmentListAdapter;
import com.pack.ths.main.R;

import java.util.ArrayList;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 类说明：查看大图
 */
public class Activity_Images_ViewPager extends RoboFragmentActivity {

	@InjectExtra("newphotolists")
	ArrayList<String> photoUrls;

	@InjectExtra("pos")
	int position;

	@InjectView(R.id.ImageSliding_ViewPager_Net)
	ViewPager pager;

	@InjectView(R.id.ImageSliding_TextView_Nums)
	TextView counterText;


	private ArrayList<Fragment> fragments;
	private FragmentListAdapter adapter;

	ViewPager.OnPageChangeListener pageListener = new ImagesPageListener(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_viewpager);

		Log.v("url", photoUrls.toString());
		fragments = new ArrayList<Fragment>();


		int length = photoUrls.size();
		for (int i = 0; i < length; i++) {
			PicView_Fragment fragment = new PicView_Fragment();
			Bundle bundle = new Bundle();
			// Each fragment gets its own index plus the whole URL list in its arguments.
			bundle.putInt("index", i);
			bundle.putStringArrayList("newphotolists", photoUrls);
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		adapter = new FragmentListAdapter(getSupportFragmentManager(),fragments);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(pageListener);
		// pos is 0-based and the counter shows it 1-based, so pos 2 in a list of 5 URLs reads
		// "3/5".
		pager.setCurrentItem(position);
		counterText.setText("" + (position + 1) + "/" + photoUrls.size());
	}


}
