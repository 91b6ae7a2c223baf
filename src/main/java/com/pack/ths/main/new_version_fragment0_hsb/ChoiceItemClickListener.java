/*
 * Toggles a choice row on each tap and keeps the activity's 0/1 flag list in step with the list
 * view's checked state; for single-choice questions it also clears every other row.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选项列表项点击事件
 */
class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final AnswerDetailsHandler owner;

    ChoiceItemClickListener(AnswerDetailsHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        // Flags use 0 for unchecked and 1 for checked, and the row position i indexes the flag
        // list directly.
        if (owner.activity.choiceIndexes.get(i) == 0) {
            owner.activity.choiceIndexes.set(i, 1);
            owner.activity.choiceList.setItemChecked(i, true);
        } else {
            owner.activity.choiceList.setItemChecked(i, false);
            owner.activity.choiceIndexes.set(i, 0);
        }
        // For type "0", every other flag is reset, so at most one stays 1; tapping the checked row
        // unchecks it and leaves none selected.
        if ("0".equals(owner.activity.questionType)) {
            for (int ic = 0; ic < owner.activity.choiceIndexes.size(); ic++) {
                if (ic != i) {
                    owner.activity.choiceIndexes.set(ic, 0);
                    owner.activity.choiceList.setItemChecked(ic, false);
                }
            }
        }
    }
}
