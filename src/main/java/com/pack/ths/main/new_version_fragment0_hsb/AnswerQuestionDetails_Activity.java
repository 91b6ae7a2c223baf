/*
 * Shows one survey question screen and submits its answer through background work. onCreate reads
 * the intent extras and the MacKey and UserCode preferences, parses Status and SqNumber as
 * integers, wires the back and next buttons, and calls loadQuestions. loadQuestions builds
 * questionInfoUrl and starts FetchQuestionDetailsTask on a new thread. fetchAnswerData starts
 * SubmitAnswerTask the same way. The loading dialog is opened before each thread starts, and
 * hideLoading must be called to close it. Every helper and the AnswerDetailsHandler is given this
 * activity instance, so they share its fields.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.pack.ths.main.R;
import com.pack.tool.customViews.LoadingDialog;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ServerConfig;

import java.util.ArrayList;
import java.util.Map;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 答题页面
 */
public class AnswerQuestionDetails_Activity extends RoboActivity {

	@InjectView(R.id.button_back_AnswerQuestionDetails)  ImageButton backButton;
	@InjectView(R.id.button_QuestionDetails_Next)   Button nextButton;
	
	@InjectView(R.id.listView_Aq_QuestionDetails_ChoiceList) 	ListView	 choiceList;
	@InjectView(R.id.textView_aq_question_name)			    TextView 	 questionName;
	/**
	 * These extras are required: status and sqNumber go through Integer.parseInt in onCreate, so a
	 * missing or non-numeric value makes onCreate throw.
	 */
	@InjectExtra("SqNumber")                                String sqNumber;
	@InjectExtra("TaskUID")                                 String taskUid;
	@InjectExtra("Status")                                  String status;
	@InjectExtra("State")                                   String state;
	@InjectExtra("TaskBUID")								String taskBuid;
	@InjectView(R.id.textView_CurrentQuestionNum) 	        TextView  currentQuestionNum;	
	
	@Inject  Intent intent;
	@Inject  Context           context;
	
	/**
	 * Assigned in onCreate from the AppSettings singleton; null before that.
	 */
	AppSettings dataManager;
	
	int  statusCode, sqNumberValue;

	ArrayAdapter<String>        choiceAdapter;//答案选项框架
	
	public  String          serverAddress = FileUtil.userMessageFileName;
	   
	//接口地址
	String  hostPrefix       = ServerConfig.getHost();
	String  hostDomain       = ServerConfig.getServicePathA();
    /**
     * Stays empty until loadQuestions builds it, so anything reading it must run after that call.
     */
    String  questionInfoUrl  = "";       //获取问卷题目
    
    String  taskItemInfoUrl  = "";       //获取答案接口
    
    TextView dialogMessage;
    
    String  responseText  = "";       //返回的数据
    
    String  errorCode = "";     //返回的错误码
    
    int httpStatus = 0;
	
    String   errorMessage = "";
	String   questionType = "";
	String   questionTitle = "";
	String   questionUid = "";
	String   answerText = "";
	
	private LoadingDialog   progressDialog      = null;//等待框
	
	//答案ID集合                      
    ArrayList<Integer>  choiceIndexes         = new    ArrayList<Integer>();
	//答案集合
	ArrayList<String>  choiceLabels           = new    ArrayList<String>();
	//问题实体集合
	ArrayList<Map<String,Object>>  questionItems  =  new ArrayList<Map<String,Object>>();

    //答案提交成功回掉接口
	Handler handler  = new AnswerDetailsHandler(this);

	//实时状态
	int currentIndex = 0;
	
	//公共提交参数
	String macKey          = "";
    String userCode        = "";
    
	/**
	 * 进入后台切换
	 */
    @Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}
	/**
	 * 进入前台切换
	 */
	@Override
	protected void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}
	//加载等待框
    private void showLoading(){
        // The dialog is created lazily. hideLoading sets the field back to null, so the next call
        // builds a new dialog instead of reusing a dismissed one.
        if(progressDialog == null){
        	progressDialog = LoadingDialog.create(this);
        	progressDialog.setMessage("请稍候...");
        }
        progressDialog.show();
    }
    //关闭等待框
    final void hideLoading()
    {
    	if ( progressDialog != null )
    	{
    		progressDialog.dismiss();
    		// Clearing the reference makes a second hideLoading call a no-op.
    		progressDialog = null;
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_task_aq_detail);
		// Injected views can be used only after setContentView has run.
		choiceList.requestFocus();
        
	    // Missing keys give empty strings, so a user who is not logged in still gets through
	    // onCreate with blank credentials.
	    SharedPreferences   sharedPreferences1 = getSharedPreferences("UserManager",Context.MODE_PRIVATE);
	     macKey      = sharedPreferences1.getString("MacKey", "");
	     userCode    = sharedPreferences1.getString("UserCode", "");
		
		dataManager = AppSettings.getInstance();
		
		statusCode        = Integer.parseInt(status);
		sqNumberValue     = Integer.parseInt(sqNumber);
		
		
		
		// The listener is attached before the first load starts, so the button is live while
		// questions are still loading.
		nextButton.setOnClickListener(new SubmitAnswerClickListener(this)); // 下一步监听
		
		loadQuestions();//加载问卷题目列表
		
		backButton.setOnClickListener(new CloseDetailsClickListener(this));
	}
	/**
	 * 加载问卷题目列表
	 */
    final void loadQuestions() {
		// The dialog is shown on the UI thread before the worker starts. Whatever finishes the
		// request has to call hideLoading.
		showLoading();
		questionInfoUrl = "http://"
				+ hostPrefix
				+ hostDomain
				+ "/SurvyPage/GetQinfo.aspx";
		Log.i("", questionInfoUrl);
		// This catch covers only creating and starting the thread. Exceptions thrown inside the
		// task happen on the worker thread and never reach it.
		try {
			
			 new Thread(new FetchQuestionDetailsTask(this)).start();
			
		} catch (Exception ex) {
			Log.i("", "获取题目数据失败!");
		}
		
	}
	/**
	 * 提交答案
	 */
	final  void fetchAnswerData() {
		
		 showLoading();
		 
		 try {
			// If the thread cannot be started, a message with what = -127 is sent to the handler
			// instead.
			new Thread(new SubmitAnswerTask(this)).start();
		} catch (Exception e) {
			
			Message  msg1 = new Message();
			msg1.what     = -127;
			handler.sendMessage(msg1);
			
		}
		 
	}
	
    /**
	 * 链接超时或服务器异常dialog
	 */
	final void showMessageDialog(){
		 
		 // The dialog is shown before its window content is replaced with the custom layout. The
		 // views are looked up only after that. With cancelling turned off, only the OK button's
		 // listener can close it.
		 final AlertDialog  serviceDialog = (new AlertDialog.Builder(this)).create();
		 serviceDialog.show();
		 serviceDialog.setCancelable(false);
		 serviceDialog.setCanceledOnTouchOutside(false); 
		 final Window  serviceWindow = serviceDialog.getWindow();
		 serviceWindow.setContentView(R.layout.dialog_single_btn_single_tv);
		 dialogMessage = (TextView)serviceWindow.findViewById(R.id.textView_dialog_message);
		 
		 // The message view starts empty.
		 dialogMessage.setText("");
		 
		 Button dialogOKButton  = (Button)serviceWindow.findViewById(R.id.button_dialog_true);
		 
		 dialogOKButton.setOnClickListener(new DetailsDialogCloseListener(this,serviceDialog));
		 
	}
	
	
}
