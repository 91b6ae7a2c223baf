/*
 * Runs the order-and-pay screen for one goods item, driven by a payment mode: the index of the
 * last "1" in paymentArray, where 0 is card plus vouchers, 1 is card plus coins, 2 is vouchers and
 * 3 is coins. onCreate, initViews, onClick, showPaymentPrompt and the password dialogs all switch
 * on that index. Every request goes through request with handler as its first argument, and
 * showLoading is called before each one. A submit either calls fetchPlans or, once a method is
 * chosen or submitting is set, opens a password prompt whose MD5 hash is sent with
 * fetchPlanDetail. Back-key handling depends on whether payDialog has ever been created.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.pack.ths.main.R;
import com.pack.tool.Md5Utils;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class HSBMixedPaymentBuyTypeActivity extends RoboActivity implements
		View.OnClickListener {

	@InjectView(R.id.button_back_ActionBar_Common)
	ImageButton backButton;
	@InjectView(R.id.textView_ActionBar_Common_Title)
	TextView titleView;
	@InjectView(R.id.imageButton_ActionBar_Common_thirdfunction_Common)
	ImageButton moreButton;

	@Inject
	Context context;

	@InjectView(R.id.EditText_HSBMixedPaymentBuyType_Nums)
	EditText amountEdit;
	@InjectView(R.id.TextView_HSBMixedPaymentBuyType_GoodsName)
	TextView goodsNameView;
	@InjectView(R.id.TextView_HSBMixedPaymentBuyType_price)
	TextView priceView;
	@InjectView(R.id.TextView_HSBMixedPaymentBuyType_TotalPrice)
	TextView totalPriceView;
	@InjectView(R.id.textView_HSBMixedPaymentBuyType_BuName)
	TextView buyerNameView;
	@InjectView(R.id.textView_HSBMixedPaymentBuyType_BuAdrr)
	TextView buyerAddrView;

	@Inject
	Intent intent;

	@InjectView(R.id.Button_HSBMixedPaymentBuyType_Submit)
	Button submitButton;

	// 页面间传值
	// 上一页面传递的数据

	@InjectExtra("UID") String uid;
	@InjectExtra("BusAddr") String busAddr;
	@InjectExtra("GoodsName") String goodsName;
	@InjectExtra("BusName") String busName;
	@InjectExtra("GoodsPrice") String goodsPrice;
	@InjectExtra("pbamount") String pbAmount;
	/**
	 * Holds "0"/"1" flags indexed by payment mode, and only the last "1" counts. When no "1" is
	 * present, lastIndexOf gives -1 and every switch on it takes its error or no-op branch.
	 */
	@InjectExtra("PaymentArray") ArrayList<String> paymentArray;

	// 合适币支付弹框变量
	EditText yyyPwdEdit;

	// 背景布局变量
	int screenWidth = 0, screenHeight = 0;

	// 网络支付变量
	com.pack.net.ApiRequester request = new com.pack.net.ApiRequester();

	// 页面与弹框间传值
	private int activityIndex = -1;
	/**
	 * Position returned by the chooser under "POS", and -1 until one is chosen. The submit path
	 * treats only values above 0 as chosen, while the pay dialog's button accepts 0 or more.
	 */
	private int selectedPos = -1;

	/**
	 * When true, a submit skips fetchPlans and goes straight to the password prompt.
	 * showContinuePayDialog clears it before finishing.
	 */
	boolean submitting = false;
	// 支付界面变量
	double balance = 0d;
	/**
	 * Assigned only in showPayDialog and never set back to null here. onKeyDown therefore reads
	 * null as "no card pay dialog has been shown yet".
	 */
	Dialog payDialog = null;
	 
	private TextView payTypeView;
	private TextView toolsView;
	private EditText passwordEdit;
	private LinearLayout passwordLayout;

	// 支付数值
	double price = 0d; // 商品单价
	/**
	 * Compared with balance on submit. The smaller of the two is the amount sent in every request
	 * and shown in the voucher or coin prompt: with balance 30 and totalPrice 20, "20.0" is sent.
	 */
	double totalPrice = 0;
	int quantity = 0;

	/**
	 * Filled from the chooser result in onActivityResult. Its type number and bound account go
	 * into fetchPlanDetail, and its name and account into the pay dialog label.
	 */
	com.pack.model.CardInfo card = new com.pack.model.CardInfo();
	/**
	 * Sent unchanged in every fetchPlanDetail call, and nothing in this class assigns it after
	 * initialisation.
	 */
	String cardTypeId = "";

	private LoadingDialog loadingDialog = null;

	/**
	 * Passed as the first argument to every ApiRequester call in this class, and built with a
	 * reference to this activity.
	 */
	Handler handler = new MixedPaymentHandler(this);
	// 本地数据
	com.pack.tool.PreferenceStore prefs = new com.pack.tool.PreferenceStore();

	/**
	 * Creates the dialog lazily and reuses it until hideLoading drops the reference, so the next
	 * call builds a fresh one. Calling it twice without hiding just shows the same instance again.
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
		setContentView(R.layout.activity_hsbmixed_payment_buy_type);

		// The screen size is kept for sizing the MessageDialogs error popups.
		this.screenWidth = ScreenSize.get(this).width;
		this.screenHeight = ScreenSize.get(this).height;

		restoreActivityIndex(getIntent().getExtras());

		initViews();

		// The loader is shown before the mode switch, so the fallback branch must hide it itself
		// because no request is sent.
		showLoading();
		// 支付方式下标: 0 凤凰卡+兑换券, 1 凤凰卡+合适币, 2 兑换券, 3 合适币
		switch (paymentArray.lastIndexOf("1")) {
		// Voucher modes (0 and 2) call fetchConfig and coin modes (1 and 3) call fetchUpdate, both
		// with the stored user code and MAC key.
		case 0:
		case 2:
			request.fetchConfig(handler, prefs.getUserValue(this, "UserCode"),
					prefs.getUserValue(this, "MacKey"));
			break;
		case 1:
		case 3:
			request.fetchUpdate(handler, prefs.getUserValue(this, "UserCode"),
					prefs.getUserValue(this, "MacKey"));
			break;
		default:
			hideLoading();
			MessageDialogs.show(this, "数据异常", screenWidth, screenHeight);
			break;
		}

	}

	/**
	 * Fills the price line by mode. Card modes show the cash price plus the voucher or coin
	 * amount, for example "￥12+5兑换券", while pure voucher or coin modes show only the amount. The
	 * total starts at zero in orange, and an unknown mode shows error text in red.
	 */
	private void initViews() {

		titleView.setText(getResources().getString(
				R.string.title_activity_hsbmixed_payment_buy_type));

		switch (paymentArray.lastIndexOf("1")) {
		case 0:
			this.priceView.setText("￥" + goodsPrice + "+" + pbAmount + "兑换券");
			this.totalPriceView
					.setText(Html
							.fromHtml("<html><font color=\"#FF8334\">￥0+0兑换券</font></html>"));
			break;
		case 1:
			this.priceView.setText("￥" + goodsPrice + "+" + pbAmount + "合适币");
			this.totalPriceView
					.setText(Html
							.fromHtml("<html><font color=\"#FF8334\">￥0+0合适币</font></html>"));
			break;
		case 2:
			this.priceView.setText(pbAmount + "兑换券");
			this.totalPriceView
					.setText(Html
							.fromHtml("<html><font color=\"#FF8334\">0兑换券</font></html>"));
			break;
		case 3:
			this.priceView.setText(pbAmount + "合适币");
			this.totalPriceView
					.setText(Html
							.fromHtml("<html><font color=\"#FF8334\">0合适币</font></html>"));
			break;
		default:
			this.priceView
					.setText(Html
							.fromHtml("<html><font color=\"#C0403D\">数据错误</font></html>"));
			this.totalPriceView
					.setText(Html
							.fromHtml("<html><font color=\"#C0403D\">数据错误</font></html>"));
		}

		// 初始化商品信息
		goodsNameView.setText(goodsName);
		buyerNameView.setText(busName);
		buyerAddrView.setText(busAddr);

		// 数量、现金和兑换券(合适币)合计由 PaymentAmountWatcher 算出并显示
		amountEdit.addTextChangedListener(new PaymentAmountWatcher(this, amountEdit));

		// Back, more and submit all route to onClick. The more button has no case there, so a tap
		// does nothing.
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Takes the launching intent's extras despite the parameter name. A null bundle leaves -1, and
	 * Bundle.getInt returns 0 when "activityindex" is absent.
	 */
	private void restoreActivityIndex(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			activityIndex = savedInstanceState.getInt("activityindex");
		}
	}

	/**
	 * One listener serves the action bar, the submit button and the views inside the card pay
	 * dialog, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 立即生成订单 提交订单
		case R.id.Button_HSBMixedPaymentBuyType_Submit:

			// Submit is disabled first and re-enabled on each early exit. On the fetchPlans path
			// it stays disabled; in this class only showPayDialog and showYyyPayDialog turn it
			// back on.
			submitButton.setClickable(false);

			if (this.amountEdit.getText().length() < 1) {
				ToastUtil.showToast(HSBMixedPaymentBuyTypeActivity.this,
						"购买数量不能为空!");
				submitButton.setClickable(true);
				return;
			}

			// Only the exact texts "0" and "00" are rejected here, and any other value goes on to
			// the balance check.
			if ("0".equals(this.amountEdit.getText().toString())
					|| "00".equals(this.amountEdit.getText().toString())) {

				submitButton.setClickable(true);

				ToastUtil.showToast(HSBMixedPaymentBuyTypeActivity.this,
						"购买数量不能为'0'!");

				return;
			}

			// Proceeds when the balance covers the total, or when the mode is 0 or absent, since
			// those skip the balance check. Example: mode 3 with balance 50 and total 80 takes the
			// else branch and shows the coin toast. Mode 0 with the same numbers proceeds and
			// sends 50.0 to fetchPlans.
			if (balance >= totalPrice
					|| (paymentArray.lastIndexOf("1") != 1
							&& paymentArray.lastIndexOf("1") != 2 && paymentArray
							.lastIndexOf("1") != 3)) {

				if (selectedPos > 0 || submitting) {
					showPaymentPrompt();
				} else {
					showLoading();
					// Sends quantity, unit price and min(balance, totalPrice) as strings.
					// String.valueOf on a double gives a decimal form such as "50.0", and on the
					// int quantity a plain "3".
					request.fetchPlans(handler, prefs.getUserValue(this,
							"UserCode"), uid, String.valueOf(quantity),
							String.valueOf(price),
							String.valueOf(balance < totalPrice ? balance
									: totalPrice), prefs.getUserValue(this,
									"MacKey"));
				}

			} else {

				submitButton.setClickable(true);

				// Mode 0 never reaches this branch, so only modes 1 to 3 need a message.
				if (paymentArray.lastIndexOf("1") == 1
						|| paymentArray.lastIndexOf("1") == 3) {
					ToastUtil.showToast(HSBMixedPaymentBuyTypeActivity.this,
							"合适币余额不足,您不能购买!");
				} else if (paymentArray.lastIndexOf("1") == 2) {
					ToastUtil.showToast(HSBMixedPaymentBuyTypeActivity.this,
							"兑换券数量不足,您不能购买!");
				}
			}

			break;

		// 显示支付方式
		case R.id.pop_ShoppingPay_Type:
			// Opens the chooser with the current position and the mode flags. Its answer returns
			// to onActivityResult under request code 961.
			intent = new Intent(context, Activity_PayType_Choose.class);
			intent.putExtra("Type", "HSBMixedPayment_Type");
			intent.putExtra("POS", selectedPos);
			intent.putStringArrayListExtra("PaymentArray", paymentArray);
			startActivityForResult(intent, 961);
			break;

		// 支付插件 暂未开放
		case R.id.pop_ShoppingPay_Tools:
			ToastUtil.showToast(HSBMixedPaymentBuyTypeActivity.this,
					"此功能暂未开放");
			break;

		// 弹出输入框进行交易
		case R.id.pop_ShoppingPayButton_Submit:

			// Requires a chosen method and at least six characters. The length is counted before
			// trimming, while the hash below uses the trimmed text.
			if (selectedPos < 0) {
				ToastUtil.showToast(HSBMixedPaymentBuyTypeActivity.this,
						"未选择支付方式!");
				return;
			}

			if (this.passwordEdit.getText().length() < 6) {
				ToastUtil.showToast(HSBMixedPaymentBuyTypeActivity.this,
						"请输入正确的登录密码!");
				return;
			}

			// payDialog is dismissed but kept, so later back presses go to showContinuePayDialog.
			payDialog.dismiss();

			String pass = Md5Utils.md5(passwordEdit.getText().toString()
					.trim());
			showLoading();
			// The mode decides which amount slot carries min(balance, totalPrice). Mode 0 puts "0"
			// first and the amount second, mode 1 the reverse, the same pattern as modes 2 and 3
			// in the yyy dialog.
			switch (paymentArray.lastIndexOf("1")) {
			case 0: // 凤凰卡+兑换券
				request.fetchPlanDetail(
						handler,
						prefs.getUserValue(this, "UserCode"),
						uid,
						cardTypeId,
						String.valueOf(price),
						card.getBindAccount(),
						card.getTypeNum(),
						pass,
						"0",
						String.valueOf(balance < totalPrice ? balance
								: totalPrice),
						prefs.getUserValue(this, "MacKey"));
				break;
			case 1: // 凤凰卡+合适币
				request.fetchPlanDetail(
						handler,
						prefs.getUserValue(this, "UserCode"),
						uid,
						cardTypeId,
						String.valueOf(price),
						card.getBindAccount(),
						card.getTypeNum(),
						pass,
						String.valueOf(balance < totalPrice ? balance
								: totalPrice),
						"0",
						prefs.getUserValue(this, "MacKey"));
				break;
			default:
				hideLoading();
				MessageDialogs.show(this, "支付数据错误", screenWidth, screenHeight);
			}

			break;
			
		// 返回
		case R.id.button_back_ActionBar_Common:
			// Sends the action bar button through the back-key logic. The event is null, but every
			// back branch returns before super.onKeyDown could use it.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;

		default:
			break;
		}
	}

	/**
	 * Card modes open payDialog with the unit price formatted to two decimals, so 12.5 becomes
	 * "12.50", and the raw double is used if formatting throws. Voucher and coin modes open the
	 * yyy dialog with min(balance, totalPrice) appended unformatted, for example "需要支付20.0兑换券".
	 * Any other mode shows nothing.
	 */
	final void showPaymentPrompt() {
		DecimalFormat df = new DecimalFormat("#####0.00");

		switch (paymentArray.lastIndexOf("1")) {
		case 2: // 兑换券
			showYyyPayDialog("需要支付"
					+ (balance < totalPrice ? balance : totalPrice) + "兑换券");
			break;
		case 0: // 凤凰卡+兑换券
		case 1: // 凤凰卡+合适币
			try {
				showPayDialog("" + df.format(price));
			} catch (Exception e) {
				e.printStackTrace();
				showPayDialog("" + price);
			}
			break;
		case 3: // 合适币
			showYyyPayDialog("需要支付"
					+ (balance < totalPrice ? balance : totalPrice) + "合适币");
			break;
		default:
		}
	}

	/**
	 * Builds a new cancelable dialog on each call and stores it in payDialog, along with
	 * payTypeView and passwordEdit, which onClick and onActivityResult later read. The password
	 * row stays hidden until a method is chosen, either here when selectedPos is above 0 or after
	 * the chooser returns.
	 */
	private void showPayDialog(String total) {

		submitButton.setClickable(true);

		payDialog = new Dialog(HSBMixedPaymentBuyTypeActivity.this,
				R.style.dialog);
		View view = LayoutInflater.from(HSBMixedPaymentBuyTypeActivity.this)
				.inflate(R.layout.dialog_window_shopping_pay, null);// 弹出对话框布局文件
		payDialog.setContentView(view);
		payDialog.show();
		payDialog.setCancelable(true);

		TextView payMoney = (TextView) view
				.findViewById(R.id.pop_ShoppingPay_Money);
		payTypeView = (TextView) view.findViewById(R.id.pop_ShoppingPay_Type);
		toolsView = (TextView) view.findViewById(R.id.pop_ShoppingPay_Tools);
		passwordEdit = (EditText) view.findViewById(R.id.pop_ShoppingPayEditText_PWD);
		Button payButton = (Button) view.findViewById(R.id.pop_ShoppingPayButton_Submit);
		passwordLayout = (LinearLayout) view.findViewById(R.id.pop_ShoppingPayLinearLayout_PWD);
		passwordLayout.setVisibility(View.GONE);

		payTypeView.setOnClickListener(this);
		toolsView.setOnClickListener(this);
		payButton.setOnClickListener(this);

		payMoney.setText(String.format("%s元", total));

		if (selectedPos > 0) {
			payTypeView.setText(String.format("%s:卡号%s", card.getTypeName(),
					card.getBindAccount()));
			passwordLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Non-cancelable password dialog for voucher and coin modes. Confirm needs at least one
	 * character, disables itself against a second tap, hashes the trimmed password with MD5 and
	 * calls fetchPlanDetail. Cancel only closes the dialog and shows a hint toast.
	 */
	private void showYyyPayDialog(String total) {

		submitButton.setClickable(true);

		final Dialog yyyPayDialog = new Dialog(HSBMixedPaymentBuyTypeActivity.this,
				R.style.dialog);
		View view = LayoutInflater.from(HSBMixedPaymentBuyTypeActivity.this)
				.inflate(R.layout.dialog_window_yyy_pay, null);// 弹出对话框布局文件
		yyyPayDialog.setContentView(view);
		yyyPayDialog.show();
		yyyPayDialog.setCancelable(false);

		TextView soMessage = (TextView) view
				.findViewById(R.id.Dialog_YYYPay_DialogMessages);
		soMessage.setText("" + total);

		Button yyyButton = (Button) view.findViewById(R.id.button_YYYPay_dialog_true);
		yyyPwdEdit = (EditText) view.findViewById(R.id.Dialog_YYYPayEditText_PWD);
		Button yyyCancelButton = (Button) view.findViewById(R.id.button_YYYPay_DoubleButton_dialog_dismiss);
		yyyButton.setText("确定");
		yyyCancelButton.setText("取消");

		yyyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (yyyPwdEdit.getText().length() < 1) {
					Toast.makeText(
							HSBMixedPaymentBuyTypeActivity.this,
							"请您输入登录密码!",
							Toast.LENGTH_SHORT).show();
					return;
				}

				v.setClickable(false);
				yyyPayDialog.dismiss();

				String pwd = Md5Utils.md5(yyyPwdEdit.getText().toString()
						.trim());
				showLoading();
				switch (paymentArray.lastIndexOf("1")) {
				case 2: // 兑换券
					request.fetchPlanDetail(
							handler,
							prefs.getUserValue(HSBMixedPaymentBuyTypeActivity.this,
									"UserCode"),
							uid,
							cardTypeId,
							String.valueOf(price),
							card.getBindAccount(),
							card.getTypeNum(),
							pwd,
							"0",
							String.valueOf(balance < totalPrice ? balance
									: totalPrice),
							prefs.getUserValue(HSBMixedPaymentBuyTypeActivity.this,
									"MacKey"));
					break;
				case 3: // 合适币
					request.fetchPlanDetail(
							handler,
							prefs.getUserValue(HSBMixedPaymentBuyTypeActivity.this,
									"UserCode"),
							uid,
							cardTypeId,
							String.valueOf(price),
							card.getBindAccount(),
							card.getTypeNum(),
							pwd,
							String.valueOf(balance < totalPrice ? balance
									: totalPrice),
							"0",
							prefs.getUserValue(HSBMixedPaymentBuyTypeActivity.this,
									"MacKey"));
					break;
				default:
				}

			}
		});

		yyyCancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				yyyPayDialog.dismiss();
				ToastUtil.showToast(HSBMixedPaymentBuyTypeActivity.this,
						"您已取消支付,可在个人中心‘我的订单’中继续支付");
			}
		});
	}

	/**
	 * Request 961 relies on the pay dialog's views, which exist because the chooser is only opened
	 * from that dialog. It copies the chosen card's type id, number, name and position, then shows
	 * the password row and relabels the method text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 961: // 选择支付方式

				passwordLayout.setVisibility(View.VISIBLE);

				Bundle paymentBundle = data.getExtras();
				card.setTypeNum(paymentBundle
						.getString("CardTypeID"));
				card.setBindAccount(paymentBundle
						.getString("CardNum"));
				card.setTypeName(paymentBundle.getString("CardName"));
				selectedPos = paymentBundle.getInt("POS");

				payTypeView.setText(String.format("%s:卡号%s", card.getTypeName(),
						card.getBindAccount()));

				break;
			case 962:
				data.getExtras();
				
				break;
			}

		}
	}

	/**
	 * Shows the caller's message with a top-up button and an other-payment button, and both
	 * buttons only close the dialog.
	 */
	final void showRechargeDialog(String message) {
		final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.show();

		Window rechargeWindow = confirmDialog.getWindow();
		rechargeWindow.setContentView(R.layout.dialog_double_button);
		((TextView) rechargeWindow.findViewById(R.id.textView_dialog_message))
				.setText(message);
		Button buttonCancel = (Button) rechargeWindow
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button buttonView = (Button) rechargeWindow
				.findViewById(R.id.button_dialog_true);

		buttonView.setText("马上充值");
		buttonCancel.setText("其他支付");

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		buttonView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * The button labelled 继续支付 (the dismiss id) just closes the prompt. The one labelled 暂不支付
	 * clears submitting and finishes the activity.
	 */
	private void showContinuePayDialog() {

		final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.show();

		Window rechargeWindow = confirmDialog.getWindow();
		rechargeWindow.setContentView(R.layout.dialog_double_button);
		((TextView) rechargeWindow.findViewById(R.id.textView_dialog_message))
				.setText("订单已生成,请您在15分钟内支付,返回后可在我的订单中查询");
		Button buttonCancel = (Button) rechargeWindow
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button buttonView = (Button) rechargeWindow
				.findViewById(R.id.button_dialog_true);

		buttonView.setText("暂不支付");
		buttonCancel.setText("继续支付");

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		buttonView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
				submitting = false;
				HSBMixedPaymentBuyTypeActivity.this.finish();
			}
		});
	}

	/**
	 * The button labelled 确定 (the dismiss id) finishes the activity, and the one labelled 取消 only
	 * closes the prompt.
	 */
	private void showCancelOrderDialog() {

		final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.show();

		Window rechargeWindow = confirmDialog.getWindow();
		rechargeWindow.setContentView(R.layout.dialog_double_button);
		((TextView) rechargeWindow.findViewById(R.id.textView_dialog_message))
				.setText("订单尚未生成,返回后需重新下单,确定返回?");
		Button buttonCancel = (Button) rechargeWindow
				.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button buttonView = (Button) rechargeWindow
				.findViewById(R.id.button_dialog_true);

		buttonView.setText("取消");
		buttonCancel.setText("确定");

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
				HSBMixedPaymentBuyTypeActivity.this.finish();
			}
		});

		buttonView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
	}

	/**
	 * The checks run in order. With no payDialog ever created, back asks whether to abandon the
	 * order. If the submit button reads "您已完成该订单", any key finishes. Otherwise back asks whether
	 * to keep paying, whether or not payDialog is showing. Non-back keys fall through to super.
	 * Example: back after the pay dialog was dismissed lands in the fourth branch.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && payDialog == null) {
			showCancelOrderDialog();
			return true;
		} else if ("您已完成该订单".equals(submitButton.getText())) {
			finish();
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && payDialog.isShowing()) {
			showContinuePayDialog();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			showContinuePayDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
