/*
 * Shows one order's details and lets the user ask for a refund on chosen verification codes.
 * onCreate splits the Payment extra into verifyCodes and starts an ApiRequester load for the order
 * number, whose reply goes to OrderDetailsHandler; the same handler gets refund replies and the
 * 960 parse-failure message. The refund button opens a dialog built from orderInfo's refund
 * percentage. That dialog's submit, handled in the same onClick, checks the input, hashes the
 * password and picks the refund call by buy type.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.adapter.BuyTypeAdapter;
import com.pack.model.OrderItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.Md5Utils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ArrayStringUtil;
import com.pack.tool.http.ListViewHelper;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Activity_OrderList_Details extends RoboActivity implements View.OnClickListener {

	@InjectView(R.id.OrderList_Details_TextView_OrderNum)TextView orderNumText;
	@InjectView(R.id.OrderList_Details_LinearLayout_Layout)LinearLayout infoLayout;
	@InjectView(R.id.OrderList_Details_ImageView_OrderGoodsPic)ImageView goodsImage;
    @Inject
    Context context;
	@InjectView(R.id.OrderList_Details_TextView_GoodsName)TextView goodsNameText;
	@InjectView(R.id.OrderList_Details_TextView_SinglePrice)TextView singlePriceText;
	@InjectView(R.id.OrderList_Details_TextView_BuyNums)TextView buyNumsText;
	@InjectView(R.id.OrderList_Details_TextView_TotalPrice)TextView totalPriceText;
	@InjectView(R.id.OrderList_Details_TextView_BuyTime)TextView buyTimeText;
	@InjectView(R.id.OrderList_Details_TextView_UnfreezeTime)TextView unfreezeTimeText;
	@InjectView(R.id.OrderList_Details_TextView_BuMessage) TextView buyMessageText;
    @Inject
    Intent intent;
	@InjectView(R.id.OrderList_Details_LinearLayout_PayImage_Layout) LinearLayout payImageLayout;
	@InjectView(R.id.OrderList_Details_ImageView_PayImage) ImageView payImage;
	@InjectView(R.id.OrderList_Details_TextView_PayCardName) TextView payCardNameText;
	@InjectView(R.id.OrderList_Details_TextView_PayCardMessage) TextView payCardMessageText;
	@InjectView(R.id.OrderList_Details_ListView_VertifyCode) ListView verifyCodeList;
	@InjectView(R.id.OrderList_Details_TextView_ValTime) TextView valTimeText;
	@InjectView(R.id.OrderList_Details_TextView_notes) TextView notesText;
	@InjectView(R.id.OrderList_Details_TableRow_ApplyRefund) TableRow applyRefundRow;
	@InjectView(R.id.OrderList_Details_Button_ApplyRefund) Button applyRefundButton;

	/**
	 * These four fields are filled from the launching intent's extras by RoboGuice; payment is
	 * split in onCreate.
	 */
	@InjectExtra("Ordernum")
	String orderNum;
	@InjectExtra("Howstate")
	String howState;
	@InjectExtra("Ifreturn")
	String ifReturn;
	@InjectExtra("Payment")
	String payment;

	protected ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	
	int screenHeight = 0;
	int screenWidth = 0;
    /**
     * encryptedPwd and codesString are rebuilt on each valid submit; refundAmount is sent through
     * String.valueOf, so 0.0 goes out as "0.0".
     */
    private String encryptedPwd = "";//加密后的密码
	private String codesString = "";
    double refundAmount = 0.0;
	Dialog refundDialog = null;
	OrderItem orderInfo = new OrderItem();

	/**
	 * Submit needs at least one entry here, and the entries are joined in list order.
	 */
	ArrayList<String> selectedCodes = new ArrayList<>();
	/**
	 * Backs the BuyTypeAdapter in the refund dialog; the same list object is reused each time the
	 * dialog opens.
	 */
	ArrayList<String> returnedList = new ArrayList<>();

	ArrayList<String>verifyCodes = new ArrayList<>();

    private ApiRequester requester = new ApiRequester();
	private LoadingDialog loadingDialog = null;
    private PreferenceStore prefs = new PreferenceStore();

	Handler handler = new OrderDetailsHandler(this);

    /**
     * Creates the dialog once and reuses it; hideLoading drops it, so a later call builds a new
     * one.
     */
    private void showLoading() {
	   if (loadingDialog == null) {
		   loadingDialog = LoadingDialog.create(this);
		   loadingDialog.setMessage("请稍候...");
	   }
	   loadingDialog.show();
    }

    final void hideLoading() {
	   if (loadingDialog == null) return;
	   loadingDialog.dismiss();
	   loadingDialog = null;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity__order_list__details);
        screenHeight = ScreenSize.get(this).height;
        screenWidth = ScreenSize.get(this).width;
		initView();
		// verifyCodes is built from the injected payment extra, after initView has set up the
		// views.
		verifyCodes = ArrayStringUtil.splitPipeList(payment);
        showLoading();
        // orderInfo is passed in along with orderNum, and the reply comes back through handler.
        requester.loadDevice(handler,
		                    prefs.getUserValue(this, "UserCode"),
		                    orderInfo,
		                    orderNum,
		                    prefs.getUserValue(this, "MacKey"));
	}

	private void initView(){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)infoLayout.getLayoutParams();
		// The info row's height is 32% of the screen width; for example, 1080 × 0.32 = 345.6,
		// which the int cast truncates to 345.
		layoutParams.height = (int)(screenWidth*0.32);
		infoLayout.setLayoutParams(layoutParams);	
		//初始化图片组件
		imageLoader = ImageLoader.getInstance();
		//显示图片选项
		imageOptions = DisplayOptionsFactory.getOptions();
		//初始化图片加载器
		ImageLoaderConfiguration imageLoaderConfig = ImageLoaderConfiguration.createDefault(context);	
		// The shared ImageLoader is set up with the default configuration before any image is
		// displayed.
		imageLoader.init(imageLoaderConfig);
		applyRefundButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()){
		case R.id.OrderList_Details_Button_ApplyRefund:
            // Disabled first so a second tap cannot open another dialog; showRefundDialog enables
            // it again, but the parse-failure path leaves it disabled.
            applyRefundButton.setClickable(false);
		   try {
			   // The parsed value is scaled by 100 for the dialog text; for example, "0.05" gives
			   // 5.0 and the text shows "5.0".
			   float allMoney = Float.parseFloat(orderInfo.getRetirePercent());
               showRefundDialog(String.valueOf(allMoney*100.0F));
		   } catch (NumberFormatException e) {
			   // A retirePercent that cannot be parsed is reported by posting 960 to the handler
			   // instead of opening the dialog.
			   Message message = new Message();
			   message.what = 960;
			   handler.sendMessage(message);
			   e.printStackTrace();
		   }
			break;
		case R.id.pop_ShoppingReFundButton_Cancle:
			refundDialog.dismiss();
			break;
		case R.id.pop_ShoppingReFundButton_Submit:
            // Disabled during checking: each failed check turns it back on, while a sent request
            // leaves it off until a new dialog supplies a new button.
            submitButton.setClickable(false);
			String reason = reasonEdit.getText().toString();
			if (selectedCodes.size()<1){
				ToastUtil.showToast(context, "请选择需要退款的验证码!");
				submitButton.setClickable(true);
			}else if (pwdEdit.getText().length()<6){
				ToastUtil.showToast(context, "密码格式有误!");
				submitButton.setClickable(true);
			}else {

				if(reasonEdit.getText().length()<1){
					// An empty reason is sent as the literal text "null".
					reason = "null";
				}
				encryptedPwd = Md5Utils.md5(pwdEdit.getText().toString().trim());
				codesString = "";
				// Joins the codes with commas and no trailing comma; for example, ["A","B","C"]
				// becomes "A,B,C" and a single code is sent as it is.
				for (int i = 0; i < selectedCodes.size(); i++) {
					if(i==selectedCodes.size()-1){
						codesString = codesString + selectedCodes.get(i);
					}else {
						codesString = codesString + selectedCodes.get(i) + ",";
					}
				}

				// Both the numeric codes and the type names are accepted for the same request.
				switch (orderInfo.getByType()){
					case "2":
					case "聚合适":
					case "5":
					case "币囤":
						showLoading();
						requester.updateStatus(handler,
						                    prefs.getUserValue(this, "UserCode"),
						                    codesString,
						                    orderNum,
						                    String.valueOf(refundAmount),
						                    reason,
						                    encryptedPwd,
						                    prefs.getUserValue(this, "MacKey"));
						break;
					case "3":
					case "摇一摇":
						showLoading();
						requester.fetchLogs(handler,
						                    prefs.getUserValue(this, "UserCode"),
						                    codesString,
						                    orderNum,
						                    String.valueOf(refundAmount),
						                    reason,
						                    encryptedPwd,
						                    prefs.getUserValue(this, "MacKey"));
						break;
					default:
						ToastUtil.showToast(context,"不支持此款商品退款!");
						// For an unsupported type the refund dialog closes and no request is made.
						refundDialog.dismiss();
						break;
				}
			}
			break;
		}
	}

	/**
	 * Assigned in showRefundDialog and read by the submit case, which can only be clicked from
	 * inside that dialog.
	 */
	TextView returnedMoneyText;
	private EditText reasonEdit;
	private EditText pwdEdit;
	private Button submitButton;

	private void showRefundDialog(String averageMoney){
		applyRefundButton.setClickable(true);
		refundDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_window_shopping_refund, null);     
		refundDialog.setContentView(view);
		refundDialog.show();
		refundDialog.setCancelable(true);
		TextView alertText = (TextView)view.findViewById(R.id.pop_ShoppingReFund_TextView_AlertMessage);
		ListView returnedListView = (ListView)view.findViewById(R.id.pop_ShoppingReFund_ListView_Returned);
		returnedMoneyText = (TextView)view.findViewById(R.id.pop_ShoppingReFund_ReturnedMoney);
		reasonEdit = (EditText)view.findViewById(R.id.pop_ShoppingReFundEditText_Reason);
		pwdEdit = (EditText)view.findViewById(R.id.pop_ShoppingReFundEditText_PWD);
		Button cancle = (Button)view.findViewById(R.id.pop_ShoppingReFundButton_Cancle);
		submitButton = (Button)view.findViewById(R.id.pop_ShoppingReFundButton_Submit);
		cancle.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// %% in the format gives a literal percent sign after the value.
		alertText.setText(String.format("退款将收取%s%%的手续费,并在7个工作日内返回到原卡",averageMoney));
		
		returnedMoneyText.setText("\t元");
        BuyTypeAdapter returnedAdapter = new BuyTypeAdapter(context, handler, returnedList, screenHeight, screenWidth);
		returnedListView.setAdapter(returnedAdapter);
		// ListViewHelper sets the height only when there are three or fewer exchange codes; longer
		// lists keep the layout's own height.
		if (orderInfo.getExchangeCodes().size()<=3){
			ListViewHelper.setListViewHeight(returnedListView);
		}
	}
}
