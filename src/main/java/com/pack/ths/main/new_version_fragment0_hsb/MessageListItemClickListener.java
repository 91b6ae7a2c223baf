/*
 * Item-click listener for the community message list. It turns the clicked row into a post detail
 * Intent and then closes the list screen. Each post field is read from a model getter whose name
 * does not match the extra it fills.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.shequ.Activity_PostDetail;
import com.pack.tool.http.ArrayStringUtil;

import java.util.ArrayList;

class MessageListItemClickListener implements AdapterView.OnItemClickListener
{
	final MessageListHandler	handler;

	MessageListItemClickListener(
			MessageListHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Rows are shifted down by one to index communityMessages, so the view's first row has no
		// entry; position 0 would give index -1 and throw.
		String _ID = handler.activity.communityMessages.get(position -1).getPhone();
		String ForumID = handler.activity.communityMessages.get(position -1)
				.getEmail();
		// The forum admin list always comes from the first message type, whichever row is clicked,
		// and is split by ArrayStringUtil.splitPipeList.
		ArrayList<String> data = ArrayStringUtil.splitPipeList(handler.activity.messageTypes.get(0).forumAdmin);

		handler.activity.intent = new Intent(handler.activity, Activity_PostDetail.class);
		handler.activity.intent.putExtra("_ID", _ID);
		// A blank string, the text "null", the fixed placeholder URL, or an actual null all send
		// the string "null" as _HeadURL. The null test can come last because literal.equals(null)
		// returns false instead of throwing.
		if (!" ".equals(handler.activity.communityMessages.get(position - 1).getIdCard())
				&& !"null".equals(handler.activity.communityMessages.get(position - 1)
						.getIdCard())
				&& !"http://cdn.examplenull".equals(handler.activity.communityMessages
						.get(position - 1).getIdCard())
				&& handler.activity.communityMessages.get(position - 1).getIdCard() != null)
		{
			handler.activity.intent.putExtra("_HeadURL", handler.activity.communityMessages.get(position - 1)
					.getIdCard());
		}
		else
		{
			handler.activity.intent.putExtra("_HeadURL", "null");
		}
		
		handler.activity.intent.putExtra("_Content", handler.activity.communityMessages.get(position - 1)
				.getNickname());
		// Date and time are joined with a tab, for example "2020-01-01" and "10:00" give
		// "2020-01-01\t10:00".
		String time = handler.activity.communityMessages.get(position - 1).getDate() + "\t"
				+ handler.activity.communityMessages.get(position - 1).getTime();
		handler.activity.intent.putExtra("_Time", time);
		handler.activity.intent.putExtra("_CNickName", handler.activity.communityMessages.get(position - 1)
				.getToken());
		handler.activity.intent.putExtra("ForumID", ForumID);
		handler.activity.intent.putExtra("_Title", handler.activity.communityMessages.get(position - 1)
				.getZipCode());
		handler.activity.intent.putExtra("_UpNum", handler.activity.communityMessages.get(position - 1)
				.getCity());
		handler.activity.intent.putExtra("_ReplyNum", handler.activity.communityMessages
				.get(position - 1).getProvince());
		handler.activity.intent.putExtra("_PhotoURL", handler.activity.communityMessages
				.get(position - 1).getAvatar());
		handler.activity.intent.putExtra("_isOffice", handler.activity.communityMessages
				.get(position - 1).getDistrict());
		handler.activity.intent.putStringArrayListExtra("ForumAdmins", data);
		handler.activity.startActivity(handler.activity.intent);
		// The list screen is finished after the detail starts, so going back from the detail does
		// not return here.
		handler.activity.finish();
	}

}
