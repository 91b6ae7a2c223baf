/*
 * Lists the messages of one category, chosen by the "MessageType" extra with codes 0 to 4, each
 * with its own title, list and adapter type. initView creates only the selected category's
 * adapter. Loads go through a MessageListLoadThread: action 0 on create and from onCancel, action
 * 1 from onComplete. loadPage and refreshPage choose the ApiRequester call for the category and
 * pass the one-element pageIndex and hasMore arrays, which the callee can write into. clearLists
 * and refreshAdapter act on the same category's list and adapter.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.ths.main.R;
import com.pack.adapter.BuyGoodsMsgAdapter;
import com.pack.adapter.HsbExciseAdapter;
import com.pack.adapter.NewGoodsAdapter;
import com.pack.adapter.ShequMsgAdapter;
import com.pack.adapter.SystemMsgAdapter;
import com.pack.model.ForumItem;
import com.pack.model.PostInfo;
import com.pack.model.UserProfile;
import com.pack.net.ApiRequester;
import com.pack.tool.PreferenceStore;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import javax.inject.Inject;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

public class New_TtileMessageListActivity extends RoboActivity implements  OnCompleteListener,OnCancelListener {


    /**
     * Injected from the Intent. It must parse as an integer, and a null value skips every
     * per-category switch in this class.
     */
    @InjectExtra("MessageType")
    String MessageType;

    @Inject
    Context context;

    @Inject
    Intent intent;

    @InjectView(R.id.textView_Message_title)
    TextView titleView;

    @InjectView(R.id.listView_title_message_list)
    CustomListView listView;

    @InjectView(R.id.linearLayout_Message_nomessage_inmessage)
    LinearLayout emptyLayout;

    /**
     * Only the adapter for the current MessageType is created, and the others stay null, so every
     * switch here uses the same five codes as initView.
     */
    SystemMsgAdapter s_adapter; ///系统消息
    BuyGoodsMsgAdapter reminder_adapter;//购物提醒
    ShequMsgAdapter c_adapter;//社区通知
    HsbExciseAdapter e_adapter;//合适币活动
    NewGoodsAdapter nG_adapter;//新品推荐

    PreferenceStore prefs = new PreferenceStore();

    private LoadingDialog progressDialog = null;

    ApiRequester messageRequest = new ApiRequester();

    Intent postIntent;

    /**
     * Filled by loadBlockList with code "01" for categories 3 and 4.
     */
    ArrayList<ForumItem> messageTypes = new ArrayList<ForumItem>();

    private ArrayList<PostInfo> messageLists = new ArrayList<PostInfo>();

    //系统消息
    ArrayList<UserProfile> SystemMsg_Lists = new ArrayList<UserProfile>();
    //购物提醒
    ArrayList<UserProfile> Reminder_Lists = new ArrayList<UserProfile>();
    //合适币活动
    ArrayList<UserProfile> postList = new ArrayList<UserProfile>();
    //新品推荐
    ArrayList<UserProfile> NewGoods_Lists = new ArrayList<UserProfile>();
    //社区通知
    ArrayList<UserProfile> communityMessages = new ArrayList<UserProfile>();

    /**
     * One-element arrays are passed by reference, so a request method can write the page position
     * and the more-data flag back into fields this activity keeps across loads.
     */
    int[] pageIndex = {0};

    boolean[] hasMore = {true};

    int screenHeight = 0;
    int screenWidth = 0;

    /**
     * Passed to the selected adapter and to every ApiRequester call in this class.
     */
    Handler handler = new MessageListHandler(this);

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
        requestWindowFeature(1);
        setContentView(R.layout.activity_new_version_titlemessagelist);
        initView();
        loadMessages(0);
    }

    private void initView() {

        // This activity is both the refresh listener and the load listener of the list.
        listView.setOnRefreshListener(this);

        listView.setOnLoadListener(this);

        // A cache color hint of 0 is transparent.
        listView.setCacheColorHint(0);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;

        if (null!=MessageType){
            // Integer.valueOf throws NumberFormatException for a non-numeric extra; codes outside
            // 0 to 4 set no title and create no adapter.
            switch (Integer.valueOf(MessageType)){
                case 0:
                    titleView.setText("系统消息");
                    s_adapter=new SystemMsgAdapter(context,handler,SystemMsg_Lists,screenWidth,screenHeight);
                    break;
                case 1:
                    titleView.setText("新品推荐");
                    nG_adapter=new NewGoodsAdapter(context,handler,NewGoods_Lists,screenWidth,screenHeight);
                    break;
                case 2:
                    titleView.setText("购物提醒");
                    reminder_adapter=new BuyGoodsMsgAdapter(context,handler,Reminder_Lists,screenWidth,screenHeight);
                    break;
                case 3:
                    titleView.setText("社区通知");
                    c_adapter = new ShequMsgAdapter(context,handler, communityMessages,screenWidth,screenHeight);
                    break;
                case 4:
                    titleView.setText("合适币活动");
                    e_adapter=new HsbExciseAdapter(context,handler,postList,screenWidth,screenHeight);
                    break;
            }
        }

    }

    @Override
    public void onComplete() {
        // Action 1 is handed to the load thread; action 0 is the one onCreate and onCancel use.
        loadMessages(1);
    }

    @Override
    public void onCancel() {
        loadMessages(0);
    }

    public void loadMessages(int action) {
        // Each call starts a new thread, so two calls in quick succession run on separate threads
        // at the same time.
        new MessageListLoadThread(this, action).start();
    }

    /**
     * Notifies only the adapter that initView created for the current code.
     */
    final void refreshAdapter(){
        if (null!=MessageType){
            switch (Integer.valueOf(MessageType)){
            case 0:
                s_adapter.notifyDataSetChanged();
                break;
            case 1:
                nG_adapter.notifyDataSetChanged();
                break;
            case 2:
                reminder_adapter.notifyDataSetChanged();
                break;
            case 3:
                c_adapter.notifyDataSetChanged();
                break;
            case 4:
                e_adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * For each code, shows the progress dialog and calls the matching ApiRequester method with the
     * category's list, the page counter, the more-data flag and the stored MacKey and UserCode.
     */
    final void loadPage(int[] pageIndex) {

        if (null!=MessageType){
            switch (Integer.valueOf(MessageType)){
                case 0:
                    showProgress();
                    messageRequest.loadSubList(handler, MessageType,SystemMsg_Lists, this.pageIndex, hasMore, prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
                case 1:
                    showProgress();
                    messageRequest.loadSubDetails(handler, MessageType,NewGoods_Lists, this.pageIndex, hasMore, prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
                case 2:
                    showProgress();
                    messageRequest.loadSubItems(handler,MessageType, Reminder_Lists, pageIndex, hasMore,prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
                case 3:
                    showProgress();
                    // Categories 3 and 4 first request the "01" block list into messageTypes, then
                    // their entries; both requests get the same handler.
                    messageRequest.loadBlockList(handler,"01",messageTypes);
                    messageRequest.loadSubRecords(handler, MessageType,communityMessages, this.pageIndex, hasMore, prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
                case 4:
                    showProgress();
                    messageRequest.loadBlockList(handler,"01",messageTypes);
                    messageRequest.loadSubEntries(handler,MessageType, postList, this.pageIndex, hasMore,prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
            }
        }
    }

    /**
     * Same dispatch as loadPage, but without showing the progress dialog.
     */
    final void refreshPage(int[] pageIndex) {

        if (null!=MessageType){
            switch (Integer.valueOf(MessageType)){
                case 0:
                    messageRequest.loadSubList(handler, MessageType,SystemMsg_Lists, this.pageIndex, hasMore, prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
                case 1:
                    messageRequest.loadSubDetails(handler, MessageType,NewGoods_Lists, this.pageIndex, hasMore, prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
                case 2:
                    messageRequest.loadSubItems(handler,MessageType, Reminder_Lists, pageIndex, hasMore,prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
                case 3:
                    messageRequest.loadBlockList(handler,"01",messageTypes);
                    messageRequest.loadSubRecords(handler, MessageType,communityMessages, this.pageIndex, hasMore, prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
                case 4:
                    messageRequest.loadBlockList(handler,"01",messageTypes);
                    messageRequest.loadSubEntries(handler,MessageType, postList, this.pageIndex, hasMore,prefs.getUserValue(this, "MacKey"),prefs.getUserValue(this, "UserCode"));
                    break;
            }
        }
    }

    /**
     * Empties only the current category's list and leaves the other lists untouched.
     */
    final void clearLists() {
        if (null!=MessageType){
            switch (Integer.valueOf(MessageType)){
                case 0:
                    SystemMsg_Lists.clear();
                    break;
                case 1:
                    NewGoods_Lists.clear();
                    break;
                case 2:
                    Reminder_Lists.clear();
                    break;
                case 3:
                    communityMessages.clear();
                    break;
                case 4:
                    postList.clear();
                    break;
            }
        }

    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this);
            progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }

    /**
     * Package-visible, and nulls the dialog so the next showProgress builds a new one.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * 返回键跳转
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens New_TitleMessageActivity with "back_data" set to "back" and finishes this
        // screen; false is returned for every key without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, New_TitleMessageActivity.class);
            intent.putExtra("back_data", "back");
            this.startActivity(intent);
            New_TtileMessageListActivity.this.finish();
        }

        return false;
    }


}
