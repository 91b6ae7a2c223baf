/*
 * Shows the signed-in user's profile page and routes each of its rows to a detail or list screen.
 * Each resume logs the page to the analytics agent and calls loadData, which shows a shared
 * loading dialog and asks ApiRequester.fetchSchedule for user data, passing the UserInfoHandler
 * built around this fragment. onActivityCreated wires every clickable row to onClick, sets up the
 * image loader and records the screen size. The level, balance and next-level fields feed the
 * extras of the experience and balance screens.
 */
package com.pack.ths.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.ths.main.foundation.PerfectInfomationActivity;
import com.pack.ths.main.new_version_fragment0_hsb.New_TitleMessageActivity;
import com.pack.ths.main.new_version_fragment2_mine.MyPaymentRecordActivity;
import com.pack.ths.main.new_version_fragment2_mine.NewBuyCardDetailsActivity;
import com.pack.ths.main.new_version_fragment2_mine.NewRechargeDetailsActivity;
import com.pack.ths.main.new_version_fragment2_mine.New_MainEXPDetails_Activity;
import com.pack.ths.main.new_version_fragment2_mine.New_MainTransDetails_Activity;
import com.pack.ths.main.shoppingmall.Activity_OrderList;
import com.pack.ths.main.oneyear.OneYear_OrderListActivity;
import com.pack.tool.PreferenceStore;
import com.pack.tool.customViews.MyProgressBar;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.image.DisplayOptionsFactory;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class Main_BottomMenuFragment2 extends RoboFragment implements View.OnClickListener {
    @InjectView(R.id.Fragment2_Button_Messages) ImageButton messagesButton;
    @InjectView(R.id.imageView_MyFragement_user_img) ImageView userImage;
    @InjectView(R.id.MyFragement_user_level_progress) MyProgressBar levelProgress;
    /**
     * Injected context used as the source of most navigation intents; only the messages button
     * builds its intent from getActivity().
     */
    @Inject Context context;
    @InjectView(R.id.textView_MyFragement_user_neckname) TextView nicknameText;
    @InjectView(R.id.textView_MyFragement_user_level) TextView levelText;
    @InjectView(R.id.textView_MyFragement_my_money) TextView moneyText;
    @InjectView(R.id.imageView_MyFragement_LevelMedal) ImageView levelMedal;
    @InjectView(R.id.linearlayout_MyFragement_recharge_details) LinearLayout rechargeDetailsLayout;
    @InjectView(R.id.linearlayout_MyFragement_my_orders) LinearLayout myOrdersLayout;
    @InjectView(R.id.linearlayout_MyFragement_my_awards) LinearLayout myAwardsLayout;
    /**
     * Starts as the injected Intent but is replaced by a new Intent on every handled click, so it
     * only ever holds the last navigation request.
     */
    @Inject Intent intent;
    @InjectView(R.id.linearlayout_MyFragement_experience) LinearLayout experienceLayout;
    @InjectView(R.id.linearlayout_MyFragement_hsb_details) LinearLayout hsbDetailsLayout;
    @InjectView(R.id.linearlayout_MyFragement_spphone_details) LinearLayout spphoneDetailsLayout;
    @InjectView(R.id.linearlayout_MyFragement_buycard_details) LinearLayout buyCardDetailsLayout;
    @InjectView(R.id.linearLayout_user_change_info) LinearLayout changeInfoLayout;
    protected ImageLoader imageLoader;
    DisplayImageOptions userSession;
    /**
     * Forwarded as intent extras in onClick; they are null until assigned, and the target screen
     * then receives null extras.
     */
    String level,balance,nextLevelExp,levelName;
    PreferenceStore prefs=new PreferenceStore();
    ApiRequester apiClient = new ApiRequester();
    /**
     * Pixel size of the default display, 0 until initScreenSize runs from onActivityCreated.
     */
    int screenHeight=0;
    int screenWidth=0;
    /**
     * Created lazily by showLoading and reset to null by dismissLoading, so at most one dialog
     * instance is held at a time.
     */
    private LoadingDialog loadingDialog = null;
    
    @Override
    public void onPause() {
    	com.umeng.analytics.MobclickAgent.onPause(getActivity());
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	com.umeng.analytics.MobclickAgent.onResume(getActivity());
    	// Reloads on every resume, including the first after onActivityCreated, so returning from
    	// a detail screen refreshes the profile data.
    	loadData();
    	super.onResume();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main__bottom_menu_fragment2, container, false);
    }
    
    private void showLoading() {
        // Reuses an existing dialog instead of stacking a second one when loadData runs again
        // before the first load is dismissed.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(getActivity());
            loadingDialog.setMessage("请稍候...");
        }
        loadingDialog.show();
    }

    /**
     * Package-visible so other classes here can close the dialog; clearing the field means a
     * second call does nothing and the next showLoading builds a fresh dialog.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are injected before onActivityCreated, so initViews can attach listeners without
        // null checks.
        initViews();
    }

    private void initViews() {
        messagesButton.setOnClickListener(this);
        changeInfoLayout.setOnClickListener(this);
        rechargeDetailsLayout.setOnClickListener(this);
        myOrdersLayout.setOnClickListener(this);
        myAwardsLayout.setOnClickListener(this);
        hsbDetailsLayout.setOnClickListener(this);
        spphoneDetailsLayout.setOnClickListener(this);
        buyCardDetailsLayout.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);

        
        // Gets the image loader singleton and configures it with default settings bound to the
        // hosting activity.
        imageLoader = ImageLoader.getInstance();
        userSession = DisplayOptionsFactory.getOptions();
        imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getActivity()));
        
        initScreenSize();
    }
    
    
    private void initScreenSize(){
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm from the activity's default display; widthPixels and heightPixels are physical
		// pixels, e.g. 1080 by 1920 on a full-HD portrait screen.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
    }
    
    
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids with no case fall to default and do nothing.
        switch (v.getId()) {
        case R.id.Fragment2_Button_Messages:
        	intent=new Intent(getActivity(),New_TitleMessageActivity.class);
			startActivity(intent);
            break;
        case R.id.linearlayout_MyFragement_my_orders:
				intent = new Intent(context, Activity_OrderList.class);
				startActivity(intent);
        	break;
        case R.id.linearlayout_MyFragement_my_awards:
            intent = new Intent(context, OneYear_OrderListActivity.class);
            startActivity(intent);
            break;
        case R.id.linearlayout_MyFragement_recharge_details:
            intent = new Intent(context, NewRechargeDetailsActivity.class);
            startActivity(intent);
            break;
        case R.id.linearlayout_MyFragement_hsb_details:
            intent = new Intent(context, New_MainTransDetails_Activity.class);
            // Passes the balance held at click time under the key "Balance".
            intent.putExtra("Balance", balance);
            startActivity(intent);
            break;
        case R.id.linearlayout_MyFragement_spphone_details:
            intent = new Intent(context, MyPaymentRecordActivity.class);
            startActivity(intent);
            break;
        case R.id.linearlayout_MyFragement_experience:
            intent = new Intent(context, New_MainEXPDetails_Activity.class);
            // Sends the current level as "Lv" and the experience needed for the next level as
            // "NextLvExp".
            intent.putExtra("Lv", level);
            intent.putExtra("NextLvExp", nextLevelExp);
            startActivity(intent);
            break;
        case R.id.linearlayout_MyFragement_buycard_details:
            intent = new Intent(context, NewBuyCardDetailsActivity.class);
            startActivity(intent);
            break;
        case R.id.linearLayout_user_change_info:
            intent = new Intent(context, PerfectInfomationActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }
    }
    
    
    /**
     * Built during construction with a reference to this fragment and handed to every
     * fetchSchedule call.
     */
    private Handler handler = new UserInfoHandler(this);
	
	public void loadData(){
		showLoading();
		// Reads the user code and key from preferences on each call, so a changed login is picked
		// up on the next resume.
		apiClient.fetchSchedule(handler, prefs.getUserValue(getActivity(), "UserCode"), prefs.getUserValue(getActivity(), "MacKey"));
	}
    
}
