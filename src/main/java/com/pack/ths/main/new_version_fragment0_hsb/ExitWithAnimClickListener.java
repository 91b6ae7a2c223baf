/*
 * Click handler that leaves the game from keyBackDialog. It clears flag and sets canStart, opens
 * NewSignMainActivity with a right-slide transition, finishes the activity and dismisses
 * keyBackDialog.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.view.View;

import com.pack.ths.main.R;

class ExitWithAnimClickListener implements View.OnClickListener {
        final NewSignGameActivity activity;
        ExitWithAnimClickListener(NewSignGameActivity activity) {
                this.activity = activity;
        }
        @Override
        public void onClick(View v) {
                activity.flag = false;
                activity.canStart = true;

                Intent intent = new Intent(activity,NewSignMainActivity.class);
                activity.startActivity(intent);
                // overridePendingTransition has to come right after startActivity to apply to this
                // launch.
                activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
                activity.finish();
                activity.keyBackDialog.dismiss();
        }
}
