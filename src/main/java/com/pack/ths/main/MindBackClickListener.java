/*
 * Closes the feedback screen on a tap of its back control by finishing the Mind_Activity passed
 * in.
 */
package com.pack.ths.main;

import android.view.View;
import android.view.View.OnClickListener;

class MindBackClickListener implements OnClickListener {

    final Mind_Activity activity;

    MindBackClickListener( Mind_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
