/*
 * Applies load, like and delete results on the post detail screen. Code 212 fills the like button
 * from UpNum and UpState, then installs the adapter and the item listeners. Code 217 raises the
 * like count on the screen, and 934 lowers the reply count and reloads. Codes 1003, 1004 and 1005
 * come from PostDetailLoadThread: they reload from page 0, fetch the next page, or just end the
 * refresh and load-more states.
 */
package com.pack.ths.main.shequ;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.R;
import com.pack.tool.customViews.ToastUtil;

class PostDetailHandler extends Handler {
	Activity_PostDetail activity;

	PostDetailHandler(Activity_PostDetail activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 934:
			// After a delete the reply count goes down by one, from the count the long press seeded.
			activity.replyNum = "" + --activity.picStore.selectedIndex;
			activity.newCommentButton.setText(activity.replyNum);
			activity.loadPosts(0);
			break;
		case -934:
			ToastUtil.showToast(activity, "删帖失败:" + msg.getData().get("Message").toString());
			activity.hideLoading();
			break;
		case -217:
			activity.hideLoading();
			ToastUtil.showToast(activity, msg.getData().get("Message").toString());
			break;
		case 212:
			activity.newCommentButton.setClickable(true);
			activity.newCommentButton.setOnClickListener(activity);
			activity.upButton.setText(msg.getData().getString("UpNum").toString());
			// UpState "true" shows the liked icon in red and makes the button unclickable; any
			// other value leaves it clickable with the activity as its listener.
			if ("true".equals(msg.getData().get("UpState").toString())) {
				Drawable drawable = activity.getResources().getDrawable(
						R.drawable.pic_find_common_up_iconed);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				activity.upButton.setCompoundDrawables(drawable, null, null, null);
				activity.upButton.setTextColor(activity.getResources().getColor(
						R.color.Color_NewRed));
				activity.upButton.setClickable(false);
			} else {
				activity.upButton.setClickable(true);
				activity.upButton.setOnClickListener(activity);
			}
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			// The adapter and tap listener are set again each time 212 arrives, after the refresh
			// and load-more states are stopped.
			activity.listView.setAdapter(activity.listAdapter);
			activity.listView.setOnItemClickListener(new ReplyClickListener(this));
			// Long-press deletion is wired only when the current UserCode is in forumAdmins;
			// otherwise this code sets no long-click listener.
			if(activity.forumAdmins.contains(activity.prefs.getUserValue(activity, "UserCode"))){
				activity.listView
				.setOnItemLongClickListener(new CommentLongClickListener(this));
			}
			break;
		case 217:
			activity.hideLoading();
			// Adds one to the count shown on the button, e.g. "12" becomes "13"; the text must be
			// a plain integer or Integer.valueOf throws.
			int count = Integer.valueOf(activity.upButton.getText().toString()) + 1;
			activity.upButton.setText(String.valueOf(count));
			activity.upButton.setTextColor(activity.getResources().getColor(
					R.color.Color_NewRed));
			Drawable drawable2 = activity.getResources().getDrawable(
					R.drawable.pic_find_common_up_iconed);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			activity.upButton.setCompoundDrawables(drawable2, null, null, null);
			activity.upButton.setClickable(false);
			break;
		case -188:
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.hideLoading();
			ToastUtil.showToast(activity,
					"错误" + msg.getData().get("HttpCode").toString());
			break;
		case -212:
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			ToastUtil.showToast(activity, msg.getData().get("Message").toString());
			break;
		case -210:
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.hideLoading();
			ToastUtil.showToast(activity, "数据解析失败");
			break;
		case 97:
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.hideLoading();
			ToastUtil.showToast(activity, "网络异常");
			break;
		case 179:
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.listAdapter.notifyDataSetChanged();
			break;
		case 1005:
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			break;
		case 1003:
			// Resets the page holder to 0 and empties comments before loading, so the list is
			// rebuilt from the first page.
			activity.pageHolder[0] = 0;
			activity.comments.clear();
			activity.listAdapter.notifyDataSetChanged();
			activity.postApi.loadGoodsList(activity.uiHandler,
					activity.prefs.getUserValue(activity, "UserCode"),
					activity.postId, activity.comments, activity.pageHolder,
					activity.hasMore);
			break;
		case 1004:
			// Unlike 1003, the page holder and comments are kept, so loading continues from the
			// current pageHolder value.
			activity.listAdapter.notifyDataSetChanged();
			activity.postApi.loadGoodsList(activity.uiHandler,
					activity.prefs.getUserValue(activity, "UserCode"),
					activity.postId, activity.comments, activity.pageHolder,
					activity.hasMore);
			break;
		}
		super.handleMessage(msg);
	}
}
