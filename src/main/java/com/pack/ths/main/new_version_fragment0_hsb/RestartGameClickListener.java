/*
 * Click handler for the failed-sign-in dialog. It dismisses that dialog, starts a fresh
 * NewSignGameActivity and finishes the current one, so the new round begins with new activity
 * state instead of the fields left from this round.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class RestartGameClickListener implements View.OnClickListener {
        final GameMessageHandler handler;
        final AlertDialog dialog;
        RestartGameClickListener(GameMessageHandler handler, AlertDialog dialog) {
                this.handler = handler;
                this.dialog = dialog;

        }
        @Override
        public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(handler.activity,NewSignGameActivity.class);
                handler.activity.startActivity(intent);
                handler.activity.finish();

        }
   }
