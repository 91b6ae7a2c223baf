/*
 * Drives the invite page: it lets the user share a signed invitation link with a QR image, or
 * enter the code of whoever invited them. onActivityCreated reads the stored user code and key
 * plus the screen size, then initViews sizes the QR image and share button from the screen height
 * and builds inviteUrl. Share results arrive through the PlatformActionListener callbacks, which
 * post message 100002 back to handleMessage. handleMessage turns them into a notification and
 * schedules message 100003 to remove it after 2000 ms. Each resume also shows the loading dialog
 * and requests app info with InviteMessageHandler.
 */
package com.pack.ths.main.fragment;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.inject.Inject;
import com.pack.net.ApiRequester;
import com.pack.ths.main.R;
import com.pack.ths.main.new_version_fragment0_hsb.New_TitleMessageActivity;
import com.pack.tool.CryptoUtils;
import com.pack.tool.FileUtils;
import com.pack.tool.PreferenceStore;
import com.pack.tool.ScreenSize;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.customViews.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class Main_BottomMenuFragment3 extends RoboFragment implements Handler.Callback, View.OnClickListener, PlatformActionListener{
    @InjectView(R.id.Fragment3_Button_Messages) ImageButton messagesButton;
    @InjectView(R.id.Fragment3_Button_New) ImageButton newButton;
    @InjectView(R.id.button_Invitation_other_peoples) Button otherPeoplesButton;
    @InjectView(R.id.textView_Invitation_input) TextView inputText;
    @InjectView(R.id.textView_Invitation_only_see) TextView onlySeeText;
    @InjectView(R.id.textView_Invitation_no) TextView noText;
    @InjectView(R.id.textView_Invitation_friends_NO) TextView friendsNoText;
    @InjectView(R.id.imgaeView_yaoqing_erweima) ImageView qrCodeImage;
    @Inject Intent intent;
    /**
     * Local path of the image attached to shares, filled from FileUtils.getSharePicPath in
     * initViews.
     */
    private String qrCodePath;
    String inviteUrlTemp;
    PreferenceStore prefs = new PreferenceStore();
	ApiRequester apiClient = new ApiRequester();
	/**
	 * Full invite link used as the title, page and site URL of every share; empty until initViews
	 * runs.
	 */
	private String inviteUrl = "";
	int screenHeight=0;
	int screenWidth=0;
	private int buttonWidth=0;
	private int qrCodeSize=0;
	/**
	 * Copied from preferences in onActivityCreated and placed in the invite URL's user_code
	 * parameter.
	 */
	String userCode="";
	String macKey="";
    private LoadingDialog loadingDialog = null;
    
    @Override
    public void onPause() {
    	com.umeng.analytics.MobclickAgent.onPause(getActivity());
    	super.onPause();
    }
    
    @Override
    public void onResume() {
    	com.umeng.analytics.MobclickAgent.onResume(getActivity());
    	// Runs after onActivityCreated, so the first load happens once the views are wired.
    	loadData();
    	super.onResume();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main__bottom_menu_fragment3, container, false);
	}
    
    /**
     * Package-visible and final so the message handler classes can reuse the single lazily created
     * dialog.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(getActivity());
            loadingDialog.setMessage("请稍候...");
        }
        loadingDialog.show();
    }

    /**
     * Nulls the field after dismissing so a repeat call does nothing and the next showLoading
     * creates a new dialog.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initViews, which uses userCode when building the invite URL.
        macKey = prefs.getUserValue(getActivity(), "MacKey");
        userCode = prefs.getUserValue(getActivity(), "UserCode");
        // Screen size is read before initViews because every size below is derived from
        // screenHeight.
        screenWidth=ScreenSize.get(getActivity()).width;
		screenHeight=ScreenSize.get(getActivity()).height;
        initViews();
    }

    private void initViews() {
        messagesButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        otherPeoplesButton.setOnClickListener(this);
        inputText.setOnClickListener(this);
        
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) qrCodeImage.getLayoutParams();
        // Sizes are fractions of screen height with integer division; for a 1920-pixel height
        // 1920*3/5 = 1152, so the QR image becomes 1152 by 1152 pixels.
        params.width=screenHeight*3/5;
        params.height=screenHeight*3/5;
        qrCodeImage.setLayoutParams(params);
        
        // For the same 1920-pixel height, 1920*2/5 = 768 pixels are stored for the button width
        // and QR size; a 1001-pixel height gives 2002/5 = 400 after truncation.
        buttonWidth=screenHeight*2/5;
        qrCodeSize=screenHeight*2/5;
        LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams) otherPeoplesButton.getLayoutParams();
        params2.width=screenHeight*3/5;
        otherPeoplesButton.setLayoutParams(params2);
        
        // The same timestamp value goes into both the signed map and the URL query, so the macstr
        // signature matches the ts the link carries.
        String ts = CryptoUtils.currentTimestamp();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new  Date(System.currentTimeMillis());
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.put("user_code", prefs.getUserValue(getActivity(), "UserCode"));
        params1.put("ts", ts);
        params1.put("date", sdf.format(curDate));
        // Signs user_code, ts and date with the configured hex key; the resulting sign is appended
        // as macstr.
        String sign = CryptoUtils.sign(ServerConfig.getKeyHex(), params1);
        inviteUrl = "http://user.invite.example/app.asp?user_code="+userCode+"&date="+sdf.format(curDate)+"&ts="+ts+"&macstr="+sign;
        // Share SDK is initialised here so shareInvite can open the share sheet later.
        ShareSDK.initSDK(getActivity());
        qrCodePath = FileUtils.getSharePicPath(getActivity());
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.Fragment3_Button_Messages:
           	intent=new Intent(getActivity(),New_TitleMessageActivity.class);
			startActivity(intent);
            break;
        case R.id.button_Invitation_other_peoples:
        	shareInvite();
        	break;
        case R.id.textView_Invitation_input:
        	showInviteCodeDialog();
        	break;

        default:
            break;
        }
    }
    
    private void showInviteCodeDialog(){
    	final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
    	// The dialog is shown before its content is replaced, because the window's custom layout
    	// is set through getWindow after show().
    	dialog.show();
    	dialog.setCancelable(true);
    	Window window = dialog.getWindow();
    	window.setContentView(R.layout.dialog_single_et_sibgle_text_double_btn);
    	TextView text1=(TextView) window.findViewById(R.id.EditText_dialog_edittext1);
    	text1.setText("我的被邀请码只能输入一次,\n输入后不可更改");
    	EditText et=(EditText) window.findViewById(R.id.EditText_dialog_edittext2);
    	// AlertDialog windows can carry these flags, which stop the EditText from getting focus or
    	// the soft keyboard; clearing them and asking for a visible keyboard lets the user type
    	// the code at once.
    	dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    	dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	Button confirm = (Button) window.findViewById(R.id.button_dialog_edittext_true);
		// InviteConfirmListener receives the fragment, the entry field and the dialog so it can
		// read the code and close the dialog.
		confirm.setOnClickListener(new InviteConfirmListener(this,et,dialog));
    }
    
    
    private void shareInvite() {
		 OnekeyShare oks = new OnekeyShare();
			// Configures a one-key share: the invite URL fills every link field and the QR image
			// from qrCodePath is attached.
			oks.setNotification(R.drawable.ic_launcher_showpic, "合适币");
			oks.disableSSOWhenAuthorize();
			oks.setTitle("合适币");
			oks.setTitleUrl(inviteUrl);
			oks.setText("亲~给您一把金钥匙,开启您的小金库~~");
			oks.setImagePath(qrCodePath);
			oks.setUrl(inviteUrl);
			oks.setSite("合适币");
			oks.setSiteUrl(inviteUrl);
			oks.setSilent(false);
			// ShareTitleCallback can adjust content per target platform; setCallback(this) routes
			// results to onComplete, onError and onCancel.
			oks.setShareContentCustomizeCallback(new ShareTitleCallback(this));
			oks.setCallback(this);
			oks.show(getActivity());
	}

	private void showNotification(long cover, String text) {
		try {
			Context context = getActivity();
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = 165191050;
			// Cancels any earlier notification with the same id so only the newest share result is
			// shown.
			nm.cancel(id);
			long when = System.currentTimeMillis();
			// The content intent wraps an empty Intent, so tapping the notification only dismisses
			// it through FLAG_AUTO_CANCEL.
			PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
			Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher_showpic)
					.setTicker(text).setWhen(when).setContentTitle("合适币").setContentText(text).setContentIntent(pi).build();
			// Assigning replaces the flags the builder set, leaving only auto-cancel.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);
			// When cover is positive, a 100003 message is scheduled after that many milliseconds
			// to cancel the notification.
			if (cover > 0) {
				Message msg = new Message();
				msg.what = 100003;
				msg.obj = nm;
				msg.arg1 = id;
				m.framework.utils.UIHandler.sendMessageDelayed(msg, cover, this);
			}
		} catch (Exception e) {
			// Any failure while building or posting the notification is reported to the page
			// handler as message 97.
			Message message=new Message();
        	message.what=97;
        	handler.sendMessage(message);
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 encodes the outcome for handleMessage: 3 cancel, 1 complete, 2 error; arg2 carries
		// the share action.
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.what = 100002;
		msg.arg1 = 2;
		msg.arg2 = action;
		// On error the Throwable rather than the platform goes in obj; handleMessage reads only
		// arg1 for this message.
		msg.obj = t;
		m.framework.utils.UIHandler.sendMessage(msg, this);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// 100001 shows msg.obj as a toast; 100002 maps arg1 to a result text shown as a
		// notification for 2000 ms; 100003 cancels the notification id in arg1.
		switch (msg.what) {
		case 100001: {
			String text = String.valueOf(msg.obj);
			ToastUtil.showToast(getActivity(), text);
		}
			break;
		case 100002: {
			switch (msg.arg1) {
			case 1: {
				// 成功
				String text = "分享完成";
				showNotification(2000, text);
				Log.i("", text);
			}
				break;
			case 2: {
				// 失败
				String text = "分享失败";
				showNotification(2000, text);
				Log.i("", text);
			}
				break;
			case 3: {
				// 取消
				String text = "取消分享";
				showNotification(2000, text);
				Log.i("", "分享被取消");
			}
				break;
			}
		}
			break;
		case 100003: {
			NotificationManager nm = (NotificationManager) msg.obj;
			// Guards against a 100003 message whose obj holds no NotificationManager.
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		// Returning false lets the dispatching handler continue its own processing of the message.
		return false;
	}
	
	/**
	 * Created at construction with a reference to this fragment; receives the fetchAppInfo result
	 * and the error message 97.
	 */
	Handler handler=new InviteMessageHandler(this);
	
	public void loadData(){
		showLoading();
		apiClient.fetchAppInfo(handler, prefs.getUserValue(getActivity(), "UserCode"), prefs.getUserValue(getActivity(), "MacKey"));
	}

}
