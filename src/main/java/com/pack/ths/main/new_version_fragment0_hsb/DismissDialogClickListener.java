/*
 * Click handler that only dismisses the activity's keyBackDialog and changes no game flags, so
 * keyBackDialog must already be assigned when a click arrives.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
        final NewSignGameActivity activity;
        DismissDialogClickListener(NewSignGameActivity activity) {
                this.activity = activity;
        }
        @Override
        public void onClick(View v) {
                activity.keyBackDialog.dismiss();
        }
}
