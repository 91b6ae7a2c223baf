/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and its own touch and click handling never runs.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {
    final NewSignMainActivity activity;

    TouchConsumer(NewSignMainActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
