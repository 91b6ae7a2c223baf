/*
 * Handles a click inside the list screen's dialog by dismissing that dialog and then finishing the
 * activity, so closing any message also leaves the task list.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.view.View;

/**
 * 对话框关闭事件
 */
class ListDialogCloseListener implements View.OnClickListener {
    final AnswerQuestionList_Activity activity;
    final AlertDialog dialog;

    ListDialogCloseListener(AnswerQuestionList_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before finish keeps the dialog from outliving its activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
