/*
 * Reacts to index changes from a custom view by reading the link of the item at that index. An
 * empty link shows a toast, while any other link, null included, selects list row index plus two,
 * so index 0 selects row 2.
 */
package com.pack.ths.main.shoppingmall;

import com.pack.tool.customViews.IndexChangeListener;
import com.pack.tool.customViews.ToastUtil;

class MainPositionListener implements IndexChangeListener {
	final Activity_ZeroShopping_Main activity;

	MainPositionListener(Activity_ZeroShopping_Main activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexChanged(int index) {
		String link = activity.items.get(index).getLink();
		if ("".equals(link)) {
			ToastUtil.showToast(activity, "暂无详情");
		} else {
			activity.listView.setSelection(index + 2);
		}

	}

}
