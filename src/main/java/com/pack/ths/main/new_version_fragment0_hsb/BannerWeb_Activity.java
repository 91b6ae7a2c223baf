/*
 * Loads a banner page in a ProgressWebView with a signed query and lets the user share it.
 * onCreate reads the stored credentials, URL-encodes the banner name, starts ShareSDK and
 * BannerLoadThread, then signs user_code, adids and ts with MacKey. It appends those and macstr to
 * bannerUrl, storing the result as shareUrl and loading the same string. The share button opens
 * OnekeyShare with this activity as the result callback. onComplete, onError and onCancel post
 * what = 100002 messages back to handleMessage. handleMessage shows a notification and schedules a
 * 100003 message that cancels it 2000 ms later. prepareSharePicture fills the static sharePicPath
 * that the share menu passes as its image.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.inject.Inject;
import com.pack.ths.main.R;
import com.pack.tool.customViews.ProgressWebView;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.CryptoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 广告
 */
public class BannerWeb_Activity extends RoboActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {

	
	/**
	 * The page view; onPause and onResume forward the lifecycle to it.
	 */
	@InjectView(R.id.webView_BannerWeb)                          ProgressWebView webView;
	
	@InjectView(R.id.TextView_BannerWebTitle)                       TextView    titleView;
	
	@InjectView(R.id.button_back_BannerWeb)                    ImageButton      backButton;
	
	@InjectView(R.id.btn_banner_share)                             Button        shareButton;
	 
	/**
	 * These three extras are required. bannerName is URL-encoded and shown as the title, and
	 * bannerId is sent and signed as adids.
	 */
	@InjectExtra("BannerURL")                                      String         bannerUrl;
	@InjectExtra("BannerName")                                      String        bannerName;
	@InjectExtra("BannerID")                                      String        bannerId;
	
	@Inject  Intent intent;
	@Inject  Context context;
	
	AppSettings dataManager;
	
	// 文本Toast提示
	private Toast toast;
	//服务器配置
	private String          hostPrefix  = ServerConfig.getHost(); 
	private String          hostDomain  = ServerConfig.getServicePathA();
	
	
	String      macKey      = "";
    String      userCode    = "";
    String      nickName    = "";
    /**
     * Built in onCreate, then used both as the loaded page and as every link in the share menu.
     */
    String      shareUrl    = "";
    
    /**
     * Stays "" if UTF-8 encoding throws.
     */
    String   encodedBannerName = "";
    String   userPhone = "";
    
