/*
 * Shows rank privileges in a paged view. onCreate sets a title-less layout, and then loadData
 * records the screen size, shows a wait dialog and hands ApiRequester.fetchRows three things: the
 * handler bound to this activity, the items list, and the stored MacKey and UserCode values.
 * selectIndicator keeps currentPage in step with the indicator images. The loading dialog lives in
 * one field that showLoading creates and hideLoading clears, and each pause and resume is reported
 * to MobclickAgent.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.pack.net.ApiRequester;
import com.pack.model.GoodsBundle;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CirclePageIndicator;
import com.pack.tool.customViews.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import javax.inject.Inject;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.InjectView;

public class NewMy_MoreRankPrivilegeActivity extends RoboFragmentActivity {
    @InjectView(R.id.viewpager_MoreRankPrivilege)
    ViewPager viewPager;
    @InjectView(R.id.pager_indicator_rp)
    CirclePageIndicator pageIndicator;
    /**
     * Indicator images indexed by page position; selectIndicator turns the new page's image off
     * and the previous page's image back on.
     */
    private ImageView[] indicators;

    @Inject
    Context context;

    ApiRequester loader = new ApiRequester();
    PreferenceStore keyStore = new PreferenceStore();

    int screenWidth = 0;
    int screenHeight = 0;

    private ArrayList<GoodsBundle> items = new ArrayList<GoodsBundle>();

    private Handler handler = new RankPrivilegeHandler2(this);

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
        // Window features must be requested before setContentView adds content, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_version_my_morerankprilege);
        loadData();
    }

    private void loadData(){
        screenWidth = ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;
        showLoading();
        loader.fetchRows(handler, items, keyStore.getUserValue(this, "MacKey"), keyStore.getUserValue(this, "UserCode"));
    }

    int currentPage;
    int pageCount;

    RankPagerAdapter pagerAdapter;
    ViewPager.OnPageChangeListener pageChangeListener = new RankPageChangeListener(this);
    ArrayList<android.support.v4.app.Fragment> fragments;

    /**
     * Ignores positions outside 0..pageCount-1, the current page, and position 6. With pageCount
     * 4, currentPage 0 and position 2, image 2 is disabled, image 0 is enabled and currentPage
     * becomes 2. Any exception here, such as a null or short indicators array, is turned into
     * message 97 on the handler instead.
     */
    final void selectIndicator(int position) {
        if (position >= 0 && position <= pageCount - 1 && currentPage != position) {
            if (position == 6)
                return;
            try {
                indicators[position].setEnabled(false);
                indicators[currentPage].setEnabled(true);
                currentPage = position;
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = 97;
                handler.sendMessage(msg);
            }
        }
    }

    private LoadingDialog progressDialog = null;

    private void showLoading() {
        // Created once on the injected context and reused until hideLoading nulls the field.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(context);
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
        // Back finishes the activity; false is returned for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
