/*
 * Logs the user out from the feedback screen. It closes the dialog and MainActivity, clears the
 * saved login, resets userManager's flags and opens Login_Activity.
 */
package com.pack.ths.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.FileUtils;

class MindLogoutClickListener implements OnClickListener {

    final Mind_Activity activity;

    final AlertDialog dialog;

    MindLogoutClickListener( Mind_Activity activity, AlertDialog dialog ) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v ) {

        dialog.dismiss();

        //关闭首页
        MainActivity.instance.finish();

        //清空缓存
        FileUtils.saveLogin( activity, activity.basePath, "", "", "false");

        // userManager outlives this activity, so these reset values remain for whichever screen
        // reads them next.
        activity.userManager.firstFlag        = true;
        activity.userManager.secondFlag       = false; //不记住密码
        activity.userManager.thirdFlag        = false; //不自动登录
        activity.userManager.dateFlag         = "19990101"; //有效日期,默认很久以前

        //跳转登录页面
        activity.intent = new Intent( activity.context, Login_Activity.class );
        activity.startActivity(activity.intent);
        // Finishing after startActivity removes the feedback screen from the back stack.
        activity.finish();
    }
}
