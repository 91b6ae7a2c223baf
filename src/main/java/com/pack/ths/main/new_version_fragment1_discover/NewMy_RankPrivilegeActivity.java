/*
 * Shows the user's rank and its privileges. initViews starts loading first: loadData shows a wait
 * dialog and passes the handler, the items list and the stored MacKey and UserCode values to
 * ApiRequester.loadRows. initViews then reads the screen size and layout params, wires the more
 * button, builds a RankDetailAdapter on the same handler and list, and initialises the ImageLoader
 * singleton with default settings. Tapping the more button opens NewMy_MoreRankPrivilegeActivity.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pack.adapter.RankDetailAdapter;
import com.pack.net.ApiRequester;
import com.pack.model.GoodsBundle;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.image.DisplayOptionsFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 功能描述：我的等级
 */
public class NewMy_RankPrivilegeActivity extends RoboActivity implements View.OnClickListener {

    @Inject
    Context context;
    @Inject
    Intent intent;
    @InjectView(R.id.textView_MoreRankPrivilge)
    TextView moreButton;
    @InjectView(R.id.grideView_moreRank)
    GridView gridView;

    @InjectView(R.id.imageView_MyRank_banner)
    ImageView banner;

    @InjectView(R.id.textView_userExpericen_Name)
    TextView userNameView;

    /**
     * Layout params of the banner and grid, read in initViews; the casts need both views to sit in
     * a LinearLayout.
     */
    private LinearLayout.LayoutParams bannerParams;
    LinearLayout.LayoutParams gridParams;

    RankDetailAdapter adapter;
    protected ImageLoader imageLoader;
    DisplayImageOptions cacheManager;
    PreferenceStore keyStore = new PreferenceStore();
    int screenWidth = 0;
    int screenHeight = 0;

    ApiRequester loader = new ApiRequester();
    /**
     * The same list instance is passed to loadRows and to RankDetailAdapter.
     */
    private ArrayList<GoodsBundle> items = new ArrayList<GoodsBundle>();
    private Handler handler = new RankLevelHandler(this);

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
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_version_myrankprivlige);
        initViews();
    }

    private void initViews(){
        // The request starts before the screen size is read. The size must still be set before the
        // adapter is built below, or the adapter receives zeros.
        loadData();
        screenWidth = ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;

        bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        moreButton.setOnClickListener(this);
        gridParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        adapter = new RankDetailAdapter(context, handler, items, screenWidth, screenHeight);

        // ImageLoader is a process-wide singleton; cacheManager holds the options from
        // DisplayOptionsFactory.
        imageLoader = ImageLoader.getInstance();
        cacheManager = DisplayOptionsFactory.getOptions();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.textView_MoreRankPrivilge:
                // Replaces the injected intent field with an explicit intent for the
                // more-privileges screen.
                intent = new Intent(context,NewMy_MoreRankPrivilegeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void loadData(){
        showLoading();
        loader.loadRows(handler, items, keyStore.getUserValue(this, "MacKey"), keyStore.getUserValue(this, "UserCode"));
    }

    private LoadingDialog progressDialog = null;

    private void showLoading() {
        // Built on this activity and reused until hideLoading clears the field.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }

    /**
     * Dismisses and forgets the dialog; a second call finds null and does nothing. It is
     * package-visible, so classes in this package can call it.
     */
    final void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
