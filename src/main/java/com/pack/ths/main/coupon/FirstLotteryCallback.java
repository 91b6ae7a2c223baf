/*
 * On each detected shake, turns shake detection off so that further shaking cannot queue another
 * draw. It then posts message 960 to the activity's handler with Message "Free" while screenHeight
 * is above zero, and "NoFree" otherwise.
 */
package com.pack.ths.main.coupon;

import android.os.Bundle;
import android.os.Message;

import com.pack.tool.ShakeCallback;

/**
 * 抽奖回调
 */
class FirstLotteryCallback implements ShakeCallback {
	final FirstHandler handler;

	FirstLotteryCallback(FirstHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onShake() {
		handler.activity.soundController.disableShake();
		Message mesg = new Message();
		Bundle bundle = new Bundle();
		mesg.what = 960;
		if (0 < handler.activity.screenHeight) {
			bundle.putString("Message", "Free");
			
		} else {
			bundle.putString("Message", "NoFree");
		}
		mesg.setData(bundle);
		handler.activity.handler.sendMessage(mesg);
	}
}
