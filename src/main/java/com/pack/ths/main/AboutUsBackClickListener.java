/*
 * Closes the about-us screen when its back control is tapped, by finishing the AboutUs_Activity
 * passed to the constructor.
 */
package com.pack.ths.main;

import android.view.View;
import android.view.View.OnClickListener;

class AboutUsBackClickListener implements OnClickListener {

    final AboutUs_Activity activity;

    AboutUsBackClickListener( AboutUs_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
