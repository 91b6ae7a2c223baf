/*
 * Shows the user's orders in a pull-to-refresh, load-more list and takes an unpaid order through a
 * payment dialog. Refresh and load-more callbacks, and the broadcasts caught by
 * Activity_OrderList$NetReceiver, all go through loadOrders, which posts a message code to
 * OrderListHandler instead of fetching directly; the volatile requesting flag gates those posts.
 * The pay dialog, the payment-type chooser started for result 961 and onActivityResult share
 * cardInfo, selectedPos, typeText and pwdLayout, so the dialog has to exist before a chooser
 * result arrives. Submitting a payment hashes the password with MD5 and picks an ApiRequester call
 * by the order's buy type, with the reply going to the same handler.
 */
package com.pack.ths.main.shoppingmall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.adapter.OrderListAdapter;
import com.pack.model.CardInfo;
import com.pack.model.OrderItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ArrayStringUtil;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Acts as its own click listener for the filter button and the pay dialog's controls, and as the
 * list's load-more (onComplete) and pull-to-refresh (onCancel) listener.
 */
public class Activity_OrderList extends RoboActivity implements View.OnClickListener, OnCompleteListener, OnCancelListener {
	@InjectView(R.id.textView_OrderList_Title)
	TextView titleView;
	@InjectView(R.id.OrderList_Button_Screen) TextView screenButton;
	@InjectView(R.id.Layout_CustomListView)
	CustomListView orderListView;
	@Inject
    Context context;
	@InjectView(R.id.linearLayout_nomessage)
	LinearLayout noMessageLayout;
	/**
	 * Set each time showYYYPayDialog opens; it holds that dialog's password field for the listener
	 * attached there.
	 */
	EditText yyyPwdEdit;
	@Inject
	Intent intent;
	
	/**
	 * These views come from the most recent popup or pay dialog; each new dialog overwrites them,
	 * and onClick and onActivityResult read them.
	 */
	private View popupView;
	private TextView typeText;
	private TextView toolsText;
	private EditText pwdEdit;
	private LinearLayout pwdLayout;

    /**
     * Filled in onCreate from ScreenSize and passed to the adapter, the popup and the message
     * dialogs for sizing.
     */
    int screenHeight = 0;
    int screenWidth = 0;

	/**
	 * -1 means no payment type has been chosen: submit refuses to pay while it is negative, and
	 * onActivityResult sets it from the chooser's POS extra.
	 */
	private int selectedPos = -1;//保存列表中选中的项的标志位
	
	Activity_OrderList$NetReceiver netReceiver = new Activity_OrderList$NetReceiver(this);//广播接收者对象
	IntentFilter intentFilter = new IntentFilter();//广播事件对象
	
	private Dialog payDialog = null;

	/**
	 * Receives the message codes that loadOrders posts as well as ApiRequester replies, and is
	 * also handed to the adapter.
	 */
	Handler handler = new OrderListHandler(this);

	PopupWindow popupWindow = null;

	/**
	 * cardInfo holds the card picked in the type chooser; orderInfo and paymentArray are read when
	 * the payment is submitted.
	 */
	CardInfo cardInfo = new CardInfo();
	OrderItem orderInfo = new OrderItem();
	ArrayList<String> paymentArray = new ArrayList<String>();
	
	int pageIndex =0;
	ApiRequester requester = new ApiRequester();//网络请求器
	/**
	 * One-element arrays, so any code holding the array reference can change the flag in place;
	 * loadFlags[0] decides whether load-more posts 1004 or 1005.
	 */
	int[] refreshFlags={0};
	boolean[] loadFlags = {true};//分页加载的标志位(是否需要加载)
	OrderListAdapter orderAdapter = null;//适配器
	ArrayList<OrderItem> orders = new ArrayList<>();//集合存放数据，显示在列表中
	
	private LoadingDialog loadingDialog = null;

	PreferenceStore prefs = new PreferenceStore();

	/**
	 * Starts true so the first loadOrders call posts a message; loadOrders sets it false, and this
	 * file never sets it true again.
	 */
	volatile boolean requesting = true;
	
	@Override
	public void onDestroy() {
		// Pairs with registerReceiver in initView; without it the receiver would outlive this
		// activity.
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}

