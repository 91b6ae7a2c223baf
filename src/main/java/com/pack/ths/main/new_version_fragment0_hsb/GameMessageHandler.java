/*
 * Applies each callback message, chosen by msg.what, to the fields and views of the shared
 * NewSignGameActivity. Success codes read a Bundle whose inner_code decides between the normal
 * path and showing inner_message, while failure codes only dismiss the progress and show a dialog.
 * Case 933 checks the remaining tries and requests fetchArea, 931 loads the puzzle image and the
 * rule page, 934 unlocks play and queues SignTimerTask, 960 steps the countdown and submits a
 * timeout result, and 932 picks the success, retry or restart dialog.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.ServerConfig;
import com.pack.tool.http.ThreadPool;

import java.text.SimpleDateFormat;
import java.util.Date;

class GameMessageHandler extends Handler {
	final NewSignGameActivity activity;

	/**
	 * Handler() binds to the Looper of the thread that builds it, so this has to be created on the
	 * UI thread because every case touches views.
	 */
	GameMessageHandler(NewSignGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case -934:
			activity.dismissProgress();
			activity.flag = false;
			// out_code must be present in the Bundle. The value 10004 picks the
			// logged-in-elsewhere text, and any other value gets the generic communication
			// failure.
			if (msg.getData().getString("out_code").equals("10004")) {
				MessageDialogs.show(activity, "您的账号已在其他地点登录!", activity.screenWidth, activity.screenHeight);
			} else {
				MessageDialogs.show(activity, "与服务器通讯失败!", activity.screenWidth, activity.screenHeight);
			}
			break;
		case 931:
			try {
				// The Bundle keys are used exactly as spelled. sessionToken receives the image URL
				// passed to displayImage below, and sessionId, pieceCode and extraKey are sent
				// back later in fetchTimed.
				activity.sessionId = msg.getData().getString("image_id");
				activity.sessionToken = msg.getData().getString("imgae_url");
				activity.pieceCode = msg.getData().getString("imgae_buss_id");
				activity.extraKey = msg.getData().getString("imgae_pin_time");
				String inner_code = msg.getData().getString("inner_code");
				String inner_message = msg.getData().getString("inner_message");
				if (inner_code.equals("0")){
					// extraKey also sets counter, the countdown length used in case 960;
					// non-numeric text throws here and lands in the catch below.
					activity.counter = Integer.valueOf(activity.extraKey);
					// ImageLoadListener stores the finished bitmap in sourceBitmap, which the
					// touch handling crops into tiles, so dragging needs this load to complete.
					activity.imageLoader.displayImage(activity.sessionToken, activity.gameImage, activity.settings, new ImageLoadListener(this));
					
					String url = "http://"+ServerConfig.getHost()
							+ServerConfig.getServicePathB() +"/html/puzzlerule.html";
					activity.pinWebView.loadUrl(url);
				}
				else
				{
					MessageDialogs.show(activity, inner_message,  activity.screenWidth, activity.screenHeight);
					// The rejection path skips the progress dismiss below, so the progress is
					// dismissed here.
					activity.dismissProgress();
					break;
				}
				

			} catch (Exception e) {
				// Any exception in the block, such as a missing inner_code, shows the load-failure
				// dialog and then falls through to dismiss the progress.
				MessageDialogs.show(activity, "加载图片失败!",  activity.screenWidth, activity.screenHeight);
			}
			activity.dismissProgress();
			break;
		// Cases -933, -931 and -932 are handled alike: they dismiss the progress and show a
		// communication-failure dialog.
		case -933:
			activity.dismissProgress();
			MessageDialogs.show(activity, "与服务器通讯失败", activity.screenWidth, activity.screenHeight);
			break;

		case 934:
			activity.dismissProgress();
			String inner_code = msg.getData().getString("inner_code");
			String inner_message = msg.getData().getString("inner_message"); 
			if (inner_code.equals("0")){
				// startGame runs before flag and canStart change. The start button is then locked
				// and shown as in progress, and SignTimerTask is queued on the thread pool.
				activity.startGame();
				activity.flag = true;
				activity.canStart = false;// 记录游戏状态；游戏开始后,按钮不可用
				activity.startButton.setEnabled(false);							
				activity.startButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.gonon_btn_bg));
				activity.startButton.setText("进行中...");
				activity.startButton.setTextColor(Color.WHITE);
				ThreadPool.execute(new SignTimerTask(activity));
				// These views are unlocked only here; RetryClickListener locks them again for the
				// next round.
				activity.imageLayout.setEnabled(true); // 将Image设为可操作
				activity.imageLayout.setClickable(true);
				activity.imageLayout.setFocusable(true);
				activity.gameImage.setFocusable(true);
				activity.gameImage.setEnabled(true);
				activity.gameImage.setClickable(true);
			}else
			{
				MessageDialogs.show(activity, inner_message,  activity.screenWidth, activity.screenHeight);
			}
			break;
		case -931:
			activity.dismissProgress();
			MessageDialogs.show(activity, "与服务器通讯失败", activity.screenWidth, activity.screenHeight);
			break;
		case 97: // 解析错误
			activity.dismissProgress();
			MessageDialogs.show(activity, "数据解析错误",  activity.screenWidth, activity.screenHeight);
			break;
		case 932:
			activity.dismissProgress();
			try {
				// Every field is read before any branch, and a null SignState or inner_code throws
				// into the catch below.
				String check = msg.getData().getString("SignState");
				String num = msg.getData().getString("LiveNum");
				String num1 = msg.getData().getString("TodayPrize");
				msg.getData().getString("ExtraRuleId");
				String num2 = msg.getData().getString("ExtraPrize");
				String img_url = msg.getData().getString("PicUrL");
				
				String inner_code1 = msg.getData().getString("inner_code");
				String inner_message1 = msg.getData().getString("inner_message");
				if (inner_code1.equals("0")){
					if (check.equals("1")) {
						// Setting finished makes case 960 skip the timeout submission once the
						// sign-in has succeeded.
						activity.finished = true;
						final AlertDialog dialog_result = new AlertDialog.Builder(activity).create();
						// show() runs before window.setContentView so that the custom layout
						// replaces the default AlertDialog content built during show.
						dialog_result.show();
						dialog_result.setCancelable(false);
						Window window1 = dialog_result.getWindow();
						window1.setContentView(R.layout.newsign_dialog_single_btn_single_tv);
						ImageView imageview = (ImageView) window1.findViewById(R.id.img_game_banner);
						activity.imageLoader.displayImage(img_url,imageview,activity.settings);
						
						TextView text1 = (TextView) window1.findViewById(R.id.today_extra_prize);
						// ExtraPrize counts as absent when it is null, empty or the literal text
						// null, and in that case its line is hidden.
						if (num2 == null || "".equals(num2) || num2.equals("null")) {
							text1.setVisibility(View.GONE);
						} else {
							text1.setVisibility(View.VISIBLE);
							text1.setText("额外签到奖励:" + num2);
						}
						TextView text2 = (TextView) window1.findViewById(R.id.today_prize);
						text2.setText("当日签到奖励:" + num1);
						Button button1 = (Button) window1.findViewById(R.id.button_dialog_true_signle);
						button1.setText("向好友炫耀一下");
						button1.setOnClickListener(new ShareClickListener(this));
						ImageView closeImage = (ImageView) window1.findViewById(R.id.close_image);
						// Closing this dialog leaves the game for NewSignMainActivity instead of
						// only dismissing it.
						closeImage.setOnClickListener(new BackToMainClickListener(this, dialog_result));
						
						
					}else {
						final AlertDialog dialog = new AlertDialog.Builder(activity).create();
						dialog.show();
						dialog.setCancelable(false);
						Window window = dialog.getWindow();
						window.setContentView(R.layout.dialog_single_btn_tv);
						activity.messageView = (TextView) window.findViewById(R.id.textView_dialog_message);

						// Example: LiveNum 2 shows two tries left with a retry button; LiveNum 0
						// shows the out-of-tries message and dismisses this dialog at once.
						// Non-numeric text throws into the catch.
						activity.messageView.setText("拼图失败,剩余次数为" + Integer.valueOf(num) +"次");
						Button button = (Button) window.findViewById(R.id.button_dialog_true);
						if (Integer.valueOf(num) >= 1) {
							button.setText("再试一次");
							// RetryClickListener resets the screen and requests a new round
							// through fetchBranch.
							button.setOnClickListener(new RetryClickListener(this, dialog));
							
						} else {
							MessageDialogs.show(activity, "签到机会用完,签到失败!",  activity.screenWidth, activity.screenHeight);
							dialog.dismiss();
						}
					}
				}else if (inner_code1.equals("2")){
					// inner_code 2 shows a fixed failure text whose button restarts
					// NewSignGameActivity from scratch.
					final AlertDialog dialog = new AlertDialog.Builder(activity).create();
					dialog.show();
					dialog.setCancelable(false);
					Window window = dialog.getWindow();
					window.setContentView(R.layout.dialog_single_btn_tv);
					activity.messageView = (TextView) window.findViewById(R.id.textView_dialog_message);
					
					Button button = (Button) window.findViewById(R.id.button_dialog_true);
					button.setText("确定");
					
					activity.messageView.setText("签到失败!");
					activity.messageView.setTextSize(16f);
					button.setOnClickListener(new RestartGameClickListener(this,dialog));
				}else{
					MessageDialogs.show(activity, inner_message1,  activity.screenWidth, activity.screenHeight);
					// This break skips the countText update below, so the count changes only for
					// inner_code 0 and 2.
					break;
				}
				activity.countText.setText(num);
			} catch (Exception e) {
				MessageDialogs.show(activity, "获取数据失败!",  activity.screenWidth, activity.screenHeight);
				e.printStackTrace();
			}
			break;
		case 933:
			activity.dismissProgress();
			// Case 933 has no try block, so a missing isSignOther throws out of handleMessage.
			String live_num = msg.getData().getString("LiveNum");
			String isSignOther = msg.getData().getString("isSignOther");
			String inner_message2 = msg.getData().getString("inner_message");
			if (isSignOther.equals("0")){
				// null is tested first, so equals is never called on null.
				if (live_num == null || live_num.equals("") || "".equals(live_num)) {
					MessageDialogs.show(activity, "获取数据失败", activity.screenWidth, activity.screenHeight);
				} else { 
					// Example: LiveNum 0 stops with the no-tries message; LiveNum 3 shows 3 and
					// requests fetchArea with MacKey and UserCode from prefs.
					if (Integer.valueOf(live_num) < 1) {
						MessageDialogs.show(activity, "签到次数为0", 							
								activity.screenWidth, activity.screenHeight);
						break;
					} else {
						
						activity.countText.setText(live_num);
						activity.gameApi.fetchArea(activity.callbackHandler, 
								activity.prefs.getUserValue(activity, "MacKey"),
								activity.prefs.getUserValue(activity, "UserCode"));
					}
				}
			}else{
				MessageDialogs.show(activity, inner_message2, activity.screenWidth, activity.screenHeight);
			}
			
			break;
		case -932:
			activity.dismissProgress();
			MessageDialogs.show(activity, "与服务器通讯失败", activity.screenWidth, activity.screenHeight);
			break;
		case 960:
			// 显示计时器
			SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
			// One countdown step: the bar runs from 0 to counter and shows state as its progress.
			activity.progressBar.setMax(activity.counter);
			activity.progressBar.setProgress(activity.state);
			
			activity.elapsedTime = 0;
			// elapsedTime holds the remaining count. Example: with counter 60 and state 0 it is
			// 60, state becomes 1 and the text reads 01:00; at state 60 it is 0 and the round
			// ends.
			activity.elapsedTime = activity.counter - activity.state;
			if (activity.elapsedTime > 0) {
				activity.state++;
				String time = sdf.format(new Date(activity.elapsedTime * 1000));
				activity.timeText.setText(time);
			} else {
				activity.flag = false;			
				activity.canStart = true;
				activity.startButton.setEnabled(true);
				activity.state = 0;
				activity.isPlaying = false; // 游戏结束后图片变为不可拖动
				try {
					// When finished has been set by case 932, no timeout result is sent and only
					// the bar is reset.
					if (!activity.finished) {
						if (NewSignGameActivity.isNetworkConnected(activity)) { // 判断手机是否已经联网
							if (activity.backDialog!=null && activity.backDialog.isShowing()) {
								activity.backDialog.dismiss(); // 可能超时对话框是弹出的
							}
							if (activity.keyBackDialog!=null && activity.keyBackDialog.isShowing()) {
								activity.keyBackDialog.dismiss(); // 可能超时对话框是弹出的
							}
							activity.showProgress();
							// The timeout submission sends result 0 with elapsedTime, which is 0
							// or less on this path, plus the ids from case 931.
							activity.gameApi.fetchTimed(
									activity.callbackHandler, activity.prefs.getUserValue(activity, "MacKey"),// mackey
									activity.prefs.getUserValue(activity, "UserCode"), "0",//result
									activity.elapsedTime, activity.extraKey, activity.sessionId, activity.pieceCode);//spend_time exkey session_id buss_id
														
						}else {
							MessageDialogs.show(activity, "网络连接异常,请检查网络连接",			
									activity.screenWidth, activity.screenHeight);
							// Breaking here leaves the progress bar where it was.
							break;
						}
						
						
					}
				} catch (Exception e1) {
					MessageDialogs.show(activity, "与服务器通讯失败!",  activity.screenWidth, activity.screenHeight);

				}
				
				activity.progressBar.setProgress(0);
			}
			break;

		}
	}
}
