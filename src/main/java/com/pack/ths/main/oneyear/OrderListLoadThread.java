/*
 * Background thread that turns a load type into a message code for the order list handler. Type 0
 * always sends 1003; type 1 sends 1004 while hasMore[0] is true and 1005 otherwise.
 */
package com.pack.ths.main.oneyear;

import android.os.Message;

class OrderListLoadThread extends Thread
{
	final OneYear_OrderListActivity activity;
	final int action;

	OrderListLoadThread(OneYear_OrderListActivity oneYearOrderListActivity, int i)
	{
		activity = oneYearOrderListActivity;
		action = i;
	}

	public void run()
	{
		switch(action){
		//页头刷新
		case 0:{
			Message message=new Message();
			message.what=1003;
			activity.handler.sendMessage(message);
			break;
		}
		//页尾刷新
		case 1:{
			// hasMore is the same array the handler passes to loadRecordPage, read here off the
			// handler's thread.
			if(activity.hasMore[0]){
				Message message=new Message();
				message.what=1004;
				activity.handler.sendMessage(message);
			}else{
				Message message=new Message();
				message.what=1005;
				activity.handler.sendMessage(message);
			}
		}

		// Case 1 has no break and falls into default, which does nothing; any other type sends no
		// message.
		default:break;
		}
	}
}
