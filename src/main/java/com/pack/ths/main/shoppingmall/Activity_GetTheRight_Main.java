/*
 * Lists coupon tickets of page type "2" in a pull-to-refresh list, with a horizontal category
 * header whose first entry shows all items. onCreate shows a progress dialog and asks ApiRequester
 * to load tickets into productList, handing it MainHandler3. Refresh and load-more gestures, and
 * taps on the "all" tab, are turned by loadData into messages 1003, 1004 or 1005 for that same
 * handler. The back key returns to MainActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.adapter.GridRowAdapter;
import com.pack.adapter.TextListAdapter;
import com.pack.model.CouponItem;
import com.pack.model.GoodsInfo;
import com.pack.net.ApiRequester;
import com.pack.ths.main.Help_Activity;
import com.pack.ths.main.MainActivity;
import com.pack.ths.main.R;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.customViews.CustomListView;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.customViews.OnCancelListener;
import com.pack.tool.customViews.OnCompleteListener;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class Activity_GetTheRight_Main extends RoboActivity implements View.OnClickListener,OnCompleteListener,OnCancelListener{


    @InjectView(R.id.GetTheRight_Main_Button_Help) Button helpButton;		//帮助按钮控件
    @InjectView(R.id.Layout_CustomListView)CustomListView listView; //自定义ListView控件
    @InjectView(R.id.linearLayout_nomessage)LinearLayout noMessageLayout; //暂无消息提示布局
    @Inject Context context;           				//上下文环境
    @InjectView(R.id.GetTheRight_Main_HListView_Item0_ALL) TextView allTabView;			//表头控件-查看全部的文本框控件
    @InjectView(R.id.GetTheRight_Main_HListView) HListView hListView; 		//表头可横向滑动的列表控件
    @Inject Intent intent;							//意图对象
    

    int screenWidth=0;				//屏幕宽度
    int screenHeight=0;				//屏幕高度
    /**
     * Remembers the highlighted header entry so the next selection can reset its colour; it starts
     * as the "all" entry.
     */
    TextView selectedTab=null; 		//当前HListView列表控件项选中项的文本框控件
    String goodsType="0";			//当前表头HListView列表控件项所对应的商品种类数值(0:查看全部)
    private final String pageType="2";				//当前体验券页面类型为2
    ApiRequester requester= new ApiRequester();	//API接口
    /**
     * Page number and "more data" flag are each kept as one-element arrays, and only element 0 is
     * read here.
     */
    int []pageHolder={0};			//页码
    boolean[] hasMoreFlags={true};	//判读后续是否还有数据
    GridRowAdapter gridAdapter=null;			//网格控件视图适配器对象
    TextListAdapter listAdapter=null;						//纯文本内容列表控件视图适配器对象
    ArrayList<CouponItem> productList = new ArrayList<CouponItem>();	//产品信息列表
    ArrayList<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();									//商品信息列表
	private LoadingDialog loadingDialog = null;						//加载进度对话框
	PreferenceStore prefs= new PreferenceStore();   				//SharedPreferences本地缓存对象


    /**
     * The same handler goes to ApiRequester and to both adapters, and it receives every loadData
     * message.
     */
    Handler handler=new MainHandler3(this);   //定制的Handler信息处理器 购物商城的操作
    
    
    /*
	 * 显示加载进度对话框
	 */
	final void showProgress() {          //显示进度条

	    if (loadingDialog == null) {
	    	loadingDialog = LoadingDialog.create(this);
	    	 loadingDialog.setMessage("请稍候...");
	    	}
		loadingDialog.show();
	}

	/*
	 * 关闭加载进度对话框
	 */
	final void dismissProgress() { //取消

	    if (loadingDialog != null) {
	    	loadingDialog.dismiss();
	        // Clearing the reference makes the next showProgress create a new dialog.
	        loadingDialog = null;
	    }
	}
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_the_right__main);
	    screenWidth=ScreenSize.get(this).width;		//获取屏幕宽度
        screenHeight=ScreenSize.get(this).height;	//获取屏幕高度
		initViews();									//初始化视图控件对象


	    showProgress();
	    // pageType "2" selects the coupon page; the dialog shown above stays up until
	    // dismissProgress runs.
	    requester.loadTickets(handler,pageType, productList,prefs.getUserValue(this, "MacKey"));
	    
	   
	}

	/*
	 * 初始化组件控件对象
	 */
	private void initViews() {
	
	    // Both adapters get the handler and the shared lists, so changes to goodsList or
	    // productList are what they show.
	    gridAdapter = new GridRowAdapter(this,handler,goodsList,screenWidth,screenHeight);		//网格控件视图适配器对象
		listAdapter = new TextListAdapter(context, handler,productList,screenWidth,screenHeight);						//优惠券文本列表控件视图适配器对象

		selectedTab=allTabView; //绑定横向列表控件第一项项的查看全部按钮选项（初始为全部）
		allTabView.setOnClickListener(this); //设置横向列表控件第一项项的查看全部按钮的点击监听事件
		
		helpButton.setOnClickListener(this);		//帮助回答图标按钮点击事件

		listView.setOnRefreshListener(this);		//开启下來刷新监听事件
		listView.setOnLoadListener(this);	//开启上拉加载数据监听事件
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.GetTheRight_Main_Button_Help:				//帮助按钮
			intent=new Intent(context,Help_Activity.class);
			intent.putExtra("help_type", "聚合适帮助");
			startActivity(intent);
		break;
		
		case R.id.GetTheRight_Main_HListView_Item0_ALL: 							//表头可横向滑动的ListView列表控件 查看全部的文本框控件
			// The old tab is greyed only when it is a different view, then "all" is highlighted
			// and goodsType reset to "0" before a refresh.
			if (selectedTab != null && !allTabView.equals(selectedTab))
                selectedTab.setTextColor(getResources().getColor(R.color.Block_TextColor));
            allTabView.setTextColor(getResources().getColor(R.color.Color_NewRed));
            selectedTab =allTabView;
            goodsType="0";
            showProgress();
            loadData(0);
			break;
		}
	}
	
	@Override
    public void onComplete() {
    	// This callback is mapped to load-more (type 1), and onCancel below is mapped to refresh
    	// (type 0).
    	loadData(1);					//设定加载后加载更多的方式
    }
        
    @Override
    public void onCancel() {
    	loadData(0);					//设定刷新后加载
    }
    
	/**
	 * Type 0 always sends 1003; type 1 sends 1004 while hasMoreFlags[0] is true and 1005 once it
	 * is false; any other type sends nothing.
	 */
	public void loadData(int type){			//加载数据的手势模式(0:刷新  1:加载更多)
		switch (type) {
		case 0:
		  	   	Message message = new Message();    				
		  	   	message.what = 1003;  //界面的刷新加载   				
		  	   	handler.sendMessage(message);	
			break;
		
		case 1:	
			if (hasMoreFlags[0] != false) {	//如果页面还有数据则加载更多数据
				Message message1 = new Message();    				
		  	   	message1.what = 1004;  //界面加载更多     				
		  	   	handler.sendMessage(message1);				
			} else {    			//如页面无数据不加载更多数据
			    Message message1 = new Message();    				
		  	   	message1.what = 1005;  //界面的加载更多结束反馈 				
		  	   	handler.sendMessage(message1);   						
			}   	    			
			break;

		default:
			break;
}
		}
    
    /*
     * 按键响应
     */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent intent=new Intent(this, MainActivity.class);
			// REORDER_TO_FRONT brings an existing MainActivity in this task forward instead of
			// stacking a new one, and this page then finishes.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
