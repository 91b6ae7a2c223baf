/*
 * Lists the user's bought recharge cards and lets an order be cancelled or paid. onCreate calls
 * initViews, which wires the list callbacks, initialises the shared ImageLoader and starts
 * loadList. The list's callbacks each start a BuyCardTaskThread with type 0 or 1. Requests go
 * through ApiRequester with listHandler and the UserCode and MacKey values from PreferenceStore;
 * pageOffset, hasMore and records are passed to it by reference. submitRecharge builds and signs a
 * payment request from buyCardInfo and runs it on a background thread.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;
import com.pack.model.BuyCardInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.pay.PayRequestBuilder;
import com.pack.tool.pay.RsaUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class NewBuyCardDetailsActivity extends RoboActivity implements
	OnCompleteListener, OnCancelListener {
    @InjectView(R.id.listView_BuyCard)
    CustomListView listView;
    @InjectView(R.id.linearLayout_buycard_details_nomessage)
    LinearLayout emptyLayout;
    @Inject
    Context context;
    BuyCardAdapter adapter;
    protected ImageLoader payService;
    DisplayImageOptions appSession;
    int userType;
    int userLevel;
    String merchantCode = "000";
    /** 页码偏移量 */
    int[] pageOffset = { 0 };
    /** 是否有更多的数据 */
    boolean[] hasMore = { true };
    PreferenceStore prefsHelper = new PreferenceStore();
    ApiRequester dataRequester = new ApiRequester();
    ApiUrls rechargeParams = new ApiUrls();
    private LoadingDialog loadingDialog = null;
    /**
     * Holds the order whose values requestCancel and submitRecharge read.
     */
    BuyCardInfo buyCardInfo = new BuyCardInfo();
    ArrayList<BuyCardInfo> records = new ArrayList<BuyCardInfo>();
    String macKey = "";
    String userCode = "";

    @Override
    protected void onPause() {
	// Reports the page pause to Umeng analytics; the matching resume call is in onResume.
	com.umeng.analytics.MobclickAgent.onPause(this);
	super.onPause();
    }

    @Override
    protected void onResume() {
	com.umeng.analytics.MobclickAgent.onResume(this);
	super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_new_version_buycard_details);
	initViews();
    }

    /**
     * Created during field initialization, before onCreate runs, so loadList in onCreate already
     * has a handler to pass to the requester.
     */
    @SuppressLint("HandlerLeak")
    Handler listHandler = new BuyCardHandler(
	    NewBuyCardDetailsActivity.this);
    @SuppressLint("HandlerLeak")
    Handler detailHandler = new BuyCardPayHandler(
	    NewBuyCardDetailsActivity.this);

    private void showLoading() {
	if (loadingDialog == null) {
	    loadingDialog = LoadingDialog.create(this);
	    loadingDialog.setMessage("请稍候...");
	}
	loadingDialog.show();
    }

    /**
     * 关闭Loading动画
     */
    final void hideLoading() {
	if (loadingDialog != null) {
	    loadingDialog.dismiss();
	    loadingDialog = null;
	}
    }

    @Override
    public void onComplete() {
	loadPage(1);

    }

    @Override
    public void onCancel() {
	loadPage(0);

    }

    public void loadPage(int type) {
	// Every refresh or load-more starts a new thread; onCancel passes type 0 and onComplete passes
	// type 1.
	BuyCardTaskThread rt = new BuyCardTaskThread(
		this, type);
	rt.start();
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
	listView.setOnRefreshListener(this);
	listView.setOnLoadListener(this);
	listView.setCacheColorHint(0);
	adapter = new BuyCardAdapter(this, this);
	payService = ImageLoader.getInstance();
	appSession = DisplayOptionsFactory.getOptions();
	payService.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
	// 加载数据
	loadList();
	// loadList has already run when these fields are filled, so it reads the credentials from
	// PreferenceStore directly; these fields still hold their defaults at that point. userType
	// takes the screen height and userLevel the width.
	macKey = prefsHelper.getUserValue(this, "MacKey");
	userCode = prefsHelper.getUserValue(this, "UserCode");
	userType = ScreenSize.get(this).height;
	userLevel = ScreenSize.get(this).width;

    }

    /**
     * 加载列表数据
     */
    final void loadList() {
	showLoading();
	dataRequester.loadBalances(listHandler, pageOffset, hasMore,
		records, prefsHelper.getUserValue(this, "UserCode"),
		prefsHelper.getUserValue(this, "MacKey"));
    }

    final void requestCancel(String orderId) {
	showLoading();
	String orderInfo = buyCardInfo.getOrderInfo();
	// Sends buyCardInfo's order info, with the credentials in MacKey, UserCode order.
	dataRequester.fetchItem(listHandler, orderInfo,
		prefsHelper.getUserValue(this, "MacKey"),
		prefsHelper.getUserValue(this, "UserCode"));
    }

    final void cancelOrder(String orderId) {
	showLoading();
	// The order id goes first, then MacKey and then UserCode, which reverses the credential order
	// that loadList uses.
	dataRequester.fetchByName(orderId, listHandler,
		prefsHelper.getUserValue(this, "MacKey"),
		prefsHelper.getUserValue(this, "UserCode"));
    }

    /**
     * 取消订单的提示对话框
     */
    final void showCancelDialog(final String orderId) {
	final AlertDialog midialog = new AlertDialog.Builder(this)
		.create();
	// The dialog is shown before its window gets the custom layout, because showing an AlertDialog
	// installs its own content view and would replace a layout set earlier.
	midialog.show();
	Window window = midialog.getWindow();
	window.setContentView(R.layout.dialog_double_button);

	TextView messageView = (TextView) window
		.findViewById(R.id.textView_dialog_message);
	messageView.setText("是否确定取消订单,取消后将不在显示该订单");
	Button cancelButton = (Button) window
		.findViewById(R.id.button_DoubleButton_dialog_dismiss);
	cancelButton.setText("暂不取消");
	Button okButton = (Button) window
		.findViewById(R.id.button_dialog_true);
	okButton.setText("确定取消");
	// Both listeners receive the dialog instance; only the confirm listener also receives the
	// order id.
	cancelButton.setOnClickListener(new BuyCardDismissListener(this, midialog));
	okButton.setOnClickListener(new BuyCardConfirmListener(this, midialog, orderId));
    }

    /*
     * 充值方法
     */
    final void submitRecharge() {
	showLoading();
	try {
	    // Payment fields come from buyCardInfo: orderNum is the order number, cardName plus a
	    // fixed suffix forms subject and body, alipayFee is the amount and pagGetCardUrl is the
	    // URL.
	    String orderNo = buyCardInfo.orderNum;
	    // 生成充值信息
	    String orderInfo = PayRequestBuilder.buildOrderInfo(orderNo,
		    buyCardInfo.cardName + "充值卡", buyCardInfo.cardName
		    + "充值卡,能给给相应类型的凤凰卡充值的电子卡片", buyCardInfo.alipayFee,
		    rechargeParams.pagGetCardUrl);
	    // 对订单做RSA 签名
	    String sign = RsaUtil.sign(orderInfo,
		    "RSA_PRIVATE_KEY_PLACEHOLDER");
	    try {
		// If encoding fails, the raw signature is kept and the request is still built.
		sign = URLEncoder.encode(sign, "UTF-8");
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	    }
	    // The encoded signature is quoted and placed between orderInfo and the fixed suffix; for
	    // example, orderInfo a=1 and sign xyz give a=1&sign="xyz"&<suffix>.
	    String payeeInfo = orderInfo + "&sign=\"" + sign + "\"&"
		    + PayRequestBuilder.buildSuffix();
	    BuyCardAlipayRunnable payRunnable = new BuyCardAlipayRunnable(
		    this, payeeInfo);
	    // BuyCardAlipayRunnable runs on a new thread, off the UI thread. Any exception while
	    // building the request is only printed, and no payment thread starts.
	    Thread payThread = new Thread(payRunnable);
	    payThread.start();

	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
