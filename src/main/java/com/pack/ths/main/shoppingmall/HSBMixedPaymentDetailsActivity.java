/*
 * Shows one goods item's details and hands its purchase data to HSBMixedPaymentBuyTypeActivity.
 * onCreate sizes the picture panel and prepares the payment grid adapter and WebView. It then
 * shows a loader and calls request.loadSettings with the goods object and handler. loadDetails
 * turns the goods' payment string into paymentCodes and fills the grid rows from them. The get
 * button passes paymentCodes and goods fields as extras whose keys must match the buy activity's
 * injected names.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;
import com.pack.adapter.TextGridAdapter;
import com.pack.model.CardInfo;
import com.pack.model.GoodsInfo;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.MygridView;
import com.pack.tool.customViews.ProgressWebView;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.http.ArrayStringUtil;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class HSBMixedPaymentDetailsActivity extends RoboActivity implements
		View.OnClickListener {

	@InjectView(R.id.button_back_ActionBar_Common)
	ImageButton backButton;
	@InjectView(R.id.textView_ActionBar_Common_Title)
	TextView titleView;
	@InjectView(R.id.imageButton_ActionBar_Common_thirdfunction_Common)
	ImageButton moreButton;

	@Inject
	Context context;

	@InjectView(R.id.HSBMixedPaymentDetails_RelativeLayout_Pic)
	RelativeLayout picPanel;
	@InjectView(R.id.HSBMixedPaymentDetails_ImageView_Pic)
	ImageView picView;

	@InjectView(R.id.textView_HSBMixedPaymentDetails_Name)
	TextView nameView;
	@InjectView(R.id.textView_HSBMixedPaymentDetails_Price)
	TextView priceView;
	@InjectView(R.id.textView_HSBMixedPaymentDetails_MarketPrice)
	TextView marketPriceView;
	@InjectView(R.id.textView_HSBMixedPaymentDetails_SalesAmount)
	TextView salesAmountView;

	@Inject
	Intent intent;

	@InjectView(R.id.HSBMixedPaymentDetails_GridView_Types)
	MygridView typesGrid;
	@InjectView(R.id.textView_HSBMixedPaymentDetails_BuName)
	TextView buyerNameView;
	@InjectView(R.id.textView_HSBMixedPaymentDetails_BuAdrr)
	TextView buyerAddrView;
	@InjectView(R.id.textView_HSBMixedPaymentDetails_ValTime)
	TextView validTimeView;
	@InjectView(R.id.textView_HSBMixedPaymentDetails_BuyMessage)
	TextView buyMessageView;
	// 商品描述
	@InjectView(R.id.HSBMixedPaymentDetails_webView_goods_des)
	ProgressWebView goodsDescWebView;
	@InjectView(R.id.button_Get_HSBMixedPaymentDetails)
	Button getButton;

	// 页面间传值
	@InjectExtra("UID")
	String uid;

	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	// 适配器
	private TextGridAdapter typeAdapter;

	// 网络调用
	com.pack.net.ApiRequester request = new com.pack.net.ApiRequester();

	// 本地存储
	PreferenceStore prefs = new PreferenceStore();

	// 屏幕尺寸
	int screenWidth = 0, screenHeight = 0;

	// 交易方式变量
	private String defaultType = "4";
	/**
	 * Labels in payment-mode order: index i names the mode whose flag sits at position i of
	 * paymentCodes, the order the buy activity also switches on.
	 */
	private String[] paymentNames = "凤凰卡+兑换券 凤凰卡+合适币 兑换券 合适币"
			.split(" ");
	/**
	 * Rows for the grid adapter: at most one payment label, then the pickup and refund labels.
	 */
	private ArrayList<CardInfo> paymentItems = new ArrayList<CardInfo>();
	/**
	 * Starts empty and is replaced in loadDetails. It is sent as the PaymentArray extra even if
	 * still empty.
	 */
	ArrayList<String> paymentCodes = new ArrayList<String>();

	// 商品信息
	GoodsInfo goods = new GoodsInfo();

	private int activityIndex = -1;
	private LoadingDialog loadingDialog = null;

	// UI句柄
	private Handler handler = new DetailsHandler2(this);

	/**
	 * Lazily creates the dialog and reuses it until hideLoading clears the reference.
	 */
	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hsbmixed_payment_details);

		this.screenWidth = ScreenSize.get(this).width;
		this.screenHeight = ScreenSize.get(this).height;
		restoreActivityIndex(getIntent().getExtras());

		initViews();

		// goods is handed to loadSettings, and loadDetails and the get button later read its
		// payment, refund and display fields.
		showLoading();
		request.loadSettings(handler, uid,
				prefs.getUserValue(this, "UserCode"), goods,
				prefs.getUserValue(this, "MacKey"));

	}

	private void initViews() {
		titleView.setText(getResources().getString(
				R.string.title_activity_hsbmixed_payment_details));

		// 加载 图片控件
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		// The image loader singleton is initialised with a default configuration on every
		// onCreate.
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));

		// 设置图片显示位置
		LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) picPanel
				.getLayoutParams();
		// The panel spans the screen width with a height of 0.65 of it, truncated to int: a 1080
		// px wide screen gives 702 px.
		picParams.width = HSBMixedPaymentDetailsActivity.this.screenWidth;
		picParams.height = (int) (HSBMixedPaymentDetailsActivity.this.screenWidth * 0.65);
		picPanel.setLayoutParams(picParams);

		// 交易方式
		typeAdapter = new TextGridAdapter(
				HSBMixedPaymentDetailsActivity.this, paymentItems, 2,
				HSBMixedPaymentDetailsActivity.this.screenWidth,
				HSBMixedPaymentDetailsActivity.this.screenHeight);

		// 商品描述设置
		WebSettings settings = goodsDescWebView.getSettings();
		// The description view runs JavaScript, may read files, and supports zoom with a wide
		// viewport.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);

		// moreButton is registered but has no case in onClick, so a tap does nothing.
		getButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

	}

	/**
	 * Reads the launching intent's extras. A null bundle leaves -1, and a missing key gives 0.
	 */
	private void restoreActivityIndex(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			activityIndex = savedInstanceState.getInt("activityindex");
		}
	}
	
	/**
	 * The get button forwards paymentCodes and six goods fields under the keys the buy activity
	 * injects: PaymentArray, UID, BusName, GoodsName, BusAddr, GoodsPrice and pbamount. The goods
	 * id is sent as UID.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 立即生成订单 跳转支付页
		case R.id.button_Get_HSBMixedPaymentDetails:
			// 跳转立即生成订单+支付界面
			intent = new Intent(context,
					HSBMixedPaymentBuyTypeActivity.class);
			intent.putStringArrayListExtra("PaymentArray", paymentCodes);
			intent.putExtra("UID", goods.getId());
			intent.putExtra("BusName", goods.getBusinessName());
			intent.putExtra("GoodsName", goods.getName());
			intent.putExtra("BusAddr", goods.getAddress());
			intent.putExtra("GoodsPrice", goods.getFavorablePrice());
			intent.putExtra("pbamount", goods.getPbAmount());
			startActivity(intent);
			break;
		case R.id.button_back_ActionBar_Common:
			finish();
			break;
		}
	}

	/**
	 * Accepts the payment string only when it is non-null, non-empty and not the text "null".
	 * Otherwise it shows an error and keeps the current codes, which are empty on first load, so
	 * no payment row is added.
	 */
	final void loadDetails() {
		// 交易方式
		if (goods.getPayment() != null && !"".equals(goods.getPayment())
				&& !"null".equals(goods.getPayment())) {
			this.paymentCodes = ArrayStringUtil.splitPipeList(goods.getPayment());
		} else {
			MessageDialogs.show(this, "支付方式数据异常", this.screenWidth, this.screenHeight);
		}

		// 没有可用的支付方式时不显示该项
		int typeIndex = this.paymentCodes.lastIndexOf("1");
		// Only the last "1" yields a label, and it must fall inside paymentNames. Example: codes
		// 0,1,0,1 give index 3 and the row 合适币, while all-"0" codes give -1 and no row.
		if (typeIndex >= 0 && typeIndex < paymentNames.length) {
			CardInfo bfoot = new CardInfo();
			bfoot.setTypeName(paymentNames[typeIndex]);
			this.paymentItems.add(bfoot);
		}
		CardInfo bdel1 = new CardInfo();
		bdel1.setTypeName("店面自提");
		this.paymentItems.add(bdel1);
		CardInfo bdel2 = new CardInfo();
		// Any refund flag other than "0", including null, shows 不支持退款.
		if ("0".equals(goods.getIfReturn())) {
			bdel2.setTypeName("支持退款");
		} else {
			bdel2.setTypeName("不支持退款");
		}
		this.paymentItems.add(bdel2);
		// The adapter is notified and then attached to the grid only after all rows are added.
		this.typeAdapter.notifyDataSetChanged();
		this.typesGrid.setAdapter(typeAdapter);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Back finishes the activity here, and the event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, e);
	}

}
