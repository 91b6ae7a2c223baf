/*
 * A timer task that ends the whole process with System.exit(0) when it fires.
 */
package com.pack.ths.main;

import java.util.TimerTask;

class StartExitTask extends TimerTask {

    final StartLogoHandler handler;

    StartExitTask( StartLogoHandler handler ) {
        this.handler = handler;
    }

    @Override
    public void run() {

        System.exit(0);
    }
}
