/*
 * Drives the card-purchase screen from network and upload replies, keyed by msg.what. A stock
 * reply (931) leads to submitCardOrder, and an order reply (932) opens
 * NewDiscover_BuyCard_OrderPayActivity and closes this screen. Code 933 refreshes the area
 * spinner, and 123000 follows a finished image upload by deleting local photo files and calling
 * cardApi.fetchItem. Negative codes show the server's ErrMessage and 97 reports a parse error. The
 * remaining 12300x codes cover upload failure, application success and showing the taken photo.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.FileUtil;

class NewDiscoverBuyCardHandler extends Handler {
	final NewDiscover_BuyCard_BuyActivity activity;
	
	NewDiscoverBuyCardHandler(NewDiscover_BuyCard_BuyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 931: // 查询库存成功
			activity.hideLoading();
			// Card_count arrives as a string; "0" or a negative count shows the out-of-stock
			// dialog instead of submitting the order.
			if (Integer.parseInt(msg.getData().getString("Card_count")) > 0) { // 库存充足
				activity.submitCardOrder();
			} else {
				MessageDialogs.show((Context) activity,
						"卡片库存不足", activity.screenWidth, activity.screenHeight);
			}
			break;
		case 932: // 提交订单
			activity.hideLoading();
			String address_buyer = null, trueShipFee = null;
			if ("快递到家".equals(activity.addressFlag)) {
				// Delivery uses deliveryArea, the chosen area's name, in the address, and
				// totalFee as the charged total.
				address_buyer = "唐山市" + activity.deliveryArea + activity.address;
				trueShipFee = activity.totalFee;
			} else { // 营业厅自取
				address_buyer = activity.defaultBranch;
				// For pickup, the branch name is the address and price alone is sent as TotalFee,
				// with no delivery fee.
				trueShipFee = activity.price;
			}
			// The intent is kept in the activity's intent field. Calling finish() after starting
			// it removes the form from the back stack.
			activity.intent = new Intent(activity,NewDiscover_BuyCard_OrderPayActivity.class); 
			activity.intent.putExtra("dingdanID", msg.getData().getString("dingdanID"));
			activity.intent.putExtra("orderTime", msg.getData().getString("addtime"));
			activity.intent.putExtra("CardPayType",activity.cardType);
			activity.intent.putExtra("CardName",activity.cardName);
			activity.intent.putExtra("CarGetType",activity.addressFlag);
			activity.intent.putExtra("BuyerName",activity.userName);
			activity.intent.putExtra("BuyerPhone",activity.phoneNum);
			activity.intent.putExtra("TotalFee",trueShipFee);
			activity.intent.putExtra("getAddress",address_buyer);
			activity.intent.putExtra("CardPICURL",activity.cardPicUrl);
			activity.startActivity(activity.intent);
			activity.finish();
			break;
		case -933:
			activity.hideLoading();
			MessageDialogs.show(activity,  
					msg.getData().getString("ErrMessage").toString(), activity.screenWidth, activity.screenHeight);
			break;
		case -932:
			activity.hideLoading();
			MessageDialogs.show(activity,  
					msg.getData().getString("ErrMessage").toString(), activity.screenWidth, activity.screenHeight);
			break;
		case -931:
			activity.hideLoading();
			MessageDialogs.show(activity,  
					msg.getData().getString("ErrMessage").toString(), activity.screenWidth, activity.screenHeight);
			break;
		case 97:
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		case 933: // 卡片规格下拉框
			activity.hideLoading();
			// The adapter is set again after notifyDataSetChanged so the spinner rebinds to the
			// updated area list.
			activity.placeAdapter.notifyDataSetChanged();
			activity.place2Spinner.setAdapter(activity.placeAdapter);
			break;

		case 123000: // 图片上传成功，申请开卡
		{
			// There is no hideLoading here because the upload callback already hid it before
			// posting 123000.
			if (FileUtil.fileExists("temp.jpg")) {
				FileUtil.deleteFile("temp.jpg");
			}
			FileUtil.deleteDirectory(NewDiscover_BuyCard_BuyActivity.externalDir + "/camera/");
			// The upload token is cleared before the application request.
			activity.upToken = null;
			activity.cardApi.fetchItem(activity.handler, activity.cardCode,
					activity.prefs.getUserValue(activity, "MacKey"), 
					activity.prefs.getUserValue(activity, "UserCode"));
		}
		break;
		case 123002: {
			activity.hideLoading();
			MessageDialogs.show((Context) activity, "上传图片失败", activity.screenWidth, activity.screenHeight);
		}
			break;
		case 123003:
			activity.hideLoading();
			MessageDialogs.show((Context) activity,
					"开卡申请提交成功", activity.screenWidth, activity.screenHeight);
			break;
		case 123004:
			activity.hideLoading();
			// Shows the photo at photoUri in the car picture view.
			activity.carPicView.setImageURI(activity.photoUri);
			break;
		}
		// Every case reaches the base Handler's handleMessage after the switch.
		super.handleMessage(msg);
	}
}
