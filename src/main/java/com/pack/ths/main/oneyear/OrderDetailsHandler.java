/*
 * Turns the reply to OneYear_OrderList_DetailsActivity's record request into screen updates.
 * Message -931 closes the loading dialog and shows the bundled Message text in a dialog. Message
 * 931 closes the dialog, fills the goods row and detail fields from the activity's goodsData, and
 * picks the status text and colour. Other codes are ignored.
 */
package com.pack.ths.main.oneyear;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;

class OrderDetailsHandler extends Handler
{
	final OneYear_OrderList_DetailsActivity activity;

	OrderDetailsHandler(OneYear_OrderList_DetailsActivity oneYearOrderListDetailsActivity)
	{
		activity = oneYearOrderListDetailsActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		//网络请求失败
		case -931:activity.hideLoading();

		//弹窗提示错误信息
		Bundle param =msg.getData();
		String error=param.getString("Message");
		MessageDialogs.show(activity,error,activity.screenWidth, activity.screenHeight);

		break;
		case 931:{//请求成功后处理UI更新		

			//显示内容			

			//取消加载中动画
			activity.hideLoading();
			activity.goodsNameText.setText(activity.goodsData.getCode());
			// Quantity is always shown as 1 and the remark is cleared, whatever goodsData holds.
			activity.quantityText.setText("数量:"+"1");
			activity.remarkText.setText("");

			// The same getDesc value is later passed as PicAddress when the goods row is tapped.
			activity.imageLoader.displayImage(activity.goodsData.getDesc(), activity.goodsImage, activity.displayOptions);
			activity.titleText.setText(activity.goodsData.getCode());
			activity.shopNameText.setText(activity.goodsData.getName()); 
			activity.captchaText.setText(activity.goodsData.getStock());

			// A sales value of exactly "1" shows green verified text; otherwise the isEnd flag
			// from the message bundle picks grey expired or red unverified. A null or any other
			// sales value takes the else branch, and a missing isEnd reads as false, which gives
			// unverified.
			if("1".equals(activity.goodsData.getSales())){
				activity.statusText.setTextColor(activity.getResources().getColor(R.color.Color_Green));
				activity.statusText.setText("已验证");
			}else{
				//未验证，是否到期
				Bundle param1 =msg.getData();
				boolean isEnd=param1.getBoolean("isEnd");            			
				//已过期
				if(isEnd){
					activity.statusText.setTextColor(activity.getResources().getColor(R.color.Color_Black_50));
					activity.statusText.setText("已过期");
				}
				//未过期
				else{
					activity.statusText.setTextColor(activity.getResources().getColor(R.color.Color_NewRed));
					activity.statusText.setText("未验证");
				}
			}
			activity.endTimeText.setText("有效期:"+activity.goodsData.getUnit());
			break;}
		default:break;
		}
		super.handleMessage(msg);
	}
}
