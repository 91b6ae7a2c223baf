/*
 * Shows one goods record for an order: the picture and title come straight from the launch extras,
 * and the other text is filled once a record request finishes. onCreate builds the views, shows a
 * loading dialog and asks ApiRequester.loadRecord to fill the shared goodsData and report to the
 * handler. CommonGoodsDetailsHandler then reads goodsData, the text views and the screen size from
 * this activity and closes the dialog. The back button only finishes the activity.
 */
package com.pack.ths.main.oneyear;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.model.GoodsInfo2;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.LoadingDialog;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class CommonGoodsDetailsActivity extends RoboActivity implements View.OnClickListener{


	//ui components	
	@InjectView(R.id.imageView_CommonGoodsDetails_ItemDetail)
	ImageView goodsImage;

	@InjectView(R.id.textView_CommonGoodsDetails_ItemDetail_Name)
	TextView nameText; 

	@InjectView(R.id.textView_CommonGoodsDetails_ItemDetail_Design)
	TextView designText;

	@InjectView(R.id.textView_CommonGoodsDetails_ItemDetail_BusName)
	TextView busNameText;

	@InjectView(R.id.textView_CommonGoodsDetails_ItemDetail_BusAddress)
	TextView busAddressText;

	@InjectView(R.id.textView_CommonGoodsDetails_ItemDetail_BusAddress_Title)
	TextView busAddressTitleText;

	@InjectView(R.id.button_back_CommonGoodsDetails_GoodsDetail)
	ImageButton backButton;
	
	@InjectView(R.id.textView_CommonGoodsDetails_GoodsDetail_Title)
	TextView titleText;


	//view components
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	//param 
	@InjectExtra(value="PicAddress")
	String picAddress; 
	
	@Inject
	Intent intent;

	/**
	 * Order number sent with loadRecord; OneYear_OrderList_DetailsActivity sets this key, along
	 * with PicAddress and GoodsName, when it starts this screen, and RoboGuice fills all three
	 * from the launch extras.
	 */
	@InjectExtra(value="ordernum")
	String orderNum;
	
	//get from extras
	@InjectExtra(value="GoodsName")
	String goodsName;
	
	/**
	 * Screen size, set in onCreate and read by CommonGoodsDetailsHandler to size its error dialog.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	//api
	ApiRequester dataRequest=new ApiRequester();

	//dialog
	private LoadingDialog progressDialog = null;

	//params
	GoodsInfo2 goodsData=new GoodsInfo2();

	/**
	 * Supplies the stored UserCode and MacKey values sent with the record request.
	 */
	PreferenceStore preferenceUtil = new PreferenceStore();

	//show 
	private  void showLoading(){
		// An existing dialog is reused, so repeated calls show the same dialog instead of stacking
		// new ones.
		if(progressDialog == null ){
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("请稍候...");	
		}
		progressDialog.show();	
	}

	//hide 
	final void hideLoading(){
		if(progressDialog != null){
			progressDialog.dismiss();
			// Clearing the field after dismissing means a later showLoading builds a fresh dialog,
			// and a second hideLoading does nothing.
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RoboGuice injects the @InjectView fields when the content view is set, so initViews must
		// run after this line.
		setContentView(R.layout.activity_common_goods_details);

		//get screen info.
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		
		initViews();
				
		showLoading();
		// The request runs after showLoading so the dialog is already up when any reply arrives.
		// It fills goodsData in place; the handler reads goodsData on 931, or shows the bundled
		// Message text on -931.
		dataRequest.loadRecord(
				handler,
				goodsData,
				preferenceUtil.getUserValue(this,"UserCode"),
				orderNum,
				preferenceUtil.getUserValue(this,"MacKey"));         		

	}

	//init components
	private void initViews(){
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(CommonGoodsDetailsActivity.this));
		
		titleText.setText(goodsName);
		
		// The image URL arrives as an extra, so the picture starts loading without waiting for the
		// record request.
		imageLoader.displayImage(picAddress, goodsImage, displayOptions);
		
		backButton.setOnClickListener(this);
	}

	//button click listener
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_back_CommonGoodsDetails_GoodsDetail: finish(); break;
		default:break;
		}
	}

	//handler
	private Handler handler=new CommonGoodsDetailsHandler(this);
	
}
