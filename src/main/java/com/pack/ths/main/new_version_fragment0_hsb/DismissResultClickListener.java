/*
 * Click handler that only dismisses the activity's backDialog and changes no game flags, so
 * backDialog must already be assigned when a click arrives.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.View;

class DismissResultClickListener implements View.OnClickListener {
        final NewSignGameActivity activity;
        DismissResultClickListener(NewSignGameActivity activity) {
                this.activity = activity;
        }
        @Override
        public void onClick(View v) {
                activity.backDialog.dismiss();
        }
}
