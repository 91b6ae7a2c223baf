/*
 * Recharges one chosen card. Its type, name and number arrive as injected intent extras, and the
 * amount limits and promotion values arrive as plain extras read in init. init sends fetchCode
 * with the card number and then fetchUpdate, both reporting to a RechargeCardHandler2 bound to
 * this activity. It also sets the title, card picture, gift section and amount watcher. On submit,
 * the typed amount is checked against the minimum, maximum, card limit and used amount before
 * fetchToken is sent with the card number and amount. All requests share one loading dialog that
 * the package-visible dismissLoading closes.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.image.DisplayOptionsFactory;
import com.umeng.analytics.MobclickAgent;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/*
 * 福币充值的界面
 */
public class New_ReChargeCard_SingleCard_Activity extends RoboActivity  implements View.OnClickListener{

	@InjectView(R.id.textView_RechargeCardDetails_Title)
	TextView titleView;         //标题（卡名+充值）
	
	@InjectView(R.id.imageView_newRechargeCard_CardPic)
	ImageView cardPicView;  //你选择的卡图片
	
	@InjectView(R.id.textView_newRecharge_CardReChargeNum)
	TextView reChargeNumView;     //卡号(卡名)
	
	/**
	 * The injected context is used only to build the image loader's default configuration.
	 */
	@Inject
	Context context;
	
	@InjectView(R.id.editText_newRecharge_CardBalance)
	TextView  balanceView;	//  福币余额
	
	@InjectView(R.id.editText_newRecharge_CardReCharges)
	EditText    rechargeEdit;	// 充值金额EDIT
	
	@InjectView(R.id.button_newRecharge_CardReCharge_submit)
	Button submitButton;
	
	@InjectView(R.id.TextView_newRecharge_GiftCardReCharges)
	TextView giftView;  //赠送的相关信息
	
	@InjectView(R.id.TextView_newRecharge_RequestHSB)
	TextView requestHsbView;
	
	@InjectView(R.id.LinearLayout_newRecharge_GiftCardReCharges)
	LinearLayout giftLayout;     // 赠送信息布局
	
	@Inject
	Intent intent;
	
	@InjectExtra("CardType")
	String cardType;
	
	@InjectExtra("CardName")
	String cardName;

	@InjectExtra("CardNO")
	String cardNo;
	
	protected ImageLoader imageLoader;
	    /** 图片显示配置 */
	DisplayImageOptions imageOptions;
	
	
	 String noEnoughAmount;      //金额不足额的赠送金额     
	 private String minAmount;         //最小金额
	 private String maxAmount;         //最大金额
	 /**
	  * A ceiling on the card, applied both to the amount alone and to the amount plus usedAmount.
	  */
	 private String cardMaxLimit;          //福币允许的最大限额     
     String isActivity;           //是否有赠送信息    true表示有优惠    false表示没有优惠
     String  activityNums;   //赠送的福币数量
     String enoughAmount;    //达到赠送的金额
	 PreferenceStore prefs=new PreferenceStore();
	private LoadingDialog loadingDialog = null;
	ApiRequester requestApi = new ApiRequester();
	
	int screenWidth=0;    // 屏幕宽度
	int screenHeight=0;   // 屏幕高度
	float ratio = 0;      //比例系数
	
