/*
 * Receives location callbacks for MainActivity and stores the raw and converted coordinates on it.
 * It then posts code 94 so the handler uploads them.
 */
package com.pack.ths.main;

import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pack.tool.location.CoordinateUtil;

class MainLocationListener implements BDLocationListener {

    final MainActivity activity;

    MainLocationListener( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void b( BDLocation location ) {

    }

    @Override
    public void a( BDLocation location ) {

        // A null location is ignored, and in that case no message is posted.
        if ( location != null ){

            activity.latitude  = location.b();
            activity.longitude = location.c();

            // convert runs twice on the same input; its x becomes lastLatitude and its y becomes
            // lastLongitude.
            activity.lastLatitude  = CoordinateUtil.convert( activity.latitude, activity.longitude ).x;
            activity.lastLongitude = CoordinateUtil.convert( activity.latitude, activity.longitude ).y;

            activity.locationClient.d();

            Message msg = new Message();

            msg.what = 94;

            activity.handler.sendMessage( msg );
        }
    }
}
