/*
 * Runs the banner activity's prepareSharePicture on its own thread once started.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

class BannerLoadThread extends Thread {
    final BannerWeb_Activity activity;

    BannerLoadThread(BannerWeb_Activity paramActivity) {
        this.activity = paramActivity;
    }

    public void run() {
        this.activity.prepareSharePicture();
    }
}
