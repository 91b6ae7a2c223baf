/*
 * Runs on a worker thread and turns its action number into a message for the activity's handler.
 * Action 0 always posts 1003, and action 1 posts 1004 when hasMore[0] is set or 1005 when it is
 * not. Any other action posts nothing.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Message;

class BuyCardThread extends Thread {
	final NewDiscover_BuyCardActivity activity;
	final int action;
	BuyCardThread(NewDiscover_BuyCardActivity activity, int action) {
		super();
		this.activity = activity;
		this.action = action;
	}


	@Override
	public void run() {
		switch (action) {
		case 0:
			Message msg = new Message();
			msg.what = 1003;
			activity.handler.sendMessage(msg);
			break;
		case 1:
			if ((activity.hasMore[0])) {
				Message msg2 = new Message();
				msg2.what = 1004;
				activity.handler.sendMessage(msg2);	
			} else {
				Message msg2 = new Message();
				msg2.what = 1005;
				activity.handler.sendMessage(msg2);	
			}
			break;
		}
	}
}
