/*
 * Applies result messages to Main_BottomMenuFragment0, branching on msg.what, and reads or writes
 * nearly all of that fragment's state through the held reference. It records the server version
 * and may show the update prompt. It fills the banner and three goods grids from
 * fragment.bannerData and routes a banner link to a screen. It also toggles whether the outer
 * scroll view may take touches while a banner is handled, and sends the user back to login. Every
 * navigation overwrites the shared fragment.intent before starting it.
 */
package com.pack.ths.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.adapter.ShoppingAdapter;
import com.pack.net.UpdateManager;
import com.pack.ths.main.foundation.Login_Activity;
import com.pack.ths.main.foundation.PerfectInfomationActivity;
import com.pack.ths.main.new_version_fragment0_hsb.AnswerQuestionList_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.BannerWeb_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.NewSignMainActivity;
import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;
import com.pack.ths.main.new_version_fragment1_discover.NewDiscover_BuyCardActivity;
import com.pack.ths.main.shequ.Activity_SheQu_New;
import com.pack.ths.main.shoppingmall.Activity_GetTheRight_Main;
import com.pack.ths.main.shoppingmall.Activity_ZeroShopping_Main;
import com.pack.ths.main.coupon.YYY_FirstActivity;
import com.pack.tool.FileUtils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.AppSettings;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.LogUtil;

class BottomMenuHandler extends Handler {
	final Main_BottomMenuFragment0 fragment;

