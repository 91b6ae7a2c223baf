/*
 * Applies the results that FetchQuestionListTask leaves in the activity. Codes 119 and 179 turn
 * the parallel lists into map rows for the list adapter. Codes -119, 188, -219 and 97 hide the
 * loading view and show a dialog with matching text. The first-page branch also attaches the
 * adapter and plays the list animation, while the later-page branch only notifies the adapter.
 * Code 177 shows a no-more toast, and -10000 only refreshes the adapter.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 问题列表处理
 */
class QuestionListHandler extends Handler {
    final AnswerQuestionList_Activity activity;

    QuestionListHandler(AnswerQuestionList_Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 119:
                activity.hideLoading();
                // Rows are built by position across the parallel lists: QuestionStatus takes
                // itemTimes (lstate), QuestionNumber takes itemStates (sqnum), QuestionAmount
                // takes itemTitles and QuestionState takes itemSummaries.
                for (int i = 0; i < activity.titles.size(); i++) {
                    Map<String, Object> listItem = new HashMap<String, Object>();
                    listItem.put("QuestionName", activity.titles.get(i).toString());
                    listItem.put("QuestionStatus",
                            activity.itemTimes.get(i).toString());
                    listItem.put("QuestionNumber",
                            activity.itemStates.get(i).toString());
                    listItem.put("QuestionUID",
                            activity.answerIds.get(i).toString());
                    listItem.put("QuestionBUID",
                            activity.itemCodes.get(i).toString());
                    listItem.put("QuestionAmount", activity.itemTitles.get(i));
                    listItem.put("QuestionState", activity.itemSummaries.get(i));
                    activity.itemMaps.add(listItem);
                }
                // The adapter is notified and then set on the list, which makes the list read the
                // new rows.
                activity.listAdapter.notifyDataSetChanged();
                activity.listView.setAdapter(activity.listAdapter);
                activity.playListAnimation();
                break;
            case 179:
                activity.hideLoading();
                // Builds rows the same way as 119, but the adapter is already attached, so
                // notifying it is enough.
                for (int i = 0; i < activity.titles.size(); i++) {
                    Map<String, Object> listItem = new HashMap<String, Object>();
                    listItem.put("QuestionName", activity.titles.get(i).toString());
                    listItem.put("QuestionStatus",
                            activity.itemTimes.get(i).toString());
                    listItem.put("QuestionNumber",
                            activity.itemStates.get(i).toString());
                    listItem.put("QuestionUID",
                            activity.answerIds.get(i).toString());
                    listItem.put("QuestionBUID",
                            activity.itemCodes.get(i).toString());
                    listItem.put("QuestionAmount", activity.itemTitles.get(i));
                    listItem.put("QuestionState", activity.itemSummaries.get(i));
                    activity.itemMaps.add(listItem);
                }
                activity.listAdapter.notifyDataSetChanged();
                break;
            case -119:
                activity.hideLoading();
                // An error code containing "1000" gets the confirm dialog and any other code gets
                // the error dialog. Both dialogs show the server message, then the data manager's
                // label and the code.
                if (activity.pendingTextT.contains("1000")) {
                    activity.showConfirmDialog();
                    activity.dialogMessage.setText(activity.lastText + "\n"
                            + activity.dataManager.messageCodeKey + activity.pendingTextT);
                } else {
                    activity.showErrorDialog();
                    activity.dialogMessage.setText(activity.lastText + "\n"
                            + activity.dataManager.messageCodeKey + activity.pendingTextT);
                }
                break;
            case 177:
                ToastUtil.showToast(activity, "没有更多了!");
                break;
            case 188:
                activity.hideLoading();
                activity.showErrorDialog();
                // pageIndex holds the HTTP status here; the fetch task set it before sending 188.
                activity.dialogMessage.setText("服务器错误!\n"
                        + activity.dataManager.messageCodeKey + activity.pageIndex);
                break;
            case -219:
                activity.hideLoading();
                activity.showErrorDialog();
                activity.dialogMessage.setText("数据解析错误!");
                break;
            case 97:
                activity.hideLoading();
                activity.showErrorDialog();
                activity.dialogMessage.setText("网络异常!");
                break;
            case -10000:
                activity.listAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
