/*
 * Fragment that shows one photo from a list of URLs passed in its arguments, with a loading dialog
 * while the image loads. onActivityCreated reads the list and the index, hides the photo layout
 * and asks the shared ImageLoader to display the chosen URL. PicLoadListener then calls
 * showLoadingDialog and dismissLoadingDialog as the load starts and ends. The dialog and its title
 * view are created lazily on the first show.
 */
package com.pack.ths.main.shequ;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.ths.main.R;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class PicView_Fragment extends RoboFragment{
	
	@InjectView(R.id.image) ImageView image;
	@InjectView(R.id.photo_relativeLayout) RelativeLayout photoLayout;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private int index;
	private TextView titleView;
	/**
	 * Replaced by the list from the arguments in onActivityCreated.
	 */
	private ArrayList<String> photoList = new ArrayList<String>();
	private LoadingDialog loadingDialog = null;
	
	/**
	 * Creates the dialog once per fragment; titleView is looked up only at that moment.
	 */
	final void showLoadingDialog() {
    	if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(getActivity());
            loadingDialog.setMessage("请稍候...");
            titleView = (TextView)loadingDialog.findViewById(R.id.MainDialog_Text);
        }
    	loadingDialog.show();
    }

    final void dismissLoadingDialog() {
    	// A dismiss may come before any dialog was created, so null is skipped.
    	if(loadingDialog!=null){
    		loadingDialog.dismiss();
    	}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_photo_image, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle bundle = getArguments();
		// The arguments must carry "newphotolists" and "index", and index must lie within that
		// list, or photoList.get below throws.
		photoList = bundle.getStringArrayList("newphotolists");
		index = bundle.getInt("index");
		photoLayout.setVisibility(View.GONE);
		imageLoader = ImageLoader.getInstance();
        displayOptions = DisplayOptionsFactory.getOptions();
        // ImageLoader is a process-wide singleton; this configures it with default settings built
        // from the host activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// A new PicLoadListener is created for each display call, and it drives this fragment's
		// loading dialog.
		imageLoader.displayImage(photoList.get(index), image,displayOptions,new PicLoadListener(this));
	}
	

}
