/*
 * Downloads the start image from the URL held in activity.tempText and decodes it into
 * activity.startBitmap. It then posts code 933 so StartLogoHandler saves the image.
 */
package com.pack.ths.main;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class StartLogoDownloadRunnable implements Runnable {

    final StartLogo_Activity activity;

    StartLogoDownloadRunnable( StartLogo_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {

            URL url = new URL( activity.tempText );

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput( true );

            conn.connect();

            InputStream is = conn.getInputStream();

            // decodeStream returns null for data it cannot decode, and 933 is still posted in that
            // case.
            activity.startBitmap = BitmapFactory.decodeStream( is );

            final Message msg = new Message();

            msg.what = 933;

            activity.handler.sendMessage( msg );

            conn.disconnect();

            is.close();

        } catch ( MalformedURLException e1 ) {

            // Errors are only printed and no message is posted, so the handler receives neither
            // 933 nor -933.
            e1.printStackTrace();

        } catch ( IOException e1 ) {

            e1.printStackTrace();

        }
    }
}
