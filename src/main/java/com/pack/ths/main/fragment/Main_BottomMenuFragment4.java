/*
 * Builds the settings page: links to about, password and feedback screens, a version check, logout
 * and a push-message toggle. onActivityCreated loads the AppSettings singleton and screen size,
 * then initViews wires the clicks. initViews reads the saved push preference and reports it to
 * VersionUpdateHandler as message 185 (on) or -185 (off). The version check runs VersionCheckTask
 * on a background thread, and showUpdateDialog opens the update prompt. Logout and update dialogs
 * share the dialogMessageText field and hand their buttons to listener classes that receive this
 * fragment and the dialog.
 */
package com.pack.ths.main.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.pack.net.UpdateManager;
import com.pack.ths.main.AboutUs_Activity;
import com.pack.ths.main.Mind_Activity;
import com.pack.ths.main.R;
import com.pack.ths.main.foundation.EditPwdActivity;
import com.pack.ths.main.new_version_fragment0_hsb.New_TitleMessageActivity;
import com.pack.tool.ScreenSize;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ServerConfig;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class Main_BottomMenuFragment4 extends RoboFragment implements View.OnClickListener{
	@InjectView(R.id.Fragment4_Button_Messages) ImageButton messagesButton;
	@InjectView(R.id.Fragment4_Button_New) ImageButton newButton;
	@InjectView(R.id.linearlayout_Fragement4_aboutus) LinearLayout aboutUsLayout;
	@Inject Context context;
	@InjectView(R.id.linearlayout_Fragement4_change_password) LinearLayout changePasswordLayout;
	@InjectView(R.id.linearlayout_Fragement4_feedback) LinearLayout feedbackLayout;
	@InjectView(R.id.linearlayout_Fragement4_check_newVersion) LinearLayout checkVersionLayout;
	/**
	 * Points at the message view of whichever dialog was opened last, since both showLogoutDialog
	 * and showUpdateDialog reassign it.
	 */
	TextView dialogMessageText;
	@InjectView(R.id.linearlayout_Fragement4_out) LinearLayout logoutLayout;
	@Inject Intent intent;
	AlertDialog dialog;
	UpdateManager versionInfo;
	/**
	 * Public static, so the values are shared by every instance and visible to other classes.
	 */
	public static String loginCode = "";
	public static String loginKey = "";
    private String appHost = ServerConfig.getHost();
	private String appPath = ServerConfig.getServicePathA();
	/**
	 * Built once at field initialisation from the configured host and service path, with the
	 * android app type as the query.
	 */
	String versionUrl="http://"+appHost+appPath+"/version/version.aspx?apptype=android";
	public String serverAddress= FileUtil.userMessageFileName;
	/**
	 * Defaults to true and is overwritten from preferences in initViews.
	 */
	private boolean pushEnabled = true;
	SharedPreferences prefs;
	String userCode = "";
	String macKey = "";
	AppSettings settings;
	@InjectView(R.id.checkBox_ManagerJPush) CheckBox pushCheckBox;

    private int screenWidth=0;
	private int screenHeight=0;
	private int unusedSize=0;

    // Lets the listener and handler classes of this package show a toast
    static void showToast(Main_BottomMenuFragment4 fragment, String message) {
        fragment.showToast(message);
    }

    @Override
    public void onPause() {
    	com.umeng.analytics.MobclickAgent.onPause(getActivity());
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	com.umeng.analytics.MobclickAgent.onResume(getActivity());
    	// Unlike the other pages, resuming this one triggers no data reload.
    	super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main__bottom_menu_fragment4, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Settings and screen size are loaded before initViews.
        settings = AppSettings.getInstance();
		screenWidth=ScreenSize.get(getActivity()).width;
		screenHeight=ScreenSize.get(getActivity()).height;
        initViews();
    }

    private void initViews() {       

        messagesButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        checkVersionLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        
        
        getVersionName(context);
        
        // The preference file and the key share the same name; a missing key counts as enabled.
        prefs=getActivity().getSharedPreferences("isGetJPushMessage", Context.MODE_PRIVATE);
        pushEnabled = prefs.getBoolean("isGetJPushMessage", true);
        if (pushEnabled) {
        	// The handler is told the initial push state, 185 when enabled and -185 when disabled,
        	// before the checkbox listener is attached.
        	Message message=new Message();
        	message.what=185;
        	handler.sendMessage(message);
		}else {
			Message message=new Message();
        	message.what=-185;
        	handler.sendMessage(message);
		}
        // PushToggleListener receives this fragment so later checkbox changes can act on it.
        pushCheckBox.setOnCheckedChangeListener(new PushToggleListener(this));
         
    }
    
    /**
     * Looks up versionName for the fixed package name and returns an empty string when that
     * package is not found.
     */
    private String getVersionName(Context context) {   
	    String packName = "";
	    try {   
	        PackageManager pm = context.getPackageManager();   
	        // 0代表是获取版本信息   
	        PackageInfo packInfo = pm.getPackageInfo("com.pack.ths.main",0);   
	        packName = packInfo.versionName;   
	    } catch (PackageManager.NameNotFoundException e) {   
	        e.printStackTrace();   
	    }   
	    return packName;
	}   

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.Fragment4_Button_Messages:
        	intent=new Intent(getActivity(),New_TitleMessageActivity.class);
			startActivity(intent);
            break;
        case R.id.linearlayout_Fragement4_aboutus:
            intent = new Intent(context, AboutUs_Activity.class);
            startActivity(intent);
            break;
        case R.id.linearlayout_Fragement4_change_password:
            intent = new Intent(context, EditPwdActivity.class);
            startActivity(intent);
            break;
        case R.id.linearlayout_Fragement4_feedback:
            intent = new Intent(context, Mind_Activity.class);
            startActivity(intent);
            break;
        case R.id.linearlayout_Fragement4_check_newVersion:
        	checkVersion();
            break;
        case R.id.linearlayout_Fragement4_out:
        	showLogoutDialog();
        	// Runs after showLogoutDialog because that method assigns dialogMessageText and clears
        	// it; setting the text earlier would target the old view or a null field.
        	dialogMessageText.setText("确定退出登录吗?");
            break;

        default:
            break;
        }
    }
    
    private void showLogoutDialog() {
    	final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    	dialog.show();
    	// Not cancelable, so the dialog closes only through its two buttons.
    	dialog.setCancelable(false);
    	Window window = dialog.getWindow();
    	window.setContentView(R.layout.dialog_double_button);
    	dialogMessageText = (TextView) window.findViewById(R.id.textView_dialog_message);
    	dialogMessageText.setText("");
		Button dismiss = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
		// DismissDialogListener closes the dialog; LogoutListener handles the confirm button with
		// the same dialog.
		dismiss.setOnClickListener(new DismissDialogListener(this, dialog));
		Button clear = (Button) window.findViewById(R.id.button_dialog_true);
		clear.setOnClickListener(new LogoutListener(this, dialog));
	}
    
    private void checkVersion(){
    	try {
			// The check runs on a new thread off the UI thread; a failure to start it is reported
			// to the handler as message -100.
			new Thread(new VersionCheckTask(this)).start();
		} catch (Exception e) {
			Message message=new Message();
        	message.what=-100;
        	handler.sendMessage(message);
		}
    }
    
    /**
     * Package-visible and final so the version handler can open the prompt once a newer version is
     * found.
     */
    final void showUpdateDialog() {
    	final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    	dialog.show();
    	dialog.setCancelable(false);
    	Window window = dialog.getWindow();
    	window.setContentView(R.layout.dialog_double_button);
    	TextView title = (TextView) window.findViewById(R.id.button_DoubleButton_dialog_Title);
    	title.setText("发现新版本!");
    	dialogMessageText = (TextView) window.findViewById(R.id.textView_dialog_message);
    	// Left-aligned and vertically centred text for a multi-line update description.
    	dialogMessageText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
    	Button dismiss = (Button) window.findViewById(R.id.button_DoubleButton_dialog_dismiss);
    	dismiss.setText("暂不更新");
		dismiss.setOnClickListener(new CancelDialogListener(this, dialog));
		Button clear = (Button) window.findViewById(R.id.button_dialog_true);
		clear.setText("马上更新");
		// The confirm button is handed to ClearCacheConfirmListener along with the dialog.
		clear.setOnClickListener(new ClearCacheConfirmListener(this, dialog));
	}
    
    private void showToast(String message){
    	// The local starts as null on every call, so the makeText branch always runs and each call
    	// shows a new toast.
    	Toast toast = null;
		if (toast == null) {
			toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		}else {
			toast.setText(message);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
    }
    
    /**
     * Created at construction with a reference to this fragment; receives the push-state,
     * version-check and -100 messages.
     */
    Handler handler=new VersionUpdateHandler(this);
    
}
