/*
 * Closes the help screen on a tap of its back control by finishing the Help_Activity passed in.
 */
package com.pack.ths.main;

import android.view.View;
import android.view.View.OnClickListener;

class HelpBackClickListener implements OnClickListener{

    final Help_Activity activity;

    HelpBackClickListener( Help_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
