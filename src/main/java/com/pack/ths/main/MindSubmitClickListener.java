/*
 * Checks the feedback text on submit and hands it to sendFeedback.
 */
package com.pack.ths.main;

import android.view.View;
import android.view.View.OnClickListener;

class MindSubmitClickListener implements OnClickListener {

    final Mind_Activity activity;

    MindSubmitClickListener( Mind_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        /**
         * 提交意见反馈
         */
        if ( "".equals( activity.contentEdit.getText().toString().trim() ) ){
            // Input that is only whitespace counts as empty after trim(), so it is rejected too.
            activity.showToast( "请输入信息!" );
        }else{
            // The trimmed text, for example "hi" from "  hi ", becomes the content that
            // MindSubmitRunnable posts and signs.
            activity.tempName = activity.contentEdit.getText().toString().trim();
            activity.sendFeedback();
        }
    }
}
