/*
 * Lists zero-price shopping themes in a CustomListView with a banner gallery added as a
 * non-selectable header. onCreate reads the screen size, builds the adapter and banner, shows a
 * loading dialog and calls requestLoad(0). Loading goes only through messages to messageHandler:
 * 0x3EB reloads from the start, 0x3EC asks for the next page while hasMore[0] is true, and 0x3ED
 * is sent when it is false. refreshBanner rebuilds the banner from items, which the list adapter
 * also holds. Back returns to MainActivity.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.adapter.ThemeListAdapter;
import com.pack.model.BannerItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.Help_Activity;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MyPagerGalleryView;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class Activity_ZeroShopping_Main extends RoboActivity implements View.OnClickListener,OnCompleteListener,OnCancelListener{
	
	//零元购标题头帮助按钮
    @InjectView(R.id.ZeroShopping_Main_Button_Help)
    Button helpButton;

	/** 自定义的|--热门--|的ListView组件---listView */
    @InjectView(R.id.Layout_CustomListView)
    CustomListView listView;
	/** 提示用户没有数据的框框---noMessageLayout*/
	@InjectView(R.id.linearLayout_nomessage)
	LinearLayout noMessageLayout;
	
	/**上下文*/
	@Inject
	Context context;
    
	//──────────Banner控件
	private LinearLayout bannerLayout;
	@Inject
	Intent intent;
	private MyPagerGalleryView bannerGallery;
	private LinearLayout dotLayout;
	private TextView bannerText;
	int screenHeight=0;
    int screenWidth=0;
	
	/** ─────网络请求类-----*/
	ApiRequester dataLoader = new ApiRequester();
	
	//────────控制参数
    int[]pageState={0};
    /**
     * These are one-element arrays, so any holder of the array can change the value. requestLoad
     * reads hasMore[0] to choose between 0x3EC and 0x3ED.
     */
    boolean[]hasMore={true};

	//───────广告栏
	private int[] bannerColors = {R.color.white};
	/**
	 * These two lists run in parallel: refreshBanner fills index i of both from items.get(i).
	 */
	private ArrayList<String> bannerTitles = new ArrayList<String>();
	private ArrayList<String> bannerUrls = new ArrayList<String>();

	/** ─────全局变量-----*/
	ThemeListAdapter listAdapter = null;
	/**
	 * The same list is given to listAdapter and read by refreshBanner, so both show one data set.
	 */
	ArrayList<BannerItem> items = new ArrayList<BannerItem>();
	
	/**进度对话框*/
	private LoadingDialog loadingDialog=null;
	
	
	PreferenceStore sessionStore = new PreferenceStore();
	
	/**显示进度对话框*/
 	private void showLoading(){
     	if (loadingDialog==null) {
 			loadingDialog=LoadingDialog.create(this);
 			loadingDialog.setMessage("请稍候...");
     	}
 		loadingDialog.show();
     }
 	/**取消进度对话框*/
     final void dismissLoading(){
     	if (loadingDialog!= null) {
     		loadingDialog.dismiss();
     		loadingDialog=null;
     	}
     }
	
	Handler messageHandler = new MainHandler(this);

	/** ─────界面初始化函数-----*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zero_shopping_main);
		
    	/**手机屏幕*/
    	screenHeight=ScreenSize.get(this).height;
    	// The size must be known before initViews, which passes it to the adapter and sizes the
    	// banner with it.
    	screenWidth=ScreenSize.get(this).width;
    	
		/** 初始化组件 */
		initViews();
    	
    	/**显示进度对话框*/
    	showLoading();
    	
		/** 请求加载 */
		requestLoad(0);
	}
	
	/**初始化组件*/
	private void initViews() {
		
		/**自定义的|--热门--|ListView视图---listView*/
		listAdapter=new ThemeListAdapter(this,messageHandler,items,screenHeight,screenWidth);
		
		/**标题头设置*/
		helpButton.setOnClickListener(this);
		// The activity is both the refresh and the load listener; onComplete asks for the next
		// page and onCancel reloads from the start.
		listView.setOnRefreshListener(this);
		listView.setCacheColorHint(0);
		
		/**Banner的设置*/
		View view = this.getLayoutInflater().inflate(R.layout.tab_find_activity_all_banner, null);
		bannerLayout=((LinearLayout) view.findViewById(R.id.Layout_Banner));
		//背景图尺寸的动态设置
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
		params.width=screenWidth;
		// The banner is full width and half as tall; for example, a 1080-pixel width gives 540
		// pixels.
		params.height=(int) (screenWidth*0.5);
		bannerLayout.setLayoutParams(params);
		
		bannerGallery = (MyPagerGalleryView) view.findViewById(R.id.AllPostBannerGallery);
		dotLayout = (LinearLayout) view.findViewById(R.id.ovalLayout1);
		bannerText=(TextView)view.findViewById(R.id.adgallerytxt);
		bannerText.setGravity(Gravity.CENTER);
		
		//设置bannerGallery的各种属性
		bannerGallery.start(this, null, bannerColors,4000, dotLayout, R.drawable.image_icon_dot_focused, R.drawable.image_icon_dot_normal, bannerText,bannerUrls);
		// The header is added as not selectable, so taps on it do not count as list item clicks.
		listView.addHeaderView(view, null, false);
		listView.setOnLoadListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ZeroShopping_Main_Button_Help:
				intent=new Intent(context,Help_Activity.class);
				intent.putExtra("help_type", "零元购帮助");
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	
	/** ─────加载Banner数据-----*/
	final void refreshBanner() {
		// Both lists are cleared before refilling, so repeated refreshes do not pile up old
		// titles.
		bannerTitles.clear();
		bannerUrls.clear();
		for (int i=0; i<items.size(); i++)
		{
			bannerTitles.add(items.get(i).getThemeName());
			bannerUrls.add(items.get(i).getThemePic());
		}
		// The gallery is restarted with the new titles and a 3000 ms interval, instead of the 4000
		// ms used before any data arrived.
		bannerGallery.start(this, bannerTitles, bannerColors,3000, dotLayout, R.drawable.image_icon_dot_focused, R.drawable.image_icon_dot_normal, bannerText,bannerUrls);
		bannerGallery.setMyOnItemClickListener(new MainPositionListener(this));
	}

	/** ─────滑动对象-----*/
	@Override
	public void onComplete() {
		requestLoad(1);
	}
	@Override
	public void onCancel() {
		requestLoad(0);
	}
	
	/** ─────发送加载消息-----*/
	public void requestLoad(int type_key) {
		switch (type_key) {
			case 0: {
				Message msg=new Message();
				// 0x3EB is 1003; the paging codes 0x3EC and 0x3ED are 1004 and 1005.
				msg.what=0x3EB;
				messageHandler.sendMessage(msg);
			}
			break;
			case 1:
				if (hasMore[0]) {
					Message msg=new Message();
					msg.what=0x3EC;
					messageHandler.sendMessage(msg);
				} else {
					Message msg=new Message();
					msg.what=0x3ED;
					messageHandler.sendMessage(msg);
				}
			break; 
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back brings MainActivity to the front with REORDER_TO_FRONT and finishes this screen,
		// then still returns the default result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent(this,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