	double balance=0;    //用户剩余福币余额
	double totalAmount=0;     //用户输入的充值金额
	String inputAmount="";             //用户手输的充值金额
	/**
	 * Starts empty, but submit parses it with parseDouble, so it must hold a numeric string by the
	 * time the later checks run.
	 */
	String usedAmount="";             //已用额度
	
	
	    /**
	     * Bound to this activity during field initialisation, so it exists before init sends its
	     * requests.
	     */
	    private Handler handler = new com.pack.ths.main.new_version_fragment0_hsb.RechargeCardHandler2(New_ReChargeCard_SingleCard_Activity.this);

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
			// The title feature is requested before setContentView, where window features must be
			// set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_new_version_recharge_charging);		
			init();
		}
		/**
		 * 初始化
		 */
		private void init(){
			// Sent before the extras are read, so the loading dialog is already showing while the
			// rest of the setup runs.
			loadCardDetail();
			
			screenWidth = ScreenSize.get(New_ReChargeCard_SingleCard_Activity.this).width;
			screenHeight = ScreenSize.get(New_ReChargeCard_SingleCard_Activity.this).height;
			
			//初始化图片类的时候把显示配置也进行了初始化
			imageLoader = ImageLoader.getInstance();
			imageOptions = DisplayOptionsFactory.getOptions();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			
			// 赠送信息
			activityNums = getIntent().getStringExtra("ActivityNums");
			cardMaxLimit = getIntent().getStringExtra("CardMaxLimitAmount");
			isActivity = getIntent().getStringExtra("isActivity");
			maxAmount = getIntent().getStringExtra("maxAmount");
	        minAmount = getIntent().getStringExtra("minAmount");
	        noEnoughAmount = getIntent().getStringExtra("NoEnoughAmount"); 
	        enoughAmount = getIntent().getStringExtra("EnoughAmount");
		        
			// 顶部标题（显示卡名）
			titleView.setText(cardName + "充值");
			reChargeNumView.setText(cardNo + "(" + cardName + ")");
			
			rechargeEdit.addTextChangedListener(new RechargeAmountWatcher(New_ReChargeCard_SingleCard_Activity.this, rechargeEdit));
			// The minimum is truncated to a whole number and the maximum is shown as given:
			// minAmount "10.00" with maxAmount "5000" gives the hint 请输入10~5000元.
			rechargeEdit.setHint("请输入" + String.valueOf((int) Double.parseDouble(minAmount)) + "~" + maxAmount + "元");
			
			
			// 卡图片
			switch (cardType) {
			case "02":
				cardPicView.setImageResource(R.drawable.pic_phoeniccard_a);
				break;
			case "03":
				cardPicView.setImageResource(R.drawable.pic_phoenixcard_car);
				break;
			case "09":
				cardPicView.setImageResource(R.drawable.pic_phoenixcard_qingnianka);
				break;
			default:
				cardPicView.setImageResource(R.drawable.image_default_ka);
				break;
			}
			
			// Only the exact string "true" shows the gift section; null or any other value hides
			// it.
			if ("true".equals(isActivity)) {
				/* 赠送信息 */
				giftLayout.setVisibility(View.VISIBLE);
			}else{
				giftLayout.setVisibility(View.GONE);	
			}
			
			submitButton.setOnClickListener(this);
			// Reuses the loading dialog from loadCardDetail if it is still showing, so one dismiss
			// closes it for both requests.
			loadCardBalance();
		}
		
		
		/**
		 * 加载卡信息
		 */
		private void loadCardDetail() {
			showLoading();
			// The argument order here is card number, user code, then key, unlike the key-first
			// order of the requester calls elsewhere in this package.
			requestApi.fetchCode(handler, cardNo,prefs.getUserValue(this, "UserCode"),prefs.getUserValue(this, "MacKey"));
		}
		
        /**
        * 加载福币余额
        */
    	   public  void loadCardBalance() {
			   	showLoading();
			   	requestApi.fetchUpdate(handler, prefs.getUserValue(this, "UserCode"), prefs.getUserValue(this, "MacKey"));
		   }
		   
		   @Override
		   public void onClick(View v) {
				switch (v.getId()) {
				case R.id.button_newRecharge_CardReCharge_submit:    // 充值确定
					inputAmount = rechargeEdit.getText().toString();
					// The limits are parsed on every submit, before the input is checked, so a
					// non-numeric limit extra throws here.
					double min = Double.parseDouble(minAmount);
					double max = Double.parseDouble(maxAmount);
					double amountLimit = Double.parseDouble(cardMaxLimit);
					
				// Only empty or single-space input is treated as empty; other non-numeric text
				// is rejected below with a message.
				if ("".equals(inputAmount) || (" ".equals(inputAmount)) || inputAmount == null) {  //充值金额为空
						ToastUtil.showToast(New_ReChargeCard_SingleCard_Activity.this, "充值金额不能为空!");				
				}else {
				try {
					// This parse only tests the input. A NumberFormatException shows the message,
					// and break leaves the switch without sending anything.
					Double.parseDouble(inputAmount);
				} catch (NumberFormatException e) {
					ToastUtil.showToast(New_ReChargeCard_SingleCard_Activity.this, "请输入允许范围内的整数金额");
					break;
				}
				// The checks run in order and the first match wins. With min 10, max 5000 and a
				// limit of 20000, an input of 6000 fails this range check and 0.5 fails it too,
				// before the < 1 check is ever reached.
				if (Double.parseDouble(inputAmount) < min || Double.parseDouble(inputAmount) > max ) {
					ToastUtil.showToast(New_ReChargeCard_SingleCard_Activity.this, "请输入允许范围内的整数金额");
				}else if (Double.parseDouble(inputAmount) >= amountLimit) {
					ToastUtil.showToast(New_ReChargeCard_SingleCard_Activity.this, "凤凰卡余额最大限额为" + cardMaxLimit + "," + "请重新输入");
				}else if (Double.parseDouble(inputAmount) < 1) {
					ToastUtil.showToast(New_ReChargeCard_SingleCard_Activity.this, "充值金额为大于零的整数!");
				}else if (Double.parseDouble(inputAmount)+Double.parseDouble(usedAmount) >= amountLimit) {
					ToastUtil.showToast(New_ReChargeCard_SingleCard_Activity.this, "您充值已超出凤凰卡允许限额,请输入小于" + String.valueOf((int)(amountLimit - Double.parseDouble(usedAmount))) + "的整数值");
				} else {
					// The current dialog is closed first, so submitRecharge's showLoading creates
					// a fresh one for the recharge request.
					dismissLoading();
					submitRecharge();
				}
			}
			  break;
			default:
					break;
			}
		}
		   
	    private void submitRecharge() {
			showLoading();		
			// Sends the card number and the amount exactly as typed, not reformatted.
			requestApi.fetchToken(handler, cardNo, inputAmount, prefs.getUserValue(this, "UserCode"), prefs.getUserValue(this, "MacKey"));
		}  
	   
	    /**
		 * 显示进度提示框
		 */
		private void showLoading() {
			// Repeated calls reuse one dialog until dismissLoading clears the reference.
			if (loadingDialog == null) {
				loadingDialog = LoadingDialog.create(New_ReChargeCard_SingleCard_Activity.this);
				loadingDialog.setMessage("请稍候...");   // 设置进度条提示文字
			}		
			loadingDialog.show();
		}
		
		/**
		 * 消失进度提示框
		 */
		final void dismissLoading() {
			// Nulling the reference makes the next showLoading create a new dialog; calling this
			// when nothing is showing does nothing.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	
}
