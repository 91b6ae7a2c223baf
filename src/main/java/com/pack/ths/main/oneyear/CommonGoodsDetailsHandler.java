/*
 * Applies the result of CommonGoodsDetailsActivity's record request on the thread that created the
 * handler. Message -931 closes the loading dialog and shows the bundled Message text in a dialog
 * sized to the screen. Message 931 closes the dialog and copies fields of the activity's goodsData
 * into its text views; any other code is ignored.
 */
package com.pack.ths.main.oneyear;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.pack.tool.customViews.MessageDialogs;

class CommonGoodsDetailsHandler extends Handler
{
	final CommonGoodsDetailsActivity activity;

	CommonGoodsDetailsHandler(CommonGoodsDetailsActivity commonGoodsDetailsActivity)
	{
		activity = commonGoodsDetailsActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){

		//网络请求失败
		case -931:activity.hideLoading();

		//弹窗提示错误信息
		Bundle param =msg.getData();
		String error=param.getString("Message");
		MessageDialogs.show(activity,error,activity.screenWidth,activity.screenHeight);

		break;
		case 931:{//请求成功后处理UI更新		

			//显示内容			

			//取消加载中动画
			activity.hideLoading();

			activity.nameText.setText(activity.goodsData.getCode());
			activity.busAddressText.setText(activity.goodsData.getImage());
			// The value is parsed as HTML, so any markup in it is rendered instead of shown as
			// plain text.
			activity.designText.setText(Html.fromHtml(activity.goodsData.getOldPrice()));
			activity.busNameText.setText("商户名称："+activity.goodsData.getName());
			activity.busAddressTitleText.setText("商户地址：");

			break;}
		default:break;
		}
		super.handleMessage(msg);
	}
}
