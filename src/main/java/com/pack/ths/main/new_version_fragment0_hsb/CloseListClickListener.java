/*
 * Finishes the question-list activity when the attached close view is clicked.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

/**
 * 任务列表关闭按钮
 */
class CloseListClickListener implements View.OnClickListener {
    final AnswerQuestionList_Activity activity;

    CloseListClickListener(AnswerQuestionList_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
