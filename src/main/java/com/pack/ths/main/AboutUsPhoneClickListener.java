/*
 * Handles a tap on the about-us phone control: it shows the activity's call dialog first, then
 * writes the hotline prompt into that dialog's message view.
 */
package com.pack.ths.main;

import android.view.View;
import android.view.View.OnClickListener;

class AboutUsPhoneClickListener implements OnClickListener {

    final AboutUs_Activity activity;

    AboutUsPhoneClickListener( AboutUs_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCallDialog();
        activity.dialogMessage.setText("是否拨打星海客服热线？");
    }
}
