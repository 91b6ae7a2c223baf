/*
 * Turns the result codes posted by MindSubmitRunnable into a result dialog on the feedback screen.
 * Each case first closes the loading dialog if it is showing. It then opens the success or failure
 * dialog and fills messageView from fields the runnable set before posting.
 */
package com.pack.ths.main;

import android.os.Handler;
import android.os.Message;

class MindHandler extends Handler {

    final Mind_Activity activity;

    MindHandler( Mind_Activity activity ) {

        this.activity = activity;

    }

    @Override
    public void handleMessage(Message msg) {

        switch( msg.what ){

            // 188 is posted for a non-200 HTTP status, which is kept in tempCount. A 500 reply
            // therefore shows the server-error text, a newline, messageCodeKey and then 500.
            case 188:

                if ( activity.loadingDialog != null && activity.loadingDialog.isShowing() ){
                    activity.loadingDialog.dismiss();
                }

                activity.showFailureDialog();
                activity.messageView.setText("服务器错误!" + "\n" + activity.userManager.messageCodeKey + activity.tempCount );
                break;

            case -267:

                if ( activity.loadingDialog != null && activity.loadingDialog.isShowing() ){
                    activity.loadingDialog.dismiss();
                }

                activity.showFailureDialog();
                activity.messageView.setText("数据解析错误!");
                break;

            case -167:

                if ( activity.loadingDialog != null && activity.loadingDialog.isShowing() ){
                    activity.loadingDialog.dismiss();
                }

                // For -167 the dialog depends on the errorcode in tempText. Any value containing
                // 1000 shows success and anything else shows failure; both display the server
                // message and the code.
                if ( activity.tempText.contains("1000") ){

                    activity.showSuccessDialog();
                    activity.messageView.setText( activity.tempValue + "\n" + activity.userManager.messageCodeKey + activity.tempText );

                }else{

                    activity.showFailureDialog();
                    activity.messageView.setText( activity.tempValue + "\n" + activity.userManager.messageCodeKey + activity.tempText );

                }
                break;

            case 97:

                if ( activity.loadingDialog != null && activity.loadingDialog.isShowing() ){
                    activity.loadingDialog.dismiss();
                }

                activity.showFailureDialog();
                activity.messageView.setText("网络异常!");
                break;

            // 167 is posted when errorcode equals 0, and it shows the failure dialog with only the
            // server message.
            case 167:

                if ( activity.loadingDialog != null && activity.loadingDialog.isShowing() ){
                    activity.loadingDialog.dismiss();
                }

                activity.showFailureDialog();
                activity.messageView.setText( activity.tempValue );
                break;

        }

        super.handleMessage(msg);
    }
}
