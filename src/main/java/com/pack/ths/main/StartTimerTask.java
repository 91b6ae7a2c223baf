/*
 * Runs when the start timer fires. On a device that passes the emulator check, it opens the guide
 * on first use or otherwise starts the auto-login check; on a device that fails the check, it
 * posts 187 to the handler.
 */
package com.pack.ths.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;

import java.util.TimerTask;

class StartTimerTask extends TimerTask {

    final StartLogo_Activity activity;

    StartTimerTask( StartLogo_Activity activity ) {
        this.activity = activity;
    }

    @Override
    public void run() {

        //检测模拟器
        if ( activity.isNotEmulator() ){

            // Mode 0 selects private preferences, and a missing flag reads as true, so a fresh
            // install counts as first use. The field hasUpdate holds that first-use flag.
            SharedPreferences settings = activity.getSharedPreferences( "isFirstUse", 0 );

            activity.hasUpdate = settings.getBoolean( "isFirstUse", true );

            if( activity.hasUpdate ){

                //跳转引导页
                activity.startActivity( new Intent( activity, GuideActivity.class ) ); //跳转

                SharedPreferences.Editor editor = settings.edit(); //编辑模式
                editor.putBoolean("isFirstUse", false);
                // commit() writes the flag synchronously before finish, so the guide is shown only
                // once.
                editor.commit();
                activity.finish();

            }else{

                //自动登陆检查
                activity.networkHelper.initWithActivity( activity, activity.handler );

            }

        }else{

            Message msg=new Message();

            msg.what=187;

            activity.handler.sendMessage(msg);   //发送消息
        }
    }
}
