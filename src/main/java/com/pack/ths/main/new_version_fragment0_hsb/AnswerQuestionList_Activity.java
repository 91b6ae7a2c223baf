/*
 * Shows the survey task list in a pull-to-refresh list and reloads it each time the screen comes
 * to the front. onCreate reads the stored credentials, builds the adapter and attaches the
 * item-click, refresh and back listeners. Each onResume shows the loading dialog, resets
 * refreshCount, clears every per-item list, tells the adapter and starts FetchQuestionListTask on
 * a new thread. The helper classes and QuestionListHandler are given this activity, so they share
 * its lists, counters and dialog. The dialogs close only through their button listeners.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.ths.main.R;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.pulllist.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Map;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * 答题任务列表页
 */
public class AnswerQuestionList_Activity extends RoboActivity {


	/**
	 * Assigned in onCreate from the AppSettings singleton.
	 */
	AppSettings           dataManager;
	 
	@InjectView(R.id.ListView_AnswerQuestionList)       PullToRefreshListView  listView;
	@InjectView(R.id.button_back_AnswerList)            ImageButton      backButton;
	
	@Inject  Intent intent;
	@Inject  Context        context;
	
	/**
	 * Created in onCreate. onResume calls notifyDataSetChanged on it, which relies on onCreate
	 * having already run.
	 */
	AnswerQuestionAdapter   listAdapter;
	
	ViewHolder   helper;
	
	TextView dialogMessage;
	
	/**
	 * Public, so other classes can read it.
	 */
	public  String          serverAddress = FileUtil.userMessageFileName;
	
	private String          hostPrefix  = ServerConfig.getHost(); 
	private String          hostDomain  = ServerConfig.getServicePathA();
	
	String         questionListUrl= "";       //获取问卷列表URL

	String    pendingTextS = "";       //状态判断
	String    pendingTextT = "";
	
	/**
	 * Starts at zero and is not reset by onResume.
	 */
	int       pageIndex    = 0;
	
	String    lastText     = "";       //用于判断是否已经获取到最后一页
	
	/**
	 * onResume sets this back to 0 before every reload.
	 */
	int       refreshCount = 0;        //用于判断刷新的页数 , 第一次进入页即使刷新也不执行
	
	//是否第一次加载
	boolean           isFirstLoad  = true;
	//等待框			
	private LoadingDialog loadingDialog = null;  
	
	/**
	 * These lists hold one entry per survey. onResume clears all of them together before each
	 * reload, so no list keeps rows from an earlier load.
	 */
	ArrayList<String>                      titles         =  new ArrayList<String>();                                                          //问卷名称
	ArrayList<String>                      answerIds      =  new ArrayList<String>();                                                          //问卷ID
	ArrayList<String>                      itemStates = new ArrayList<String>();                      //问卷状态区别(即开始，继续，重做)
	ArrayList<String>                      itemTimes  = new ArrayList<String>();                        //完成时间
	ArrayList<String>                      itemCodes  = new ArrayList<String>();                        //完成次数
	ArrayList<String>                      itemTitles = new ArrayList<String>();                       //任务名称
	ArrayList<String>                      itemSummaries = new ArrayList<String>();                     //问卷标题
	ArrayList<Map<String,Object>>  itemMaps   = new  ArrayList<Map<String,Object>>();   
	
	
	String      macKey      = "";
    String      userCode    = "";
	
	/**
	 * Receives the result of the list request and is given this activity.
	 */
	Handler handler = new QuestionListHandler(this);//获取列表响应回掉
	
	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		
		// The dialog is shown before the lists are cleared, so the user never sees a bare empty
		// list without a progress indicator.
		showLoading();
		refreshCount         = 0;
    
        itemMaps.clear();
        titles.clear();
        answerIds.clear();
        itemTimes.clear();
        itemStates.clear();
        itemCodes.clear();
        itemTitles.clear();
        itemSummaries.clear();
        // Notifying right after clearing keeps the list view from drawing rows whose backing data
        // is gone.
        listAdapter.notifyDataSetChanged();
        
	    loadQuestionList();//重新加载问卷列表
        
