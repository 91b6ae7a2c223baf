/*
 * Shows one order's details. Order number, time and pickup address come from the launch extras;
 * goods text, picture, code, status and expiry are filled by OrderDetailsHandler after
 * ApiRequester.loadRecord fills goodsData. Tapping the goods area opens CommonGoodsDetailsActivity
 * with values taken from goodsData, so its extras carry data only after reply 931 has been
 * handled. The back button finishes the screen.
 */
package com.pack.ths.main.oneyear;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class OneYear_OrderList_DetailsActivity extends RoboActivity implements View.OnClickListener{

	//ui components
	//title
	@InjectView(R.id.button_back_OneYear_OrderList_Details)
	ImageButton backButton;
	@InjectView(R.id.textView_OneYear_OrderList_Details_ID)
	TextView orderIdText; 
	@InjectView(R.id.textView_OneYear_OrderList_Details_AddTime)
	TextView addTimeText; 
	@InjectView(R.id.textView_OneYear_OrderList_Details_address_phone)
	TextView addressPhoneText; 
	
	@InjectView(R.id.TextView_OneYear_OrderList_TMessage1)
	TextView goodsNameText; 
	@InjectView(R.id.TextView_OneYear_OrderList_TMessage2)
	TextView quantityText;
	@InjectView(R.id.TextView_OneYear_OrderList_TMessage3)
	TextView remarkText; 
	
	@InjectView(R.id.LinearLayout_OneYear_OrderList_Details)
	LinearLayout goodsLayout;
	
	@InjectView(R.id.imageView_OneYear_OrderList_Details)
	ImageView goodsImage; 
	
	/**
	 * Starts as the Intent RoboGuice supplies; onClick replaces it with the Intent that opens the
	 * goods screen.
	 */
	@Inject
	Intent intent; 
	
	@InjectView(R.id.textView_OneYear_OrderList_Details_Title)
	TextView titleText; 
	
	@InjectView(R.id.textView_OneYear_OrderList_Details_Title2)
	TextView shopNameText; 
	
	@InjectView(R.id.textView_OneYear_OrderList_Details_Captcha)
	TextView captchaText; 
	
	@InjectView(R.id.textView_OneYear_OrderList_Details_Status)
	TextView statusText; 
	
	@InjectView(R.id.textView_OneYear_OrderList_Details_EndTime)
	TextView endTimeText; 
	
	//view components
	protected ImageLoader imageLoader;
	
	DisplayImageOptions displayOptions;

	//get from extras
	@InjectExtra(value="address_phone")
	String addressPhone; 
	/**
	 * OrderItemClickListener sets all three of these extras when an order row is tapped.
	 */
	@InjectExtra(value="ordernum")
	String orderNum; 
	@InjectExtra(value="add_time")
	String addTime; 
	
	/**
	 * Read by OrderDetailsHandler to size its error dialog.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	//api
	ApiRequester dataRequest=new ApiRequester();

	//dialog
	private LoadingDialog progressDialog = null;


	//temp values
	GoodsInfo2 goodsData=new GoodsInfo2();
	
	/**
	 * Supplies the stored UserCode and MacKey values sent with the record request.
	 */
	PreferenceStore preferenceUtil = new PreferenceStore();

	//show 
	private  void showLoading(){
		// An existing dialog is reused instead of creating a second one.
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
			// Clearing the field lets a later showLoading build a new dialog and makes repeated
			// hides harmless.
			progressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// View injection happens when the content view is set, so initViews must follow this line.
		setContentView(R.layout.activity_one_year__order_list__details);

		//get screen info.
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		
		initViews();
		
		//show loading
		showLoading();

		//start load data
		dataRequest.loadRecord(
				handler,
				goodsData,
				preferenceUtil.getUserValue(this,"UserCode"),
				orderNum,
				preferenceUtil.getUserValue(this,"MacKey"));         		

	}

	//init components
	private void initViews(){
		//init imageloader
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(OneYear_OrderList_DetailsActivity.this));
		
		// These three lines need only the extras, so they show before the request returns.
		orderIdText.setText("订单编号:"+orderNum);
		
		addTimeText.setText("获取时间:"+addTime);
		
		addressPhoneText.setText("领取地址:"+addressPhone);
		
		backButton.setOnClickListener(this);
		
		// The whole goods row is clickable; onClick tells it apart from the back button by view
		// id.
		goodsLayout.setOnClickListener(this);

	}

	//buttonclick listener
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_back_OneYear_OrderList_Details: finish(); break;
		case R.id.LinearLayout_OneYear_OrderList_Details: 
			this.intent = new Intent(OneYear_OrderList_DetailsActivity.this,CommonGoodsDetailsActivity.class);
			// The picture URL comes from getDesc, the same value OrderDetailsHandler loads into
			// goodsImage.
			this.intent.putExtra("PicAddress", goodsData.getDesc());
			this.intent.putExtra("ordernum", orderNum);
			// getCode is also what the handler shows here as the goods name and title, so the next
			// screen's title matches.
			this.intent.putExtra("GoodsName", goodsData.getCode());
			startActivity(intent);
			
			break; 
		}
	}
	
	//handler
    private Handler handler=new OrderDetailsHandler(this);
	
}
