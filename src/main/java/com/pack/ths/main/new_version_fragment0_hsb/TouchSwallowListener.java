/*
 * Touch listener given to the scroll view when a tile is first pressed; it returns true and
 * consumes every touch, as the move-time listener also does.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.MotionEvent;
import android.view.View;

class TouchSwallowListener implements View.OnTouchListener {
    final PuzzleTouchListener puzzleListener;

    TouchSwallowListener(PuzzleTouchListener puzzleListener) {
            this.puzzleListener = puzzleListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
            return true;
    }
}
