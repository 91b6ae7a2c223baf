/*
 * Shows one zero-price goods item. onCreate reads the screen size, then initData sizes the picture
 * area, builds a signed share link and sets up the description WebView. It then shows a loading
 * dialog and asks ApiRequester to fill goodsInfo, reporting back to messageHandler.
 * showReservation and loadPaymentOptions turn goodsInfo into the buy-type text and the option
 * grid, and the buy button hands the payment codes, reservation rules and store details to
 * Activity_ZeroShopping_BuyType. ShareSDK results become UIHandler messages, which handleMessage
 * shows as a notification that a later message removes.
 */
package com.pack.ths.main.shoppingmall;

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
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.adapter.TextGridAdapter;
import com.pack.model.CardInfo;
import com.pack.model.GoodsInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.CryptoUtils;
import com.pack.tool.FileUtils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.MygridView;
import com.pack.tool.customViews.ProgressWebView;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.ArrayStringUtil;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.HashMap;

import m.framework.utils.UIHandler;
import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class Activity_ZeroShopping_Details extends RoboActivity implements Handler.Callback,View.OnClickListener,PlatformActionListener{

	//标题栏文本标签控件
    @InjectView(R.id.textView_ZeroShopping_GoodDetails_Title)
    TextView titleText;
    
    //分享按钮控件
    @InjectView(R.id.ZeroShopping_GoodDetails_Button_Share)
    TextView shareButton;
    
    //商品图片布局
    @InjectView(R.id.ZeroShopping_GoodDetails_RelativeLayout_Pic)
    RelativeLayout picLayout;
    
    //上下文
	@Inject
	Context context;
    
    //零元购商品图片控件
    @InjectView(R.id.ZeroShopping_GoodDetails_ImageView_Pic)
    ImageView picView;
  
    //商品名称
    @InjectView(R.id.textView_ZeroShopping_GoodDetails_Name)
    TextView nameText;
    
    //零元购商品抢购消耗账户余额标签控件
    @InjectView(R.id.textView_ZeroShopping_GoodDetails_Price)
    TextView priceText;
    
    //零元购商品市场价格
    @InjectView(R.id.textView_ZeroShopping_GoodDetails_MarketPrice)
    TextView marketPriceText;
    
    //购买类型网格列表控件
    @InjectView(R.id.ZeroShopping_GoodDetails_GridView_Types)
    MygridView typesGrid;
    
    //商户店名
    @InjectView(R.id.textView_ZeroShopping_GoodDetails_BuName)
    TextView buNameText;
    
    @Inject
    Intent intent;
    
    //商户地址标签
    @InjectView(R.id.textView_ZeroShopping_GoodDetails_BuAdrr)
    TextView buAddrText;
    
    //使用时间标签
    @InjectView(R.id.textView_ZeroShopping_GoodDetails_ValTime)
    TextView valTimeText;
    
    //购买须知标签
    @InjectView(R.id.textView_ZeroShopping_GoodDetails_BuyMessage)
    TextView buyMessageText;
    
    //──────────商品描述WebView控件
   	@InjectView(R.id.ZeroShopping_GoodDetails_webView_goods_des)
   	ProgressWebView descWebView;
   	
   	//购买方式
   	@InjectView(R.id.TextView_ZeroShopping_GoodDetails_BuyType)
    TextView buyTypeText;
    
   	//抢购布局
    @InjectView(R.id.LinearLayout_Get_ZeroShopping_GoodDetails)
    LinearLayout getLayout;
    
   	//抢购按钮
    @InjectView(R.id.button_Get_ZeroShopping_GoodDetails)
    Button getButton;
    
	/**商品ID*/
    @InjectExtra("UID")
    String goodsId;
    
    /**全局变量*/
    protected ImageLoader imageLoader ;
    DisplayImageOptions config ;
    
    /**───────────分享功能相关变量───────────*/
    private String shareImagePath ;
    int screenHeight=0;
    int screenWidth=0;
    private String shareUrl="";
    private String userCode="";
    
    /**
     * Sent as the type value both in the signed parameter map and in the share URL query, so the
     * two read the same value.
     */
    private String requestType="1";
    
    /**
     * loadPaymentOptions uses position i of the split payment list to pick name i here, so the
     * payment positions map to these four names in order.
     */
    private String[] paymentNames=new String[]{"凤凰公交A卡","凤凰车友卡","凤凰青年卡","支付宝"};
   
    /**
     * The adapter is built with this same list in initData, so loadPaymentOptions only adds to it
     * and notifies the adapter.
     */
    private ArrayList<CardInfo> options=new ArrayList<CardInfo>();//卡集合
    /**
     * Replaced by the split payment string in loadPaymentOptions and passed on as "PaymentArray";
     * it stays empty if the payment data was invalid or never loaded.
     */
    private ArrayList<String> paymentCodes=new ArrayList<String>();
    private ArrayList<String> tempList=new ArrayList<String>();
  
    ApiRequester dataLoader=new ApiRequester();//网络请求
    GoodsInfo goodsInfo=new GoodsInfo();//商品信息
    
  	//进度对话框
    private LoadingDialog loadingDialog=null;
    
    /**用户信息存储*/
  	PreferenceStore sessionStore=new PreferenceStore();
  	private TextGridAdapter adapter;
  	
  	@Override
  	protected void onPause() {
  		super.onPause();
  		//暂停webView
  		descWebView.onPause();
  	}

  	@Override
  	protected void onResume() {
  		super.onResume();
  		descWebView.onResume(); 
  	}
  	
  	/**显示对话框*/
  	private void showLoading(){
      	// The dialog is created lazily and reused until dismissLoading clears it, so the next
      	// showLoading builds a fresh one.
      	if (loadingDialog==null) {
  			loadingDialog=LoadingDialog.create(this);
  			loadingDialog.setMessage("请稍候...");
      	}
  		loadingDialog.show();
      }
    
  	/**取消进度对话框*/
      final void dismissLoading(){
      	// Nulling the field makes a second call a no-op and forces showLoading to create a new
      	// dialog.
      	if (loadingDialog!= null) {
      		loadingDialog.dismiss();
      		loadingDialog=null;
      	}
      }
  	
  	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__zero_shopping__details);
		
		// The screen size must be read before initData, which uses screenWidth for the picture
		// area and passes both sizes to the adapter.
		screenHeight=ScreenSize.get(this).height;
    	screenWidth=ScreenSize.get(this).width;
    	
    	/**初始化对象*/
    	initData();
    	
    	/**显示进度对话框*/
    	showLoading();
    	
    	//加载商品数据（信息）
		dataLoader.loadTags(messageHandler,goodsId, sessionStore.getUserValue(this, "UserCode"), goodsInfo,sessionStore.getUserValue(this, "MacKey"));//商品信息
	}
  	
  	/**
  	 * Field initializers run before onCreate, so this handler already exists when loadTags
  	 * receives it, even though it is declared further down.
  	 */
  	private Handler messageHandler = new DetailsHandler(this);
  	
  	/**─────────────────────初始化对象─────────────────────*/
  	/**
  	 * 初始化对象
  	 * 分享链接、图片加载、WebView设置
  	 * 按钮点击事件
  	 */
  	private void initData() {
  		// ShareSDK has to be initialised before showShareDialog opens OnekeyShare.
  		ShareSDK.initSDK(this);//初始化分享
  		shareImagePath=FileUtils.getSharePicPath(this);
  		
  		ApiUrls urls=new ApiUrls();
		// goodsId comes from the "UID" extra; userCode and goodsId go into both the signed map and
		// the share URL.
		userCode=sessionStore.getUserValue(this, "UserCode");
		// One timestamp is reused in the signed map and in the URL, so the signature covers
		// exactly the ts that is sent.
		String ts = CryptoUtils.currentTimestamp();
		
		// The four keys here (Usercode, itemid, type, ts) match the query names in shareUrl, and
		// macstr is computed over this map only.
		HashMap<String,String> params=new HashMap<String,String>();
		params.put("Usercode", userCode);
		params.put("itemid", goodsId);
		params.put("type", requestType);
		params.put("ts", ts);
		// Signs the map with the key from ServerConfig; the result is appended to shareUrl as
		// macstr.
		String macstr=CryptoUtils.sign(ServerConfig.getKeyHex(), params);
		//分享的具体内容
		shareUrl=urls.shareGoodsUrl+"?Usercode="+userCode+"&itemid="+goodsId+"&type="+requestType+"&ts="+ts+"&macstr="+macstr;
		
		//初始化图片显示
  		imageLoader=ImageLoader.getInstance();
        // config holds the display options for this screen, and the loader itself is initialised
        // with the library's default configuration.
        config = DisplayOptionsFactory.getOptions();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        
		//图片大小显示
  		LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) picLayout.getLayoutParams();
        param.width=screenWidth;
        // The picture area spans the full width at 65% of it; for example, a 1080-pixel width
        // gives 702 pixels, and the cast drops any fraction.
        param.height=((int) (screenWidth*0.65));
        picLayout.setLayoutParams(param);
        
        //卡面和支付方式的显示
        adapter = new TextGridAdapter(this, options,screenHeight,screenWidth);
        
        //WebView 设置
        WebSettings wSet = descWebView.getSettings();  
 		// JavaScript, file access, zoom and wide viewport are enabled for the goods description
 		// page.
 		wSet.setJavaScriptEnabled(true);  
 		wSet.setAllowFileAccess(true);  
  
 		wSet.setBuiltInZoomControls(true);  
 		wSet.setSupportZoom(true);  
 		wSet.setUseWideViewPort(true);  
        
  		//为图标添加点击事件
  		shareButton.setOnClickListener(this);
  		getButton.setOnClickListener(this);
  	}
  	
  	
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ZeroShopping_GoodDetails_Button_Share:
				showShareDialog();
				break;
			case R.id.button_Get_ZeroShopping_GoodDetails:
				// Each tap replaces the injected intent field with a new intent.
				intent=new Intent(context,Activity_ZeroShopping_BuyType.class);
		   		// If the payment data has not arrived yet, this is the initial empty list.
		   		intent.putStringArrayListExtra("PaymentArray", paymentCodes);
				intent.putParcelableArrayListExtra("ReservetionRules", goodsInfo.getReservationRules());
				intent.putExtra("UID", goodsInfo.getId());
				intent.putExtra("BusName", goodsInfo.getBusinessName());
				intent.putExtra("BusAddr", goodsInfo.getAddress());
				intent.putExtra("GoodsName", goodsInfo.getName());
	   			startActivity(intent);
				break;
			default:
				break;
		}
	}
    
    /**
     * @Description 购买方式显示信息   
     */
    final void showReservation(){
    	// The text has one line per rule, "预存{amount}元{day}天", joined by newlines with none at the
    	// end. For example, rules (100, 30) and (200, 60) give "预存100元30天\n预存200元60天", and an
    	// empty rule list gives an empty text.
    	String text="";
        for(int i=0;i<goodsInfo.getReservationRules().size();i++){
            text+="预存"+goodsInfo.getReservationRules().get(i).getProAmount()+"元"+goodsInfo.getReservationRules().get(i).getProDay()+"天";
            if(i<goodsInfo.getReservationRules().size()-1) {text+="\n";}
        }
        buyTypeText.setText(text);
    }

    /**
     * @Description 加载支付方式
     */
    final void loadPaymentOptions(){
    	//获取可用卡类型
        	if(goodsInfo.getPayment()!=null && !"".equals(goodsInfo.getPayment()) && !"null".equals(goodsInfo.getPayment()))
        		{paymentCodes=ArrayStringUtil.splitPipeList(goodsInfo.getPayment());}
			else {
				// The payment string is null, empty or the literal "null". paymentCodes keeps its
				// earlier value, so on a first call the grid gets only the two fixed entries.
				MessageDialogs.show(this, "支付方式数据异常", screenHeight, screenWidth);
			}
        	
            //在这里开始准备要显示的控件信息
            for(int i=0;i<paymentCodes.size();i++){
                // A "1" at position i adds paymentNames[i]; for example, a split result of
                // ["1","0","1","0"] adds 凤凰公交A卡 and 凤凰青年卡.
                if("1".equals(paymentCodes.get(i))){//有一张卡
                    CardInfo option=new CardInfo();
                    option.setTypeName(paymentNames[i]);
                    options.add(option);
                }
            }
            // The pickup and no-refund entries always follow the payment entries. options is never
            // cleared, so each call appends to what an earlier call added.
            CardInfo cardInfo=new CardInfo();
        	cardInfo.setTypeName("店面自提");
            options.add(cardInfo);
            
            CardInfo refundCardInfo=new CardInfo();
            refundCardInfo.setTypeName("不支持退款");
            options.add(refundCardInfo);
            
            adapter.notifyDataSetChanged();
            typesGrid.setAdapter(adapter);  	
    }
    
	/**
     * WebView 可后退时后退，否则关闭页面
     * */		 
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back first walks the description WebView's history. Once that is exhausted it closes
         // the screen. The back key is always consumed; other keys get the default handling.
         if ((keyCode == KeyEvent.KEYCODE_BACK) && descWebView.canGoBack()) {
        	 descWebView.goBack();
         } else if (keyCode == KeyEvent.KEYCODE_BACK) {
             finish();
         } else {
             return super.onKeyDown(keyCode, event);
         }
          
         return true;
     }

    //------------------------------ShareSDK的使用及消息的处理------------------------------
      
    /**
     * @Description 显示分享窗口
     */
    private void showShareDialog() {
    	OnekeyShare oks = new OnekeyShare();
    	// The notification shown during sharing uses the launcher picture and the app title.
    	oks.setNotification(R.drawable.ic_launcher_showpic, "合适币");
    	//关闭sso授权
    	oks.disableSSOWhenAuthorize();
    	
    	// title标题
    	oks.setTitle("超值商品零元购 引领消费新风尚");
    	// titleUrl是标题的网络链接
    	oks.setTitleUrl(shareUrl);
    	// text是分享文本
    	oks.setText("合适币,买东西,不花钱!");
    	// imagePath是图片的本地路径
    	oks.setImagePath(shareImagePath);
    	// The same signed link serves as title link, content link and site link.
    	oks.setUrl(shareUrl);
    	// site是分享此内容的网站名称
    	oks.setSite("超值商品零元购 引领消费新风尚");
    	// siteUrl是分享此内容的网站地址
    	oks.setSiteUrl(shareUrl);
    	
    	// 启动分享GUI
    	oks.setSilent(false);
    	// DetailsShareCallback can change the content per platform before sending, and the results
    	// come back through onComplete, onError and onCancel on this activity.
    	oks.setShareContentCustomizeCallback(new DetailsShareCallback(this));
    	oks.setCallback(this);
    	oks.show(this);
    }
     
    //生成系统通知栏上的通知
  	private void showNotification(long cancelTime, String text){
  		try{
  	 		// A fixed id makes each new notification replace the previous one; the cancel call
  	 		// clears any that is still shown.
  	 		int id = 165191050;
  	 		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
  	 		nm.cancel(id);
  	 		
  	 		long when = System.currentTimeMillis();
  	        Notification notification = new Notification(R.drawable.ic_launcher_showpic, text, when);
  	        String title = "合适币";
  	        Intent intent = new Intent();
  	        // The pending intent wraps an empty Intent, and FLAG_AUTO_CANCEL removes the
  	        // notification when it is tapped.
  	        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
  	        notification.setLatestEventInfo(this, title, text, contentIntent);
  	        notification.flags = Notification.FLAG_AUTO_CANCEL;
  	 		nm.notify(id, notification);
  	 		
  	 		// With a positive delay, a 100003 message carrying the manager and id is posted so
  	 		// handleMessage cancels the notification. The callers pass 2000, so it disappears
  	 		// after about 2 seconds.
  	 		if (cancelTime>0) {
  				Message msg = new Message();
  				msg.what = 100003;
  				msg.obj = nm;
  				msg.arg1 = id;
  				UIHandler.sendMessageDelayed(msg, cancelTime, this);
  			}
  		}catch(Exception e){
  	    	  e.printStackTrace();
  	     }
  	}

  	@Override
  	public void onCancel(Platform platform, int action) {
  		// Share results all use what 100002, with arg1 as the outcome (1 complete, 2 error, 3
  		// cancel) and arg2 as the action. They are routed through UIHandler to handleMessage
  		// instead of being handled here.
  		Message msg = new Message();
  		msg.what = 100002;
  		msg.arg1 = 3;
  		msg.arg2 = action;
  		msg.obj = platform;
  		UIHandler.sendMessage(msg, this);
  	}

  	@Override
  	public void onComplete(Platform platform, int action,HashMap<String, Object> res) {
  		Message msg = new Message();
  		msg.what = 100002;
  		msg.arg1 = 1;
  		msg.arg2 = action;
  		msg.obj = platform;
  		UIHandler.sendMessage(msg, this);
  	}

  	@Override
  	public void onError(Platform platform, int action, Throwable t) {
  		t.printStackTrace();
  		Message msg = new Message();
  		msg.what = 100002;
  		msg.arg1 = 2;
  		msg.arg2 = action;
  		// On error, obj carries the Throwable rather than the platform; handleMessage's 100002
  		// branch reads only arg1.
  		msg.obj = t;
  		UIHandler.sendMessage(msg, this);
  	}

  	@Override
  	public boolean handleMessage(Message msg) {
  		// 100001 shows msg.obj as a toast, 100002 reports a share outcome and 100003 removes the
  		// share notification.
  		switch (msg.what) {
  			case 100001:
  				ToastUtil.showToast(Activity_ZeroShopping_Details.this, String.valueOf(msg.obj));
  				break;
  			case 100002:{
  				switch (msg.arg1) {
  					case 1: {
  						// Only a completed share closes the screen; failure and cancel leave it
  						// open.
  						showNotification(2000, "分享完成");
  						Log.i("","分享完成");
  			   			finish();
  					} break;
  					case 2: {
  						showNotification(2000, "分享失败");
  						Log.i("","分享失败");
  					} break;
  					case 3: {
  						showNotification(2000, "取消分享");
  						Log.i("","分享被取消");
  					} break;
  				}
  			}
  			break;
  			case 100003: {
  				NotificationManager nm = (NotificationManager) msg.obj;
  				if (nm != null) {
  					nm.cancel(msg.arg1);
  				}
  			}
  			break;
  		}
  		// The method returns false in every case.
  		return false;
  	}    
}
