/*
 * Applies NFC check results on the activity's thread by dispatching on message codes. On 931 it
 * dismisses the loading view, shows a fixed message and sets the static compatibilityPassed flag
 * to true. On -931 it shows the text from the message's "Message" bundle entry and sets the flag
 * false. On 9999 it appends the message's obj text to messageView. Any other code is ignored.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;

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
                this.activity.dismissLoading();
                this.activity.showMessage("该设备已完成NFC功能调试,\n可以使用");
                // compatibilityPassed is static, so the result outlives this activity instance.
                NFC_FirstActivity.compatibilityPassed = true;
                break;
            case -931:
                this.activity.dismissLoading();
                // Senders of -931 must put their text in the Bundle under the key "Message".
                this.activity.showMessage(paramMessage.getData().getString("Message"));
                NFC_FirstActivity.compatibilityPassed = false;
                break;
            case 9999:
                // Appends rather than replaces, so successive 9999 messages build up a log; obj
                // must not be null.
                this.activity.messageView.setText(this.activity.messageView.getText() + paramMessage.obj.toString());
        }
    }
}
