/*
 * Screen that lists mixed-payment goods under a row of category tabs. onCreate reads the optional
 * "activityindex" extra, wires the views and adapters, and then asks ApiRequester.loadTickets to
 * fill itemList with type "5" categories, reporting to messageHandler. The list's refresh and load
 * callbacks and the "all" tab go through requestData. requestData turns a load type into message
 * 1003, 1004 or 1005 for messageHandler, so the paging work happens in that handler rather than
 * here. itemList, couponList and the paging arrays are shared with the adapters and the handler.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.adapter.MixedPayAdapter;
import com.pack.adapter.TextListAdapter;
import com.pack.model.CouponItem;
import com.pack.model.GoodsInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.Help_Activity;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;
import com.pack.tool.customViews.ToastUtil;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class HSBMixedPaymentMainActivity extends RoboActivity implements
        View.OnClickListener, OnCompleteListener, OnCancelListener {

    
    /**
     * RoboGuice fills the InjectView fields once setContentView has run in onCreate, so they are
     * null before that point.
     */
    @InjectView(R.id.textView_ActionBar_Common_Title)
    TextView titleText;
    @InjectView(R.id.button_back_ActionBar_Common)
    ImageButton backButton;
    @InjectView(R.id.imageButton_ActionBar_Common_thirdfunction_Common)
    ImageButton thirdFunctionButton;
    /**
     * Injected Context, passed to both adapters and used as the base for the help Intent.
     */
    @Inject
    Context context;
    
    @InjectView(R.id.HSBMixedPayment_Main_Button_Help)
    Button helpButton;
    
    @InjectView(R.id.Layout_CustomListView)
    CustomListView listView;
    
    @InjectView(R.id.linearLayout_nomessage)
    LinearLayout emptyLayout;
    // 标签栏
    @InjectView(R.id.HSBMixedPayment_Main_HListView_Item0_ALL)
    TextView allTab;
    @InjectView(R.id.HSBMixedPayment_Main_HListView)
    HListView hListView;
    /**
     * Injected Intent, replaced by a new Help_Activity intent whenever the help button is pressed.
     */
    @Inject
    Intent intent;
    // ListView的adapter
    MixedPayAdapter couponAdapter;
    TextListAdapter itemAdapter;
    // 分类请求
      ApiRequester payDataRequester = new ApiRequester();
    // TabHost标签当前选择标签
    TextView selectedTab = null;

    // 分类列表集合
    ArrayList<CouponItem> itemList = new ArrayList<CouponItem>();
    // 列表数据集合
    ArrayList<GoodsInfo> couponList = new ArrayList<GoodsInfo>();
    // 用户偏好持久化
    PreferenceStore preferenceStore = new PreferenceStore();
    
    /**
     * Screen size from ScreenSize, read once in onCreate and passed to both adapters for layout.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    
    // 分页状态
    int[] pageIndex = new int[] { 0 };
    /**
     * One-element arrays, so any object holding the same array sees and changes the value in
     * place; requestData reads firstLoad[0] to pick between messages 1004 and 1005.
     */
    boolean[] firstLoad = new boolean[] { true };
    /**
     * Stays -1 when the activity is started without extras.
     */
    private int activityIndex = -1;
    
    /**
     * Category of the selected tab; the "all" tab sets it back to "0".
     */
    String selectedType = "0";
    /**
     * Category type sent with the loadTickets request in onCreate.
     */
    private final String requestType = "5";
    
    private LoadingDialog loadingDialog = null;
    /**
     * Builds the dialog only the first time and reuses it until hideLoading drops it, so repeated
     * calls show one dialog rather than stacking new ones.
     */
    final void showLoading(){
        if(loadingDialog == null){
            loadingDialog = LoadingDialog.create(this);
            loadingDialog.setMessage("请稍候...");
        }
        loadingDialog.show();
    }
    /**
     * Clears the reference after dismissing, so the next showLoading builds a fresh dialog; when
     * no dialog exists, the call does nothing.
     */
    final void hideLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_hsbmixed_payment);        
        screenWidth = ScreenSize.get(this).width;
        screenHeight = ScreenSize.get(this).height;
        // Extras are read before initViews, so activityIndex is set before any listener can fire.
        readIntentExtras(getIntent().getExtras());
        initViews();
        // The loading dialog stays up until the handler hides it after the response; itemList is
        // passed in so the requester can fill it.
        showLoading();
        payDataRequester.loadTickets(messageHandler, requestType, itemList, preferenceStore.getUserValue(this, "MacKey"));
    }
    
    private void initViews(){
        titleText.setText(getResources().getString(R.string.title_activity_hsbmixed_payment));
    
        // Both adapters get messageHandler and the shared lists, so data the handler puts into
        // itemList or couponList shows after a notify.
        itemAdapter = new TextListAdapter(context, messageHandler, itemList, screenWidth, screenHeight);

    couponAdapter = new MixedPayAdapter(context, messageHandler, couponList, screenWidth,
        screenHeight);
    
            // The "all" tab starts as the selected tab, which matches selectedType "0".
            selectedTab = allTab;
            // The activity is both refresh and load listener; its onComplete callback asks for the
            // next page (type 1) and onCancel asks for a refresh (type 0).
            listView.setOnRefreshListener(this);
            listView.setOnLoadListener(this);
            
            backButton.setOnClickListener(this);
            thirdFunctionButton.setOnClickListener(this);
            helpButton.setOnClickListener(this);
            allTab.setOnClickListener(this);
    }
    
    private void readIntentExtras(Bundle extras) {
        if (extras != null) {
            // Bundle.getInt gives 0 when the key is missing but extras exist, so -1 only remains
            // when there are no extras at all.
            activityIndex = extras.getInt("activityindex");
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){       
        case R.id.HSBMixedPayment_Main_Button_Help:
            intent = new Intent(context, Help_Activity.class);
            intent.putExtra("help_type", "超级币囤帮助");
            startActivity(intent);
            break;
        case R.id.HSBMixedPayment_Main_HListView_Item0_ALL:
            // Only a different tab that was selected before gets the normal colour back;
            // re-tapping the "all" tab skips this and just reloads.
            if (selectedTab != null && !allTab.equals(selectedTab)) {
                selectedTab.setTextColor(getResources().getColor(
                        R.color.Block_TextColor));
            }
            allTab.setTextColor(getResources().getColor(
                    R.color.Color_NewRed));
            selectedTab = allTab;
            selectedType = "0";
            showLoading();
            // Type 0 posts message 1003, a full refresh of the list.
            requestData(0);
            break;
        case R.id.button_back_ActionBar_Common:
            finish();
            break;
        case R.id.imageButton_ActionBar_Common_thirdfunction_Common:
            // Placeholder toast that shows the button's id name.
            ToastUtil.showToast(context, "imageButton_ActionBar_Common_thirdfunction_Common");
            break;            
        }
    }
    @Override
    public void onComplete() {
        requestData(1);
    }

    @Override
    public void onCancel() {
        requestData(0);
    }
    
    /**
     * Maps a load type to a message for messageHandler: 0 gives 1003 (refresh), and 1 gives 1004
     * while firstLoad[0] is true or 1005 once it is false. Any other value sends nothing. For
     * example, requestData(1) after firstLoad[0] has turned false posts 1005.
     */
    public void requestData(int loadType) {
        switch (loadType) {      
        case 0:// 下拉刷新数据
            Message message =new Message();
            message.what = 1003;
            messageHandler.sendMessage(message);
            break;
        case 1:// 上拉加载
            if (firstLoad[0])
            {
                message = new Message();
                message.what = 1004;
                messageHandler.sendMessage(message);
            } 
            else{
                message = new Message();
                message.what = 1005;
                messageHandler.sendMessage(message);
            }           
            break;
        default:
            break;
        }
    }
    
    /**
     * Field initializers run at construction, before onCreate, so initViews and the load in
     * onCreate already see this handler even though it is declared below them.
     */
    Handler messageHandler = new MainHandler2(HSBMixedPaymentMainActivity.this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }   
}
