/*
 * Background thread that, for type 0, posts message 1003 to the activity's handler, which then
 * requests the forum block list on the main thread.
 */
package com.pack.ths.main.shequ;

import android.os.Message;

class BannerLoadThread extends Thread {
	
	final Activity_SheQu_New activity;
	final int type;
	
	BannerLoadThread( Activity_SheQu_New p, int t){
		super();
		activity = p;
		type = t;
	}

	@Override
	public void run() {
		switch (type) {
		case 0://全部版块
			Message message = new Message();
			message.what = 1003;
			activity.handler.sendMessage(message);
			break;

		default:
			break;
		}
	}
}
