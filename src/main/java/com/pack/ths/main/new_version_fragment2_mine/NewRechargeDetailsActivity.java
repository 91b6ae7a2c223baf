/*
 * Lists the user's recharge orders in a pull-to-refresh list and lets an order be paid or
 * cancelled. initViews wires the list callbacks, initialises the ImageLoader and calls loadList.
 * loadList passes pageOffset, hasMore and records to ApiRequester.loadLimits together with
 * listHandler. Refresh and load-more each start a RechargeTaskThread with type 0 or 1.
 * submitRecharge signs a payment request built from buyCardInfo and runs it on a new thread;
 * loadFirstPage sends currentOrderNo, and requestCancel sends a cancel request for a given order
 * id, each showing the loading dialog first.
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

/**
 * 新版充值卡明细类
 * 
 */
public class NewRechargeDetailsActivity extends RoboActivity implements
	OnCompleteListener, OnCancelListener {
    @InjectView(R.id.listView_RechargeList)
    CustomListView listView;
    @InjectView(R.id.linearLayout_recharge_details_nomessage)
    LinearLayout emptyLayout;
    @Inject
    Context context;
    RechargeDetailsAdapter adapter;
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
     * Supplies the trade number, card type name and amount that submitRecharge signs.
     */
    BuyCardInfo buyCardInfo = new BuyCardInfo();
    ArrayList<BuyCardInfo> records = new ArrayList<BuyCardInfo>();
    String macKey = "";
    String userCode = "";
    /** 当前操作的订单号 */
    String currentOrderNo = "";

    @Override
    protected void onPause() {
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
	setContentView(R.layout.activity_new_version_recharge_details);
	initViews();
    }

    /**
     * Created during field initialization, before onCreate, so loadList called from initViews
     * already has a handler to pass on.
     */
    @SuppressLint("HandlerLeak")
    Handler listHandler = new RechargeHandler(
	    NewRechargeDetailsActivity.this);
    @SuppressLint("HandlerLeak")
    Handler detailHandler = new RechargePayHandler(
	    NewRechargeDetailsActivity.this);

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
	RechargeTaskThread rt = new RechargeTaskThread(
		this, type);
	rt.start();
    }

    /**
         * 初始化
         */
    private void initViews() {
	listView.setOnRefreshListener(this);
	listView.setOnLoadListener(this);
	listView.setCacheColorHint(0);
	adapter = new RechargeDetailsAdapter(this, this);
	payService = ImageLoader.getInstance();
	appSession = DisplayOptionsFactory.getOptions();
	payService.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
	// 加载数据
	loadList();
	// loadList has already been called when these fields are filled, so it reads the credentials
	// from PreferenceStore itself. userType takes the screen height and userLevel the width.
	macKey = prefsHelper.getUserValue(this, "MacKey");
	userCode = prefsHelper.getUserValue(this, "UserCode");
	userType = ScreenSize.get(this).height;
	userLevel = ScreenSize.get(this).width;

    }

    /**
         * 充值方法
         */
    final void submitRecharge(String orderNo) {
	// No loading dialog is shown here. If anything throws before payThread.start, the exception is
	// printed and no payment thread runs.
	try {
	    // The order number is buyCardInfo's trade number, subject and body are the card type name
	    // plus a fixed suffix, the amount is getInMoney and the URL is chargePayUrl.
	    String cardNumber = buyCardInfo.getTradeNo();
	    // 生成充值信息
	    String orderInfo = PayRequestBuilder.buildOrderInfo(cardNumber,
		    buyCardInfo.getCardTypeName() + "充值卡", buyCardInfo.getCardTypeName()
		    + "充值卡,能给给相应类型的凤凰卡充值的电子卡片", buyCardInfo.getInMoney(),
		    rechargeParams.chargePayUrl);
	    // 对订单做RSA 签名
	    String sign = RsaUtil.sign(orderInfo,
		    "RSA_PRIVATE_KEY_PLACEHOLDER");
	    try {
		// If encoding fails, the unencoded signature is kept and the request is still built.
		sign = URLEncoder.encode(sign, "UTF-8");
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	    }
	    // The signature is quoted between orderInfo and the fixed suffix; for example, orderInfo
	    // a=1 and sign xyz give a=1&sign="xyz"&<suffix>.
	    String payeeInfo = orderInfo + "&sign=\"" + sign + "\"&"
		    + PayRequestBuilder.buildSuffix();
	    RechargeAlipayRunnable payRunnable = new RechargeAlipayRunnable(
		    this, payeeInfo);
	    Thread payThread = new Thread(payRunnable);
	    payThread.start();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    final void cancelOrder(final String orderId) {
	// Only shows the confirmation dialog and sends no request itself. The layout is set after
	// show() so that the AlertDialog's own content view does not replace it.
	final AlertDialog midialog = new AlertDialog.Builder(this)
		.create();
	midialog.show();
	Window window = midialog.getWindow();
	window.setContentView(R.layout.dialog_double_button);

	TextView messageView = (TextView) window
		.findViewById(R.id.textView_dialog_message);
	messageView.setText("是否确定取消订单,取消后将不再显示该订单");
	Button cancelButton = (Button) window
		.findViewById(R.id.button_DoubleButton_dialog_dismiss);
	cancelButton.setText("暂不取消");
	Button okButton = (Button) window
		.findViewById(R.id.button_dialog_true);
	okButton.setText("确定取消");
	// Both listeners get the dialog instance; only the confirm listener also gets the order id.
	cancelButton.setOnClickListener(new RechargeDismissListener(this, midialog));
	okButton.setOnClickListener(new RechargeConfirmListener(this, midialog, orderId));
    }

    /**
     * 加载列表数据
     */
    final void loadList() {
	showLoading();
	dataRequester.loadLimits(listHandler, pageOffset, hasMore,
		records, prefsHelper.getUserValue(this, "UserCode"),
		prefsHelper.getUserValue(this, "MacKey"));
    }

    /**
     * Sends the paid order number along with the user credentials from preferences.
     */
    final void loadFirstPage() {
	showLoading();
	// currentOrderNo is read at call time; this class never changes it from its initial value.
	dataRequester.fetchSession(listHandler, currentOrderNo,
		prefsHelper.getUserValue(this, "UserCode"),
		prefsHelper.getUserValue(this, "MacKey"));
    }

    final void requestCancel(String orderId) {
	showLoading();
	// Credentials go MacKey then UserCode here, the reverse of loadList and loadFirstPage.
	dataRequester.fetchLimitsByName(orderId, listHandler,
		prefsHelper.getUserValue(this, "MacKey"),
		prefsHelper.getUserValue(this, "UserCode"));
    }

    /**
     * 显示等待框
     */
    final void showLoading() {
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
	    // Nulling the field makes the next showLoading create a new dialog.
	    loadingDialog = null;
	}
    }
}
