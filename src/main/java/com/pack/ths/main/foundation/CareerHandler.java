/*
 * Runs on the handler's thread and turns numbered messages into screen changes on
 * PerfectInfoChooseCareerActivity, reading and writing its lists, adapters and views directly.
 * Case 931 fills the career list from careerItems and picks its first row. Case 1003 clears the
 * member cache and asks loginRequest for members of selectedCareer. Case 932 shows what ended up
 * in cachedCareerItems. The remaining cases stop the loading dialog and the list's refresh and
 * load-more states, then show a dialog with the bundle's "Message" text or a toast.
 */
package com.pack.ths.main.foundation;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class CareerHandler extends Handler {

	final PerfectInfoChooseCareerActivity activity;

	CareerHandler(PerfectInfoChooseCareerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 931:
				activity.dismissLoading();
				// With no items nothing is picked, so selectedCareer keeps its earlier value and
				// dispatchLoad is not called.
				if (activity.careerItems.size() > 0) {
					activity.selectedCareer = activity.careerItems.get(0);
					activity.showLoading();
					activity.dispatchLoad(0);
				}

				// careerIds is rebuilt from scratch so a repeated 931 does not duplicate names;
				// row i of the list stays matched to careerItems.get(i), which
				// CareerItemClickListener relies on.
				activity.careerIds.clear();
				for (int i = 0; i < activity.careerItems.size(); i++) {
					activity.careerIds.add(activity.careerItems.get(i).getName());
				}

				activity.placeholderAdapter = new ArrayAdapter<String>(activity, R.layout.item_spinner_checked_dropdown, activity.careerIds);
				activity.careerListView.setAdapter(activity.placeholderAdapter);
				activity.careerListView.setDividerHeight(1);
				activity.careerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// Row 0 is checked to match the career picked above.
				activity.careerListView.setItemChecked(0, true);

				activity.careerListView.setOnItemClickListener(new CareerItemClickListener(this));

				break;
			case -931:
				activity.dismissLoading();
				activity.listLayout.stopRefresh();
				activity.listLayout.stopLoadMore();
				MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				break;
			case 932:
				activity.dismissLoading();
				activity.listLayout.stopRefresh();
				activity.listLayout.stopLoadMore();
				// Names are appended, not replaced; careerNames starts empty only because case
				// 1003 clears it before sending the request.
				if (activity.cachedCareerItems.size() < 1) {
					activity.noMessageLayout.setVisibility(View.VISIBLE);
					activity.listLayout.setVisibility(View.GONE);
				} else {
					activity.noMessageLayout.setVisibility(View.GONE);
					activity.listLayout.setVisibility(View.VISIBLE);

					for (int i = 0; i < activity.cachedCareerItems.size(); i++) {
						activity.careerNames.add(activity.cachedCareerItems.get(i).getName());
					}

					activity.careerAdapter.notifyDataSetChanged();
					activity.listLayout.setAdapter(activity.careerAdapter);
					activity.listLayout.setDividerHeight(1);
					activity.listLayout.setOnItemClickListener(new ChooseCareerClickListener(this));

				}
				break;
			case 179:
				activity.dismissLoading();
				activity.listLayout.stopRefresh();
				activity.listLayout.stopLoadMore();
				activity.careerAdapter.notifyDataSetChanged();
				break;
			case 1003:
				activity.pageState[0] = 0;
				activity.cachedCareerItems.clear();
				activity.careerNames.clear();
				activity.careerAdapter.notifyDataSetChanged();
				// Needs selectedCareer to be set. pageState and hasMoreFlags are arrays, so the
				// request gets the same objects the activity reads, with pageState[0] already
				// reset to 0 above.
				activity.loginRequest.loadCategoryMembers(activity.handler, "2", activity.selectedCareer.getId(), activity.cachedCareerItems, activity.pageState, activity.hasMoreFlags, activity.preferences.getUserValue(activity, "MacKey"));

				break;
			case 1004:
				activity.dismissLoading();
				activity.listLayout.stopRefresh();
				activity.listLayout.stopLoadMore();
				ToastUtil.showToast(activity, "");
				break;
			case 1005:
				activity.dismissLoading();
				activity.listLayout.stopRefresh();
				activity.listLayout.stopLoadMore();
				ToastUtil.showToast(activity, "");
				break;
		}
		super.handleMessage(msg);
	}

}
