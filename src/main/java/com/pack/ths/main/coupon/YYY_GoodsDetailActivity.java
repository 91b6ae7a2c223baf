/*
 * Shows the detail screen for one prize item. On creation it reads the screen size, sizes the
 * picture, configures the description web view and shows a loading dialog. It then sends a form
 * request, passing orderInfo for the result and a handler built with this activity.
 * fillPaymentTypes turns the pipe-separated payment flags from the launching intent into grid
 * entries, then adds a pickup entry and a refund entry based on the loaded order. The buy button
 * forwards the loaded order's uid, picture, price and the flag list to the payment-choice screen
 * with a quantity of one. Back, from the button or the key, asks for confirmation unless the web
 * view can step back.
 */
package com.pack.ths.main.coupon;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.adapter.TextGridAdapter;
import com.pack.model.CardInfo;
import com.pack.model.OrderItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.MygridView;
import com.pack.tool.customViews.ProgressWebView;
import com.pack.tool.http.ArrayStringUtil;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class YYY_GoodsDetailActivity extends RoboActivity implements View.OnClickListener {

	@InjectView(R.id.textView_YYY_GoodsDetails_Title) TextView titleView;
	@InjectView(R.id.button_back_YYY_GoodsDetails) ImageButton backButton;
	@InjectView(R.id.button_Get_YYY_GoodsDetails) Button buyButton;
	@InjectView(R.id.YYY_GoodsDetails_ImageView_Pic) ImageView picView;
	@InjectView(R.id.textView_YYY_GoodsDetails_Name) TextView nameView;
	@InjectView(R.id.textView_YYY_GoodsDetails_Price) TextView priceView;
	@InjectView(R.id.textView_YYY_GoodsDetails_MarketPrice) TextView marketPriceView;
	@InjectView(R.id.textView_YYY_GoodsDetails_BuName) TextView sellerNameView;
	@InjectView(R.id.textView_YYY_GoodsDetails_BuAdrr) TextView sellerAddressView;
	@Inject Intent intent;
	@InjectView(R.id.textView_YYY_GoodsDetails_BuyMessage) TextView buyMessageView;
	@InjectView(R.id.YYY_GoodsDetails_GridView_Types) MygridView typesGrid;
	@InjectView(R.id.webView_goods_des) ProgressWebView descWebView;

	@InjectExtra("LotteryResultTYPE") String lotteryResultType;
	@InjectExtra("OrderNum") String orderNum;
	@InjectExtra("Uid") String uid;
	@InjectExtra("GoodsName") String goodsName;
	@InjectExtra("Paystyle") String payStyle;
	
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	TextGridAdapter typesAdapter;
	int screenHeight = 0;
	int screenWidth = 0;
	int pendingCountS = 0;
	int pendingCountT = 0;
	int pendingCountU = 0;
	private int[] countHolder = {0};
	private boolean[] flagHolder = {true};
	/**
	 * Raw per-method flags from payStyle. The list starts empty and is replaced in
	 * fillPaymentTypes, so the buy button passes an empty list if it is pressed before that method
	 * runs.
	 */
	ArrayList<String> paymentTypes = new ArrayList<String>();
	/**
	 * Passed to submitForm in onCreate. onClick and fillPaymentTypes later read its uid, picture
	 * address, favorable price and return flag.
	 */
	com.pack.model.ItemDetail orderInfo = new com.pack.model.ItemDetail();
	/**
	 * Indexed in step with paymentTypes, so flag i selects name i. The order of these five names
	 * must therefore match the order of the flags in payStyle.
	 */
	String[] paymentNames = "合适币 凤凰公交A卡 凤凰车友卡 凤凰青年卡 支付宝".split(" ");
	/**
	 * Backing list of typesAdapter, which is built with this same list in initViews. Entries
	 * appended here appear once notifyDataSetChanged is called.
	 */
	private ArrayList<CardInfo> paymentItems = new ArrayList<CardInfo>();
	private ArrayList<OrderItem> extraItems = new ArrayList<OrderItem>();
	ApiRequester orderRequest = new ApiRequester();
	private LoadingDialog loadingDialog = null;
	PreferenceStore sessionStore = new PreferenceStore();
	Handler requestHandler = new GoodsDetailHandler(this);
	
	/**
	 * Assigned in onCreate to the most recently created activity and not reset in this class.
	 */
	public static YYY_GoodsDetailActivity instance = null;
	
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
	 * Package-private, unlike showLoading. It dismisses and clears the dialog so that the next
	 * showLoading builds a fresh one. With no dialog present it does nothing.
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
		setContentView(R.layout.activity_yyy_goods_detail);
		screenHeight = ScreenSize.get(this).height;
		screenWidth = ScreenSize.get(this).width;
		instance = this;
		// Views are set up before the request is sent, because typesAdapter is created in
		// initViews and fillPaymentTypes depends on it.
		initViews();
		showLoading();
		// UserCode and MacKey come from the stored session. The lottery type, order number and uid
		// are the intent extras.
		orderRequest.submitForm(requestHandler, orderInfo, sessionStore.getUserValue(this, "UserCode"), lotteryResultType, orderNum, uid, sessionStore.getUserValue(this, "MacKey"));
	}

	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		typesAdapter = new TextGridAdapter(this, paymentItems, screenHeight, screenWidth);
		titleView.setText(goodsName);
		// The picture spans the full screen width, with height set to 65% of it; for example, a
		// width of 1080 gives a height of 702. The cast requires the picture's parent to be a
		// LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picView.getLayoutParams();
		params.width = screenWidth;
		params.height = (int)((double)screenWidth * 0.65);
		picView.setLayoutParams(params);
		WebSettings settings = descWebView.getSettings();
		// JavaScript, file access, zoom controls and wide viewport are all turned on for the
		// description web view.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		backButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back_YYY_GoodsDetails:
			showLeaveDialog();
			break;
		case R.id.button_Get_YYY_GoodsDetails:
			 // Replaces the injected intent. Quantity is fixed at "1", and uid, picture and price
			 // come from the loaded orderInfo rather than from this screen's extras.
			 intent = new Intent(YYY_GoodsDetailActivity.this, YYY_GoodsDetails_ButTypesActivity.class);
			 intent.putExtra("GoodsName", goodsName);
			 intent.putExtra("GoodsNums", "1");
			 intent.putExtra("OrderNum", orderNum);
			 intent.putExtra("LotteryResultTYPE", lotteryResultType);
			 intent.putExtra("Uid", orderInfo.getUid());
			 intent.putStringArrayListExtra("PaymentList", paymentTypes);
			 intent.putExtra("PicAddr", orderInfo.getPicAddr());
			 intent.putExtra("GoodsPrice", orderInfo.getFavorablePrice());
			 startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	final void fillPaymentTypes() {
		// Null, empty, or the literal text "null" all count as missing. In that case a dialog is
		// shown and paymentTypes keeps its current contents, so possibly only the two fixed
		// entries below are added.
		if (payStyle == null || "".equals(payStyle) || "null".equals(payStyle)) {
			MessageDialogs.show(YYY_GoodsDetailActivity.this, "支付方式数据异常", screenHeight, screenWidth);
		} else {
			paymentTypes = ArrayStringUtil.splitPipeList(payStyle);
		}
		// a "1" at position i enables the payment method paymentNames[i]
		for (int i = 0; i < paymentTypes.size(); i++) {
			// Example: flags ["1","0","1"] add paymentNames[0] and paymentNames[2]. Any value
			// other than exactly "1" skips that position.
			if("1".equals(paymentTypes.get(i))) {
				CardInfo card1 = new CardInfo();
				card1.setTypeName(paymentNames[i]);
				paymentItems.add(card1);
			}
		}
		// The pickup entry and the refund entry are appended after the enabled methods.
		// paymentItems is not cleared here, so each call appends another full set.
		CardInfo card1 = new CardInfo();
		card1.setTypeName("店面自提");
		paymentItems.add(card1);
		CardInfo card2 = new CardInfo();
		// Only an IfReturn of exactly "0" marks refunds as supported; null or any other value
		// gives the unsupported text.
		if ("0".equals(orderInfo.getIfReturn())) {
			card2.setTypeName("支持退款");
		} else {
			card2.setTypeName("不支持退款");
		}
		paymentItems.add(card2);
		typesAdapter.notifyDataSetChanged();
		typesGrid.setAdapter(typesAdapter);
	}

	private void showLeaveDialog() {
		// show() comes first because an AlertDialog builds its own content when first shown, which
		// would overwrite a layout set earlier.
		final AlertDialog menuDialog = new AlertDialog.Builder(YYY_GoodsDetailActivity.this).create();
		menuDialog.show();
		Window window = menuDialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		TextView messageViews = (TextView) window.findViewById(R.id.textView_dialog_message);
		messageViews.setText("您还没有购买商品呢,\n确定放弃购买?");
		Button cancelButton = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button confirmButton = (Button) window.findViewById(R.id.button_dialog_true);
		confirmButton.setText("确定");
		cancelButton.setText("取消");
		// Button handling lives in separate listener classes, each given this activity and the
		// dialog.
		cancelButton.setOnClickListener(new GoodsDetailCancelListener(this, menuDialog));
		confirmButton.setOnClickListener(new GoodsDetailCloseListener(this, menuDialog));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the web view's history and asks to leave only when no history remains.
		// Both back paths return true, so default handling does not finish the activity; all other
		// keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && descWebView.canGoBack()){
			descWebView.goBack();
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			showLeaveDialog();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
