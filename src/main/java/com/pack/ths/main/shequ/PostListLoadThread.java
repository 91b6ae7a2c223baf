/*
 * Background step for Activity_Find_PostList. Type 0 posts 1003 for a full reload. Type 1 posts
 * 1004 when refreshing[0] is true, otherwise 1005, which only stops the list indicators.
 */
package com.pack.ths.main.shequ;

import android.os.Message;

class PostListLoadThread extends Thread{
	
	final Activity_Find_PostList activity;
	final int type;
	
	PostListLoadThread( Activity_Find_PostList p, int tp){
		super();
		activity = p;
		type = tp;
	}

	@Override
	public void run() {
		switch (type) {
		case 0:
			Message message = new Message();
			message.what = 1003;
			activity.handler.sendMessage(message);
			break;
			
		case 1:
			if(activity.refreshing[0]){
				Message message2 = new Message();
				message2.what = 1004;
				activity.handler.sendMessage(message2);
			}else{
				Message message2 = new Message();
				message2.what = 1005;
				activity.handler.sendMessage(message2);
			}
			break;

		default:
			break;
		}
	}
}
