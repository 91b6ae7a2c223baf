/*
 * Opens a feature screen when an item in the fragment's menu grid is tapped, choosing the target
 * by the item's label rather than by its position. The label is looked up in fragment.menuNames at
 * the tapped position, so that list must stay in the same order as the items shown. Each target
 * starts with REORDER_TO_FRONT, and a label with no case here does nothing.
 */
package com.pack.ths.main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pack.ths.main.new_version_fragment0_hsb.Activity_NearGass_Main;
import com.pack.ths.main.new_version_fragment0_hsb.AnswerQuestionList_Activity;
import com.pack.ths.main.new_version_fragment0_hsb.NewSignMainActivity;
import com.pack.ths.main.new_version_fragment0_hsb.New_ReChargeCardActivity;
import com.pack.ths.main.shequ.Activity_SheQu_New;
import com.pack.ths.main.coupon.YYY_FirstActivity;

class BottomMenuItemClickListener implements AdapterView.OnItemClickListener {

	final Main_BottomMenuFragment0 fragment;

	BottomMenuItemClickListener(Main_BottomMenuFragment0 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 对每项功能的点击事件进行响应
		switch (fragment.menuNames.get(position)) {
		// Case labels must equal the strings in menuNames exactly; renaming an entry there without
		// updating its case here silently disables that item.
		case "签到":
			// Each case overwrites the shared fragment.intent before starting it.
			fragment.intent = new Intent(fragment.getActivity(), NewSignMainActivity.class);
			fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fragment.startActivity(fragment.intent);
			break;
		case "调查问卷":
			fragment.intent = new Intent(fragment.getActivity(), AnswerQuestionList_Activity.class);
			fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fragment.startActivity(fragment.intent);
			break;
		case "摇一摇":
			fragment.intent = new Intent(fragment.getActivity(), YYY_FirstActivity.class);
			fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fragment.startActivity(fragment.intent);
			break;
		case "附近油站":
			fragment.intent = new Intent(fragment.getActivity(), Activity_NearGass_Main.class);
			fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fragment.startActivity(fragment.intent);
			break;
		case "充卡":
			fragment.intent = new Intent(fragment.getActivity(), New_ReChargeCardActivity.class);
			fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fragment.startActivity(fragment.intent);
			break;
		case "社区":
			fragment.intent = new Intent(fragment.getActivity(), Activity_SheQu_New.class);
			fragment.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			fragment.startActivity(fragment.intent);
			break;
		default:
			break;
		}
	}
}
