/*
 * Drives the shake-lottery screen of YYY_FirstActivity by reacting to numbered messages, several
 * of them posted by activity.api calls that receive activity.handler. Code 931 checks the service
 * status and then requests notices and adverts. Code 932 stores the free-play count and price and
 * turns on shake detection. Code 960, posted by FirstLotteryCallback on a shake, starts a free
 * draw or prompts for a paid one, and 934 shows the draw result. The activity fields screenHeight,
 * shakeThreshold, alphaLevel and hasResult carry the free count, the per-draw price, the balance
 * and the paid-draw choice between these cases.
 */
package com.pack.ths.main.coupon;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class FirstHandler extends Handler {
	final YYY_FirstActivity activity;

	FirstHandler(YYY_FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -935:
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.screenHeightPx,
					activity.screenWidthPx);
			break;
		case -936:
			activity.dismissProgress();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.screenHeightPx,
					activity.screenWidthPx);
			break;
		// 输出摇奖日志
		case 935:
			// An empty request list returns at once, which also skips super.handleMessage below;
			// otherwise the log view gets the list and redraws.
			if (0 < activity.request.size()) {
				activity.logView.setList(activity.request);
				activity.logView.refresh();
			} else {
				return;
			}
			break;
		// 刷新用户账户余额
		case 933:
			// The balance arrives as text in Message. A non-numeric value leaves 0 and reports a
			// conversion error; for example, "12.5" displays as 剩余12.5合适币.
			try {
				activity.alphaLevel = Float.parseFloat(msg.getData().getString(
						"Message"));
			} catch (NumberFormatException e) {
				activity.alphaLevel = 0;
				MessageDialogs.show(activity, "服务器返回数据转换异常",
						activity.screenHeightPx, activity.screenWidthPx);
			}
			activity.balanceView.setText("剩余" + activity.alphaLevel + "合适币");
			break;
		case 931:
			// A Message of "0" lets loading continue: hasResult records whether MessageLottery is
			// also "0", and then notices and adverts are requested with the stored UserCode and
			// MacKey. Any other value stops the progress dialog and shows a maintenance notice.
			if ("0".equals(msg.getData().getString("Message"))) {
				activity.hasResult = ("0".equals(msg.getData().getString(
						"MessageLottery")));
				activity.api.fetchNotice(activity.handler, activity.preferences
						.getUserValue(activity, "UserCode"),
						activity.preferences.getUserValue(activity, "MacKey"));
				activity.api.loadAdverts(activity.handler, activity.request);
			} else {
				activity.dismissProgress();
				MessageDialogs.show(activity, "系统维护中请稍候再试!",
						activity.screenHeightPx, activity.screenWidthPx);
			}
			break;
		case 932: // 刷新免费摇奖次数
			activity.dismissProgress();
			// Both values are parsed in one try block, so if either fails both fall back: the free
			// count to 0 and the price to 5. A failure in the second parse therefore also resets a
			// count that had parsed.
			try {
				activity.screenHeight = Integer.parseInt(msg.getData().getString(
						"freetimes"));
				activity.shakeThreshold = Float.parseFloat(msg.getData().getString(
						"paypertime"));
			} catch (NumberFormatException e) {
				activity.screenHeight = 0;
				activity.shakeThreshold=5;
				MessageDialogs.show(activity, "服务器返回数据转换异常",
						activity.screenHeightPx, activity.screenWidthPx);
			}
			activity.freeCountView.setText("今日还可以免费摇" + activity.screenHeight
					+ "次");
			// The shake callback is installed and shaking enabled only after the counts are set,
			// because FirstLotteryCallback reads screenHeight to choose between a free and a paid
			// draw.
			activity.soundController.setShakeCallback(new FirstLotteryCallback(this));
			activity.soundController.enableShake();
			break;
		case -932:
			activity.dismissProgress();
			MessageDialogs.show(activity, msg.getData().getString("Message"),activity.screenHeightPx, activity.screenWidthPx);
			break;
		case -931:
			activity.dismissProgress();
			MessageDialogs.show(activity, msg.getData().getString("Message"),activity.screenHeightPx, activity.screenWidthPx);
			break;
		case -934:
			activity.dismissProgress();
			// MessageCode "500" uses the dialog variant that also takes activity.handler; other
			// codes get the plain dialog.
			if ("500".equals(msg.getData().getString("MessageCode"))) {
				MessageDialogs.show(activity, activity.handler,
						msg.getData().getString("Message"),
						activity.screenHeightPx, activity.screenWidthPx);
			} else {
				MessageDialogs.show(activity, msg.getData().getString("Message"),activity.screenHeightPx, activity.screenWidthPx);
			}
			break;
		// 发送抽奖请求
		case 960:
			// Message must be present, because a switch on a null string throws
			// NullPointerException.
			switch (msg.getData().getString("Message")) {
			case "Free": // 免费
				activity.showProgress();
				activity.api.loadAdvert(activity.handler, activity.resultData,
						activity.preferences.getUserValue(activity, "UserCode"),
						activity.preferences.getUserValue(activity, "MacKey"));
				break;
			case "NoFree": // 收费
				// A paid draw is offered only when hasResult is set, quoting shakeThreshold as the
				// price; for example, 5.0 gives …需花费5.0合适币.
				if (activity.hasResult) {
					activity.showMessageDialog("免费抽奖次数已用完,\n继续抽奖需花费"
							+ activity.shakeThreshold + "合适币");
				} else {
					MessageDialogs.show(activity, "免费次数已用完,请明天再来尝试!",
							activity.screenHeightPx, activity.screenWidthPx);
				}
				break;
			default:
				break;
			}
			break;
		// 显示抽奖结果
		case 934:
			activity.dismissProgress();
			// Each shown result uses up one free draw, and the count never drops below zero: 1
			// becomes 0, and 0 stays 0.
			if (activity.screenHeight > 0) {
				activity.screenHeight--;
			} else {
				activity.screenHeight = 0;
			}
			activity.freeCountView.setText("今日还可以免费摇" + activity.screenHeight
					+ "次");
			// getTypes picks the display: "0" joins value and name, "1" shows the name only, "2"
			// passes name, value and item id, "3" shows the no-prize view, and "4" shows a
			// validity range from the first ten characters of each time. Anything else is reported
			// as illegal data.
			switch (activity.resultData.getTypes()) {
			case "0":
				activity.showWinResult(
						"恭喜摇到" + activity.resultData.getSValue()
								+ activity.resultData.getSName(),
						"有效期:永久有效", activity.resultData.getTypes());
				break;
			case "1":
				activity.showWinResult(
						"恭喜摇到" + activity.resultData.getSName(),
						"有效期:永久有效", activity.resultData.getTypes());
				break;
			case "2":
				activity.showWinResult("" + activity.resultData.getSName(), ""
						+ activity.resultData.getSValue(), ""
						+ activity.resultData.getItemId());
				break;
			case "3":
				activity.showNullResult();
				break;
			case "4":
				activity.showWinResult("" + activity.resultData.getSName(), "有效期"
						+ activity.resultData.getStTime().substring(0, 10) + "~"
						+ activity.resultData.getEdTime().substring(0, 10),
						activity.resultData.getTypes());
				break;
			default:
				MessageDialogs.show(activity, "数据非法错误!",
						activity.screenHeightPx, activity.screenWidthPx);
				break;
			}
			break;
		// After 936, notices and adverts are fetched again and shake detection is turned off.
		case 936:
			activity.dismissProgress();
			ToastUtil.showToast(activity, msg.getData().getString("Message"));
			activity.api.fetchNotice(activity.handler, activity.preferences
					.getUserValue(activity, "UserCode"), activity.preferences
					.getUserValue(activity, "MacKey"));
			activity.api.loadAdverts(activity.handler, activity.request);
			activity.soundController.disableShake();
			break;
		case -933:
			MessageDialogs.show(activity, msg.getData().getString(
					"Message"), activity.screenHeightPx, activity.screenWidthPx);
			break;
		// Message 961 only turns shake detection off.
		case 961:
			activity.soundController.disableShake();
			break;
		}
		super.handleMessage(msg);
	}
}
