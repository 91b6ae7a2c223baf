/*
 * Touch listener given to the scroll view when a drag ends; it returns false, so the scroll view
 * handles touches as usual again.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.MotionEvent;
import android.view.View;

class TouchPassListener implements View.OnTouchListener {
    final PuzzleTouchListener puzzleListener;

    TouchPassListener(PuzzleTouchListener puzzleListener) {
            this.puzzleListener = puzzleListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
            return false;
    }
}
