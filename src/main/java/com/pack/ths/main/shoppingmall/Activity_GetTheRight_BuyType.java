/*
 * Takes the quantity for one item whose name, price, shop and id arrive as intent extras, and
 * places the order through ApiRequester, with requestHandler receiving the replies. Submit sends a
 * default order (fetchMessages) unless a pay position above 0 is set, in which case it opens a pay
 * dialog. That dialog's type row launches Activity_PayType_Choose under code 961, whose result
 * fills cardInfo, and its pay button sends the payment (fetchAlerts). Back opens a prompt unless
 * the submit button reads 您已完成该订单. Sharing runs through ShareSDK with this activity as callback,
 * and handleMessage turns outcomes into notifications.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Activity;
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
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.inject.Inject;
import com.pack.model.CardInfo;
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
import com.pack.tool.http.ServerConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Activity 已选择优惠券，跳转选择支付方式
 * 
 */
public class Activity_GetTheRight_BuyType extends RoboActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {

	@InjectView(R.id.EditText_GetTheRight_BuyType_Nums)
	EditText quantityEdit;
	@InjectView(R.id.TextView_GetTheRight_BuyType_GoodsName)
	TextView goodsNameView;
	@InjectView(R.id.TextView_GetTheRight_BuyType_price)
	TextView priceView;
	@Inject
	Context context;
	@InjectView(R.id.TextView_GetTheRight_BuyType_TotalPrice)
	TextView totalPriceView;
	@InjectView(R.id.textView_GetTheRight_BuyType_BuName)
	TextView busNameView;
	@InjectView(R.id.textView_GetTheRight_BuyType_BuAdrr)
	TextView busAddrView;

	@InjectView(R.id.Button_GetTheRight__Submit)
	Button submitButton;

	@InjectExtra("UID")
	String itemId;

	@InjectExtra("BusAddr")
	String busAddress;

	@Inject
	Intent intent;
	@InjectExtra("GoodsName")
	String goodsName;
	@InjectExtra("BusName")
	String busName;
	@InjectExtra("GoodsPrice")
	String goodsPrice;
	@InjectExtra("PaymentArray")
	ArrayList<String> paymentArray;
	/**
	 * File path of the image attached to shares; set once in initData.
	 */
	private String sharePicPath;

	private TextView payTypeView;
	private TextView payToolsView;
	private EditText pwdEdit;

	int displayWidth = 0;

	int displayHeight = 0;

	/**
	 * Position of the chosen payment entry, where -1 means none. Submit treats only values above 0
	 * as chosen, while the pay button rejects only negative values.
	 */
	private int selectedPayPos = -1;

	/**
	 * Signed share link built once in initData and reused as the title URL, link and site URL in
	 * showShareDialog.
	 */
	private String shareUrl = "";

	private String userCode = "";

	/**
	 * The same value goes into the signed parameter map and into the share link query string.
	 */
	private String payType = "2";

	/**
	 * Stays null until showPayDialog first runs; onKeyDown takes null to mean no pay dialog has
	 * been opened yet.
	 */
	Dialog payDialog = null;

	double totalAmount = 0.00;

	int buyCount = 0;

	/**
	 * Filled from the payment chooser result (type id, account, name), then read when labelling
	 * the pay type and when sending the payment request.
	 */
	private CardInfo cardInfo = new CardInfo();

	private LinearLayout passwordLayout;
	String payKey = "";
	ApiRequester orderRequest = new ApiRequester();
	private LoadingDialog progressDialog = null;
	PreferenceStore prefs = new PreferenceStore();

	/**
	 * Reuses the existing dialog if there is one; dismissProgress nulls it, so the next call
	 * builds a fresh one.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_et_the_right__buy_type);

		displayWidth = ScreenSize.get(this).width;
		displayHeight = ScreenSize.get(this).height;

		initData();
	}

	/**
	 * Handler 信息处理
	 */
	Handler requestHandler = new BuyTypeHandler2(this);