	/**
	 * Creates the dialog once and reuses it; hideLoading drops it, so the next call builds a fresh
	 * one.
	 */
	final  void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("请稍候...");
		}
		loadingDialog.show();
	}

	final  void hideLoading() {
		// Returns quietly when no dialog exists, so loadOrders can call it whether or not loading
		// was shown.
		if (loadingDialog == null) return;
		loadingDialog.dismiss();
		loadingDialog = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity__order_list);
        // The sizes are read before initView because the adapter constructor takes them.
        screenHeight = ScreenSize.get(this).height;
        screenWidth = ScreenSize.get(this).width;

		initView();
	}

	private void initView(){
		// The adapter shares the orders list and the handler, so the adapter and this activity
		// work on the same list and messages.
		orderAdapter = new OrderListAdapter(this, handler, orders, screenHeight, screenWidth);
		screenButton.setOnClickListener(this);
		orderListView.setOnRefreshListener(this);//注册下拉刷新
		orderListView.setOnLoadListener(this);//注册上拉加载更多
		orderListView.setDividerHeight(10);//分组线高度
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//添加网络状态更改事件
		intentFilter.addAction("RefreshList");//添加主动刷新列表事件
		// On platforms where the connectivity broadcast is sticky, registering delivers it at
		// once, and when online that triggers the first loadOrders(0); onCreate makes no other
		// initial load.
		registerReceiver(netReceiver, intentFilter);//注册广播接收者
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()){
		case R.id.OrderList_Button_Screen:
			ArrayList<String> flist = new ArrayList<>();
			String[] sorts = getResources().getStringArray(R.array.order_first_screen);
			// The filter popup lists the order_first_screen string array under the title "筛选".
			showPopupWindow("筛选", ArrayStringUtil.arrayToList(sorts));
			break;
		case R.id.pop_ShoppingPayButton_Submit://提交交易请求
			// The checks run in order: first a chosen payment type, then a password of at least
			// six characters; either failure only shows a toast and leaves the dialog open.
			if (selectedPos<0){
				ToastUtil.showToast(this,"未选择支付方式!");
			}else if (pwdEdit.getText().length()<6){
				ToastUtil.showToast(this,"请输入正确的登录密码!");
			}else{
				payDialog.dismiss();
				// Only the MD5 hash of the trimmed password is sent.
				String pwdStr = Md5Utils.md5(pwdEdit.getText().toString().trim());//先转换成md5		
				showLoading();
				// The buy type selects the request; any type not listed takes the same
				// fetchRanking call as "零元购".
				switch(orderInfo.getByType()){
                    case "聚合适":
                        requester.fetchAlerts(handler, prefs.getUserValue(this, "UserCode"), orderInfo.getProId(), orderInfo.getOrderNum(), orderInfo.getTotalPrice(), cardInfo.getBindAccount(), cardInfo.getTypeNum(), pwdStr, prefs.getUserValue(this, "MacKey"));
                        break;
                    case "零元购":
                        requester.fetchRanking(handler, prefs.getUserValue(this, "UserCode"), orderInfo.getOrderNum(), orderInfo.getProAmount(), cardInfo.getBindAccount(), cardInfo.getTypeNum(), pwdStr, prefs.getUserValue(this, "MacKey"));
                        break;
                    case "币囤":
                        // lastIndexOf finds the last "1". Index 0 sends "0" and then totalPb as
                        // the two amount arguments, and index 1 swaps them; for example, ["0","1"]
                        // gives 1. Having no "1" gives -1, and like any index of 2 or more it
                        // falls to the error dialog, which first hides the loading dialog already
                        // shown.
                        switch (paymentArray.lastIndexOf("1")) {
                            case 0:
                                requester.fetchPlanDetail(handler, prefs.getUserValue(this, "UserCode"), orderInfo.getProId(),
                                        orderInfo.getOrderNum(), orderInfo.getTotalAmount(), cardInfo.getBindAccount(), cardInfo.getTypeNum(),
                                        pwdStr, "0", orderInfo.getTotalPb(), prefs.getUserValue(this, "MacKey"));
                                break;
                            case 1:
                                requester.fetchPlanDetail(handler, prefs.getUserValue(this, "UserCode"), orderInfo.getProId(), orderInfo.getOrderNum(), orderInfo.getTotalAmount(), cardInfo.getBindAccount(), cardInfo.getTypeNum(), pwdStr, orderInfo.getTotalPb(), "0", prefs.getUserValue(this, "MacKey"));
                                break;
                            default:
                                hideLoading();
                                MessageDialogs.show(this, "支付数据错误", screenHeight, screenWidth);
                                break;
                        }
                        break;
                    default:
                        requester.fetchRanking(handler, prefs.getUserValue(this, "UserCode"), orderInfo.getOrderNum(), orderInfo.getProAmount(), cardInfo.getBindAccount(), cardInfo.getTypeNum(), pwdStr, prefs.getUserValue(this, "MacKey"));
                        break;
                }
			}
			break;
		case R.id.pop_ShoppingPay_Type://选择支付类型
            // Replaces the injected intent field with a chooser intent; the Type extra depends on
            // the buy type, and the current POS and paymentArray are passed along.
            intent = new Intent(context, Activity_PayType_Choose.class);
            switch (orderInfo.getByType()) {
                case "币囤":
                    intent.putExtra("Type", "HSBMixedPayment_Type");
                    break;
                default:
                    intent.putExtra("Type", "ShoppingPay_Type");
                    break;
            }
            intent.putExtra("POS", selectedPos);
            intent.putStringArrayListExtra("PaymentArray", paymentArray);
            // 961 is the request code that onActivityResult matches to read the chosen card.
            startActivityForResult(intent, 961);

			break;		
		case R.id.pop_ShoppingPay_Tools:
			ToastUtil.showToast(this, "此功能暂不开放");
			break;
		}
	}

	@Override
	public void onComplete(){//上拉加载更多
		loadOrders(1);
	}
	
	@Override
	public void onCancel() {//下拉刷新	
		loadOrders(0);
	}
	
	/**
	 * Does no network work itself. It posts 1003 when off is 0; when off is 1 it posts 1004 if
	 * loadFlags[0] is true and 1005 otherwise, and OrderListHandler acts on these codes. Any other
	 * off value clears requesting without posting anything.
	 */
	public void loadOrders(int off){	
		// Once requesting has been cleared, a further call only hides the loading dialog, so
		// overlapping refresh or load requests do not queue messages.
		if(!requesting) {
			hideLoading();
		}else {
			requesting = false;
			switch (off){
				case 0:
					Message message = new Message();
		            message.what = 1003;
		            handler.sendMessage(message);
		            break;
				case 1:
					if(loadFlags[0]){
						Message message1 = new Message();
			            message1.what = 1004;
			            handler.sendMessage(message1);
		            }else{
		            	Message message2 = new Message();
				        message2.what = 1005;
				        handler.sendMessage(message2);
		            }
		            break;
			}
		}
	}
	
	private void showPopupWindow(String title, ArrayList<String> list) {
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_window_perfectinfo_dialog, null);
        // The popup covers the whole screen and is focusable, so it takes key and touch input
        // until dismissed.
        popupWindow = new PopupWindow(popupView, screenWidth, screenHeight,true);
        // A non-null background lets the popup be dismissed by the back key or an outside touch on
        // platform versions that require one.
        popupWindow.setBackgroundDrawable( new BitmapDrawable());
        // showAtLocation uses titleView only for its window; the popup is placed at 0,0.
        popupWindow.showAtLocation(titleView, Gravity.NO_GRAVITY,0,0);
        popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popupWindowAnimation);
		popupWindow.update();
		TextView titleText = (TextView)popupView.findViewById(R.id.pop_perfectinfo_titlename);
		ListView orderSortList = (ListView)popupView.findViewById(R.id.pop_perfectinfo_ListView);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_spinner_checked_dropdown, list);
		orderSortList.setAdapter(adapter);
		titleText.setText(title);
        // Item clicks are handed to OrderSortItemClickListener together with this activity.
        orderSortList.setOnItemClickListener(new OrderSortItemClickListener(this));

	}

	/**
	 * Rebuilds the pay dialog on every call and stores its type, tools and password views in
	 * fields for onClick and onActivityResult. The amount gets a 元 suffix, so "12.50" shows as
	 * "12.50元".
	 */
	void showPayDialog(String money){
		payDialog = new Dialog(this, R.style.dialog);  
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_window_shopping_pay, null);     
        payDialog.setContentView(view);       
        payDialog.show();
        payDialog.setCancelable(true);
    	TextView moneyText = (TextView)view.findViewById(R.id.pop_ShoppingPay_Money);
    	typeText = (TextView)view.findViewById(R.id.pop_ShoppingPay_Type);
    	toolsText = (TextView)view.findViewById(R.id.pop_ShoppingPay_Tools);
    	pwdEdit = (EditText)view.findViewById(R.id.pop_ShoppingPayEditText_PWD);
    	Button cancle = (Button)view.findViewById(R.id.pop_ShoppingPayButton_Submit);
    	pwdLayout = (LinearLayout)view.findViewById(R.id.pop_ShoppingPayLinearLayout_PWD);
    	// The password row stays hidden until a card is chosen; the check below reveals it again
    	// only when selectedPos from an earlier choice is above 0.
    	pwdLayout.setVisibility(View.GONE);
    	typeText.setOnClickListener(this);
    	toolsText.setOnClickListener(this);
    	cancle.setOnClickListener(this);
    	moneyText.setText(String.format("%s元",money));
    	if (selectedPos>0){
	    	typeText.setText(String.format("%s:卡号%s", cardInfo.getTypeName(), cardInfo.getBindAccount()));
	    	pwdLayout.setVisibility(View.VISIBLE);
    	}  	
	}

	/**
	 * The AlertDialog is shown before its window content is replaced, because the layout is set
	 * through getWindow after show. The button with the dismiss id gets the confirm label and
	 * CancelOrderConfirmListener2, and the button with the true id gets the keep label and
	 * DismissDialogListener2.
	 */
	final void showCancelOrderDialog(final String orderNum) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();	
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_double_button);
		TextView message = (TextView)window.findViewById(R.id.textView_dialog_message);
		message.setText("是否确定取消订单,取消后将不再显示该订单");
		Button neddToLogout = (Button)window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		Button cancel = (Button)window.findViewById(R.id.button_dialog_true);
		cancel.setText("暂不取消");
		neddToLogout.setText("确定取消");
		neddToLogout.setOnClickListener(new CancelOrderConfirmListener2(this, alertDialog, orderNum));		
		cancel.setOnClickListener(new DismissDialogListener2(this, alertDialog));
	}
	
	final void showYYYPayDialog(String sendContent){
		Dialog yyyDialog = new Dialog(this, R.style.dialog);  
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_window_yyy_pay, null);     
        yyyDialog.setContentView(view);       
        yyyDialog.show();
        // Not cancelable, so the back key cannot close it; only the listeners on its two buttons
        // handle it.
        yyyDialog.setCancelable(false);
        TextView messages = (TextView)view.findViewById(R.id.Dialog_YYYPay_DialogMessages);
        messages.setText(sendContent);
        Button submitAlertButton = (Button)view.findViewById(R.id.button_YYYPay_dialog_true);
        yyyPwdEdit = (EditText)view.findViewById(R.id.Dialog_YYYPayEditText_PWD);
        Button cancel = (Button)view.findViewById(R.id.button_YYYPay_DoubleButton_dialog_dismiss);
        submitAlertButton.setText("确定"); 
        cancel.setText("取消");
        submitAlertButton.setOnClickListener(new PasswordConfirmListener(this, yyyDialog));
        cancel.setOnClickListener(new DialogCancelListener(this, yyyDialog));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. Request 961 writes to pwdLayout and typeText, which exist
		// because the chooser is opened only from the pay dialog.
		if (resultCode==RESULT_OK){
			switch (requestCode) {
			case 961:
				pwdLayout.setVisibility(View.VISIBLE);
				Bundle extras = data.getExtras();
                cardInfo.setTypeNum(extras.getString("CardTypeID"));
                cardInfo.setBindAccount(extras.getString("CardNum"));
                cardInfo.setTypeName(extras.getString("CardName"));
				// getInt returns 0 when the POS extra is missing.
				selectedPos = extras.getInt("POS");
				typeText.setText(String.format("%s:卡号%s", cardInfo.getTypeName(), cardInfo.getBindAccount()));
				break;
			case 962:
				data.getExtras();
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back opens MainActivity with REORDER_TO_FRONT, which brings an existing instance forward
	    // instead of stacking a new one, and then finishes this activity; the super call still
	    // runs afterwards.
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	 Intent intent = new Intent(this, MainActivity.class);
	    	 intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	 startActivity(intent);
	    	 finish();
	    }
	    return super.onKeyDown(keyCode, event);
	} 

}
