/*
 * Receives messages on the thread that owns the card-buying screen and updates that activity
 * directly. Codes 1003 and 1004 ask the activity's data loader for a fresh or next page of cards.
 * Codes 931, 1005, 1006, -931 and 97 end a load by dismissing the loading dialog; all but 97 also
 * stop the list's refresh and load-more indicators. Code 921 opens the card detail screen. The
 * handler reads and writes shared activity fields such as cards, pageIndex, title and intent, so
 * it must run on the thread that owns those views.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class BuyCardHandler extends Handler {

	final NewDiscover_BuyCardActivity activity;

	BuyCardHandler(NewDiscover_BuyCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Card detail result. A non-null pic_id counts as success, and each card field is copied
		// from the message bundle into an extra for the detail screen.
		case 921:
			activity.dismissLoadingDialog();
			if ((msg.getData().getString("pic_id")) != null) {
				activity.intent = new Intent(activity.context,
						NewDiscover_BuyCard_CardInfoActivity.class);
				activity.intent.putExtra("pic_id", msg.getData().getString("pic_id"));
				activity.intent.putExtra("card_name", msg.getData()
						.getString("card_name"));
				activity.intent.putExtra("card_fee", msg.getData()
						.getString("card_fee"));
				activity.intent.putExtra("CardTypeNum", msg.getData()
						.getString("CardTypeNum"));
				activity.intent.putExtra("CardCardisFreeTrian", msg.getData()
						.getString("CardCardisFreeTrian"));
				activity.intent.putExtra("CardCardPayType", msg.getData()
						.getString("CardCardPayType"));
				activity.intent.putExtra("CardHSBCost", msg.getData()
						.getString("CardHSBCost"));
				activity.intent.putExtra("CardStock", msg.getData()
						.getString("CardStock"));
				activity.intent.putExtra("CardMiniAmount", msg.getData()
						.getString("CardMiniAmount"));
				activity.intent.putExtra("CardChipNum", msg.getData()
						.getString("CardChipNum"));
				activity.intent.putExtra("CardPicURL", msg.getData()
						.getString("CardPicURL"));
				activity.intent.putExtra("CardCardisFreeTrian", msg.getData()
						.getString("CardCardisFreeTrian"));
				// The token passed here is whatever the latest 931 message stored in title.
				activity.intent.putExtra("UPToken", activity.title);
				activity.startActivity(activity.intent);
			} else {
				ToastUtil
						.showToast(activity, "获取数据失败");
			}
			break;
		// List load finished. The empty view replaces the list when cards has no entries;
		// otherwise the list is shown. The uptoken from the bundle is then kept in title for later
		// detail requests.
		case 931:
			activity.dismissLoadingDialog();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			if (activity.cards.size() < 1) {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			} else {
				activity.emptyView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				activity.adapter.notifyDataSetChanged();
				activity.listView.setAdapter(activity.adapter);
			}
			activity.title = msg.getData().getString("uptoken");
			activity.adapter.notifyDataSetChanged();
			activity.listView.setAdapter(activity.adapter);
			break;
		case 97:// 出错
			activity.dismissLoadingDialog();
			MessageDialogs.show(activity, "数据解析错误",
					activity.screenWidth, activity.screenHeight);
			break;
		// Load more. pageIndex is left as it is so the loader continues from the current page;
		// because it is an array, the loader can advance it in place.
		case 1004:
			activity.adapter.notifyDataSetChanged();
			activity.dataLoader.loadCards(activity.handler, activity.cards, activity.loadedIds, activity.pendingIds,
					activity.pageIndex, activity.hasMore);
			break;
		// Refresh. The page is reset to 0 and cards is emptied before loading, so the list is
		// rebuilt from the first page rather than appended to. Notifying the adapter first keeps
		// the list from showing removed rows.
		case 1003:
			activity.pageIndex[0] = 0;
			activity.cards.clear();
			activity.adapter.notifyDataSetChanged();
			activity.dataLoader.loadCards(activity.handler, activity.cards, activity.loadedIds, activity.pendingIds,
					activity.pageIndex, activity.hasMore);
			break;
		case 1005:
			activity.dismissLoadingDialog();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			ToastUtil.showToast(activity, "没有更多了");
			break;
		// Server-side failure; the text shown comes from the ErrMessage bundle key.
		case -931:
			activity.dismissLoadingDialog();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			MessageDialogs.show(activity, msg
					.getData().getString("ErrMessage").toString(),
					activity.screenWidth, activity.screenHeight);
			break;
		// The load ended without changing visibility. Only the indicators stop and the adapter
		// refreshes, so the empty view keeps its current state.
		case 1006:
			activity.dismissLoadingDialog();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.adapter.notifyDataSetChanged();
			break;
		}
	}

}
