/*
 * Shows a purchase screen where the user picks one of the ReservationRule entries passed in by
 * intent extras and submits an order. On startup it builds a signed share link and binds the rules
 * to a ReserveAdapter, which shares the handler (a BuyTypeHandler) that also receives the
 * ApiRequester replies. Submit either sends the order straight away through fetchFeedback, or
 * opens a pay dialog. In that dialog a card picked in Activity_PayType_Choose and an MD5-hashed
 * password are sent through fetchRanking. Share callbacks are turned into 100002 messages with
 * this activity as the callback, and handleMessage shows and later cancels status notifications.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.inject.Inject;
import com.pack.adapter.ReserveAdapter;
import com.pack.model.CardInfo;
import com.pack.model.ReservationRule;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.CryptoUtils;
import com.pack.tool.FileUtils;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.ListViewHelper;
import com.pack.tool.http.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Activity_ZeroShopping_BuyType extends RoboActivity implements
		Handler.Callback, View.OnClickListener, PlatformActionListener {
	
	//主控件
	private ReserveAdapter adapter;
	/**
	 * RoboGuice fills these views once setContentView has run in onCreate, so they are null before
	 * that point.
	 */
	@InjectView(R.id.ListView_ZeroShopping_BuyType) ListView listView;
	@InjectView(R.id.textView_ZeroShopping_BuyType_BuName) TextView busNameView;
	@InjectView(R.id.textView_ZeroShopping_BuyType_BuAdrr) TextView busAddrView;
	@Inject Context context;
	@InjectView(R.id.Button_ZeroShopping__Submit)Button submitButton;
	
	
	//入口参数	
	@InjectExtra(value = "UID") String uid;
	@InjectExtra(value = "BusAddr") String busAddr;
	@InjectExtra(value = "BusName") String busName;
	/**
	 * Must be non-null: loadData calls size() on it and hands it to the adapter, and submit
	 * indexes into it with selectedIndex.
	 */
	@InjectExtra(value = "ReservetionRules") ArrayList<ReservationRule> reservationRules;
	@InjectExtra(value = "PaymentArray") ArrayList<String> paymentArray;
	
	
	
	
	/**
	 * Reassigned in onClick to launch the card chooser, so the injected value is replaced on first
	 * use.
	 */
	@Inject Intent intent;
	
	// 支付窗口
	private String sharePicPath;
	private TextView payTypeView;//支付类型
	private TextView payToolsView;//支付工具
	private EditText payPwdEdit; //支付密码
	private LinearLayout pwdLayout;
	
	
	int screenWidth = 0;
	int screenHeight = 0;
	
	/**
	 * Holds the POS value returned by the chooser; only values above 0 send submit through the pay
	 * dialog, so 0 takes the direct-submit path just like -1.
	 */
	private int selectedPos = -1; //付款方式位置，小于0表示尚未选择
	/**
	 * Index into reservationRules for the chosen option; while negative, submit only shows a
	 * toast.
	 */
	int selectedIndex = -1;//购买方式
	
	private String shareUrl = ""; // 分享目的URL
	private String userCode = ""; // 用户识别码

	/**
	 * Part of both the signed parameter map and the share URL query, so the two stay in step.
	 */
	private String payType = "1"; // 购买方式，作为分享链接的 type 参数

	// 付款相关
	Dialog payDialog = null; // 支付窗口

	// 当前购买状态
	private int pendingState = 0;
	
	/**
	 * Filled from the chooser result in onActivityResult; its account and type number go into
	 * fetchRanking.
	 */
	private CardInfo card = new CardInfo(); // 所选卡信息
	
	String payTarget = "";
	
	
	ApiRequester orderService = new ApiRequester(); // 服务提供者
	
	/** 带文字的加载动画 */
	private LoadingDialog loadingDialog = null;
	PreferenceStore prefHelper = new PreferenceStore();
	
	/**
	 * Shared by the adapter and every ApiRequester call, so list events and server replies arrive
	 * on the same handler.
	 */
	Handler handler = new BuyTypeHandler(this);
	
	/** 显示自定义加载动画 */
	private void showLoading() {
		// Created lazily and reused until dismissLoading clears it.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}
	
	/** 关闭加载动画 */
	final void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Cleared so the next showLoading builds a fresh dialog instead of reshowing a
			// dismissed one.
			loadingDialog = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__zero_shopping__buy_type);
		// The screen size is passed to ReserveAdapter for its item layout.
		screenWidth = ScreenSize.get(this).width;
		screenHeight = ScreenSize.get(this).height;
		loadData();
	}
	
	/** 初始化数据 **/
	private void loadData() {
		ShareSDK.initSDK(this);
		sharePicPath = FileUtils.getSharePicPath(this);
		
		ApiUrls urls = new ApiUrls();
		
		// The same userCode, uid, payType and ts values must appear in both the map and the URL.
		// For example, with Usercode=abc and itemid=42 the link ends
		// "?Usercode=abc&itemid=42&type=1&ts=<ts>&macstr=<mac>", and mac is computed over exactly
		// those four values.
		userCode = prefHelper.getUserValue(this, "UserCode");
		String ts = CryptoUtils.currentTimestamp();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Usercode", userCode); // 用户名
		params.put("itemid", uid); // 产品id
		params.put("type", payType); // 购买方式
		params.put("ts", ts); // TS
		
		String mac = CryptoUtils.sign(ServerConfig.getKeyHex(), params);
		shareUrl = urls.shareGoodsUrl
				+ "?Usercode=" + userCode + "&itemid=" + uid + "&type=" + payType + "&ts=" + ts + "&macstr=" + mac;
		
		// 设置商家相关信息
		busNameView.setText(busName);
		busAddrView.setText(busAddr);
		
		adapter = new ReserveAdapter(this, handler, reservationRules,
				screenWidth, screenHeight);
		
		listView.setAdapter(adapter);
		
		// Height is only fixed when there are rows to measure.
		if (reservationRules.size() > 0) {
			ListViewHelper.setListViewHeight(listView); // 设置高度
		}
		
		listView.setOnItemClickListener(new BuyTypeItemClickListener(this));

		submitButton.setOnClickListener(this);
	}
	
	//-----------------------------按钮点击事件的处理回调------------------------------------------
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_ZeroShopping__Submit:  // 提交
			// Disabled to block repeat taps while this click is handled; the no-selection branch
			// and showPayDialog turn it back on.
			submitButton.setClickable(false);
			if (selectedIndex < 0) {
				ToastUtil.showToast(this, "还没有选择购买方式呢!");
				submitButton.setClickable(true);
			} else {
				// Price comes from the selected rule's getProAmount; on the direct path getPayId
				// of that rule is sent along with UserCode and MacKey.
				if (selectedPos > 0) { //已选择支付卡，需要输入密码等信息
					showPayDialog(reservationRules.get(selectedIndex).getProAmount() + "");
				} else { //直接提交
					showLoading();
					
					orderService.fetchFeedback(handler, prefHelper.getUserValue(this,
							"UserCode"), uid,
							reservationRules.get(selectedIndex).getPayId(), prefHelper.getUserValue(this, "MacKey"));
				}
			}
			break;
