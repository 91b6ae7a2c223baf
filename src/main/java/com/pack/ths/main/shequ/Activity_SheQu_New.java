/*
 * Shows a community screen with a banner carousel as the list header and a list of forum blocks
 * below it. onCreate builds the views and registers the network receiver. Each onStart shows the
 * loading dialog and calls loadData(0), whose thread posts 1003 to SheQuHandler; the handler
 * clears forums and requests the block list, then on 219 closes the dialog and binds the adapter.
 * Banner data is loaded into banners by the receiver, and the handler copies it into bannerTitles
 * and bannerLinks before refreshBanner restarts the gallery. The handler, receiver and listeners
 * read this activity's package-private fields directly.
 */
package com.pack.ths.main.shequ;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.adapter.ProductListAdapter;
import com.pack.model.BannerItem2;
import com.pack.model.ForumItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.MyPagerGalleryView;
import com.pack.tool.customViews.OnCancelListener;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class Activity_SheQu_New extends RoboActivity implements View.OnClickListener,OnCancelListener{
	@InjectView(R.id.ListView_Ban) CustomListView banListView;
	@InjectView(R.id.button_back_SheQu) ImageButton backButton;
	
	@Inject Context context;
	ProductListAdapter forumAdapter;
	private LinearLayout bannerLayout;
	@Inject Intent intent;
	private MyPagerGalleryView bannerGallery;
	private LinearLayout dotLayout;
	private TextView bannerTitleView;
	/** 默认图片背景. */
	private int[] bannerBackground = {R.color.white};
	/**
	 * bannerTitles and bannerLinks are appended by SheQuHandler in banners' order, so index i of
	 * each refers to banners.get(i).
	 */
	ArrayList<String> bannerTitles = new ArrayList<String>();
	ArrayList<String> bannerLinks = new ArrayList<String>();
	/**
	 * Filled by ApiRequester.loadBannerData; BannerClickListener indexes it with the gallery's
	 * item index.
	 */
	ArrayList<BannerItem2> banners = new ArrayList<BannerItem2>();
	/**
	 * Built in a field initializer with this activity; registered in initViews and unregistered in
	 * onDestroy.
	 */
	Activity_SheQu_New$NetReceiver netReceiver = new Activity_SheQu_New$NetReceiver(this);
	IntentFilter netFilter = new IntentFilter();
	private int displayHeight = 0;
	private int displayWidth = 0;
	ApiRequester postRequest = new ApiRequester();
	ArrayList<ForumItem> forums = new ArrayList<ForumItem>();
	private LoadingDialog loadingDialog = null;
	/**
	 * Created during construction on the main thread, so the no-argument Handler runs
	 * handleMessage on the main looper, where views may be touched.
	 */
	Handler handler = new SheQuHandler(this);
	
    @Override
    public void onDestroy() {
    	// Unregistering pairs with registerReceiver in initViews; Android throws
    	// IllegalArgumentException for a receiver that is not registered.
    	unregisterReceiver(netReceiver);
    	super.onDestroy();
    }

    @Override
    public void onStart() {
		super.onStart();
		// Runs on every start, including a return from another screen, so the forum list reloads
		// each time.
		showLoadingDialog();
		loadData(0);
	}
    
	private void showLoadingDialog() {
    	// The dialog is created once and reused by later calls.
    	if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("请稍候...");
        }
    	loadingDialog.show();
    }

    final void dismissLoadingDialog() {
    	// Handler messages can arrive before onStart has created the dialog, so a null dialog is
    	// skipped.
    	if(loadingDialog!=null){
    		loadingDialog.dismiss();
    	}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_activity_finds);
		initViews();
		backButton.setOnClickListener(this);
	}

	private void initViews(){
		displayHeight = ScreenSize.get(this).height;
		displayWidth = ScreenSize.get(this).width;
		// onCancel, which this activity implements, reloads data through loadData(0).
		banListView.setOnRefreshListener(this);
		banListView.setCacheColorHint(0);
		// The adapter holds the same forums list that SheQuHandler clears and refills, so
		// notifyDataSetChanged shows the change.
		forumAdapter = new ProductListAdapter(this,forums,displayHeight,displayWidth,handler);
		View bgHead = this.getLayoutInflater().inflate(R.layout.tab_find_activity_all_banner,null);
		bannerLayout = (LinearLayout)bgHead.findViewById(R.id.Layout_Banner);
		RelativeLayout.LayoutParams gallerParam2= (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
		gallerParam2.width = displayWidth;
		// The banner is half as tall as it is wide; a width of 1080 px gives a height of 540 px.
		gallerParam2.height = (int) (displayWidth*0.5);
		bannerLayout.setLayoutParams(gallerParam2);
		bannerGallery = (MyPagerGalleryView)bgHead.findViewById(R.id.AllPostBannerGallery);
		dotLayout = (LinearLayout)bgHead.findViewById(R.id.ovalLayout1);
		bannerTitleView = (TextView)bgHead.findViewById(R.id.adgallerytxt);
		// The first start passes null titles and a 4000 ms interval; refreshBanner restarts the
		// gallery with real titles and 3000 ms.
		bannerGallery.start(this, null, bannerBackground, 4000, dotLayout, R.drawable.dot_focused, R.drawable.dot_normal, bannerTitleView,bannerLinks);
		// Item click positions include rows above the forums; SheQuItemClickListener subtracts 2
		// to index forums.
		banListView.addHeaderView(bgHead,null,false);
		netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		netFilter.addAction("RefreshList");
		registerReceiver(netReceiver,netFilter);
	}
	
	final void refreshBanner(){
		// Called only from SheQuHandler after bannerTitles and bannerLinks were filled; the click
		// listener is attached after the restart.
		bannerGallery.start(this, bannerTitles, bannerBackground, 3000, dotLayout, R.drawable.dot_focused, R.drawable.dot_normal, bannerTitleView,bannerLinks);
		bannerGallery.setMyOnItemClickListener(new BannerClickListener(this));
	}
	
	@Override
	public void onCancel() {
		loadData(0);
	}
	
	/**
	 * BannerLoadThread acts only on type 0; any other type does nothing.
	 */
	public void loadData(int type){
		new BannerLoadThread(this,type).start();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_back_SheQu:
			finish();
			break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)  {
        	Intent intent = new Intent(this, MainActivity.class);
    		// REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
    		// one, then this screen finishes.
    		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    		startActivity(intent);
    		finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
