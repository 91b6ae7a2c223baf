/*
 * Opens the answer screen for a tapped questionnaire. The tapped position is shifted by one to
 * find its entry in the activity's itemMaps. Entries in state "2", or with a QuestionNumber of
 * "0", only show a toast. Any other entry starts AnswerQuestionDetails_Activity with that entry's
 * fields as extras.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pack.tool.customViews.ToastUtil;

public class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final AnswerQuestionList_Activity activity;

    public QuestionItemClickListener(AnswerQuestionList_Activity paramActivity) {
        this.activity = paramActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view,
                            int paramInt, long paramLong) {
        // Position 1 maps to itemMaps index 0, so the list's row 0 never has a data entry; tapping
        // it would index -1 and throw.
        String mark = this.activity.itemMaps.get(paramInt - 1).get("QuestionNumber").toString();

        // The state check runs first, so an entry in state "2" with QuestionNumber "0" gets the
        // state "2" toast.
        if ("2".equals(this.activity.itemMaps.get(paramInt - 1).get("QuestionState").toString())) {
            ToastUtil.showToast(this.activity, "已经答过此问卷,不可重复回答!");
        } else if ("0".equals(mark)) {
            ToastUtil.showToast(this.activity, "此问卷没有题目!");
        } else {
            Log.i("", this.activity.itemMaps.get(paramInt - 1).get("QuestionNumber").toString());
            // The Intent is kept in the activity's shared intent field, which other listeners in
            // this package also overwrite.
            this.activity.intent = new Intent(this.activity.context, AnswerQuestionDetails_Activity.class);
            // The detail screen reads these extras under the keys TaskUID, SqNumber, Status, State
            // and TaskBUID; each source key must exist in the map, or toString throws.
            this.activity.intent.putExtra("TaskUID", this.activity.itemMaps.get(paramInt - 1).get("QuestionUID").toString());
            this.activity.intent.putExtra("SqNumber", this.activity.itemMaps.get(paramInt - 1).get("QuestionNumber").toString());
            this.activity.intent.putExtra("Status", this.activity.itemMaps.get(paramInt - 1).get("QuestionStatus").toString());
            this.activity.intent.putExtra("State", this.activity.itemMaps.get(paramInt - 1).get("QuestionState").toString());
            this.activity.intent.putExtra("TaskBUID", this.activity.itemMaps.get(paramInt - 1).get("QuestionBUID").toString());
            this.activity.startActivity(this.activity.intent);
        }
    }
}
