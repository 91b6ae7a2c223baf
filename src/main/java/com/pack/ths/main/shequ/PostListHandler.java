/*
 * Main-thread message switch for Activity_Find_PostList that reacts to PostListLoadThread and to
 * apiClient replies. 1003 resets paging and reloads from the first page, 1004 requests more into
 * the same list, and 1005 only stops the list's refresh and load-more indicators. Error codes stop
 * the indicators, hide loading and show a toast. 211 binds the adapter and click listeners, and
 * 934 reloads after a successful delete.
 */
package com.pack.ths.main.shequ;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.ToastUtil;

class PostListHandler extends Handler{
	
	final Activity_Find_PostList activity;
	
	PostListHandler( Activity_Find_PostList p ) {
		super();
		activity = p;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1003: // 刷新
			// page is a one-element array passed to loadRingData, which can update it in place;
			// zeroing it and clearing postList restarts from the first page.
			activity.page[0] = 0;
			activity.postList.clear();
			activity.adapter.notifyDataSetChanged();
			// refreshing is passed too; PostListLoadThread reads refreshing[0] to choose between
			// 1004 and 1005.
			activity.apiClient.loadRingData(activity.handler,activity.userPrefs.getUserValue(activity, "UserCode"),
			"北京",activity.forumId,"","0", activity.postList,activity.page,activity.refreshing);
			break;
		case 1004:
			activity.adapter.notifyDataSetChanged();
			activity.apiClient.loadRingData(activity.handler,activity.userPrefs.getUserValue(activity, "UserCode"),
			"北京",activity.forumId,"","0",activity.postList,activity.page,activity.refreshing);
			break;

		case 1005:
			activity.postListView.stopRefresh();
			activity.postListView.stopLoadMore();
			break;
			
		case -210:
			activity.postListView.stopRefresh();
			activity.postListView.stopLoadMore();
			activity.hideLoading();
			ToastUtil.showToast(activity, "数据解析失败");
			break;

		case 179:
			activity.hideLoading();
			activity.postListView.stopRefresh();
			activity.postListView.stopLoadMore();
			activity.adapter.notifyDataSetChanged();
			break;

		case 211:
			activity.hideLoading();
			activity.postListView.stopRefresh();
			activity.postListView.stopLoadMore();
			activity.postListView.setAdapter(activity.adapter);
			activity.postListView.setOnItemClickListener(new PostItemClickListener(this));
			// Long-press delete is attached only when the user's code appears in forumAdmins.
			if(activity.forumAdmins.contains(activity.userPrefs.getUserValue(activity, "UserCode"))){
				activity.postListView.setOnItemLongClickListener(new PostItemLongClickListener(this));
			}
			break;
		case -211:
			activity.hideLoading();
			activity.postListView.stopRefresh();
			activity.postListView.stopLoadMore();
			// Server text arrives in the message's bundle under the "Message" key.
			ToastUtil.showToast(activity, msg.getData().get("Message").toString());
			break;
		case 97:
			activity.postListView.stopRefresh();
			activity.postListView.stopLoadMore();
			activity.hideLoading();
			ToastUtil.showToast(activity, "网络异常");
			break;
		case -188:
			activity.postListView.stopRefresh();
			activity.postListView.stopLoadMore();
			activity.hideLoading();
			ToastUtil.showToast(activity, "错误"+msg.getData().get("HttpCode").toString());
			break;
			
		case -934:
			ToastUtil.showToast(activity, "删帖失败:"+msg.getData().get("Message").toString());
			activity.hideLoading();
			break;
		case 934:
			// loadPosts(0) leads to 1003, so the list is cleared and refetched without the deleted
			// post.
			activity.loadPosts(0);
			ToastUtil.showToast(activity, "success:"+msg.getData().get("Message").toString());
			break;
		}
		// The base Handler.handleMessage does nothing, so this call adds no behaviour.
		super.handleMessage(msg);
	}
}
