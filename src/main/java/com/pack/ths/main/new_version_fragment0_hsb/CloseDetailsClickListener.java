/*
 * Finishes the question-detail activity when the attached view is clicked, with no other cleanup.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

/**
 * 关闭操作
 */
class CloseDetailsClickListener implements View.OnClickListener {
    final AnswerQuestionDetails_Activity activity;

    CloseDetailsClickListener(AnswerQuestionDetails_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
