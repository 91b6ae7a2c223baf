/*
 * Loads one page of forum posts for an area and forum and appends them to the caller's list.
 * Unlike the signed tasks, this request carries no timestamp or signature, only the filter fields
 * and the current offset. The offset and hasMore live in one-element arrays owned by the caller,
 * and the task updates them in place. Rows are added through handler.post before the message that
 * reports the first page (211) or a later page (179); failures send -211.
 */
package com.pack.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pack.model.PostInfo;
import com.pack.tool.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class LoadPostListTask implements Runnable {

	LoadPostListTask(ApiRequester host, String userId, String forumArea,
			String forumID, int[] offset, String type, String digest,
			ArrayList posts, Handler handler, boolean[] hasMore) {

		this.host = host;
		this.userId = userId;
		this.forumArea = forumArea;
		this.forumID = forumID;
		this.offset = offset;
		this.type = type;
		this.digest = digest;
		this.posts = posts;
		this.handler = handler;
		this.hasMore = hasMore;
	}

	@Override
	public void run() {
		String postListUrl = this.host.helper.postListUrl;

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("UserID", userId));
		nvps.add(new BasicNameValuePair("ForumArea", forumArea));
		nvps.add(new BasicNameValuePair("ForumID", forumID));
		// offset[0] is read once for the request and changes only after a successful page below.
		nvps.add(new BasicNameValuePair("Offset", String.valueOf(offset[0])));
		nvps.add(new BasicNameValuePair("Type", type));
		nvps.add(new BasicNameValuePair("Digest", digest));

		try {
			JSONObject jObject = HttpUtil.postJson(postListUrl, nvps);
			// This endpoint uses the capitalised keys Code, Message and Data rather than errorcode
			// and message.
			host.resultText = jObject.getString("Code");
			host.defaultError = jObject.getString("Message");
			if ("0".equals(host.resultText)) {
				JSONArray postlist = new JSONArray(jObject.getString("Data"));
				final ArrayList<PostInfo> page = new ArrayList<PostInfo>();
				for (int i = 0; i < postlist.length(); i++) {
					JSONObject b = new JSONObject(postlist.get(i).toString());
					PostInfo bean = new PostInfo();
					bean.postsId = b.getString("PostsID");
					bean.headUrl = b.getString("HeadURL");
					bean.nickname = b.getString("C_nickname");
					bean.time = b.getString("Time");
					bean.title = b.getString("Title");
					bean.content = b.getString("Content");
					bean.photoUrl = b.getString("PhotoURL");
					bean.clickNum = b.getString("ClickNum");
					bean.replyNum = b.getString("ReplyNum");
					bean.upNum = b.getString("UpNum");
					bean.upState = b.getString("UpState");
					bean.isTop = b.getString("isTop");
					bean.isDigest = b.getString("isDigest");
					bean.isOffice = b.getString("isOffice");
					page.add(bean);
				}
				// 在主线程上加进列表 (列表控件布局时数目要和它一致), 先于下面的消息
				handler.post(new Runnable() {
					public void run() {
						posts.addAll(page);
					}
				});

				// This is taken before the offset moves, so offset 0 with 10 rows gives offset 10
				// and still reports the first page.
				final boolean laterPage = offset[0] > 0;
				// A short page clears hasMore here, and no loading flag is touched. The offset
				// steps by 10 however many rows came back; for example, 12 rows at offset 0 give
				// offset 10.
				if (postlist.length() >= 10) {
					offset[0] = offset[0] + 10;
					hasMore[0] = true;
				} else if (postlist.length() < 10) {
					hasMore[0] = false;
				}

				if (laterPage) {
					Message msg = new Message();
					msg.what = 179;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 211;
					handler.sendMessage(msg);
				}

			} else {
				Message msg = new Message();
				msg.what = -211;
				Bundle bundle = new Bundle();
				bundle.putString("Message", host.defaultError);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			// If the failure happened before this reply set defaultError, the bundle carries the
			// previous request's message.
			Message msg = new Message();
			msg.what = -211;
			Bundle bundle = new Bundle();
			bundle.putString("Message", host.defaultError);
			msg.setData(bundle);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	final ApiRequester host;
	final String userId;
	final String forumArea;
	final String forumID;
	final int[] offset;
	final String type;
	final String digest;
	final ArrayList posts;
	final Handler handler;
	final boolean[] hasMore;
}
