/*
 * Shows the details of one coupon item and lets the user share it or go on to pick a way of buying
 * it. The item id arrives as the UID extra. onCreate builds the views and a signed share link,
 * shows a progress dialog, and asks ApiRequester to fill goodsInfo, handing it GoodDetailsHandler
 * for the result. loadPaymentTypes turns the loaded payment field into a grid of payment, pickup
 * and refund labels, and dismissProgress closes the dialog. Share outcomes from the
 * PlatformActionListener callbacks come back to handleMessage as message 100002, which posts a
 * status-bar notification and removes it later through message 100003.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.inject.Inject;
import com.pack.adapter.TextGridAdapter;
import com.pack.model.CardInfo;
import com.pack.model.GoodsInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.FileUtils;
import com.pack.tool.CryptoUtils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.image.DisplayOptionsFactory;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.MygridView;
import com.pack.tool.customViews.ProgressWebView;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.http.ArrayStringUtil;
import com.pack.tool.http.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;

import m.framework.utils.UIHandler;
import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@SuppressWarnings("deprecation")
 public class Activity_GetTheRight_GoodDetails extends RoboActivity implements Handler.Callback,View.OnClickListener,PlatformActionListener{


	@InjectView(R.id.textView_GetTheRight_GoodDetails_Title)TextView titleView;		//体验券详情页,标题文本框控件
	@InjectView(R.id.GetTheRight_GoodDetails_Button_Share)TextView shareButton;		//体验券详情页,分享活动图片控件
	@InjectView(R.id.GetTheRight_GoodDetails_RelativeLayout_Pic)RelativeLayout picLayout;	//体验券商品详情页,商品缩略图布局控件
	@Inject Context context;		//上下文环境
    @InjectView(R.id.GetTheRight_GoodDetails_ImageView_Pic)ImageView picView;			//体验券商品详情页,商品缩略图控件
    @InjectView(R.id.GetTheRight_GoodDetails_TextView_Left) TextView leftView;		//体验券商品详情页,缩略图上库存量数提示文本控件
    @InjectView(R.id.textView_GetTheRight_GoodDetails_Name)TextView nameView; 		//体验券商品详情页,商品名称控件
	@InjectView(R.id.textView_GetTheRight_GoodDetails_Price)TextView priceView;		//体验券商品详情页,商品优惠价格控件
	@InjectView(R.id.textView_GetTheRight_GoodDetails_MarketPrice)TextView marketPriceView;		//体验券商品详情页,商品市场价格控件
	@InjectView(R.id.GetTheRight_GoodDetails_GridView_Types)MygridView typesGridView;		//体验券商品详情页,商品支持的支付方式列表
    @Inject Intent intent;							//意图对象
    @InjectView(R.id.textView_GetTheRight_GoodDetails_BuName)TextView buNameView;	//体验券商品详情页,商家名称文本框控件
    @InjectView(R.id.textView_GetTheRight_GoodDetails_BuAdrr)TextView buAddrView;	//体验券商品详情页,商家地址文本框控件
    @InjectView(R.id.textView_GetTheRight_GoodDetails_ValTime)TextView validTimeView;	//体验券商品详情页,有效期文本框控件
    @InjectView(R.id.textView_GetTheRight_GoodDetails_BuyMessage)TextView buyMessageView;	//体验券商品详情页,购买须知文本框控件
    @InjectView(R.id.GetTheRight_GoodDetails_webView_goods_des)ProgressWebView webView;	//体验券商品详情页,商品详情展示页面

    @InjectView(R.id.button_Get_GetTheRight_GoodDetails) Button buyButton;		//体验券商品详情页,购买体验券按钮控件
    
    /**
     * Injected from the "UID" intent extra; the same id is both the item requested in onCreate and
     * the itemid signed into the share link.
     */
    @InjectExtra("UID") String goodsId;			//购买的商品ID编号
    protected ImageLoader imageLoader; 							//图片载入加载
	DisplayImageOptions imageOptions;									//图片显示选项
	private String sharePicPath;								//分享显示图片的本地保存路径
    int screenWidth=0;				//屏幕宽度
    int screenHeight=0;				//屏幕高度
    /**
     * Stays empty until initViews builds the signed link; the share dialog uses it as title link,
     * content link and site link.
     */
    private String shareUrl="";			//需要分享的外网连接
    private String userCode="";			//用户账号
    /**
     * Sent as the type parameter of the share link and included in the signed values, so changing
     * it changes the signature.
     */
    private String typeCode="2";		//活动类型
    /**
     * Position i here names the payment whose flag sits at position i of paymentArray, so the two
     * lists are read by the same index.
     */
    private String [] payTypeNames="凤凰公交A卡 凤凰车友卡 凤凰青年卡 支付宝".split(" ");// "凤凰公交A卡 凤凰车友卡 凤凰青年卡 支付宝"
    /**
     * Data behind the payment grid; the adapter is built on this very list, so entries added here
     * appear once notifyDataSetChanged runs.
     */
    private  ArrayList<CardInfo> payTypeItems= new ArrayList<CardInfo>();
	/**
	 * Starts as an empty list and is replaced by loadPaymentTypes; the buy button forwards
	 * whatever it holds at click time.
	 */
	private  ArrayList<String> paymentArray=new ArrayList<String>();
	private TextGridAdapter adapter;
    ApiRequester requester= new ApiRequester();	//API接口
    GoodsInfo goodsInfo= new GoodsInfo();									//每一个商品的信息属性对象
	private LoadingDialog loadingDialog = null;						//加载进度对话框
	PreferenceStore prefs= new PreferenceStore();   				//SharedPreferences本地缓存对象
    
	/**
	 * GoodDetailsHandler gets this activity, and the same handler is handed to ApiRequester in
	 * onCreate.
	 */
	private Handler handler=new GoodDetailsHandler(this);   //定制的Handler信息处理器

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the embedded web page along with the activity; onResume restarts it the same way.
		webView.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
	
    /**
     * 显示进度对话框
     */
    private void showProgress() {          //显示进度条
        // Creates the dialog only once; later calls reuse it until dismissProgress drops the
        // reference.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("请稍候...");
        }
    	loadingDialog.show();
    }

    /**
     * 取消进度对话框
     */
    final void dismissProgress() {    //取消
        if (loadingDialog != null) {
        	loadingDialog.dismiss();
            // Clearing the field makes the next showProgress build a new dialog instead of
            // reshowing a dismissed one.
            loadingDialog = null;
        }
    }



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_get_the_right__good_details);  //设置显示布局文件
        screenWidth=ScreenSize.get(this).width;		//获取屏幕宽度
        screenHeight=ScreenSize.get(this).height;		//获取屏幕高度
        // initViews must run before the request so the adapter, share link and click listeners
        // exist when data comes back.
        initViews();											//初始化组件控件事件
        showProgress();											//显示等待进度条
        // The user code and stored MacKey are read from preferences at call time; goodsInfo is
        // handed over as the object the request fills.
        requester.loadSettings(handler,goodsId,prefs.getUserValue(this, "UserCode"),goodsInfo,prefs.getUserValue(this, "MacKey"));  //调用接口方法加载所有属性值
		     
	}
	
	/*
	 * 初始化组件对象
	 */
    private void initViews(){
        ShareSDK.initSDK(this);												//初始化ShareSDK分享组件
		sharePicPath=FileUtils.getSharePicPath(this);						//获取分享图片的本地路径
        ApiUrls apiUrls=new ApiUrls();										//实例化网络接口对象
        userCode=prefs.getUserValue(this, "UserCode");				//从本地缓存获取当前登录的用户账号
        // One timestamp is both signed and appended to the URL, so the query string carries
        // exactly the values the signature covers.
        String ts= CryptoUtils.currentTimestamp();							//获取当前时间戳(用于签名分享地址)
    	HashMap<String,String> map= new HashMap<String,String>();				//定义一个集合
    	map.put("Usercode", userCode);    																//存入用户USerCode
    	map.put("itemid", goodsId);  																	//存入优惠券编号
    	map.put("type", typeCode);  																	//存入优惠券类型值
    	map.put("ts", ts);  																			//存入当前时间戳
    	// The signature covers the four entries put above (user code, item id, type, timestamp),
    	// keyed with the server key from ServerConfig.
    	String macstr= CryptoUtils.sign(ServerConfig.getKeyHex(), map);									//按照前面存入的参数获得签名值
        shareUrl=apiUrls.shareGoodsUrl+"?Usercode="+userCode+"&itemid="+goodsId+"&type="+typeCode+"&ts="+ts+"&macstr="+macstr;  //初始化要分享的外网连接值
        imageLoader=ImageLoader.getInstance();				//初始化图片加载器
        imageOptions=DisplayOptionsFactory.getOptions();		//初始化图片显示选项
        imageLoader.init(ImageLoaderConfiguration.createDefault(this)); //以默认配置初始化图片加载器
        // The cast requires picLayout's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)picLayout.getLayoutParams();  //初始化抽象图片布局属性
		// Both sides are derived from screen width, so the box is wider than tall; for example a
		// width of 1080 gives 1080 by 702.
		layoutParams.width=screenWidth; 				//设置图片布局宽度
		layoutParams.height=(int)(screenWidth*0.65); 	//设置图片布局高度
		picLayout.setLayoutParams(layoutParams);	//设置图片布局属性


		// Built over the still-empty payTypeItems; it is attached to the grid only at the end of
		// loadPaymentTypes.
		adapter = new TextGridAdapter(Activity_GetTheRight_GoodDetails.this,payTypeItems,screenWidth,screenHeight);

		//webView 详细信息内容展示

		WebSettings webSettings =webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		
		shareButton.setOnClickListener(this);							//设置分享图标按钮的点击监听事件
        buyButton.setOnClickListener(this);								//设置我要参加购买按钮点击监听事件
    }

	
	/*
	 * 按钮点击事件响应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {			//响应按钮点击事件
			case R.id.GetTheRight_GoodDetails_Button_Share:									//当前点击项为分享图标按钮
				showShareDialog();
			break;
	
	
			case R.id.button_Get_GetTheRight_GoodDetails:									//购买体验券按钮
				intent=new Intent(context, Activity_GetTheRight_BuyType.class);			//跳转至选择购买方式的页面
				// paymentArray holds the raw flags from loadPaymentTypes, not the display names.
				intent.putStringArrayListExtra("PaymentArray", paymentArray);				//把当前商品支持的支付方式传送
				intent.putExtra("UID", goodsInfo.getId());										//把当前商品ID编号传送
				intent.putExtra("BusName", goodsInfo.getBusinessName());									//把当前商家名称传送
				intent.putExtra("GoodsName", goodsInfo.getName());								//把当前商品名称传送
				intent.putExtra("BusAddr", goodsInfo.getAddress());									//把当前商家地址传送
				intent.putExtra("GoodsPrice", goodsInfo.getFavorablePrice());										//把当前商家优惠价格传送
				startActivity(intent);   													//开始调转至往选择购买方式页面
			break;
		}
	}

	/*
	 * 加载商家支持的支付方式列表至列表控件中
	 */
	final void loadPaymentTypes() {
		// A null payment field, an empty string and the literal text "null" are all treated as
		// missing data.
		if(goodsInfo.getPayment()!=null && !("".equals(goodsInfo.getPayment())) && (!"null".equals(goodsInfo.getPayment()))){
			paymentArray= ArrayStringUtil.splitPipeList(goodsInfo.getPayment());
		}else{
			// Only a dialog is shown; the loop below still runs over the current paymentArray
			// (empty at first), so the grid still gets the pickup and refund entries.
			MessageDialogs.show(this, "支付方式数据异常",screenWidth,screenHeight);

		}
		// Each "1" flag adds the name at the same index; for flags ["1","0","0","1"] the grid gets
		// payTypeNames[0] and payTypeNames[3], then pickup and the refund label, four items in
		// all.
		for(int i=0;i<paymentArray.size();i++){
			if("1".equals(paymentArray.get(i))){
				CardInfo cardInfo=new CardInfo();
				cardInfo.setTypeName(payTypeNames[i]);
				payTypeItems.add(cardInfo);
			}
		}
		//最后多加一项店面自提
		CardInfo cardInfo=new CardInfo();
		cardInfo.setTypeName("店面自提");
		payTypeItems.add(cardInfo);
		CardInfo refundInfo=new CardInfo();
		// Only the value "0" gives the refund-supported label; any other value, including null,
		// gives the not-supported one.
		if("0".equals(goodsInfo.getIfReturn())){
			refundInfo.setTypeName("支持退款");
		}else{
			refundInfo.setTypeName("不支持退款");
		}
		payTypeItems.add(refundInfo);
		// Entries are appended without clearing payTypeItems, so each call adds to what is already
		// there.
		adapter.notifyDataSetChanged();
		typesGridView.setAdapter(adapter);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back first walks the web view history and only finishes the page when there is none; the
    	// back key is reported as handled, other keys get the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回webView的上一页面
            
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        }else{
        	return super.onKeyDown(keyCode, event);
        }
        return true;
    }






	

	
    /*
     * 调用ShareSDK执行分享
     */
    private void showShareDialog() {
    	OnekeyShare share=new OnekeyShare();
		// The notification icon and text set here are for the share SDK's own status messages; the
		// share content follows.
		share.setNotification(R.drawable.ic_launcher_showpic, "合适币");
		share.disableSSOWhenAuthorize(); // 授权时不使用SSO
		share.setTitle("本地商家聚集地 网上购物新势力");  								// 分享标题
		share.setTitleUrl(shareUrl); // 标题的超链接
		share.setText("合适币,做买手,不剪手");      // 分享文本
		share.setImagePath(sharePicPath);
		share.setUrl(shareUrl);   // 分享链接
		share.setSite("本地商家聚集地 网上购物新势力");
		share.setSiteUrl(shareUrl);

		share.setSilent(false);   // 是否直接分享（true则直接分享）
		// GoodDetailsShareCallback gets this activity and can change the content per target
		// platform before sending.
		share.setShareContentCustomizeCallback(new GoodDetailsShareCallback(this));  // 定义分享平台时，可以在定制好的ShareCallback中定义分享至不同平台的内容
		share.show(this);        // 启动分享GUI
    }
      
    
    
	/*
	 * 在状态栏显示通知,cancelTime大于0时在该时间后取消通知
	 */
	private void showNotification(long cancelTime, String msg) { 	    
		try {
			String ns = Context.NOTIFICATION_SERVICE; 	    	
			NotificationManager nm = (NotificationManager) this.getSystemService(ns);      	
			// The same fixed id is used to cancel, notify and later remove, so at most one of
			// these notifications is shown at a time.
			nm.cancel(165191050);

			long when = System.currentTimeMillis(); 
			Notification notification = new Notification(R.drawable.ic_launcher_showpic,msg, when);//创建Notification  
			
			Intent notificationIntent = new Intent();         
			// The empty intent means tapping the notification opens nothing; FLAG_AUTO_CANCEL
			// below just clears it.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
			
			//设置通知在状态栏显示的notification图标、,notification标题、notification内容和点击后动作			
			notification.setLatestEventInfo(this,"合适币",msg, pendingIntent);

			notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除此通知  	   
			nm.notify(165191050, notification); // 把指定ID的通知发送到状态条上   		
			// With a positive delay, message 100003 carries the manager and the id back to
			// handleMessage; for example showNotification(2000, ...) removes the notice after 2000
			// ms.
			if (cancelTime > 0) {    				
				Message message = new Message();    				
				message.what = 100003;    				
				message.obj = nm;    				
				message.arg1 = 165191050;    				
				UIHandler.sendMessageDelayed(message, cancelTime, this);    			
			} 		
		} catch (Exception e) {    		
			 // Any failure while posting is printed and ignored, so a share result never crashes
			 // the page.
			 e.printStackTrace();    	
		} 
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
    	// Share outcomes are coded in arg1 (1 done, 2 error, 3 cancelled), with the action code in
    	// arg2, and sent to handleMessage through UIHandler with this activity as callback.
    	Message msg = new Message(); 	
		msg.what = 100002;
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this); 	
	}

	@Override   
	public void onComplete(Platform arg0, int arg1,HashMap<String, Object> res) {	
		Message msg = new Message(); 	
		msg.what = 100002;
		msg.arg1 = 1; 	
		msg.arg2 = arg1; 	
		msg.obj = arg0; 	
		UIHandler.sendMessage(msg, this); 
	}

	@Override  
	public void onError(Platform arg0, int arg1, Throwable arg2) { 
		arg2.printStackTrace(); 	
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 2; 	
		msg.arg2 = arg1;	
		// Unlike the other two callbacks, obj here is the Throwable rather than the Platform.
		msg.obj = arg2; 	
		UIHandler.sendMessage(msg, this); 
	}

	/**
	 * Returns false for every message; only a successful share closes the page.
	 */
	@Override  
	public boolean handleMessage(Message msg) { 	
		switch(msg.what) { 		
			case 100001:    
				ToastUtil.showToast(this, String.valueOf(msg.obj));    
				break; 	
			case 100002:			//分享结果处理
		       	switch(msg.arg1) { 			
		       		case 1: {  // 成功				
		       			showNotification(2000, "分享完成");				 
		       			Log.i("","分享完成");
		       			// After a completed share the detail page closes; failure and cancel leave
		       			// it open.
		       			Activity_GetTheRight_GoodDetails.this.finish();
		       		} break; 			
		       		case 2: { // 失败				
		       			showNotification(2000, "分享失败");	
		       			Log.i("","分享失败");
		       			} break; 			
		       		case 3: { // 取消				
		       			showNotification(2000, "取消分享");			 
		       			Log.i("","分享被取消");
		       			} break; 	
		       	}
				break; 		
		  	case 100003:			//如果是显示通知后的关闭处理    			
		  			// obj is the NotificationManager set in showNotification and arg1 the
		  			// notification id, so this removes that notice.
		  			NotificationManager nm = (NotificationManager) msg.obj;    			
		  			if (nm != null) {    				
		  				nm.cancel(msg.arg1);    			
		  			}     			
		  			break;	 	
		}	 	
		return false; 	
	} 
}
