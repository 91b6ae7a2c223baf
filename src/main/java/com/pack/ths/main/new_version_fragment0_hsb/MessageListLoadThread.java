/*
 * Worker thread that chooses the next paging step and posts it to the activity's handler as a
 * message code. The list work itself happens in the handler.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Message;

/** 刷新加载线程 */
class MessageListLoadThread extends Thread
{
	final New_TtileMessageListActivity	activity;
	final int									mode;	// 0刷新1更多

	MessageListLoadThread(
			New_TtileMessageListActivity activity, int mode)
	{
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		// Mode 0 posts 1003 (refresh). Mode 1 posts 1004 when hasMore[0] is true and 1005
		// otherwise. Any other mode posts nothing.
		switch (mode)
		{
			case 0:
				// 刷新
				Message message = new Message();
				message.what = 1003;
				activity.handler.sendMessage(message);
				break;
			case 1:
				// 更多
				if (activity.hasMore[0])
				{
					message = new Message();
					message.what = 1004;
					activity.handler.sendMessage(message);
				}
				else
				{
					message = new Message();
					message.what = 1005;
					activity.handler.sendMessage(message);
				}
				break;
		}
	}

}
