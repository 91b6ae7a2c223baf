/*
 * Drives the start screen from messages posted by network helpers, timer tasks and the image
 * download. A version check (935) either opens the update prompt, or sets the background from a
 * cached or built-in image and schedules the start. A configuration result (932) may replace the
 * cached start image. An auto-login check (934) starts a login whose result (931 or -931) opens
 * MainActivity or Login_Activity. The shared state lives on StartLogo_Activity, mainly picName,
 * picNameCopy, tempText and startBitmap, which the download runnable also uses.
 */
package com.pack.ths.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.pack.net.UpdateManager;
import com.pack.ths.main.foundation.Login_Activity;
import com.pack.tool.CryptoUtils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.LogUtil;
import com.pack.tool.http.ServerConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;

class StartLogoHandler extends Handler {

    final StartLogo_Activity activity;

    StartLogoHandler( StartLogo_Activity activity ) {
        this.activity = activity;
    }

    /**
     * Falls back to the bundled start_pic background and sets picNameCopy to match, so a later 932
     * carrying any other name downloads a fresh image. It then schedules the start and runs
     * networkHelper.init with the stored UserCode and MacKey.
     */
    private void startWithDefaultPic() {
        activity.picNameCopy = "start_pic";
        activity.rootLayout.setBackgroundResource( R.drawable.start_pic );
        activity.scheduleStart();
        activity.networkHelper.init( activity.handler, activity.prefHelper.getUserValue( activity, "UserCode" ),
                activity.prefHelper.getUserValue( activity, "MacKey" ) );
    }

    /**
     * Accepts only a bare, single-segment name, because picName later forms file paths for
     * deleting and saving. For example, "ad01" passes, while null, "", ".", "..", "a/b" and
     * "..\\x" all fail. The last check rejects any name that java.io.File would reduce to a
     * different final segment.
     */
    private static boolean isPlainFileName( String name ) {
        return name != null && !name.isEmpty() && !".".equals( name ) && !"..".equals( name )
                && name.indexOf( '/' ) < 0 && name.indexOf( '\\' ) < 0
                && name.equals( new File( name ).getName() );
    }

