/*
 * Dismisses the dialog, opens NFC_FirstActivity and finishes this activity, so going back from the
 * first screen does not return here.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.view.View;

// 返回 NFC_FirstActivity 并关闭当前界面
class ReturnToFirstListener implements View.OnClickListener {
    final NFC_MainActivity activity;

    ReturnToFirstListener(NFC_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();

        Intent i = new Intent(activity,
                NFC_FirstActivity.class);
        activity.startActivity(i);

        activity.finish();
    }
}