    /**
	 * pause回调
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		webView.onPause();
	}
    /**
	 * resume回调
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		webView.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_banner_web);
		
		dataManager = AppSettings.getInstance();
		
		SharedPreferences   sharedPreferences1 = getSharedPreferences("UserManager",Context.MODE_PRIVATE);
	     macKey      = sharedPreferences1.getString("MacKey", "");
	     userCode    = sharedPreferences1.getString("UserCode", "");
	     nickName    = sharedPreferences1.getString("NickName", "");
	     userPhone   = sharedPreferences1.getString("UserPhone", "");
		try {
			// URLEncoder turns a space into "+", so "A B" becomes "A+B". Non-ASCII characters
			// become %XX bytes.
			encodedBannerName = URLEncoder.encode(bannerName, "UTF-8");
		
			Log.v("url", encodedBannerName);
		
		} catch (UnsupportedEncodingException e) {
		
			e.printStackTrace();
		}

		// This must run before showShareMenu can use OnekeyShare.
		ShareSDK.initSDK(this);
		
		new BannerLoadThread(this).start();
		titleView.setText(bannerName);

		
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		// The timestamp is both signed and sent, so the server sees exactly the value that went
		// into macStr.
		String ts = CryptoUtils.currentTimestamp();
		
		// 添加参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_code", userCode);
        params.put("adids",  bannerId);
        params.put("ts", ts);
        
        String macStr=CryptoUtils.sign(macKey, params);

		shareUrl = bannerUrl
				+ "?"
				+ "user_code" + "=" + userCode + "&"
				+ "adids" + "=" + bannerId + "&"
				+ "ts" + "=" + ts + "&"
				+ "macstr" + "=" + macStr;

		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled for the banner page, while access to local files is turned off.
		webSettings.setJavaScriptEnabled(true); // JS support
		
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		Log.i("<<<<<<<<<<<<<<<<<<",bannerUrl + "?" + "user_code" + "=" + userCode + "&"+ "adids" + "=" + bannerId + "&"+ "ts" + "=" + ts + "&"+ "macstr" + "=" + macStr);
		
		// This URL is the same as shareUrl, so the page shown and the link shared carry the same
		// signed query.
		webView.loadUrl(bannerUrl + "?" + "user_code" + "=" + userCode + "&"
				 + "adids" + "=" + bannerId + "&"
				 + "ts" + "=" + ts + "&"
				 + "macstr" + "=" + macStr);

		// 设置Web视图
		webView.setWebViewClient(new BannerWebViewClient(this));
	
	}

	// 分享菜单
	private void showShareMenu() {
		
		OnekeyShare oks = new OnekeyShare();
		
		oks.setNotification(R.drawable.ic_launcher_showpic,
				"合适币");
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		oks.setTitle("合适币");
		
		// Every link field below reuses shareUrl built in onCreate.
		oks.setTitleUrl(shareUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我正在围观" + bannerName + ".");
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(sharePicPath);
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(shareUrl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite("合适币");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareUrl);
		// 启用分享
		oks.setSilent(false);
		
		// 设置自定义的外部回调
		oks.setShareContentCustomizeCallback(new WechatMomentsShareCallback(this));
		
	    // This activity receives onComplete, onError or onCancel for the share.
	    oks.setCallback(this);
	    oks.show(this);
	}
	
	/**
	 * Static, so it is shared by every instance. It stays null until prepareSharePicture sets it,
	 * and that method resets it to null on failure.
	 */
	public static  String    sharePicPath = null;
	/**
	 * 准备分享图片
	 */
	final  void   prepareSharePicture()//获取分享的的图片
	{
		try {
			Bitmap bmp2 = null;

			// External storage is used only when it is mounted and its root exists; otherwise the
			// path falls back to the app's private files directory.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().exists()) {
				
				sharePicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hsb_share_pic.jpg";
				
			}
			else {
				
				sharePicPath = getFilesDir().getAbsolutePath() + "/hsb_share_pic.jpg";
				
			}
			
			File file = new File(sharePicPath); // 目标文件
			
			// The image is written only when the file does not exist yet; an existing file is
			// reused without being written again.
			if (!file.exists()) {
				
				file.createNewFile(); // 创建Jpg文件
				
				bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
				
				FileOutputStream fos = new FileOutputStream(file);
				// The bundled share_logo is saved as JPEG at quality 100.
				bmp2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}

		} catch (Throwable e) {
			
			e.printStackTrace();
			Log.i("", "分享图片错误");
			sharePicPath = null;
		}
	}
	
	// 显示通知消息
	private void showNotification(long cancelTime, String text) {
		
		try 
		{
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// A fixed id plus cancel(id) makes each new notification replace the previous one.
			final int id = 165191050;
			nm.cancel(id);
			long when = System.currentTimeMillis();
			
			Notification notification = new Notification(	R.drawable.ic_launcher_showpic,text, when);
			
			String title = "合适币";
			Intent notificationIntent = new Intent();
		
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);
			
			notification.setLatestEventInfo(this, title, text, pendingIntent);
			// This assignment replaces any other flags, leaving only auto-cancel, which removes
			// the notification when tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);
			
			
			
			// A positive delay schedules message 100003 carrying the manager and id; handleMessage
			// then cancels the notification, for example 2000 ms later.
			if (cancelTime > 0) {
				
				Message msg = new Message();
				msg.what = 100003;
				msg.obj = nm;
				msg.arg1 = id;
				m.framework.utils.UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}


	}

	// 显示Toast
	private void showToast(String s) {
		// One Toast is reused, so a new message replaces the text of the current one instead of
		// queueing another.
		if (toast == null) {
			toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		} else {
			toast.setText(s);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	
	@Override
	public void onClick(View v) 
	{
		
		// Back closes the screen; share opens the OnekeyShare menu.
		switch(v.getId())
		{
		   case R.id.button_back_BannerWeb:
			    
			   finish();
			break;
			
          case R.id.btn_banner_share: 
			   showShareMenu();
			break;
			
		}
	}
			
			
	@Override
	public void onCancel(Platform arg0, int arg1) 
	{
		// arg1 is the outcome code: 1 for complete, 2 for error, 3 for cancel. arg2 carries the
		// action, and the message goes to this activity's handleMessage.
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		m.framework.utils.UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) 
	{
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) 
	{
		// Unlike the other two callbacks, obj here holds the Throwable, not the Platform.
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg2;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) 
	{
		// Case 100003 expects a NotificationManager in obj and a notification id in arg1. Case
		// 100002 picks its text from arg1.
		switch (msg.what) {
		
		case 100001: 
			
			showToast(String.valueOf(msg.obj));
			break;
			
		case 100003: 
			{
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) 
				{
					nm.cancel(msg.arg1);
				}
			}
			break;
			
		case 100002: 
			switch (msg.arg1) 
			{
				case 1: 
					
					   // Each outcome shows a notification that is cancelled after 2000 ms.
					   showNotification(2000, "分享完成");
					   Log.i("", "分享完成");
					break;
					
				case 2: 
					
					   showNotification(2000, "分享失败");
					   Log.i("", "分享失败");
					break;
					
				case 3: 
					
					   showNotification(2000, "取消分享");
					   Log.i("", "分享被取消");
					break;
			}
			break;
			
		}
		
		// false is returned for every message.
		return false;
		
	}
				
			
					
			
		
}
