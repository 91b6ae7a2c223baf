/*
 * Shows the privileges of one rank level, chosen by the user_level_id and user_level_name extras.
 * initViews shows a wait dialog; loadData then dismisses any dialog through hideLoading and asks
 * ApiRequester.loadRowDetail for that level's rows. The request carries the handler, the items
 * list and the stored MacKey and UserCode values. The title becomes the level name plus the
 * privileges suffix, the banner height depends on whether the level is the diamond one, and a
 * RankDetailAdapter is built over the same handler and list.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class NewMy_RankPrivilegeInfoActivity extends RoboActivity {
    @Inject
    Context context;
    @InjectView(R.id.textView_RP_name)
    TextView titleView;
    @InjectView(R.id.grideView_moreRankinfo)
    GridView gridView;

    @InjectView(R.id.imageView_MyRank_banner_info)
    ImageView banner;

    @InjectView(R.id.textView_userExpericen_Name_RPinfo)
    TextView userNameView;

    /**
     * Both extras come from the starting Intent. levelId picks the rows loadRowDetail asks for,
     * and levelName drives the title and the banner height.
     */
    @InjectExtra("user_level_id")
    String levelId;
    @InjectExtra("user_level_name")
    String levelName;

    /**
     * This field ends up holding the grid's layout params, because initViews sizes the banner
     * through a local variable of the same name.
     */
    LinearLayout.LayoutParams bannerParams;

    RankDetailAdapter adapter;
    protected ImageLoader imageLoader;
    DisplayImageOptions cacheManager;
    PreferenceStore keyStore = new PreferenceStore();
    int screenWidth = 0;
    int screenHeight = 0;

    ApiRequester loader = new ApiRequester();
    private ArrayList<GoodsBundle> items = new ArrayList<GoodsBundle>();
    private Handler handler = new RankPrivilegeHandler(this);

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
        setContentView(R.layout.activity_new_version_myrankprivligeinfo);
        initViews();
    }

    private void initViews(){
        showLoading();
        loadData();

        // String concatenation turns a null levelName into the text null followed by the suffix.
        titleView.setText(levelName+"特权");
        screenWidth = ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // Multiplying before dividing keeps integer arithmetic from giving 0. For a 1080-pixel
        // width, the diamond level gets 4320/7 = 617 pixels and every other level gets 3240/7 =
        // 462. Calling equals on the literal avoids a NullPointerException when levelName is null.
        if("钻石".equals(levelName)){
            bannerParams.height = screenWidth*4/7;
        }else{
            bannerParams.height = screenWidth*3/7;
        }

        banner.setLayoutParams(bannerParams);
        this.bannerParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();

        // Built after the screen size is read, so the adapter gets real dimensions rather than
        // zeros.
        adapter = new RankDetailAdapter(context, handler, items, screenWidth, screenHeight);
        imageLoader = ImageLoader.getInstance();
        cacheManager = DisplayOptionsFactory.getOptions();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    public void loadData(){
        hideLoading();
        loader.loadRowDetail(handler,levelId, items, keyStore.getUserValue(this, "MacKey"), keyStore.getUserValue(this, "UserCode"));
    }

    private LoadingDialog progressDialog = null;

    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }

    final void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

}
