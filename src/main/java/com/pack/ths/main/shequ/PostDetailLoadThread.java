/*
 * Thread that only posts a load request to uiHandler, which then does the work. Index 0 sends
 * 1003, a full reload. Index 1 sends 1004 when hasMore[0] is true, else 1005. Any other index
 * sends nothing.
 */
package com.pack.ths.main.shequ;

import android.os.Message;

class PostDetailLoadThread extends Thread {
	Activity_PostDetail activity;
	int index;

	PostDetailLoadThread(Activity_PostDetail activity,int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		switch (index) {
		case 0:
			// reload everything
			Message msg = new Message();
			msg.what = 1003;
			activity.uiHandler.sendMessage(msg);
			break;
		case 1:
			// load the next page if there is one
			if (activity.hasMore[0]) {
				Message msg2 = new Message();
				msg2.what = 1004;
				activity.uiHandler.sendMessage(msg2);
			} else {
				Message msg3 = new Message();
				msg3.what = 1005;
				activity.uiHandler.sendMessage(msg3);
			}
			break;
		}
	}
}
