/*
 * Calls clock.refreshFormat on every content change. Its Handler binds to the constructing thread,
 * which must have a Looper.
 */
package com.pack.tool.customViews;

import android.database.ContentObserver;
import android.os.Handler;

class TimeChangeObserver extends ContentObserver{
    final CustomDigitalClock clock;

    public TimeChangeObserver(CustomDigitalClock clock) {
        super(new Handler());
        this.clock = clock;
    }

    @Override
    public void onChange(boolean selfChange) {
        clock.refreshFormat();

    }
}
