/*
 * Reacts to login messages posted to the guide screen's handler. Code 934 starts a login request
 * with the credentials carried in the message. Code 931 stores the returned user data and opens
 * MainActivity, while -931 and -934 open Login_Activity instead. Each branch that navigates also
 * finishes GuideActivity, so the guide screen does not stay on the back stack.
 */
package com.pack.ths.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.CryptoUtils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.LogUtil;
import com.pack.tool.http.ServerConfig;

class GuideHandler extends Handler {

    final GuideActivity activity;

    GuideHandler( GuideActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed here skip straight to the base handleMessage.
        switch(msg.what){
            case 931:
                activity.hideLoading();
                String jieMi = null;

                try {

                    // The decrypted value is cut to its first 40 characters. A shorter result
                    // throws, and so does a failed decrypt; both land in the catch below.
                    jieMi = CryptoUtils.desDecrypt( ServerConfig.getCipherKey(),"0000000000000000",
                                                    msg.getData().getString("hmk") ).substring(0, 40);

                    // The values go to the activity's appConfig store, and MacKey receives the cut
                    // decrypted value.
                    activity.appConfig.setUserValue(activity, "UserCode", msg.getData().getString("user_code")); //用户代码
                    activity.appConfig.setUserValue(activity, "UserPhone", msg.getData().getString("phone"));  //手机号码
                    activity.appConfig.setUserValue(activity, "NickName", msg.getData().getString("nickname"));  //昵称
                    activity.appConfig.setUserValue(activity, "HeadPicUrl", msg.getData().getString("headurl")); //头像地址
                    activity.appConfig.setUserValue(activity, "MacKey", jieMi);                                 //键值

                } catch (Exception e) {

                    e.printStackTrace();

                    MessageDialogs.show( activity,"登录数据异常!", activity.screenWidth, activity.screenHeight );
                    // Breaking here keeps the user on the guide screen with the error dialog,
                    // instead of opening MainActivity.
                    break;
                }

                //重新跳转
                activity.intent = new Intent( activity.context, MainActivity.class );
                activity.startActivity(activity.intent);
                activity.finish();
                break;

            case -931:
                activity.hideLoading();
                //重新跳转
                activity.intent = new Intent( activity.context, Login_Activity.class );
                activity.startActivity(activity.intent);
                activity.finish();
                break;

            case 934:

                LogUtil.logError("自动登录检查成功");

                // A finishing activity gets no new request, and returning here skips
                // super.handleMessage.
                if( activity.isFinishing() ){
                    return;
                }
                String userCode = msg.getData().getString("AutoLogin_UserName");
                String passWord = msg.getData().getString("AutoLogin_Pw");

                activity.showLoading();

                // The login reply is delivered to activity.messageHandler.
                activity.session.fetchStats( activity.messageHandler, userCode, passWord, activity.registrationId, ServerConfig.getKeyHex() );
                break;

            case -934:

                LogUtil.logError("自动登录检查失败");

                //重新跳转
                activity.intent = new Intent( activity.context, Login_Activity.class );
                activity.startActivity(activity.intent);
                activity.finish();
                break;
        }
        super.handleMessage(msg);
    }
}
