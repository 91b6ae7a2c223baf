/*
 * Turns the current choice flags into an answer string and submits it only when at least one
 * choice is selected; with none selected it shows a toast instead.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.util.Log;
import android.view.View;

import com.pack.tool.customViews.ToastUtil;

/**
 * 答案提交点击事件
 */
class SubmitAnswerClickListener implements View.OnClickListener {
    final AnswerQuestionDetails_Activity activity;

    SubmitAnswerClickListener(AnswerQuestionDetails_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // 清空已选计数
        activity.currentIndex = 0;
        // 读取答案
        activity.answerText = activity.choiceIndexes.toString()
                .replace("[", "").replace("]", "").replaceAll(" ", "");
        // 统计选中项数
        for (int i = 0; i < activity.choiceIndexes.size(); i++) {
            // Example: flags [0, 1, 1, 0, ...] become the answer string "0,1,1,0,..." with one
            // digit per row, and the count reaches 2, so the submission goes ahead.
            if ("1".equals(activity.choiceIndexes.get(i).toString())) {
                activity.currentIndex++;
            }
        }
        Log.i("", activity.choiceIndexes.toString());
        Log.i("", String.valueOf(activity.currentIndex));
        if (activity.currentIndex == 0) {
            ToastUtil.showToast(activity, "您还没选呢!");
        } else {
            activity.fetchAnswerData();
        }
    }
}
