/*
 * Caches the three TextViews of one question row so that the adapter can rebind a recycled row
 * without looking them up again.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.widget.TextView;

final class ViewHolder {
    final AnswerQuestionList_Activity activity;
    TextView nameView;// 问卷名称
    TextView moneyView;// 任务奖励
    TextView statusView;// 答题状态

    ViewHolder(AnswerQuestionList_Activity activity) {
        this.activity = activity;
    }
}
