/*
 * Shows the daily sign-in screen: when online and a user code is stored, it shows the loading
 * dialog, sends two requester calls carrying a handler bound to this activity, and runs a
 * SignDataLoader on a background thread. It also sets today's date in the header, disables the
 * sign button and prepares the image loader that the reward popup depends on. The package-visible
 * showSignPopup and dismissLoading let other classes in this package open the reward popup above
 * the signed day's calendar cell and close the shared loading dialog. Both the back button and the
 * back key leave the screen, and the key also brings MainActivity to the front.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.net.ApiRequester;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.bitmap.BitmapLoader;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.ApiUrls;
import com.pack.tool.image.DisplayOptionsFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

@SuppressLint("NewApi") 
public class NewSignMainActivity extends RoboActivity implements View.OnClickListener {

	
	@InjectView(R.id.date_view)
	TextView  dateView;   //签到日期(顶部显示)
	
	@InjectView(R.id.count_view)
	TextView  countView;
	
	@InjectView(R.id.gide_view)
	GridView signGrid;
	
	@InjectView(R.id.pin_back_ibtn)
	ImageButton backButton;	//回退按钮
	
	@InjectView(R.id.btn_sign)
	Button signButton;   //签到按钮
	
	@InjectView(R.id.banner_webview)
	WebView bannerWebView;  // 广告栏
	
	@InjectView(R.id.qiandao_view)
	GridView signDaysGrid;      //签到日历
	
	@InjectView(R.id.scroll_view)
	ScrollView scrollView;
	
	
	 com.pack.adapter.SignCalendarAdapter signInfo;
	  com.pack.adapter.SignGridAdapter signAdapter;
	  
	  int screenWidth=0;
	  int screenHeight=0;
	  
	  String userCode=null;     //用户id
	  ArrayList<String> dateList=new ArrayList<String>();
	  protected ImageLoader imageLoader;
	  DisplayImageOptions imageOptions;
	  ArrayList<HashMap<String, Object>> signItems = new ArrayList<HashMap<String, Object>>();
	  PreferenceStore prefs=new PreferenceStore();
	  private LoadingDialog loadingDialog = null;
	  ApiRequester signApi = new ApiRequester();
		ApiUrls httpClient = new ApiUrls();
		/**
		 * Created during field initialisation with this activity, so it already exists when init
		 * passes it to the requester.
		 */
		Handler handler = new SignMainHandler(NewSignMainActivity.this);
		
		@Override
		protected void onPause() {
			super.onPause();
			// The banner WebView is paused and resumed along with the activity, so its extra
			// processing stops while the screen is not in front.
			bannerWebView.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			bannerWebView.onResume();
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting one afterwards
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newsign_main);
		init();
	}
	// 初始化
	private void init() {
		screenWidth=ScreenSize.get(NewSignMainActivity.this).width;
		screenHeight=ScreenSize.get(NewSignMainActivity.this).height;	
		// When offline, only the error dialog is shown, and none of the setup below runs,
		// including the image loader setup that showSignPopup relies on.
		if (!isNetworkAvailable(NewSignMainActivity.this)) {
			MessageDialogs.show(NewSignMainActivity.this, 
					"网络连接异常,请检查网络连接", screenWidth, screenHeight);
			
		} else {
			userCode = prefs.getUserValue(this, "UserCode");
			// userCode must be non-null here. Requests go out only for a non-empty code, but the
			// button, date and listener setup below runs either way.
			if (userCode.length() > 0) {
				loadSignInfo();
			} else {
				MessageDialogs
						.show(NewSignMainActivity.this, "用户信息有误!", screenWidth, screenHeight);
			}
			
			signButton.setEnabled(false); // 默认不可签到
			
			/* 系统时间 */
			Calendar calendar=Calendar.getInstance();  
			// Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so the ninth
			// day of the third month shows as year-3-9.
			String dateStr=calendar.get(Calendar.YEAR) +"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH); 
			dateView.setText(dateStr); // 默认显示当天日期
			
			backButton.setOnClickListener(this);	//回退按钮
			
			signDaysGrid.setOnTouchListener(new TouchConsumer(NewSignMainActivity.this));
			
			imageLoader = ImageLoader.getInstance();
			imageOptions = DisplayOptionsFactory.getOptions();
			// imageLoader and imageOptions are assigned only on this online path, and
			// showSignPopup uses both to show the points image.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));

			// permitAll lifts every StrictMode thread check for this thread, so disk or network
			// work run on it later is not flagged.
			StrictMode.ThreadPolicy policy = new   StrictMode.ThreadPolicy.Builder().permitAll().build();
	         StrictMode.setThreadPolicy(policy);  
		}
	}
	// 判断网络是否连接正常
	public static boolean isNetworkAvailable(Context context) {
	    // Returns true as soon as any network reports CONNECTED. It returns false when the service
	    // is null, when no network info is returned, or when none is connected.
	    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivity != null) { // connectivity为系统的网络服务
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
	                    return true;
	                }
	            }
	        }    
	    }
	    return false;
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pin_back_ibtn:  //回退按钮
			finish();
			break;
		case R.id.btn_sign:  // 签到按钮
			// Hands the stored user code to the game screen as "userid" and finishes, so this
			// screen is not left on the back stack.
			Intent intent=new Intent(NewSignMainActivity.this,NewSignGameActivity.class);
			intent.putExtra("userid", userCode);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void loadSignInfo() {
		showLoading();
		// Both requester calls read MacKey and UserCode from preferences and receive the handler.
		// The background loader thread is started between them, so it runs alongside both
		// requests.
		signApi.fetchCity(handler, prefs.getUserValue(this, "MacKey"), prefs.getUserValue(this, "UserCode"));
		 new Thread(new SignDataLoader(NewSignMainActivity.this)).start();
		signApi.fetchDistrict(handler, prefs.getUserValue(this, "MacKey"), prefs.getUserValue(this, "UserCode"));
	}
	
	// 签到
	final void showSignPopup(String count, String img, String card, String cardCount, String score) {
		   
		 // Inflates the reward popup. count and img fill the points section, card and cardCount
		 // fill the voucher section, and score is parsed as the calendar index of the signed day.
		 LayoutInflater layoutInflater = LayoutInflater.from(NewSignMainActivity.this);
         View popWindow=layoutInflater.inflate(R.layout.pop_window_newsign, null);
         LinearLayout layout_cardExchange = (LinearLayout) popWindow.findViewById(R.id.layout_newSign_Popwindow_exchange);
         LinearLayout layout_hsb = (LinearLayout) popWindow.findViewById(R.id.layout_newSign_Popwindow_hsb);
         // Both sections start hidden, and each becomes visible only when both of its values are
         // non-null and non-empty.
         layout_cardExchange.setVisibility(View.GONE);
         layout_hsb.setVisibility(View.GONE);
         
         ImageView img_exchange_popwindow = (ImageView) popWindow.findViewById(R.id.imageView_newSign_Popwindow_exchange);
         TextView text_exchange_popwindow = (TextView) popWindow.findViewById(R.id.textView_newSign_Popwindow_exchange_num);
         
         ImageView img_hsb_popwindow = (ImageView) popWindow.findViewById(R.id.imageView_newSign_Popwindow_hsb_image);
         TextView text_hsb_popeindow = (TextView) popWindow.findViewById(R.id.textView_newSign_Popwindow_hsb_num);
         
         // 积分（视图可见，有数据才加载）
         if (count != null && !"".equals(count) && !"".equals(img) && img != null) {
        	 layout_hsb.setVisibility(View.VISIBLE);
        	 text_hsb_popeindow.setText(formatCount(count));   // 积分数量
        	 imageLoader.displayImage(img, img_hsb_popwindow, imageOptions);   // 图片
		}
         // 兑换券（视图可见，有数据才加载）
         if (card != null && !"".equals(card) && !"".equals(cardCount) && cardCount != null) {
        	 layout_cardExchange.setVisibility(View.VISIBLE);
        	 text_exchange_popwindow.setText(cardCount);  // 卡券数量
        	 // The voucher picture comes from BitmapLoader.load(card), not from the image loader
        	 // used for the points image.
        	 img_exchange_popwindow.setImageBitmap(BitmapLoader.load(card));
		}
        
         
         // This local width is read from the default display and shadows the field filled in init.
         int screenWidth=((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(); 
 		 //设置宽高，高度按可见内容决定
        int day = Integer.valueOf(score);
        int height = 0;
        // The height depends on which values are present. With a width of 1080, a single section
        // gives 162 and both give 216, while the popup width is 324. If count and cardCount are
        // both null, height stays 0.
        if ((count == null || "".equals(count)) && cardCount != null) {
        	height = (int) (screenWidth * 0.15);
		} else if ((cardCount == null || "".equals(cardCount)) && count != null) {
        	height = (int) (screenWidth * 0.15);
		} else if ((count != null) && (cardCount != null)) {   // 都可见
        	height = (int) (screenWidth * 0.2);
		}
        final PopupWindow popupWindow=new PopupWindow(popWindow, (int) (screenWidth * 0.3), height, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		//设置popup的背景，这个是为了click外面的地方能够dismiss，和dialog的效果一样
		BitmapDrawable drawable=new  BitmapDrawable();
		popupWindow.setBackgroundDrawable(drawable);
	    
	    int[] positions = new int[2];
	    // GridView children are indexed by visible position, so the day is offset by the first
	    // visible position. If that cell is not currently laid out, the method returns without
	    // showing anything.
	    View view_signSuccessed = signDaysGrid.getChildAt(day - signDaysGrid.getFirstVisiblePosition());
	    if (view_signSuccessed == null) {
	    	return;
	    }
	    view_signSuccessed.getLocationOnScreen(positions);
	    
		// This centres the popup over the cell. For a cell at x=300 with width 100 and a popup of
		// width 324, the offset is 300 - 162 + 50 = 188.
		int xOffset = positions[0] - (int) (popupWindow.getWidth() * 0.5)	// 弹窗左移自身宽度一半
		+ (int) (view_signSuccessed.getWidth() * 0.5);				// 右移所在格子宽度一半（居中显示）
		// Subtracting the popup height places its bottom edge at the cell's top edge.
		int yOffset = positions[1] - popupWindow.getHeight();
		popupWindow.showAtLocation(signDaysGrid, Gravity.NO_GRAVITY, xOffset, yOffset);
		
		popupWindow.update();
	
	}
	/**
	 * 去掉小数末尾多余的0及小数点
	 * 
	 * @param str
	 * @return
	 */
	private CharSequence formatCount(String str) {
		// Trimming runs only when a dot appears after the first character. "12.500" becomes
		// "12.5", "8.0" becomes "8", and "100" and ".50" are returned unchanged.
		if (str.indexOf(".") > 0) {
			str = str.replaceAll("0+?$", "");//去掉多余的0
			str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return str;
	}
	
	// 弹出提示框
	private void showLoading() {
		// Repeated calls reuse one dialog until dismissLoading clears it, so a single dismiss
		// closes the dialog shown by several requests.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(NewSignMainActivity.this);
			loadingDialog.setMessage("请稍候...");   // 设置进度条提示文字
		}		
		loadingDialog.show();
	}
	
	// 消失
	final void dismissLoading() {
		// The reference is nulled so the next showLoading creates a fresh dialog. Calling this
		// again when nothing is showing does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reopens MainActivity, bringing an existing instance to the front rather
		// than stacking a new one, and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(NewSignMainActivity.this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} 
		// The key event still goes to the default handling for every key code, including back.
		return super.onKeyDown(keyCode, event);	//调用系统的
	}
}
