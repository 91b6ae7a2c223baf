/*
 * Background loop that posts a tick every second. While activity.resumed is true, it sleeps one
 * second and then posts message 960 to activity.handler. The handler's 960 case counts the
 * remaining time down and clears resumed when it runs out, which ends this loop.
 */
package com.pack.ths.main.shoppingmall;

import android.os.Message;

/**
 * 倒计时任务
 */
public class CountdownRunnable implements Runnable {
	final Activity_OrderList_Details_NonPayment activity;

	public CountdownRunnable(Activity_OrderList_Details_NonPayment activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.resumed) {
			try {
				Thread.sleep(1000);
				// A new Message is built for each tick because a sent Message belongs to the queue
				// until it has been handled.
				Message message = new Message();
				message.what = 960;
				activity.handler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