//---------支付窗口中的按钮---------------------------------------
		case R.id.pop_ShoppingPay_Type:
			// Request code 961 is matched in onActivityResult, and the current selectedPos is
			// passed so the chooser knows the prior choice.
			intent = new Intent(context, Activity_PayType_Choose.class);
			intent.putExtra("Type", "ShoppingPay_Type");
			intent.putExtra("POS", selectedPos);
			intent.putStringArrayListExtra("PaymentArray", paymentArray);
			startActivityForResult(intent, 961);
			
			
			break;
		case R.id.pop_ShoppingPay_Tools:
			ToastUtil.showToast(this, "此功能暂未开放");
			break;
		case R.id.pop_ShoppingPayButton_Submit:
			// Requires a chosen card and a password of at least 6 characters; only its MD5 hash of
			// the trimmed text is sent.
			if (selectedPos < 0) {
				ToastUtil.showToast(this, "未选择支付方式!");
			} else {
				if (payPwdEdit.getText().length() < 6) {
					ToastUtil.showToast(this, "请输入正确的登录密码!");
				} else {
					// 点击按钮确认提交事件
					payDialog.dismiss();
					// 数据预处理
					String md5str = Md5Utils.md5(payPwdEdit.getText()
							.toString().trim());
					// 要保证卡类型的数值和卡号都已经处理
					showLoading();
					// Sends the selected rule's amount, the card account and type, the password
					// hash and the stored MacKey; the reply arrives on handler.
					orderService.fetchRanking(handler, prefHelper.getUserValue(this,
							"UserCode"), payTarget,
							reservationRules.get(selectedIndex).getProAmount(),
							card.getBindAccount(), card.getTypeNum(), md5str, prefHelper.getUserValue(this, "MacKey"));
				}
			}
			break;
		default:
			break;
		}
	}
	
	//显示购买窗口
	final void showPayDialog(String price) {
		// Submit is re-enabled here because the dialog now owns the next step.
		submitButton.setClickable(true);
		
		// A new dialog is built on every call, and payTypeView, payPwdEdit and pwdLayout are
		// rebound to its views, so older dialogs lose those references.
		payDialog = new Dialog(this, R.style.dialog);
		View payView = LayoutInflater.from(this).inflate(
				R.layout.dialog_window_shopping_pay, null);
		payDialog.setContentView(payView);
		payDialog.show();
		payDialog.setCancelable(true); 
		TextView moneyText = (TextView) payView
				.findViewById(R.id.pop_ShoppingPay_Money);
		 payTypeView = (TextView) payView
				.findViewById(R.id.pop_ShoppingPay_Type);
		payToolsView = (TextView) payView
				.findViewById(R.id.pop_ShoppingPay_Tools);
		payPwdEdit = (EditText) payView
				.findViewById(R.id.pop_ShoppingPayEditText_PWD);
		Button submit = (Button) payView
				.findViewById(R.id.pop_ShoppingPayButton_Submit);
		pwdLayout = (LinearLayout) payView
				.findViewById(R.id.pop_ShoppingPayLinearLayout_PWD);
		// The password row stays hidden until a card is known, either from an earlier pick here or
		// from the chooser result.
		pwdLayout.setVisibility(View.GONE);
		payTypeView.setOnClickListener(this);
		payToolsView.setOnClickListener(this);
		submit.setOnClickListener(this);
		moneyText.setText(price + "元");
		
		if (selectedPos > 0) {
			payTypeView.setText(card.getTypeName() + ":卡号" + card.getBindAccount());
			pwdLayout.setVisibility(View.VISIBLE); //显示密码输入界面
		}
	}

	// 支付方式选择的回调，返回所选卡的信息和位置
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle e;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 961:
				// Assumes showPayDialog has run, since the chooser is only opened from that
				// dialog's pay-type view and pwdLayout is set there.
				pwdLayout.setVisibility(View.VISIBLE); //显示密码输入界面
				e = data.getExtras();
				card.setTypeNum(e.getString("CardTypeID"));
				card.setBindAccount(e.getString("CardNum"));
				card.setTypeName(e.getString("CardName"));
				// Storing POS makes later submits open the dialog with the card already shown.
				selectedPos = e.getInt("POS");
				payTypeView.setText(card.getTypeName() + ":卡号" + card.getBindAccount());
				break;
			case 962:
				// The 962 result is read but changes no state.
				data.getExtras();
				break;
			default:
				break;
			}
		}
	}
	
	//-----------------------------对话窗口------------------------------------------

	// 预约成功后的默认处理方法
	final void showReserveSuccessDialog() {
		// show() comes before setContentView on the window so the custom layout sets the dialog's
		// content once it is shown. All four dialogs reuse dialog_double_button with their own
		// texts and listeners.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window win = dialog.getWindow(); 
		win.setContentView(R.layout.dialog_double_button);
		TextView top = (TextView)win.findViewById(R.id.textView_dialog_message);
		top.setText("预约成功,可在我的订单查询订单详情");
		Button cancel = (Button)win.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button submit = (Button)win.findViewById(R.id.button_dialog_true);
		submit.setText("确定");
		cancel.setText("分享");
		cancel.setOnClickListener(new BuyTypeSubmitListener(this));
		submit.setOnClickListener(new BuyTypeDismissFinishListener(this,dialog));
	}
	
	// 弹出充值提醒窗口
	final void showTopUpDialog(String msg) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window win = dialog.getWindow(); 
		win.setContentView(R.layout.dialog_double_button);
		TextView top = (TextView)win.findViewById(R.id.textView_dialog_message);
		top.setText(msg);
		Button cancel = (Button)win.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button submit = (Button)win.findViewById(R.id.button_dialog_true);
		submit.setText("马上充值");
		cancel.setText("其他支付");
		cancel.setOnClickListener(new BuyTypeDialogCancelListener(this,dialog));
		submit.setOnClickListener(new RechargeNavigateListener(this,dialog));
	}
	
	// 弹出支付提醒窗口
	private void showPayReminderDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window win = dialog.getWindow(); 
		win.setContentView(R.layout.dialog_double_button);
		TextView top = (TextView)win.findViewById(R.id.textView_dialog_message);
		top.setText("订单已生成,请您在15分钟内支付,返回后可在我的订单中查询");
		Button cancel = (Button)win.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button submit = (Button)win.findViewById(R.id.button_dialog_true);
		submit.setText("暂不支付");
		cancel.setText("继续支付");
		cancel.setOnClickListener(new RetryPayListener(this,dialog));
		submit.setOnClickListener(new DismissAllFinishListener(this,dialog));
	}
	
	// 订单尚未生成时的返回确认窗口
	private void showLeaveDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window win = dialog.getWindow(); 
		win.setContentView(R.layout.dialog_double_button);
		TextView top = (TextView)win.findViewById(R.id.textView_dialog_message);
		top.setText("订单尚未生成,返回后需重新下单,确定返回?");
		Button cancel = (Button)win.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button submit = (Button)win.findViewById(R.id.button_dialog_true);
		submit.setText("取消");
		cancel.setText("确定");
		cancel.setOnClickListener(new DismissFinishListener(this,dialog));
		submit.setOnClickListener(new BuyTypeDismissListener(this,dialog));
	}
	
	/**
	 * Back before any pay dialog exists asks to confirm leaving. Once submit reads the completion
	 * text, any key finishes the activity. Otherwise back shows the payment reminder whether or
	 * not the dialog is showing. Because the first test catches back with a null payDialog, the
	 * later isShowing call only runs when payDialog is non-null.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
	       
		if(keyCode == KeyEvent.KEYCODE_BACK && payDialog == null){
			showLeaveDialog();
			return true;
		}else if("您已完成该订单".equals(submitButton.getText())){
			finish();
			return false;
		}else if(keyCode == KeyEvent.KEYCODE_BACK && payDialog.isShowing()== true){
			showPayReminderDialog();
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK ){
			showPayReminderDialog();
			return true;
		}
			
		return false;
	}
	
	//-----------------------------------分享相关工作----------------------------------------------
	/** 主要分享内容 */
	final void share() {
		// shareUrl, built and signed in loadData, is used as the title, content and site link.
		OnekeyShare oks = new OnekeyShare();
		// 通知栏图标和提示文字
		oks.setNotification(R.drawable.ic_launcher_showpic,
				"合适币");

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle("超值商品零元购 引领消费新风尚");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl+ "");
		// text是分享文本
		oks.setText("合适币,买东西,不花钱!");
		// imagePath是本地的图片路径
		oks.setImagePath(sharePicPath);
		// url是分享链接
		oks.setUrl(shareUrl + "");
		// site是分享此内容的网站名称
		oks.setSite("超值商品零元购 引领消费新风尚");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl + "");

		// 非静默分享
		oks.setSilent(false);

		// Passes this activity into WechatMomentsShareCallback so the content can be adjusted per
		// platform.
		oks.setShareContentCustomizeCallback(new WechatMomentsShareCallback(this));
		// 启动分享GUI
		oks.setCallback(this);
		// Share outcomes come back through onComplete, onError and onCancel, because this activity
		// was set as the callback.
		oks.show(this);
	}
	
	/** 显示通知栏 */
	private void showNotification(long delayTime, String text) {
		try {
			NotificationManager nm = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			// A fixed id, so cancelling first replaces any earlier share notification instead of
			// stacking a second one.
			int id = 165191050;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(
					R.drawable.ic_launcher_showpic, text, when);
			PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(),
					0);
			notification.setLatestEventInfo(this, "合适币", text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);// 显示通知

			// A positive delay queues message 100003 carrying the manager and id, which
			// handleMessage uses to cancel the notification. With 2000 it disappears after about
			// two seconds.
			if (delayTime > 0) {
				Message msg = new Message();
				msg.what = 100003;
				msg.obj = nm;
				msg.arg1 = id;
				m.framework.utils.UIHandler.sendMessageDelayed(msg, delayTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// arg1 tells handleMessage the outcome: 1 complete, 2 error, 3 cancel; arg2 carries the
		// platform's action code.
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}
	

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		m.framework.utils.UIHandler.sendMessage(msg, this);

	}
	

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 2;
		msg.arg2 = arg1;
		// For errors obj holds the Throwable instead of the Platform.
		msg.obj = arg2;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}
	

	@Override
	public boolean handleMessage(Message msg) {
		// 100001 toasts obj as text, 100002 reports a share outcome, and 100003 cancels the
		// notification whose id is in arg1.
		switch (msg.what) {
		case 100001:
			ToastUtil.showToast(this, String.valueOf(msg.obj));
			break;
		case 100002:
			switch (msg.arg1) {
			case 1:
				showNotification(2000, "分享完成");
				Log.i("", "分享完成");
				// Only a completed share closes the screen; failure or cancel leaves the user
				// here.
				finish();
				break;

			case 2:
				showNotification(2000, "分享失败");
				Log.i("", "分享失败");
				break;
			case 3:
				showNotification(2000, "取消分享");
				Log.i("", "分享被取消");
				break;
			default:
				break;
			}
			break;
		case 100003: {
			NotificationManager nm = (NotificationManager) msg.obj;
			// Guards against a message queued without a manager.
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		default:
			break;
		}
		return false;
	}
	
	
}
