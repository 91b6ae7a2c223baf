/*
 * Shows one ordered item: its verification code as text and as a square QR image, an expired
 * marker when Isoverdate is set, and a picture area sized from the screen width. The order
 * identifiers arrive as intent extras. onCreate measures the screen, builds the views, shows a
 * loading dialog and passes handler and request to orderService.submitForm along with the stored
 * UserCode and MacKey. handler is an OrderGoodsDetailHandler created with this activity.
 */
package com.pack.ths.main.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.model.ItemDetail;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.QrCodeUtil;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.LoadingDialog;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class YYY_OrderGoodsDetailsActivity extends RoboActivity implements
		View.OnClickListener {

	@InjectView(R.id.button_back_YYY_GoodsOrderDetails)
	ImageButton backButton;

	/**
	 * RoboGuice injects these from the launching intent's extras under the given keys; orderNum,
	 * sid and lotteryResultType go to submitForm, and validCode and isOverdate are used in
	 * initViews.
	 */
	@InjectExtra("OrderNum")
	String orderNum;
	@InjectExtra("Sid")
	String sid;
	@InjectExtra("validcode")
	String validCode;
	@InjectExtra("Isoverdate")
	boolean isOverdate;
	@InjectExtra("LotteryResultTYPE")
	String lotteryResultType;

	@InjectView(R.id.YYY_GoodsOrderDetails_TextView_GName)
	TextView gName;
	@InjectView(R.id.YYY_GoodsOrderDetails_TextView_ValPrice)
	TextView valPrice;
	@InjectView(R.id.YYY_GoodsOrderDetails_TextView_MarketPrice)
	TextView marketPrice;
	@InjectView(R.id.YYY_GoodsOrderDetails_TextView_VerCode)
	TextView verCode;
	@InjectView(R.id.YYY_GoodsOrderDetails_TextView_Description)
	TextView description;

	@InjectView(R.id.YYY_GoodsOrderDetails_ImageView_Pic)
	ImageView pic;
	@InjectView(R.id.YYY_GoodsOrderDetails_ImageView_Expired_Pic)
	ImageView expiredPic;
	@InjectView(R.id.YYY_GoodsOrderDetails_ImageView_QrImagePic)
	ImageView qrImagePic;

	@InjectView(R.id.textView_YYY_GoodsOrderDetails_BuAdrr)
	TextView buAddr;
	@InjectView(R.id.YYY_GoodsOrderDetails_RelativeLayout_Pic)
	RelativeLayout picLayout;

	/**
	 * The image loader and cacheManager, which holds options from DisplayOptionsFactory, are set
	 * up in initViews.
	 */
	protected ImageLoader imageLoader;
	DisplayImageOptions cacheManager;
	@Inject
	Intent intent; // 注意：这里导的是com.google.inject.Inject;

	int screenHeight = 0;
	int screenWidth = 0;

	/**
	 * request is handed to submitForm together with handler.
	 */
	ItemDetail request = new ItemDetail();
	ApiRequester orderService = new ApiRequester();

	private LoadingDialog loadingDialog = null;
	PreferenceStore userPrefs = new PreferenceStore();
	private Handler handler = new OrderGoodsDetailHandler(this);

	/**
	 * Creates the dialog once and reuses it while it exists; dismissLoading clears the field, so
	 * the next call builds a new dialog.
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
			loadingDialog = null;
		}
	}

	/**
	 * 创建函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_goods_details);

		// 获取屏幕尺寸
		screenHeight = ScreenSize.get(this).height;
		screenWidth = ScreenSize.get(this).width;

		initViews();
		showLoading();
		orderService.submitForm(handler, request, userPrefs.getUserValue(this,
				"UserCode"), lotteryResultType, orderNum, sid, userPrefs
				.getUserValue(this, "MacKey"));
	}

	private void initViews() {

		imageLoader = ImageLoader.getInstance();
		cacheManager = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// 设置商品信息图片的大小
		ViewGroup.LayoutParams params = picLayout.getLayoutParams();
		// The cast needs picLayout's parent to be a LinearLayout, or it throws ClassCastException.
		// The height is 65% of the width; for example, 720 px wide gives 468 px.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
		linearParams.width = screenWidth;
		linearParams.height = (int) (linearParams.width * 0.65);
		picLayout.setLayoutParams(linearParams);

		verCode.setText("验证码:" + validCode);

		if (isOverdate) {
			expiredPic.setVisibility(View.VISIBLE);
		} else {
			expiredPic.setVisibility(View.GONE);
		}

		// The QR image is square, with each side half the screen height; for example, a 1280 px
		// screen gives 640 by 640.
		QrCodeUtil.showQrCode(validCode, qrImagePic,
				(int) (screenHeight * 0.5), (int) (screenHeight * 0.5));

		backButton.setOnClickListener(this);
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		// Only the back button is registered with this listener, and it closes the screen.
		switch (view.getId()) {
		case R.id.button_back_YYY_GoodsOrderDetails:
			finish();
			break;
		}
	}
}
