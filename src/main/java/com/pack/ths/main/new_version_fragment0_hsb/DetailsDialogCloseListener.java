/*
 * Handles a click inside the detail screen's dialog by dismissing that dialog and then finishing
 * the activity, so closing any message also leaves the question screen.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.view.View;

/**
 * 详情对话框关闭事件
 */
class DetailsDialogCloseListener implements View.OnClickListener {
    final AnswerQuestionDetails_Activity activity;
    final AlertDialog dialog;

    DetailsDialogCloseListener(AnswerQuestionDetails_Activity activity, AlertDialog dialog) {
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
