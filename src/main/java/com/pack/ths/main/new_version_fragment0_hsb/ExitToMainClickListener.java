/*
 * Click handler that leaves the game from backDialog: it clears flag and sets canStart, opens
 * NewSignMainActivity, finishes the current activity, and only then dismisses backDialog.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.view.View;

class ExitToMainClickListener implements View.OnClickListener {
        final NewSignGameActivity activity;
        ExitToMainClickListener(NewSignGameActivity activity) {
                this.activity = activity;
        }
        @Override
        public void onClick(View v) {
                activity.canStart = true;
                activity.flag = false;
                Intent intent = new Intent(activity, NewSignMainActivity.class);

                activity.startActivity(intent);
                activity.finish();
                activity.backDialog.dismiss();
        }
}
