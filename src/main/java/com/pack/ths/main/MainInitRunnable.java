/*
 * Runs app-wide setup through the AppInitializer singleton, passing the activity's Application
 * object rather than the activity itself.
 */
package com.pack.ths.main;

import com.pack.tool.AppInitializer;

class MainInitRunnable implements Runnable {

    final MainActivity activity;

    MainInitRunnable( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {

        AppInitializer.getInstance().init( activity.getApplication() );

    }
}
