package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;

/**
 * Applies NFC check results and log lines to the activity on this handler's thread.
 */
class NfcHandler extends Handler {
    final NFC_FirstActivity activity;

    NfcHandler(NFC_FirstActivity paramActivity) {
        this.activity = paramActivity;
    }

    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                break;
            case 931:
                this.activity.dismissProgress();
                this.activity.showResult("该设备已完成NFC功能调试,\n可以使用");
                // nfcVerified is static, so the result outlives this activity instance.
                NFC_FirstActivity.nfcVerified = true;
                break;
            case -931:
                this.activity.dismissProgress();
                // A failure message carries its text in the bundle under "Message".
                this.activity.showResult(paramMessage.getData().getString("Message"));
                NFC_FirstActivity.nfcVerified = false;
                break;
            case 9999:
                // Appends the obj text to the log view. obj must not be null.
                this.activity.logText.setText(this.activity.logText.getText() + paramMessage.obj.toString());
        }
    }
}
