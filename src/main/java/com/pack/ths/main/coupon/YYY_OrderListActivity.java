/*
 * Lists the user's coupon orders in a CustomListView. onCreate measures the screen, creates the
 * adapter over orders, registers this activity for the list's refresh and load callbacks and
 * starts a first load with action 0. After that, onCancel starts action 0 and onComplete starts
 * action 1. Each load runs on a new OrderListLoadThread given this activity, and handler is an
 * OrderListHandler that is also passed to the adapter.
 */
package com.pack.ths.main.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pack.adapter.YyyOrderAdapter;
import com.pack.model.OrderItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;

import java.util.ArrayList;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class YYY_OrderListActivity extends RoboActivity implements
		View.OnClickListener, OnCompleteListener, OnCancelListener {

	@InjectView(R.id.button_back_YYY_OrderList)
	ImageButton backButton;
	@InjectView(R.id.linearLayout_nomessage)
	LinearLayout noMessageLayout;

	@InjectView(R.id.Layout_CustomListView)
	CustomListView listView;

	@Inject
	Intent intent;
	YyyOrderAdapter adapter;

	ApiRequester orderService = new ApiRequester();
	/**
	 * These are single-element arrays, so any holder of the array reference can read and change
	 * the page index and the more-data flag in place.
	 */
	int[] pageIndex = { 0 };
	boolean[] hasMore = { true };
	private int screenHeight = 0;
	private int screenWidth = 0;

	ArrayList<OrderItem> orders = new ArrayList<OrderItem>();

	PreferenceStore userPrefs = new PreferenceStore();
	private LoadingDialog loadingDialog = null;
	Handler handler = new OrderListHandler(this);

	/**
	 * The dialog is created once; dismissLoading hides it without clearing the field, so later
	 * calls show the same instance.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}

	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 创建函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yyy_orderlist);
		// The screen size must be read before initViews, which passes it to the adapter.
		screenHeight = ScreenSize.get(this).height;
		screenWidth = ScreenSize.get(this).width;
		initViews();
		showLoading();
		loadOrders(0);
	}

	private void initViews() {

		adapter = new YyyOrderAdapter(this, handler, orders, screenHeight,
				screenWidth);

		backButton.setOnClickListener(this);

		// This activity serves as both listeners; which list gesture leads to onComplete and which
		// to onCancel is decided by CustomListView.
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back_YYY_OrderList:
			finish();
			break;
		}
	}

	@Override
	public void onComplete() {
		loadOrders(1);
	}

	@Override
	public void onCancel() {
		loadOrders(0);
	}

	// 加载优惠券订单
	public void loadOrders(int actionType) {
		// Each call starts its own OrderListLoadThread with the action type, and nothing here
		// waits for an earlier load to finish.
		new OrderListLoadThread(this, actionType).start();
	}
}