    @Override
    public void handleMessage(Message msg) {

        switch( msg.what ){
            case 932: //配置网络访问成功

                activity.dismissLoadingDialog();

                String imgName       = msg.getData().getString( "imgname" );

                // remarks is stored before the name check and becomes the URL that
                // StartLogoDownloadRunnable opens.
                activity.tempText     = msg.getData().getString( "remarks" );

                // An invalid name stops processing here, so no preference is changed, nothing is
                // deleted and nothing is fetched.
                if ( !isPlainFileName( imgName ) ){
                    LogUtil.logError("启动图名称无效");
                    break;
                }

                activity.picName     = imgName;

                // Only a changed name triggers work. With picNameCopy "start_pic" and a new name
                // "spring", the code saves picName, deletes start_pic.jpg and starts the download.
                // If the name is unchanged, nothing happens.
                if( !activity.picName.equals( activity.picNameCopy ) ){

                    activity.prefHelper.setUserValue( activity, "picName", activity.picName ); //更新启动图名称

                    FileUtil.deleteFile( activity.picNameCopy + ".jpg" );  //删除原命名文件

                    activity.fetchData(); //下载启动图
                }

                break;

            case -932: //配置网络访问失败

                activity.dismissLoadingDialog();
                // The failure text comes from the message's Message entry.
                MessageDialogs.show( activity, msg.getData().getString( "Message" ), activity.screenWidth, activity.screenHeight );
                break;

            case 933: //启动图下载成功

                // The image is saved under picName, as set by the 932 branch that started the
                // download.
                LogUtil.logError("图片下载成功");

                //保存启动图
                FileUtil.saveImage( activity.startBitmap, activity.picName );
                break;

            case -933: //启动图下载失败

                LogUtil.logError("图片下载失败");
                break;

            case 934: //自动登陆检查成功

                LogUtil.logError("自动登录检查成功");

                // No login is started for a finishing activity, and returning here skips
                // super.handleMessage.
                if( activity.isFinishing() ){
                    return;
                }
                String userCode = msg.getData().getString("AutoLogin_UserName");
                String passWord = msg.getData().getString("AutoLogin_Pw");

                activity.showLoadingDialog();

                activity.networkHelper.fetchStats( activity.handler, userCode, passWord, activity.registrationId, ServerConfig.getKeyHex() );
                break;

            case 187:  //用户使用模拟器

                // StartTimerTask posts code 187 when its emulator check fails. The toast is shown,
                // and StartExitTask ends the process 2000 ms later.
                ToastUtil.showToast( activity, "非法操作!" );

                //两秒后退出
                new Timer().schedule( new StartExitTask( this ), 2000 );
                break;

            case 931: //自动登录成功

                activity.dismissLoadingDialog();

                String jieMi = null;

                try {

                        // The decrypted value is cut to its first 40 characters. A shorter or
                        // failed result throws into the catch, which shows a dialog and skips
                        // navigation.
                        jieMi = CryptoUtils.desDecrypt( ServerConfig.getCipherKey(),"0000000000000000",
                                                                                                        msg.getData().getString("hmk") ).substring(0, 40);

                        //保存用户
                    activity.prefHelper.setUserValue(activity, "UserCode", msg.getData().getString("user_code")); //用户代码
                    // These values are written to prefHelper, the same store from which
                    // startWithDefaultPic reads UserCode and MacKey.
                    activity.prefHelper.setUserValue(activity, "UserPhone", msg.getData().getString("phone"));  //手机号码
                    activity.prefHelper.setUserValue(activity, "NickName", msg.getData().getString("nickname"));  //昵称
                    activity.prefHelper.setUserValue(activity, "HeadPicUrl", msg.getData().getString("headurl")); //头像地址
                    activity.prefHelper.setUserValue(activity, "MacKey", jieMi);                                    //键值

                } catch (Exception e) {

                    e.printStackTrace();

                    MessageDialogs.show( activity,"登录数据异常!", activity.screenWidth, activity.screenHeight );
                    break;
                }

                //重新跳转
                activity.intent = new Intent( activity.context, MainActivity.class );
                activity.startActivity(activity.intent);
                // Finishing after startActivity keeps the start screen off the back stack.
                activity.finish();
                break;

            case -934: //自动登录失败

                LogUtil.logError("自动登录检查失败");

                //重新跳转
                activity.intent = new Intent( activity.context, Login_Activity.class );
                activity.startActivity(activity.intent);
                activity.finish();

                break;

            case -931: //自动登录网络异常

                activity.dismissLoadingDialog();

                //重新跳转
                activity.intent = new Intent( activity.context, Login_Activity.class );
                activity.startActivity(activity.intent);
                activity.finish();
                break;

            case 935: //版本检查成功

                String serverVersion = msg.getData().getString( "version" );

                String updateDownloadUrl  = msg.getData().getString( "updownaddress" );

                String updateInfo    = msg.getData().getString( "content" );

                // These are static fields shared across UpdateManager instances, and they are set
                // before the instance below is created.
                UpdateManager.serverVersion = serverVersion; //保存服务端版本

                UpdateManager.downloadUrl   = updateDownloadUrl; //保存下载地址

                activity.saveDeviceCache();

                activity.updateManager = new UpdateManager( activity.context );

                // When an update is needed, the start is not scheduled here.
                // StartUpdateClickListener later calls showUpdateDialog on this same
                // updateManager.
                if( activity.updateManager.needUpdate() ){ //需要更新

                    activity.showUpdateDialog();

                    // Literal backslash-n pairs in the server text become real line breaks, so
                    // "a\\nb" shows on two lines.
                    activity.updateMessage.setText( updateInfo.replace( "\\n", "\n" ) ); //自动换行

                }else{

                    if ( FileUtil.isSdCardMounted() ){

                        // A cached image is used only when the SD card is mounted and picName.jpg
                        // exists. Any read failure falls back to the bundled picture.
                        if ( FileUtil.fileExists( activity.picName + ".jpg") ){

                            Uri imageUri = Uri.fromFile( new File( activity.imageDir, activity.picName + ".jpg" ) );

                            try {

                                activity.startBitmap = MediaStore.Images.Media.getBitmap( activity.getContentResolver(), imageUri );

                                BitmapDrawable bd = new BitmapDrawable( activity.startBitmap );

                                activity.rootLayout.setBackgroundDrawable( bd );

                                activity.scheduleStart();

                                activity.networkHelper.init( activity.handler, activity.prefHelper.getUserValue( activity, "UserCode" ),
                                                                                                                                                    activity.prefHelper.getUserValue( activity, "MacKey" ) );

                            } catch ( FileNotFoundException e ) {

                                e.printStackTrace();

                                startWithDefaultPic();

                            } catch ( IOException e ) {

                                e.printStackTrace();

                                startWithDefaultPic();
                            }

                        }else{

                            startWithDefaultPic();
                        }

                    }else{

                        // Without a mounted SD card, the bundled picture is shown and the start is
                        // scheduled. networkHelper.init is not called here, and picNameCopy is
                        // left unchanged.
                        activity.rootLayout.setBackgroundResource( R.drawable.start_pic );

                        activity.scheduleStart();
                    }
                }
                break;

            case -935: //版本检查失败

                // A failed version check skips the start image entirely and goes straight to
                // Login_Activity after a toast.
                LogUtil.logError("获取版本更新信息失败" + msg.getData().getString( "Message" ) );

                ToastUtil.showToast( activity.context, msg.getData().getString( "Message" ) );

                //重新跳转
                activity.intent = new Intent( activity.context, Login_Activity.class );
                activity.startActivity(activity.intent);
                activity.finish();
                break;

            default:

                break;
        }
        super.handleMessage(msg);
    }
}
