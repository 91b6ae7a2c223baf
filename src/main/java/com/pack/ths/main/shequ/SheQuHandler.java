/*
 * Main-thread message switch for Activity_SheQu_New. 1003 from BannerLoadThread clears forums and
 * requests the block list. 219 means the list arrived, so the dialog closes and the adapter and
 * click listener are bound. 216 means banners loaded. 97, -219, -188 and -210 close the dialog and
 * show an error toast.
 */
package com.pack.ths.main.shequ;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.ToastUtil;

class SheQuHandler extends Handler{
	
	final Activity_SheQu_New activity;
	
	SheQuHandler( Activity_SheQu_New p ) {
		super();
		activity = p;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 97:
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity, "网络异常");
			break;
		case 216:
			// An empty banner list leaves the gallery as it is; otherwise names and picture URLs
			// are appended in banner order.
			if(activity.banners.size()>0){
				for(int i=0;i<activity.banners.size();i++){
					activity.bannerTitles.add(activity.banners.get(i).adName);
					activity.bannerLinks.add(activity.banners.get(i).adPic);
				}
				activity.refreshBanner();
			}
			break;
			
		case -219:
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity, msg.getData().getString("Message"));
			break;
		case -188:
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity, "错误"+msg.getData().get("HttpCode").toString());
			break;
		case -210:
			activity.dismissLoadingDialog();
			ToastUtil.showToast(activity, "数据解析失败");
			break;

		case 1003:
			activity.forums.clear();
			activity.forumAdapter.notifyDataSetChanged();
			activity.postRequest.loadBlockList(activity.handler, "01", activity.forums);
			break;
			
		case 219:
			activity.dismissLoadingDialog();
			activity.banListView.stopRefresh();
			activity.banListView.setAdapter(activity.forumAdapter);
			activity.banListView.setOnItemClickListener(new SheQuItemClickListener(this));
			break;
		}
		super.handleMessage(msg);
	}
}
