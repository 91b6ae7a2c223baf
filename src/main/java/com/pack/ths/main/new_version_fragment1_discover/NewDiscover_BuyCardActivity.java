/*
 * Shows the card-purchase list. Its views and its context and intent come from injection. onCreate
 * sets the layout, then initViews measures the screen and builds a BuyCardAdapter. The adapter
 * shares this activity's card and id lists and its handler. initViews also registers the activity
 * as the list's refresh and load listener and publishes it as the static instance. Data loads run
 * on a BuyCardThread given a page argument: 0 on every resume and on onCancel, 1 on onComplete.
 * Results come back through BuyCardHandler.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.pack.adapter.BuyCardAdapter;
import com.pack.model.CardItem;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class NewDiscover_BuyCardActivity extends RoboActivity implements OnCompleteListener, OnCancelListener {
    /**
     * Set in initViews and never cleared here, so it keeps pointing at the last created instance.
     */
    public static NewDiscover_BuyCardActivity instance;
    @InjectView(R.id.listView_BuyCard_Top_four)
    CustomListView listView;// 列表数据
    @InjectView(R.id.linearLayout_BuyCard_nomessage)
    LinearLayout emptyView;// 无数据
    @Inject
    Context context;
    BuyCardAdapter adapter;
    String title;
    @Inject
    Intent intent;
    ApiRequester dataLoader = new ApiRequester();
    /**
     * These three lists are passed to the adapter without copying here, so changes made through
     * either side are seen by both.
     */
    ArrayList<CardItem> cards = new ArrayList<CardItem>();
    ArrayList<Object> loadedIds = new ArrayList<Object>();
    ArrayList<Object> pendingIds = new ArrayList<Object>();
    int screenHeight = 0;
    int screenWidth = 0;
    /**
     * pageIndex and hasMore are one-element arrays, so code holding the array can change the value
     * in place.
     */
    int[] pageIndex = {0};
    boolean[] hasMore = {true};
    private LoadingDialog loadingDialog = null;
    /**
     * Created at field initialisation and passed to the adapter in initViews, so the handler
     * exists before any load thread starts.
     */
    Handler handler = new BuyCardHandler(this);

    protected void onPause() {
        com.umeng.analytics.MobclickAgent.onPause(this);
        super.onPause();
    }

    protected void onResume() {
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Runs on every resume, including right after onCreate, so the first page is requested
        // each time the screen returns.
        loadData(0);
        super.onResume();
    }

    final void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            // Clearing the field makes a second call do nothing.
            this.loadingDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_new_version_buycardlist);
        initViews();
    }

    private void initViews() {
        screenWidth = ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;
        // Screen width and height must be measured before this call, since the adapter receives
        // their values at construction.
        adapter = new BuyCardAdapter(this, handler, cards, loadedIds, pendingIds, screenWidth, screenHeight);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setCacheColorHint(0);
        // instance is assigned only after the views are set up.
        instance = this;
    }

    public void loadData(int page) {
        // Each call starts a new thread, so overlapping calls can run loads at the same time.
        new BuyCardThread(this, page).start();
    }

    @Override
    public void onComplete() {
        // Completion of the list's gesture requests page argument 1.
        loadData(1);
    }

    @Override
    public void onCancel() {
        // Cancel requests page argument 0, the same one used on resume.
        loadData(0);
    }
}
