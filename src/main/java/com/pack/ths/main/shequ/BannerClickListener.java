/*
 * Handles a tap on a banner in Activity_SheQu_New's gallery. It looks up activity.banners at the
 * tapped index and switches on that banner's adUrl. An empty adUrl shows a "no details" toast.
 * Recognised keywords open a fixed in-app screen, and any other value opens the banner web page.
 * Each branch that opens a screen first stores its Intent in the activity's intent field and then
 * starts it.
 */
package com.pack.ths.main.shequ;

import android.content.Intent;

import com.pack.ths.main.new_version_fragment0_hsb.AnswerQuestionList_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.NewSignMainActivity;
import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;
import com.pack.ths.main.new_version_fragment1_discover.NewDiscover_BuyCardActivity;
import com.pack.ths.main.shoppingmall.Activity_GetTheRight_Main;
import com.pack.ths.main.shoppingmall.Activity_ZeroShopping_Main;
import com.pack.ths.main.coupon.YYY_FirstActivity;
import com.pack.tool.customViews.IndexChangeListener;
import com.pack.tool.customViews.ToastUtil;

class BannerClickListener implements IndexChangeListener{
	final Activity_SheQu_New activity;
	BannerClickListener(Activity_SheQu_New p){
		activity = p;
	}
	@Override
	public void onIndexChanged(final int index) {
		// The index is valid only while banners matches the gallery order built by SheQuHandler.
		if("".equals(activity.banners.get(index).adUrl)){
			ToastUtil.showToast(activity, "暂无详情");
		}else {
			// A string switch matches exactly, so the trailing colon on every key except "JHSLink"
			// must be present in adUrl; "ZeroGoLink" without the colon falls to the web-page
			// default.
			switch (activity.banners.get(index).adUrl) {
			case "JHSLink":
				activity.intent = new Intent(activity.context, Activity_GetTheRight_Main.class);
				activity.startActivity(activity.intent);
				break;

			case "ZeroGoLink:":
				activity.intent = new Intent(activity.context, Activity_ZeroShopping_Main.class);
				activity.startActivity(activity.intent);
				break;
			
			case "QuestionLink:":
				activity.intent = new Intent(activity.context, AnswerQuestionList_Activity.class);
				activity.startActivity(activity.intent);
				break;
			
			case "RechargeLink:":
				activity.intent = new Intent(activity.context, New_ReChargeCardActivity.class);
				activity.startActivity(activity.intent);
				break;
			
			case "AirOpenCardLink:":
				activity.intent = new Intent(activity.context, NewDiscover_BuyCardActivity.class);
				activity.startActivity(activity.intent);
				break;

			case "SignLink:":
				activity.intent = new Intent(activity.context, NewSignMainActivity.class);
				activity.startActivity(activity.intent);
				break;
			case "ShakeLink:":
				activity.intent = new Intent(activity.context, YYY_FirstActivity.class);
				activity.startActivity(activity.intent);
				break;
			// Any other link opens the community's web page with the banner's name and URL.
			default:
				activity.intent = new Intent(activity.context, Activity_BannerWeb.class);
				activity.intent.putExtra("TitleText", activity.banners.get(index).adName);
				activity.intent.putExtra("Link", activity.banners.get(index).adUrl);
				activity.startActivity(activity.intent);
				break;
			}
		}
	}
}
