/*
 * Touch listener given to the scroll view on each drag MOVE; it returns true and so consumes every
 * touch, keeping the view from scrolling.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.view.MotionEvent;
import android.view.View;

class TouchSwallowAltListener implements View.OnTouchListener {
    final PuzzleTouchListener puzzleListener;

    TouchSwallowAltListener(PuzzleTouchListener puzzleListener) {
            this.puzzleListener = puzzleListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
            return true;
    }
}
