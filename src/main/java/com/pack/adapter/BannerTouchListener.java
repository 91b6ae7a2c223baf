/*
 * Reports banner swipes to the BannerAdapter's handler. Each move event raises the adapter's
 * position and posts message 951 at once. A lift or cancel posts message 952 with the current
 * position after 500 ms.
 */
package com.pack.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

//广告滑动
class BannerTouchListener implements View.OnTouchListener
{
	final BannerAdapter banner;
	BannerTouchListener(BannerAdapter banner){
		this.banner=banner;
	}
	//点击滑动时的监听器
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		Message message;
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			// Counts move events, not distance: a drag that delivers five move events raises
			// position by five.
			banner.position+=1;
			message=new Message();
			message.what=951;
			Bundle bundle=new Bundle();
			bundle.putInt("bannercontrol", banner.position);
			message.setData(bundle);
			banner.handler.sendMessage(message);
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			message=new Message();
			message.what=952;
			Bundle bundle=new Bundle();
			bundle.putInt("bannercontrol", banner.position);
			message.setData(bundle);
			banner.handler.sendMessageDelayed(message,500);
		}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
			message=new Message();
			message.what=952;
			Bundle bundle=new Bundle();
			bundle.putInt("bannercontrol", banner.position);
			message.setData(bundle);
			banner.handler.sendMessageDelayed(message,500);
		}
		// Leaves the event unconsumed, so the view's own touch handling, including any click
		// listener, still runs.
		return false;
	}

}