		// super.onResume runs last, after the reload thread has been started.
		super.onResume();
	}
	//加载等待框
    private void showLoading(){
        // This is lazy creation. hideLoading nulls the field, so each show after a hide builds a
        // fresh dialog.
        if(loadingDialog == null){
        	loadingDialog = LoadingDialog.create(this);
        	loadingDialog.setMessage("请稍候...");
        }
        loadingDialog.show();
    }
    //关闭等待框
    final void hideLoading()
    {
    	if ( loadingDialog != null )
    	{
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        // This must come before setContentView, and here before super.onCreate as well.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_task_aq_list);
		
		dataManager = AppSettings.getInstance();
		
		SharedPreferences   sharedPreferences1 = getSharedPreferences("UserManager",Context.MODE_PRIVATE);
	     macKey      = sharedPreferences1.getString("MacKey", "");
	     userCode    = sharedPreferences1.getString("UserCode", "");
		
		// The adapter is given this activity twice; it must exist before onResume runs.
		listAdapter   = new AnswerQuestionAdapter(this,this);
		
		listView.setOnItemClickListener(new QuestionItemClickListener(this));//问卷列表的点击事件（开始答题）
		listView.setOnRefreshListener(new QuestionListRefreshListener(this));//问卷列表上拉刷新
		
	    backButton.setOnClickListener(new CloseListClickListener(this));
	    
	}
	//问卷列表的动画设置
	public void playListAnimation() {
		// The set shares one interpolator across its children because the constructor argument is
		// true.
		AnimationSet  set = new AnimationSet(true);
		
		// Each item fades from fully transparent to opaque over 200 ms.
		Animation  animation = new AlphaAnimation( 0.0f, 1.0f);
		animation.setDuration(200);
		set.addAnimation(animation); 
		
		
		// Each item slides on the Y axis from one of its own heights above its place (-1.0
		// relative to self) down to its place, over 500 ms.
		animation   = new TranslateAnimation(	Animation.RELATIVE_TO_SELF, 
				0.0f,                            
				Animation.RELATIVE_TO_SELF, 
				0.0f,                         
				Animation.RELATIVE_TO_SELF, 
				-1.0f,                   
				Animation.RELATIVE_TO_SELF, 
				0.0f);      

		animation.setDuration(500);
		set.addAnimation(animation);  
		
		// The delay of 0.5 is a fraction of the set's duration. The set takes its longest child,
		// 500 ms, so each row starts 250 ms after the one before.
		LayoutAnimationController  controller = new LayoutAnimationController(set,0.5f);
		// This only installs the controller on the list.
		listView.setLayoutAnimation(controller);
	}
	/**
	 * 加载问卷列表
	 */
	final void loadQuestionList() {
		
	
		questionListUrl = "http://"
				+ hostPrefix
				+ hostDomain
				+ "/SurvyPage/SquestionList.aspx";
		Log.i("", questionListUrl);
		// Only a failure to create or start the thread lands in this catch; errors inside the task
		// stay on the worker thread.
		try {
			
			 new Thread(new FetchQuestionListTask(this)).start();
			
		} catch (Exception ex) {
			Log.i("", "获取问卷任务列表数据失败!");
		}
	}
	/**
	 * 数据加载异常提示弹框
	 */
	final void showErrorDialog(){
		 
		 // Shown first, then its window content is swapped for the single-button layout.
		 // setCancelable(false) blocks back-press dismissal, so ListDialogCloseListener is the
		 // only way out.
		 final AlertDialog  serviceDialog = (new AlertDialog.Builder(this)).create();
		 serviceDialog.show();
		 serviceDialog.setCancelable(false);
		 final Window  serviceWindow = serviceDialog.getWindow();
		 serviceWindow.setContentView(R.layout.dialog_single_btn_single_tv);
		 dialogMessage = (TextView) serviceWindow.findViewById(R.id.textView_dialog_message);
		 
		 // The text starts empty.
		 dialogMessage.setText("");
		 
		 Button dialogOKButton  = (Button) serviceWindow.findViewById(R.id.button_dialog_true);
		 
		 dialogOKButton.setOnClickListener(new ListDialogCloseListener(this,serviceDialog));
		 
	}
	
	/**
	 * 退出程序询问信息
	 */
	final void showConfirmDialog() {
		
		 // This is the same single-button layout as showErrorDialog. Both back-press and
		 // outside-touch dismissal are turned off.
		 final AlertDialog  confirmDialog = (new AlertDialog.Builder(this)).create();  //创建一个对话框
		 confirmDialog.show();
		 confirmDialog.setCancelable(false);//不响应Back按钮事件
		 confirmDialog.setCanceledOnTouchOutside(false);
		 final Window  confirmWindow = confirmDialog.getWindow();
		 confirmWindow.setContentView(R.layout.dialog_single_btn_single_tv);
		 dialogMessage = (TextView)confirmWindow.findViewById(R.id.textView_dialog_message);
		 dialogMessage.setText("");
		 Button dialogTrueButton  = (Button)confirmWindow.findViewById(R.id.button_dialog_true);
		 
		 // Only LogoutClickListener handles this dialog's button.
		 dialogTrueButton.setOnClickListener(new LogoutClickListener(this,confirmDialog));
		 
	}
	
	
}
