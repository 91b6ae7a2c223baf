/*
 * Handles location messages for MainActivity. Code 94 uploads the last converted coordinates, and
 * codes 931 and -931 only log the result of that upload.
 */
package com.pack.ths.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.http.LogUtil;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler( MainActivity activity ) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void handleMessage(Message msg) {

        switch(msg.what){
            case -931:
                LogUtil.logVerbose("上传经纬度:失败！");
                break;

            case 94:
                LogUtil.logVerbose("定位成功!");
                // MainLocationListener posts code 94 only after it fills lastLatitude and
                // lastLongitude. Longitude is passed before latitude, together with the stored
                // UserCode and MacKey.
                activity.statsHelper.updateLocation( activity.handler,
                        activity.toolHelper.getUserValue( activity, "UserCode" ),
                        activity.lastLongitude.toString(),
                        activity.lastLatitude.toString(),
                        activity.toolHelper.getUserValue( activity, "MacKey" ) );
                break;

            case 931:
                LogUtil.logVerbose("上传经纬度:成功！");
                break;
        }

        super.handleMessage(msg);
    }
}
