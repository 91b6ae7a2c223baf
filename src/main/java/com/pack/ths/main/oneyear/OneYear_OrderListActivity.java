/*
 * Shows the user's orders in a refreshable list with paging. The first load in onCreate and both
 * list gestures go through loadOrders, which starts an OrderListLoadThread. That thread only posts
 * a code to OrderListHandler, which calls ApiRequester.loadRecordPage with the shared orderList,
 * pageIndex and hasMore and later updates the list, the empty view and the loading dialog. Tapping
 * a row opens the order details screen through OrderItemClickListener.
 */
package com.pack.ths.main.oneyear;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.adapter.BuyListAdapter;
import com.pack.model.TimesOrder;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;
import com.pack.tool.customViews.LoadingDialog;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

///订单列表页面
public class OneYear_OrderListActivity extends RoboActivity implements View.OnClickListener,OnCompleteListener,OnCancelListener{

	//ui components
	@InjectView(R.id.button_back_OneYear_OrderList)
	ImageButton backButton;
	
	@InjectView(R.id.Layout_CustomListView)
	CustomListView  listView;
	
	@InjectView(R.id.linearLayout_nomessage)
	LinearLayout emptyLayout;

	//view components
	protected ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    @Inject
	Intent intent;
    /**
     * Bound to orderList itself, so the handler refreshes rows by changing that list and calling
     * notifyDataSetChanged.
     */
    BuyListAdapter orderAdapter;
    
	/**
	 * Set in onCreate; passed to the adapter and used by the handler to size its error dialog.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	//data components
	ArrayList<TimesOrder> orderList=new ArrayList<TimesOrder>();
	
	//api
	ApiRequester dataRequest=new ApiRequester();
	
	//temp params
	int[] pageIndex={0};
	
	//params
	boolean[] hasMore={true};
    
	//dialog
   	private LoadingDialog progressDialog = null;
   	
   	PreferenceStore preferenceUtil = new PreferenceStore();
		
	//show 
	private  void showLoading(){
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
			progressDialog = null;
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_year__order_list);
		//get screen info.
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		// Created after the screen size is read, because the adapter is given those values.
		orderAdapter=new BuyListAdapter(OneYear_OrderListActivity.this,orderList,screenWidth,screenHeight);
		initViews();
		// The dialog stays up until the handler gets a code whose case calls hideLoading.
		showLoading();
  		//load page 0
  		loadOrders(0);
	}
	
	//init components
	private void initViews(){
		
		//init imageloader
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(OneYear_OrderListActivity.this));
		
		// The list reports its gestures through onCancel, which reloads from page 0, and
		// onComplete, which asks for the next page.
		listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
		
		backButton.setOnClickListener(this);
	}
	
	//button click listener
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_back_OneYear_OrderList: finish(); break;
		default:break;
		}
	}
	
	//custom listview listener
	@Override
	public void onComplete() {
		// Type 1 makes the thread check hasMore before asking for another page.
		loadOrders(1);
	}
	
	@Override
	public void onCancel() {
		// Type 0 leads the handler to reset pageIndex and clear orderList before reloading.
		loadOrders(0);
		
	}
	/**
	 * Each call starts a new thread. The handler then passes the one-element pageIndex and hasMore
	 * arrays to loadRecordPage, so that method works on the same array objects this activity and
	 * the next thread read.
	 */
	public void loadOrders(int type){
		new OrderListLoadThread(OneYear_OrderListActivity.this,type).start();
	}
	//handler
	Handler handler=new OrderListHandler(this);
	
}