	/**
	 * 私有方法，初始化数据
	 */
	private void initData() {

		// ShareSDK is initialised here, before showShareDialog can run.
		ShareSDK.initSDK(this);

		sharePicPath = FileUtils.getSharePicPath(this);

		ApiUrls urlHelp = new ApiUrls();
		userCode = prefs.getUserValue(this, "UserCode");
		// One timestamp feeds both the signed map and the link, so the query string repeats
		// exactly the values that were signed.
		String ts = CryptoUtils.currentTimestamp();
		String queryUrl = "?Usercode=";

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Usercode", userCode);
		param.put("itemid", this.itemId);
		param.put("type", payType);
		param.put("ts", ts);
		// The MAC covers the four parameters under the server key; the link below repeats them as
		// Usercode, itemid, type and ts, followed by macstr.
		String MACStr = CryptoUtils.sign(ServerConfig.getKeyHex(), param);
		shareUrl = urlHelp.shareGoodsUrl + queryUrl + userCode + "&itemid="
				+ this.itemId + "&type=" + payType + "&ts=" + ts + "&macstr="
				+ MACStr;

		// Example: a GoodsPrice of "12.5" shows as ￥12.50, while text that does not parse, such as
		// "abc", falls into the catch and shows as ￥abc.
		DecimalFormat df = new DecimalFormat("#####0.00");
		try {
			// 初始化商品单价，TotalPriceView 初值 = 0.00
			priceView.setText("￥" + df.format(Double.parseDouble(goodsPrice)));
		} catch (Exception e) {
			// 价格无法解析时，直接显示原文
			e.printStackTrace();
			priceView.setText("￥" + goodsPrice);
		}

		totalPriceView.setText("合计:￥0.00");
		goodsNameView.setText(goodsName);
		busNameView.setText(busName);

		busAddrView.setText(busAddress);
		quantityEdit
				.addTextChangedListener(new AmountTextWatcher(this, quantityEdit));
		submitButton.setOnClickListener(this);
	}

	/**
	 * 对每一种View的事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_GetTheRight__Submit:
			/*
			 * 防止连续点击
			 */
			submitButton.setClickable(false);

			if (quantityEdit.getText().length() < 1) {
				// 输入提示处理，购买数量为空
				ToastUtil.showToast(this, "购买数量不能为空!");
				submitButton.setClickable(true);
				return;
			}

			// Only the exact strings "0" and "00" are rejected; any other non-empty text, such as
			// "000", continues.
			if (!"0".equals(quantityEdit.getText().toString())
					&& !"00".equals(quantityEdit.getText().toString())) {

				// A position of 0 counts as unset here and takes the default-order branch.
				if (selectedPayPos > 0) {
					// 支付方式已设置，显示支付总额和支付按钮
					DecimalFormat df = new DecimalFormat("#####0.00");
					try {
						// Example: a totalAmount of 7.5 is passed as "7.50"; if formatting throws,
						// the raw double text is used instead.
						showPayDialog("" + df.format(totalAmount));
					} catch (Exception e) {
						e.printStackTrace();
						showPayDialog("" + totalAmount);
					}
				} else {
					// 支付方式未设置,进入默认方式下单
					showProgress();
					// This path does not re-enable the submit button (showPayDialog does). The
					// arguments are user code, item id, quantity, total, "0" and the stored
					// MacKey.
					orderRequest.fetchMessages(requestHandler, prefs
							.getUserValue(this, "UserCode"),
							this.itemId, String.valueOf(buyCount),
							String.valueOf(totalAmount), "0", prefs.getUserValue(this,
									"MacKey"));
				}

			} else {
				submitButton.setClickable(true);
				// 输入提示处理，购买为'0'...
				ToastUtil.showToast(this, "购买数量不能为'0'!");
			}

			break;
		case R.id.pop_ShoppingPay_Type:// 点击支付类型，跳转支付类型选择页面

			// The chooser receives the current position and the allowed payment list; its result
			// comes back through onActivityResult under the same code, 961.
			intent = new Intent(context, Activity_PayType_Choose.class);
			intent.putExtra("Type", "ShoppingPay_Type");
			intent.putExtra("POS", selectedPayPos);
			intent.putStringArrayListExtra("PaymentArray", paymentArray);
			this.startActivityForResult(intent, 961);

			break;
		case R.id.pop_ShoppingPay_Tools:// 点击支付工具

			ToastUtil.showToast(this, "此功能暂未开放");

			break;
		case R.id.pop_ShoppingPayButton_Submit:// 点击确定匹配密码，进入支付流程
			// The pay type is checked before the password, so a missing type is reported first;
			// both early returns leave the pay dialog open for correction.
			if (selectedPayPos < 0) {
				ToastUtil.showToast(this, "未选择支付方式!");
				return;
			}
			if (pwdEdit.getText().length() < 6) {
				ToastUtil.showToast(this, "请输入正确的登录密码!");
				return;
			}
			// The dialog is closed before the request, so its button cannot be pressed again while
			// the progress dialog shows.
			payDialog.dismiss();

			// 加密密码
			String pwdString = Md5Utils.md5(pwdEdit.getText().toString().trim());
			showProgress();
			// The length check above counts the raw text, spaces included, while the MD5 is taken
			// of the trimmed text. Card type and account come from cardInfo.
			orderRequest.fetchAlerts(requestHandler, prefs
					.getUserValue(this, "UserCode"),
					this.itemId, payKey, String.valueOf(totalAmount), cardInfo.getBindAccount(),
					cardInfo.getTypeNum(), pwdString, prefs.getUserValue(this,
							"MacKey"));