	BottomMenuHandler(Main_BottomMenuFragment0 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 935:// 拿到版本信息
			final String version = msg.getData().getString("version");
			final String downloadaddress = msg.getData().getString("updownaddress"); // 下载地址
			final String desc = msg.getData().getString("content"); // 描述信息
			// The version and download address go into UpdateManager's static fields before the
			// new instance is built and asked needUpdate(). The instance stays in
			// fragment.dataLoader, where UpdateConfirmListener later calls it.
			UpdateManager.serverVersion = version;
			UpdateManager.downloadUrl = downloadaddress;
			fragment.dataLoader = new UpdateManager(fragment.getActivity());
			if(fragment.dataLoader.needUpdate()){
				// isFirstLoad is cleared on the first positive check, so later version messages
				// while this fragment lives never show the prompt again.
				if (fragment.isFirstLoad) {
					fragment.isFirstLoad=false;
					fragment.showUpdateDialog();
					// The server text carries a literal backslash followed by n; replace turns
					// each such pair into a real line break, so "a\\nb" becomes two lines.
					fragment.updateMessageView.setText(desc.replace("\\n", "\n"));
				}
				
			}
			break;
		case -935: // 获取版本信息失败
			LogUtil.logError("获取版本更新信息失败"
					+ msg.getData().getString("Message"));
			break;

		case 931:
			// The message badge shows only when getMsgValue() is exactly "true"; any other value
			// hides it.
			fragment.dismissLoadingDialog();
			String isNewBoolean = fragment.bannerData.getMsgValue();
			if ("true".equals(isNewBoolean)) {
				fragment.messagesNumView.setVisibility(View.VISIBLE);
			} else {
				fragment.messagesNumView.setVisibility(View.GONE);
			}
			AppSettings appSettings = AppSettings.getInstance();
			// Data state "1" sets firstOption and takes secondOption from the extra flag ("1"
			// gives true, anything else false). Any other state clears firstOption, opens
			// PerfectInfomationActivity and returns, so the banner and grids are not built and
			// super.handleMessage is skipped.
			if ("1".equals(fragment.bannerData.getDataState())) {
				appSettings.firstOption = true;
				if ("1".equals(fragment.bannerData.getExtraFlag())) {
					appSettings.secondOption = true;
				} else {
					appSettings.secondOption = false;
				}
			} else {
				appSettings.firstOption = false;
				fragment.intent = new Intent(fragment.getActivity(), PerfectInfomationActivity.class);
				fragment.startActivity(fragment.intent);
				return;
			}

			// Each grid's adapter and its click listener read the same goods list by position.
			// block1 uses old goods with ZeroShoppingItemClickListener, block2 uses new goods with
			// GoodDetailsItemClickListener, and block3 uses door-sale goods with
			// MixedPaymentItemClickListener. Changing the list behind an adapter means changing
			// its listener to match.
			fragment.initBanner();
			fragment.requestTask = new ShoppingAdapter(fragment.getActivity(), fragment.bannerData.getOldGoods(), fragment.screenWidth, fragment.screenHeight);
			fragment.block1Grid.setAdapter(fragment.requestTask);
			fragment.block1Grid.setOnItemClickListener(new ZeroShoppingItemClickListener(this));
			fragment.updateTask = new ShoppingAdapter(fragment.getActivity(), fragment.bannerData.getNewGoods(), fragment.screenWidth, fragment.screenHeight);
			fragment.block2Grid.setAdapter(fragment.updateTask);
			fragment.block2Grid.setOnItemClickListener(new GoodDetailsItemClickListener(this));
			fragment.uploadTask = new ShoppingAdapter(fragment.getActivity(), fragment.bannerData.getDoorSaleGoods(), fragment.screenWidth, fragment.screenHeight);
			fragment.block3Grid.setAdapter(fragment.uploadTask);
			fragment.block3Grid.setOnItemClickListener(new MixedPaymentItemClickListener(this));

			break;

		case -931:
			fragment.dismissLoadingDialog();

			// A MessageCode containing "1000" uses the dialog overload that also takes
			// fragment.handler; other codes show the message alone.
			if (msg.getData().getString("MessageCode").contains("1000")) {
				MessageDialogs.show(fragment.getActivity(), fragment.handler, msg.getData().getString("Message"), fragment.screenWidth, fragment.screenHeight);
			} else {
				MessageDialogs.show((Context) fragment.getActivity(), msg.getData().getString("Message"), fragment.screenWidth, fragment.screenHeight);
			}
			break;

		case 950:
			// The link is mapped to an index first, and then the screen for that index is opened.
			// Only exact matches count, colons included: "SignLink:" gives 6 and opens
			// NewSignMainActivity.
			String linkUrl = msg.getData().getString("BannerLink");
			int passType=-1;
			switch (linkUrl) {
			case "JHSLink":
				passType=0;
				break;
			case "ZeroGoLink:":
				passType=1;
				break;
			case "CommunityLink:":
				passType=2;
				break;
			case "QuestionLink:":
				passType=3;
				break;
			case "RechargeLink:":
				passType=4;
				break;
			case "AirOpenCardLink:":
				passType=5;
				break;
			case "SignLink:":
				passType=6;
				break;
			case "ShakeLink:":
				passType=7;
				break;
				
			default:
				passType=-1;
				break;
			}
			
			switch (passType) {
			case 0:
				fragment.intent = new Intent(fragment.getActivity(), Activity_GetTheRight_Main.class);
				// REORDER_TO_FRONT brings a running instance of the target to the front instead of
				// stacking a new one; each fixed target below uses it.
				fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				fragment.startActivity(fragment.intent);
				break;
			case 1:
				fragment.intent = new Intent(fragment.getActivity(), Activity_ZeroShopping_Main.class);
				fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				fragment.startActivity(fragment.intent);
				break;
			case 2:// 社区
				fragment.intent = new Intent(fragment.getActivity(), Activity_SheQu_New.class);
				fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				fragment.startActivity(fragment.intent);
				break;
			case 3:// 调查问卷
				fragment.intent = new Intent(fragment.getActivity(), AnswerQuestionList_Activity.class);
				fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				fragment.startActivity(fragment.intent);
				break;
			case 4:// 充卡
				fragment.intent = new Intent(fragment.getActivity(), New_ReChargeCardActivity.class);
				fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				fragment.startActivity(fragment.intent);
				break;
			case 5:// 开卡
				fragment.intent = new Intent(fragment.getActivity(), NewDiscover_BuyCardActivity.class);
				fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				fragment.startActivity(fragment.intent);
				break;
			case 6:// 签到
				fragment.intent = new Intent(fragment.getActivity(), NewSignMainActivity.class);
				fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				fragment.startActivity(fragment.intent);
				break;
			case 7:// 摇一摇
				fragment.intent = new Intent(fragment.getActivity(), YYY_FirstActivity.class);
				fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				fragment.startActivity(fragment.intent);
				break;
			// An unmatched link is treated as a web page: the link itself goes in as BannerURL,
			// together with the banner's name and ID.
			default:
				fragment.intent = new Intent(fragment.getActivity(), BannerWeb_Activity.class);
				fragment.intent.putExtra("BannerName", msg.getData().getString("BannerName"));
				fragment.intent.putExtra("BannerID", msg.getData().getString("BannerID"));
				fragment.intent.putExtra("BannerURL", msg.getData().getString("BannerLink"));
				fragment.startActivity(fragment.intent);
				break;
			}
			break;

		case 951:
			// A banner reports it is being handled. Its index is remembered, and the scroll view
			// is kept from taking touches both by disallowing intercept and by a listener that
			// consumes every event.
			fragment.currentIndex = msg.getData().getInt("bannercontrol");
			LogUtil.logVerbose("" + fragment.currentIndex);
			fragment.scrollView.requestDisallowInterceptTouchEvent(true);
			fragment.scrollView.setOnTouchListener(new TouchBlockListener(this));
			break;

		case 952:
			LogUtil.logVerbose("AdapterSendMessage2:" + fragment.currentIndex);
			// Touches are released only when the index matches the one stored by 951. For example,
			// after 951 with 2, a 952 with 1 is ignored and one with 2 restores normal scrolling.
			if (fragment.currentIndex == msg.getData().getInt("bannercontrol")) {
				fragment.scrollView.requestDisallowInterceptTouchEvent(false);
				fragment.scrollView.setOnTouchListener(new TouchPassListener(this));
			}
			break;

		case 961:
			// 清空保存的登录信息，返回登录页面重新登录
			FileUtils.saveLogin(fragment.getActivity(), FileUtil.userMessageFileName, "", "", "false");
			fragment.intent = new Intent(fragment.getActivity(), Login_Activity.class);
			fragment.startActivity(fragment.intent);
			// Finishing the host activity takes it off the back stack, so Back from the login
			// screen does not return to it.
			fragment.getActivity().finish();
			break;
		default:
			break;
		}
		// Reached in every case except the early return in 931; the base Handler implementation
		// does nothing.
		super.handleMessage(msg);
	}
}
