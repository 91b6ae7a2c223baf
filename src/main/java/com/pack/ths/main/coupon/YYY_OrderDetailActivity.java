/*
 * Shows one coupon order. It displays the verification code as text and as a QR image, shows an
 * expired stamp when the launching intent marks the order overdue, and sizes the picture area to
 * the screen. On creation it shows a loading dialog and sends one of two requests, chosen by the
 * coupon type, with the session's user code and key and a handler built with this activity. Only
 * the back button is wired, and it finishes the screen.
 */
package com.pack.ths.main.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.model.CouponDetail;
import com.pack.model.ItemDetail;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.QrCodeUtil;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.image.DisplayOptionsFactory;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class YYY_OrderDetailActivity extends RoboActivity implements View.OnClickListener {
	
	@InjectView(R.id.YYY_CouponOrderDetails_ImageView_Expired_Pic) ImageView expiredStampView;
	@InjectView(R.id.YYY_CouponOrderDetails_ImageView_Pic) ImageView picView;
	@InjectView(R.id.YYY_CouponOrderDetails_ImageView_QrImagePic) ImageView qrCodeView;
	@InjectView(R.id.button_back_YYY_CouponOrderDetails) ImageButton backButton;
	@InjectView(R.id.YYY_CouponOrderDetails_TextView_GName) TextView goodsNameView;
	@InjectView(R.id.YYY_CouponOrderDetails_TextView_ValDate) TextView validDateView;
	@InjectView(R.id.YYY_CouponOrderDetails_TextView_VerCode) TextView verCodeView;
	@InjectView(R.id.YYY_CouponOrderDetails_TextView_Description) TextView descriptionView;
	@InjectView(R.id.YYY_CouponOrderDetails_RelativeLayout_Pic) RelativeLayout picLayout;

	@Inject Intent intent;
	@InjectExtra("LotteryResultTYPE") String lotteryResultType;
	@InjectExtra("OrderNum") String orderNum;
	@InjectExtra("Sid") String sid;
	@InjectExtra("Type") String couponType;
	@InjectExtra("validcode") String validCode;
	/**
	 * Delivered as a boolean extra; initViews uses it to decide the stamp's visibility.
	 */
	@InjectExtra("Isoverdate") boolean overdue;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	int screenHeight = 0;
	int screenWidth = 0;
	/**
	 * There are two result holders, and only the one that matches couponType is passed to a
	 * request.
	 */
	CouponDetail couponRequest = new CouponDetail();
	com.pack.model.ItemDetail orderRequest = new ItemDetail();
	ApiRequester requester = new ApiRequester();
	PreferenceStore sessionStore = new PreferenceStore();
	private LoadingDialog loadingDialog = null;
	private Handler requestHandler = new OrderDetailHandler(this);
	
	/**
	 * Creates the dialog lazily and reuses it until hideLoading drops it.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}

	/**
	 * Dismisses and clears the dialog so that the next showLoading builds a fresh one. With no
	 * dialog present it does nothing.
	 */
	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yyy_order_detail);
		screenHeight = ScreenSize.get(this).height;
		screenWidth = ScreenSize.get(this).width;
		initViews();
		showLoading();
		// Type "2" goes through submitForm with an ItemDetail. Any other type, including a missing
		// one, uses submitRequest with a CouponDetail. Both send sid as the final id.
		if ("2".equals(couponType)) {
			requester.submitForm(requestHandler, orderRequest, sessionStore.getUserValue(this, "UserCode"), lotteryResultType, orderNum, sid, sessionStore.getUserValue(this, "MacKey"));
		} else {
			requester.submitRequest(requestHandler, couponRequest, sessionStore.getUserValue(this, "UserCode"), lotteryResultType, orderNum, sid, sessionStore.getUserValue(this, "MacKey"));
		}
	}

    private void initViews() {
    	imageLoader = ImageLoader.getInstance();
    	displayOptions = DisplayOptionsFactory.getOptions();
    	imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		verCodeView.setText("验证码:" + validCode);
		// The picture area spans the screen width with a height of 65% of it. The cast expects a
		// LinearLayout parent.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picLayout.getLayoutParams();
		params.width = screenWidth;
		params.height = (int)((double)screenWidth * 0.65);
		picLayout.setLayoutParams(params);
		// GONE removes the stamp from the layout entirely rather than only hiding it.
		if (overdue == true) {
			expiredStampView.setVisibility(View.VISIBLE);
		} else {
			expiredStampView.setVisibility(View.GONE);
		}
		// The QR image is requested at 75% by 65% of the screen width; for example, a width of
		// 1080 gives 810 by 702.
		QrCodeUtil.showQrCode(validCode, qrCodeView,(int)((double)screenWidth * 0.75), (int)((double)screenWidth * 0.65));
		backButton.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back_YYY_CouponOrderDetails:
			finish();
			break;
		default:
			break;
		}
	}
 
}
