/*
 * Closes the user-agreement screen on a tap of its back control by finishing the UserBook_Activity
 * passed in.
 */
package com.pack.ths.main;

import android.view.View;
import android.view.View.OnClickListener;

class UserBookBackClickListener implements OnClickListener {

    final UserBook_Activity activity;

    UserBookBackClickListener( UserBook_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
