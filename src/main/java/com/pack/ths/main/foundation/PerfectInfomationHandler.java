/*
 * Turns request results for the personal-info screen into UI changes, chosen by the message's what
 * code. A loaded profile fills each field that has a value, locks ID number and real name once
 * they are known, and chains a profile fetch. An upload token starts the avatar upload, and a
 * successful upload updates the head URL; a successful submit closes the screen. Failure codes
 * dismiss the loading indicator and show either the reply's Message text or a fixed upload error
 * in a popup sized by the activity.
 */
package com.pack.ths.main.foundation;

import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.LogUtil;

/**
 * 个人信息消息管理器
 * 
 * 
 */

class PerfectInfomationHandler extends Handler {

	final PerfectInfomationActivity activity;

	PerfectInfomationHandler(PerfectInfomationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Each field is written only when its value is neither empty nor the literal text null, so
		// a missing value leaves the view as it was. Unlike the other cases, this one does not
		// dismiss the loading indicator.
		case 931:// 获取用户的基本信息成功
			// 头像
			if (!"null".equals(activity.userInfo.getHeadUrl())
					&& !"".equals(activity.userInfo.getHeadUrl())) {

				activity.imageLoader.displayImage(activity.userInfo.getHeadUrl(),
						activity.nickPicView, activity.imageOptions);
			}
			// 昵称
			if (!"null".equals(activity.userInfo.getNickName())
					&& !"".equals(activity.userInfo.getNickName())) {
				activity.nickNameEdit.setText(activity.userInfo.getNickName());
			}
			// 性别
			if (!"null".equals(activity.userInfo.getSex())
					&& !"".equals(activity.userInfo.getSex())) {
				activity.genderView.setText(activity.userInfo.getSex());
			}
			// 职业
			if (!"null".equals(activity.userInfo.getCareerName())
					&& !"".equals(activity.userInfo.getCareerName())) {
				activity.careerView.setText(activity.userInfo.getCareerName());
			}
			// 城市
			if (!("null".equals(activity.userInfo.getFullAddress())
					||"nullnull".equals(activity.userInfo.getFullAddress())
					||"nullnullnull".equals(activity.userInfo.getFullAddress())
					||"".equals(activity.userInfo.getFullAddress())	)) {
				activity.areaView.setText(activity.userInfo.getFullAddress());
			}
			// 收入
			if (!"null".equals(activity.userInfo.getMonthIncome())
					&& !"".equals(activity.userInfo.getMonthIncome())) {
				activity.incomeView.setText(activity.userInfo.getMonthIncome());
			}
			// 情感
			if (!"null".equals(activity.userInfo.getEmotionalState())
					&& !"".equals(activity.userInfo.getEmotionalState())) {
				activity.emotionView.setText(activity.userInfo.getEmotionalState());
			}
			// 身份证
			if(!"null".equals(activity.userInfo.getIdNumber())
					&&!"".equals(activity.userInfo.getIdNumber())){
			
				// Once an ID number exists, it is shown greyed and made non-focusable and
				// non-clickable, so it cannot be edited; real name below is handled the same way.
				activity.idNumberEdit.setText(activity.userInfo.getIdNumber());
				activity.idNumberEdit.setTextColor(activity.getResources()
						.getColor(R.color.Block_MoreTextColor));
				
				activity.idNumberEdit.setFocusable(false);
				activity.idNumberEdit.setFocusableInTouchMode(false);
				activity.idNumberEdit.setClickable(false);
			}
			// 真实姓名
			if(!"null".equals(activity.userInfo.getRealName())
					&&!"".equals(activity.userInfo.getRealName())){
				activity.realNameEdit.setText(activity.userInfo.getRealName());
				
				activity.realNameEdit.setTextColor(activity.getResources()
						.getColor(R.color.Block_MoreTextColor));
				
				activity.realNameEdit.setFocusable(false);
				activity.realNameEdit.setFocusableInTouchMode(false);
				activity.realNameEdit.setClickable(false);
			}
			
			// Chains the next request with the stored UserCode and MacKey, and its reply is
			// delivered to activity.handler.
			activity.loginRequest.fetchProfile(activity.handler,
					activity.preferences.getUserValue(activity, "UserCode"),
					activity.preferences.getUserValue(activity, "MacKey"));

			break;

		case -931:// 获取用户信息失败
			activity.dismissLoading();

			MessageDialogs.show(activity, msg.getData().get("Message")
					.toString(), activity.popupWidth, activity.popupHeight);
			break;

		case 932: // 生成 storagePath uptoken
			activity.dismissLoading();
			// The token is kept on the activity before it is passed to the uploader.
			activity.storagePath=msg.getData().get("uptoken").toString();
			activity.uploadConfig.startUpload(activity.storagePath);
			break;

		case -932://生成storagePath uptoken失败
			activity.dismissLoading();
			MessageDialogs.show(activity, msg.getData().get("Message")
					.toString(), activity.popupWidth, activity.popupHeight);
			break;
		
		case 123001:
			activity.dismissLoading();
			ToastUtil.showToast(activity, "图片上传成功!");
			// The upload reply's redirect value becomes the new head URL on the user info.
			activity.userInfo.setHeadUrl(msg.getData().getString("redirect"));
			LogUtil.logVerbose(activity.userInfo.getHeadUrl());

			break;
			
		case 123002:// 图片上传 失败
			activity.dismissLoading();
			MessageDialogs.show(activity, "上传异常", activity.popupWidth, activity.popupHeight);
			break;

		case 933:
			activity.dismissLoading();
			ToastUtil.showToast(activity, "个人资料提交成功");
			activity.finish();
			break;

		case -933:
			activity.dismissLoading();

			MessageDialogs.show(activity, msg.getData().get("Message")
					.toString(), activity.popupWidth, activity.popupHeight);
			break;

		}
		// Codes not listed here fall through to the base Handler.
		super.handleMessage(msg);
	}

}
