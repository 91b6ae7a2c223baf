/*
 * Lets the user confirm payment for a goods item. It shows the name, quantity, unit price and
 * computed total passed in by the launching intent. On creation it shows a loading dialog and
 * requests an item list into orderItems. The pay button opens a non-cancelable password dialog
 * whose listener classes receive this activity. startPayment builds an order string, signs it,
 * appends the encoded signature and runs the payment on a new thread, while showPayChoiceDialog
 * offers either recharging or choosing another method.
 */
package com.pack.ths.main.coupon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.adapter.BuyTypeAdapter2;
import com.pack.model.CardInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.AppSettings;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.pay.PayRequestBuilder;
import com.pack.tool.pay.RsaUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class YYY_GoodsDetails_ButTypesActivity extends RoboActivity implements View.OnClickListener {

	@InjectView(R.id.textView_YYY_GoodsBuyTypes_Title) TextView titleView;
	@InjectView(R.id.button_back_YYY_GoodsBuyTypes) ImageButton backButton;
	@InjectView(R.id.button_Get_YYY_GoodsBuyTypes) Button payButton;
	@Inject Context context;
	@InjectView(R.id.ImageView_YYY_GoodsBuyTypes_Pic) ImageView picView;
	@InjectView(R.id.ListView_YYY_GoodsBuyTypes_Payment) ListView paymentListView;
	@InjectView(R.id.textView_YYY_GoodsBuyTypes_GName) TextView goodsNameView;
	@InjectView(R.id.textView_YYY_GoodsBuyTypes_GNums) TextView goodsNumsView;
	@InjectView(R.id.textView_YYY_GoodsBuyTypes_Cost) TextView costView;
	@InjectView(R.id.textView_YYY_GoodsBuyTypes_TotalCost) TextView totalCostView;
	@Inject Intent intent;

	@InjectExtra("GoodsName") String goodsName;
	@InjectExtra("GoodsPrice") String goodsPrice;
	@InjectExtra("GoodsNums") String goodsNums;
	@InjectExtra("LotteryResultTYPE") String lotteryResultType;
	@InjectExtra("OrderNum") String orderNum;
	@InjectExtra("Uid") String uid;
	@InjectExtra("PicAddr") String picAddr;
	/**
	 * Per-method flags forwarded by the detail screen, in the same order as paymentNames.
	 */
	@InjectExtra("PaymentList") ArrayList<String> paymentList;
	protected ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * The same five names in the same order as on the detail screen, so each flag position maps to
	 * the same method.
	 */
	String[] paymentNames = "合适币 凤凰公交A卡 凤凰车友卡 凤凰青年卡 支付宝".split(" ");
	/**
	 * Unit price multiplied by the whole-number quantity. It is computed once in initViews and
	 * sent as the payment amount.
	 */
	double totalAmount;
	AppSettings paymentManager;
	BuyTypeAdapter2 typesAdapter;
	
	/**
	 * Set each time showPasswordDialog runs, so it always points at the newest dialog's password
	 * field.
	 */
	EditText passwordInput;
	int screenHeight = 0;
	int screenWidth = 0;
	/**
	 * Backing list given to typesAdapter in initViews.
	 */
	ArrayList<CardInfo> paymentItems = new ArrayList<CardInfo>();
	int selectedIndex = 0;
	/**
	 * Passed to loadItemList in onCreate as the list to fill.
	 */
	ArrayList<CardInfo> orderItems = new ArrayList<CardInfo>();
	ApiRequester requester = new ApiRequester();
	private LoadingDialog loadingDialog = null;
	PreferenceStore sessionStore = new PreferenceStore();
	Handler requestHandler = new ButTypesHandler(this);
	
	@SuppressLint("HandlerLeak")
	Handler payHandler = new PaymentResultHandler(this);
	
	/**
	 * Lazily creates the dialog. hideLoading clears it, so the next call here builds a new one.
	 */
	final void showLoading() {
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
		setContentView(R.layout.activity_yyy_goods_details_but_types);
		screenHeight = ScreenSize.get(this).height;
		screenWidth = ScreenSize.get(this).width;
		initViews();
		showLoading();
		// The session's UserCode and MacKey go with the request. The loading dialog is shown just
		// before, so it covers the wait.
		requester.loadItemList(requestHandler, sessionStore.getUserValue(this, "UserCode"), orderItems, sessionStore.getUserValue(this, "MacKey"));
	}

	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = DisplayOptionsFactory.getOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		typesAdapter = new BuyTypeAdapter2(this, paymentItems, screenHeight, screenWidth);
		paymentManager = AppSettings.getInstance();
		titleView.setText(goodsName);
		goodsNameView.setText(goodsName);
		goodsNumsView.setText("数量:" + goodsNums);
		// Always at least one integer digit and exactly two decimals; for example, "12.5" shows as
		// 12.50 and "3" as 3.00.
		DecimalFormat df = new DecimalFormat("#####0.00");
		try {
			costView.setText("￥：" + df.format(Double.parseDouble(goodsPrice)));
		} catch(Exception ex){
			ex.printStackTrace();
			costView.setText("￥：" + goodsPrice);
		}
		imageLoader.displayImage(picAddr, picView, displayOptions);
		// Quantity is parsed as a float and truncated to an int. For example, price "12.5" with
		// quantity "2" gives 25.0, while a quantity of "2.7" would count as 2.
		totalAmount = Double.parseDouble(goodsPrice) * (int)Float.parseFloat(goodsNums);
		try {
			totalCostView.setText("合计:￥ " + df.format(totalAmount));
		} catch(Exception ex) {
			ex.printStackTrace();
			totalCostView.setText("合计:￥" + totalAmount);
		}
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back_YYY_GoodsBuyTypes:
			finish();
			break;
		case R.id.button_Get_YYY_GoodsBuyTypes:
			showPasswordDialog("确定选择此方式购买商品？");
			break;
		default:
			break;
		}
	}
	
	/**
	 * The order text is signed before the sign field is added, because the signature must cover
	 * exactly the fields from buildOrderInfo. totalAmount goes in through String.valueOf, so 25.0
	 * is sent as "25.0".
	 */
	final void startPayment() {

		try {
			Log.i("ExternalPartner", "onItemClick");
			ApiUrls connector = new ApiUrls();
			String orderInfo = PayRequestBuilder.buildOrderInfo(orderNum, goodsName, 
					goodsName + "摇一摇特惠商品", String.valueOf(totalAmount), 
					connector.ansyPayUrl);
			String sign = RsaUtil.sign(orderInfo, "YOUR_RSA_PRIVATE_KEY");
			try {
				// The signature is URL-encoded as UTF-8 before being embedded. If encoding fails,
				// the unencoded signature is kept.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The encoded signature sits in double quotes between the order fields and the
			// builder's fixed suffix.
			orderInfo += "&sign=\"" + sign + "\"&" + PayRequestBuilder.buildSuffix();
			Log.i("ExternalPartner", "start pay");
			PayRunnable alipay = new PayRunnable(this, orderInfo);	
			// The payment runs on a separate thread, off the UI thread. Any exception while
			// building or starting it shows a toast instead.
			Thread payThread = new Thread(alipay);
			payThread.start();
		} catch(Exception ex) {
			ex.printStackTrace();
			ToastUtil.showToast(this, "Exception2131296366");
		}
	
	}
	
	/**
	 * Offers a recharge button and an other-payment button. The other-payment listener receives
	 * the dialog, while the recharge listener gets only the activity.
	 */
	final void showPayChoiceDialog(String message){
		final AlertDialog menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.show();
		final Window window = menuDialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		TextView messageViews = (TextView) window.findViewById(R.id.textView_dialog_message);
		messageViews.setText(message);
		Button cancelButton = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button confirmButton = (Button) window.findViewById(R.id.button_dialog_true);
		confirmButton.setText("马上充值");
		cancelButton.setText("其他支付");
		cancelButton.setOnClickListener(new CancelAlertDialogListener(this, menuDialog));
		confirmButton.setOnClickListener(new RechargeClickListener(this));
	}
	
	/**
	 * Uses a plain Dialog with a custom style and layout. setCancelable(false) stops back presses
	 * and outside taps from closing it, leaving only its two buttons.
	 */
	final void showPasswordDialog(String message) {
		final Dialog menuDialog = new Dialog(this, R.style.dialog);
		View inflaterView = LayoutInflater.from(this).inflate(R.layout.dialog_window_yyy_pay, null);
		menuDialog.setContentView(inflaterView);
		menuDialog.show();
		menuDialog.setCancelable(false);
		TextView messageViews = (TextView) inflaterView.findViewById(R.id.Dialog_YYYPay_DialogMessages);
		messageViews.setText(message);
		Button confirmButton = (Button) inflaterView.findViewById(R.id.button_YYYPay_dialog_true);
		passwordInput = (EditText) inflaterView.findViewById(R.id.Dialog_YYYPayEditText_PWD);
		Button cancelButton = (Button) inflaterView.findViewById(R.id.button_YYYPay_DoubleButton_dialog_dismiss);
		confirmButton.setText("确定");
		cancelButton.setText("取消");
		// Both listeners are given this activity and the dialog.
		confirmButton.setOnClickListener(new PasswordConfirmListener(this, menuDialog));
		cancelButton.setOnClickListener(new CancelDialogListener(this, menuDialog));
	}
}
