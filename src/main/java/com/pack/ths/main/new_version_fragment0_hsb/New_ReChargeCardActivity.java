/*
 * Lists the user's cards for recharging. onCreate sends two requester calls through a
 * RechargeCardHandler bound to this activity: fetchVersion during init, then loadCoupons, which is
 * given cardList. Each call first shows the one shared loading dialog. The adapter is built over
 * that same cardList reference, so it reflects whatever is added to the list. The package-visible
 * dialog methods build the card-binding, card-number and incomplete-profile dialogs and pass their
 * buttons to listener objects constructed with this activity and the dialog. The most recently
 * created instance is published in a static field.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.adapter.TieCardAdapter2;
import com.pack.net.ApiRequester;
import com.pack.model.CardItem;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.pulllist.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class New_ReChargeCardActivity extends RoboActivity {
	
	@InjectView(R.id.listView_new_Version_CardList)
	PullToRefreshListView cardListView;
	
	@InjectView(R.id.linearLayout_nomessage)
	LinearLayout emptyLayout;  //无信息布局
	
	com.pack.adapter.TieCardAdapter2 cardAdapter;
	/**
	 * Assigned only by showPaymentDialog, and replaced each time that dialog is opened.
	 */
	EditText	cardNoEdit;
	
	@Inject
	Intent intent;
	

	private TextView messageView;

	String cardNumber;
	String cardPassword;
	String amount;
	String orderId;   //订单号
	String userId;
	String cardType;
	String cardTitle;
	
	 PreferenceStore prefs=new PreferenceStore();
	 ApiRequester requestApi = new ApiRequester();
	 String cardNoInput="";
	 /**
	  * A string flag rather than a boolean, starting as "false".
	  */
	 String hasMore = "false";  
	private LoadingDialog loadingDialog = null;
	
	/**
	 * Set in init, so it holds the most recently created activity and keeps referring to it after
	 * that activity is gone.
	 */
	public static New_ReChargeCardActivity instance = null;
	    
	int screenWidth=0;
 	int screenHeight=0;
 	
 	ArrayList<CardItem> cardList = new ArrayList<CardItem>();  // 卡列表
	int selectedIndex = 0;
 	
 	/**
 	 * Bound to this activity during field initialisation, before init passes it to the requester
 	 * and the adapter.
 	 */
 	Handler handler = new RechargeCardHandler(New_ReChargeCardActivity.this);
 	


	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before super.onCreate and setContentView, because
		// features cannot be added once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_version_recharge);
		
		init();
		// The list is emptied before loadCardList passes this same list to the requester.
		cardList.clear();
		loadCardList();
		
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// This shows the loading dialog first. The loadCardList call from onCreate then reuses the
		// same dialog if it has not been dismissed yet, so a single dismiss hides both.
		loadRechargeInfo();
		instance = this;
		screenWidth = ScreenSize.get(New_ReChargeCardActivity.this).width;
		screenHeight = ScreenSize.get(New_ReChargeCardActivity.this).height;
		
		TypedArray imageArray = getResources().obtainTypedArray(R.array.tie_card_title_pic);  // 卡列表图片
		// The adapter receives the live cardList and the handler, not copies.
		cardAdapter = new TieCardAdapter2(New_ReChargeCardActivity.this, handler, cardList, imageArray);
		cardListView.setOnRefreshListener(new RechargeCardRefreshListener(New_ReChargeCardActivity.this)); // listview刷新的监听
		
	}
	
	/**
	 * 载入卡列表
	 */
	final void loadCardList() {
		showLoading();
		requestApi.loadCoupons(handler, cardList, prefs.getUserValue(this, "MacKey"), prefs.getUserValue(this, "UserCode"));		
	}
	
	/**
	 * 加载充值信息
	 */
	private void loadRechargeInfo() {
		showLoading();
		requestApi.fetchVersion(handler, prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
	}
	
	final void showCardNoDialog(String titleStr) {	// 双输入框对话框
		Dialog dialog = new Dialog(this, R.style.dialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_double_et_double_btn, null);
		dialog.setContentView(dialogView);			
		dialog.show();
		// Because the dialog is not cancelable, the back key and outside taps cannot close it;
		// only its two buttons can.
		dialog.setCancelable(false);
		EditText editView1 = (EditText) dialogView.findViewById(R.id.EditText_dialog_edittext1);
		EditText editView2 = (EditText) dialogView.findViewById(R.id.EditText_dialog_edittext2);
		Button trueButton = (Button) dialogView.findViewById(R.id.button_dialog_edittext_true);
		Button cancelButton = (Button) dialogView.findViewById(R.id.ButtonEditDialog_dismiss);
		trueButton.setClickable(true);
		
		// The confirm listener receives both input fields and the dialog so it can read the two
		// values and close the dialog itself.
		trueButton.setOnClickListener(new BindCardConfirmListener(New_ReChargeCardActivity.this, editView1, editView2, dialog));		
		cancelButton.setOnClickListener(new DialogDismissListener(New_ReChargeCardActivity.this, dialog));
	}
	
	final void showPaymentDialog(String titleStr) {
		Dialog dialog = new Dialog(this, R.style.dialog);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_window_yyy_pay, null);
		dialog.setContentView(dialogView);			
		dialog.show();
		dialog.setCancelable(false);
		TextView messageView = (TextView) dialogView.findViewById(R.id.Dialog_YYYPay_DialogMessages);
		TextView titleName = (TextView) dialogView.findViewById(R.id.Dialog_YYYPay_titlename);
		titleName.setText("提示");
		messageView.setText(titleStr);
		Button trueButton = (Button) dialogView.findViewById(R.id.button_YYYPay_dialog_true);
		// Kept in a field because the confirm listener gets only the activity and the dialog, so
		// the typed number is reached through this field.
		cardNoEdit = (EditText) dialogView.findViewById(R.id.Dialog_YYYPayEditText_PWD);
		cardNoEdit.setHint("输入充值卡号");
		cardNoEdit.setHintTextColor(getResources().getColor(R.color.Color_Black_50));
		cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);  // 设置只能输入数字
		// setMaxEms only limits the field's width. The LengthFilter is what stops typing beyond 10
		// characters.
		cardNoEdit.setMaxEms(10);
		cardNoEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		Button cancelButton = (Button) dialogView.findViewById(R.id.button_YYYPay_DoubleButton_dialog_dismiss);
		trueButton.setText("确定");
		cancelButton.setText("取消");
		trueButton.setOnClickListener(new CardNumberConfirmListener(New_ReChargeCardActivity.this, dialog));		
		cancelButton.setOnClickListener(new DialogCancelListener(New_ReChargeCardActivity.this, dialog));
	}
	
	/**
	 * 个人信息不全的提示
	 */
	final void showProfileIncompleteDialog() {
		// show() is called before setContentView on the window so that the custom layout replaces
		// the alert's default content.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		messageView = (TextView) window.findViewById(R.id.textView_dialog_message);
		
		messageView.setText("请先完善个人资料");
		Button confirmButton = (Button) window.findViewById(R.id.button_dialog_true);
		Button cancelButton = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
	
		// The confirm and cancel listeners both receive the dialog so they can dismiss it.
		confirmButton.setOnClickListener(new GoPerfectInfoListener(New_ReChargeCardActivity.this, dialog));
		cancelButton.setOnClickListener(new AlertDismissListener(New_ReChargeCardActivity.this, dialog));
	}
	
	/**
	 * 显示进度提示框
	 */
	private void showLoading() {
		// One dialog is reused until dismissLoading clears it, so overlapping requests share a
		// single dialog.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(New_ReChargeCardActivity.this);
			loadingDialog.setMessage("请稍候...");   // 设置进度条提示文字
		}		
		loadingDialog.show();
	}
	
	/**
	 * 消失进度提示框
	 */
	final void dismissLoading() {
		// Nulling the reference makes the next showLoading create a new dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
}
