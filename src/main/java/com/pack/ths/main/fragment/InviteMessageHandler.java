/*
 * Handles the replies for the invite screen on a fragment. Every case first hides the loading
 * indicator. It then shows an error message, or switches between the editable invite field and a
 * read-only label holding the bound code, and fills the count fields from the message data.
 */
package com.pack.ths.main.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;

class InviteMessageHandler extends Handler
{
	final Main_BottomMenuFragment3 fragment;
	
	InviteMessageHandler(Main_BottomMenuFragment3 fragment) {
		super();
		this.fragment = fragment;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		// -932 means binding failed, so the input field comes back and the server's message is
		// shown.
		case -932:

			fragment.dismissLoading();
			fragment.inputText.setVisibility(View.VISIBLE);
			fragment.onlySeeText.setVisibility(View.GONE);

			MessageDialogs.show((Context) fragment.getActivity(),msg.getData().getString("message"),
					fragment.screenWidth,fragment.screenHeight);
			break;
		case -931:

			fragment.dismissLoading();
			MessageDialogs.show((Context) fragment.getActivity(),msg.getData().getString("message"),
					fragment.screenWidth,fragment.screenHeight);
			break;
		// 932 means the code was bound: the input is hidden and the label shows the code from the
		// reply.
		case 932:

			fragment.dismissLoading();
			fragment.inputText.setVisibility(View.GONE);
			fragment.onlySeeText.setVisibility(View.VISIBLE);
			fragment.onlySeeText.setText("我的被邀请码:" + msg.getData().getString("invitecode"));

			break;
		case 97:

			fragment.dismissLoading();
			MessageDialogs.show((Context) fragment.getActivity(),((String) "数据解析失败"),
					fragment.screenWidth,
					fragment.screenHeight);
			break;
		// 931 carries the account's invite state: y is the code already bound, and x is this
		// user's own code.
		case 931:

			fragment.dismissLoading();
			String x = msg.getData().getString("meinvitecode");
			String y = msg.getData().getString("invitecode");
			// An empty string, the text "null" or a missing value all count as unbound and bring
			// back the input field.
			if (("".equals(y)) || ("null".equals(y)) || y == null)
			{
				fragment.inputText.setVisibility(View.VISIBLE);
				fragment.onlySeeText.setVisibility(View.GONE);
			} else
			{
				fragment.inputText.setVisibility(View.GONE);
				fragment.onlySeeText.setVisibility(View.VISIBLE);
				fragment.onlySeeText.setText("我的被邀请码:" + y);
			}

			fragment.inviteUrlTemp = msg.getData().getString("friends");
			fragment.noText.setText(x);

			// A value that is not an integer, or a missing one, throws NumberFormatException here.
			// "3" shows 3, while "0" or "-2" shows 0.
			if ( ((Integer) Integer.valueOf(fragment.inviteUrlTemp))> 0)
				fragment.friendsNoText.setText(fragment.inviteUrlTemp);
			else
				fragment.friendsNoText.setText("0");
			break;

		}
	}
}
