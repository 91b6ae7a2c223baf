/*
 * Applies loader results and list resets on the handler's thread, chosen by message code. Codes
 * 179 and 181 turn the four parallel lists into row maps for the list adapter, and 181 also fills
 * the level, total and needed-experience header. Codes 90 and -90 clear lists and start a new
 * load, 182 shows a toast, and -181, 188 and 97 hide loading and show a dialog with error text.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.ToastUtil;

import java.util.HashMap;
import java.util.Map;

	class ExpHandler extends Handler {
		final New_MainEXPDetails_Activity activity;
		
		ExpHandler(New_MainEXPDetails_Activity activity) {
			this.activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
				case 90:
					// Code 90 is a full reset: offset back to 0 and both rows and source lists
					// cleared before reloading, so the next result takes the first-page path.
					activity.totalCount = 0;
					activity.items.clear();
					activity.titles.clear();
					activity.values.clear();
					activity.dates.clear();
					activity.remarks.clear();
					activity.listAdapter.notifyDataSetChanged();
					
					activity.loadExpList();
					break;
				case -90:
					// Unlike 90, this keeps items and totalCount, so the reload continues from the
					// current offset.
					activity.titles.clear();
					activity.values.clear();
					activity.dates.clear();
					activity.remarks.clear();
					activity.listAdapter.notifyDataSetChanged();
					
					activity.loadExpList();
					break;
				case 182:
					ToastUtil.showToast(activity, "没有更多了");
					break;
				case -181:
					activity.hideLoading();
					
					// A server errorcode containing 1000 shows the empty dialog; any other code
					// shows the no-more dialog, with the same message text.
					if (activity.macKey.contains("1000")) {
						activity.showEmptyDialog();
						activity.messageView.setText(activity.userCode + "\n" + activity.expService.messageCodeKey + activity.macKey);
					} else {
						activity.showNoMoreDialog();
						activity.messageView.setText(activity.userCode + "\n" + activity.expService.messageCodeKey + activity.macKey);
					}
					break;
				case 188:
					activity.hideLoading();
					activity.showNoMoreDialog();
					activity.messageView.setText("服务器错误!\n" + activity.expService.messageCodeKey + activity.pageOffset);
					break;
				case 97:
					activity.hideLoading();
					activity.showNoMoreDialog();
					activity.messageView.setText("网络异常!");
					break;
				case 179:
					activity.hideLoading();
					
					// Builds one map per index of the parallel lists and appends it to items; the
					// four lists are filled together, so their lengths match.
					for (int i = 0; i < activity.titles.size(); i++) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("EXP_Description_data", activity.titles.get(i));
						item.put("EXP_Status", activity.values.get(i));
						item.put("EXP_Number", activity.dates.get(i));
						item.put("EXP_Time", activity.remarks.get(i));
						activity.items.add(item);
					}
					activity.listAdapter.notifyDataSetChanged();
					break;
				case 181:
					activity.hideLoading();
					
					for (int i = 0; i < activity.titles.size(); i++) {
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("EXP_Description_data", activity.titles.get(i));
						item.put("EXP_Status", activity.values.get(i));
						item.put("EXP_Number", activity.dates.get(i));
						item.put("EXP_Time", activity.remarks.get(i));
						activity.items.add(item);
					}
					
					activity.levelView.setText("当前等级: " + msg.getData().getString("curr_level") + "级");
					activity.allExpView.setText("总经验值：" + activity.lastValue);
					activity.needExpView.setText("升级还需：" + msg.getData().getString("cur_minus_exp"));
					
					activity.listAdapter.notifyDataSetChanged();
					// The adapter is attached only on this first-page path; later pages only
					// notify it.
					activity.listView.setAdapter(activity.listAdapter);
					
					break;
			}
			super.handleMessage(msg);
		}
	}