			break;

		}
	}

	/**
	 * 显示支付Dialog
	 * 
	 * @param d
	 *            支付金额
	 */
	final void showPayDialog(String d) {

		// Re-enables submit, which onClick disabled on entry.
		submitButton.setClickable(true);

		// Each call builds a new dialog and view and rebinds payTypeView, payToolsView, pwdEdit
		// and passwordLayout to them, so onClick and onActivityResult act on the latest dialog.
		payDialog = new Dialog(this, R.style.dialog);

		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_window_shopping_pay, null);
		payDialog.setContentView(view);
		payDialog.show();

		payDialog.setCancelable(true);

		TextView priceView = (TextView) view
				.findViewById(R.id.pop_ShoppingPay_Money);
		payTypeView = (TextView) view.findViewById(R.id.pop_ShoppingPay_Type);
		payToolsView = (TextView) view.findViewById(R.id.pop_ShoppingPay_Tools);
		pwdEdit = (EditText) view.findViewById(R.id.pop_ShoppingPayEditText_PWD);

		Button payBtn = (Button) view
				.findViewById(R.id.pop_ShoppingPayButton_Submit);

		passwordLayout = (LinearLayout) view
				.findViewById(R.id.pop_ShoppingPayLinearLayout_PWD);
		// The password row stays hidden until a pay type is known, either already set when the
		// dialog opens (position above 0) or returned later in onActivityResult.
		passwordLayout.setVisibility(View.GONE);

		payTypeView.setOnClickListener(this);
		payToolsView.setOnClickListener(this);
		payBtn.setOnClickListener(this);

		priceView.setText(d + "元");

		if (selectedPayPos > 0) {
			payTypeView.setText(cardInfo.getTypeName() + ":卡号" + cardInfo.getBindAccount());
			passwordLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 调用onActivityResult()方法处理业务
	 */

	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled chooser leaves cardInfo and
		// selectedPayPos unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode)
			{
			case 961:
				// The 961 request starts from a click on the pay dialog's type row, so
				// showPayDialog has already bound payTypeView and passwordLayout.
				passwordLayout.setVisibility(View.VISIBLE);
				Bundle bundle = data.getExtras();
				cardInfo.setTypeNum(bundle.getString("CardTypeID"));
				cardInfo.setBindAccount(bundle.getString("CardNum"));
				cardInfo.setTypeName(bundle.getString("CardName"));
				selectedPayPos = bundle.getInt("POS");
				payTypeView.setText(cardInfo.getTypeName() + ":卡号" + cardInfo.getBindAccount());

				break;
			case 962:

				data.getExtras();

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows orderKey as the message; the left button, 其他支付, gets CancelClickListener and the right
	 * one, 马上充值, gets RechargeClickListener.
	 */
	final void showPayPromptDialog(final String orderKey) {

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		// The custom layout is set after show() because AlertDialog installs its own content when
		// first shown, which would replace a layout set earlier; the dialogs below follow the same
		// order.
		window.setContentView(R.layout.dialog_double_button);
		TextView Message = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		Message.setText(orderKey);
		Button btn1 = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button btn2 = (Button) window
				.findViewById(R.id.button_dialog_true);
		btn2.setText("马上充值");
		btn1.setText("其他支付");

		btn1.setOnClickListener(new CancelClickListener(this, dialog));
		btn2.setOnClickListener(new RechargeClickListener(this, dialog));
	}

	/**
	 * Reached from onKeyDown once a pay dialog exists: 继续支付 goes to ConfirmPayClickListener and
	 * 暂不支付 goes to DismissAllClickListener.
	 */
	private void showPendingPayDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		TextView Message = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		Message.setText("订单已生成,请您在15分钟内支付,返回后可在我的订单中查询");
		Button btn1 = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button btn2 = (Button) window
				.findViewById(R.id.button_dialog_true);
		btn2.setText("暂不支付");
		btn1.setText("继续支付");

		btn1.setOnClickListener(new ConfirmPayClickListener(this, dialog));

		btn2.setOnClickListener(new DismissAllClickListener(this, dialog));
	}

	/**
	 * 分享 on the left uses BuyTypeButtonListener and 确定 on the right uses DismissFinishListener2;
	 * both listeners are given this activity.
	 */
	final void showPurchaseSuccessDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		TextView Message = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		Message.setText("购买成功,可在我的订单查询订单详情");
		Button btn1 = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button btn2 = (Button) window
				.findViewById(R.id.button_dialog_true);
		btn2.setText("确定");
		btn1.setText("分享");

		btn1.setOnClickListener(new BuyTypeButtonListener(this));
		btn2.setOnClickListener(new DismissFinishListener2(this, dialog));
	}

	/**
	 * Shown when back is pressed before any pay dialog exists: 确定 (left) uses ExitDialogListener
	 * and 取消 (right) uses DismissOnlyListener.
	 */
	private void showBackConfirmDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		TextView Message = (TextView) window
				.findViewById(R.id.textView_dialog_message);
		Message.setText("订单尚未生成,返回后需重新下单,确定返回?");
		Button btn1 = (Button) window
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button btn2 = (Button) window
				.findViewById(R.id.button_dialog_true);
		btn2.setText("取消");
		btn1.setText("确定");

		btn1.setOnClickListener(new ExitDialogListener(this, dialog));
		btn2.setOnClickListener(new DismissOnlyListener(this, dialog));
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the system does not close the activity and back is
		// replaced by one of the prompts.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && payDialog == null) {
			// 后退时，订单未生成,提醒顾客
			showBackConfirmDialog();
		} else if ("您已完成该订单".equals(submitButton.getText())) {
			finish();
			handled = false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& payDialog.isShowing()) {
			showPendingPayDialog();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			showPendingPayDialog();
		} else {
			handled = false;
		}

		return handled;
	}

	/**
	 * Title URL, link and site URL all use shareUrl. This activity is the PlatformActionListener,
	 * so onComplete, onError and onCancel receive the outcome.
	 */
	final void showShareDialog() {

		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher_showpic, "示例商城");
		oks.disableSSOWhenAuthorize();

		oks.setTitle("本地商家聚集地 网上购物新势力");

		oks.setTitleUrl(this.shareUrl);

		oks.setText("示例商城,做买手,不剁手");

		oks.setImagePath(sharePicPath);

		oks.setUrl(this.shareUrl);

		oks.setSite("本地商家聚集地 网上购物新势力");

		oks.setSiteUrl(this.shareUrl);

		oks.setSilent(false);
		oks.setShareContentCustomizeCallback(new BuyTypeShareCallback(this));

		oks.setCallback(this);
		oks.show(this);

	}

	/**
	 * 发出Notification的method.
	 * 
	 * @param cancelSeconds
	 *            通知在多少时间后取消，毫秒为单位；如果该值为0，则表示需要手工取消。
	 * @param contentText
	 *            通知显示的内容
	 */
	private void showNotification(long cancelSeconds, String contentText) {
		try {
			// 获取NotificationManager实例
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// Cancelling this id first keeps at most one such notification visible; the same id
			// goes into the delayed message below.
			final int SIMPLE_NOTFICATION_ID = 165191050;
			notificationManager.cancel(SIMPLE_NOTFICATION_ID);
			// 实例化Notification选项卡
			long when = System.currentTimeMillis();
			Notification notification = new Notification(
					R.drawable.ic_launcher_showpic, contentText, when);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(), 0);
			notification.setLatestEventInfo(this, "示例商城", contentText,
					pendingIntent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 发出状态栏通知
			notificationManager.notify(SIMPLE_NOTFICATION_ID, notification);
			// 如果该值大于0，则表示需要在该值对应的时间后自动取消通知
			if (cancelSeconds > 0) {
				// The message carries the manager in obj and the id in arg1, which handleMessage's
				// 100003 case reads to cancel the notification; every caller here passes 2000.
				Message message = new Message();
				message.what = 100003;
				message.obj = notificationManager;
				message.arg1 = SIMPLE_NOTFICATION_ID;
				m.framework.utils.UIHandler.sendMessageDelayed(message, cancelSeconds, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {

		// 监听到分享取消后,显示信息提醒顾客

		Message msg = new Message();
		// Each share callback posts a 100002 message with arg1 set to 1 for complete, 2 for error
		// or 3 for cancel, and the action in arg2; handleMessage picks the text by arg1.
		msg.what = 100002;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		// 监听到分享完成后,显示信息提醒顾客
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// 监听到分享出错后,显示信息提醒顾客
		throwable.printStackTrace();
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The error case carries the throwable in obj rather than the platform; handleMessage
		// reads only arg1 for this message.
		msg.obj = throwable;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}


	/**
	 * Handles the messages posted above. Every 100002 case shows a notification that cancels after
	 * 2000, and only a completed share also finishes the activity. Always returns false.
	 */
	public boolean handleMessage(Message msg) {

		switch (msg.what) {

		case 100001:
			// String.valueOf turns a null obj into the text "null" rather than throwing.
			ToastUtil.showToast(this, String.valueOf(msg.obj));
			break;

		case 100002:

			switch (msg.arg1) {
			case 1:
				// 完成
				showNotification(2000, "分享完成");
				Log.i("", "分享完成");
				this.finish();
				break;
			case 2:
				// 失败
				showNotification(2000, "分享失败");
				Log.i("", "分享失败");
				break;
			case 3:
				// 取消
				showNotification(2000, "取消分享");
				Log.i("", "分享被取消");
				break;
			}
			break;
		// 延时取消通知
		case 100003:
			// A null manager is skipped; arg1 holds the notification id set in showNotification.
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
			break;

		}

		return false;
	}
}
