/*
 * Closes the transaction details screen when its back button is clicked, returning to the activity
 * beneath it in the back stack.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.view.View;

class TransDetailsBackListener implements View.OnClickListener {
    final New_MainTransDetails_Activity activity;
    
    TransDetailsBackListener(New_MainTransDetails_Activity transDetails_Activity) {
        activity = transDetails_Activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.finish();
    }
    
}
