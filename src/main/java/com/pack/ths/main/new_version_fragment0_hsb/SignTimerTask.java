/*
 * Ticks once a second while the activity's flag is true, sending what code 960 to its
 * callbackHandler; clearing flag ends the loop after the current sleep, and an interrupt only
 * skips that tick.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Message;

public class SignTimerTask
  implements Runnable
{
  final NewSignGameActivity activity;

  public SignTimerTask(NewSignGameActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    while (this.activity.flag) {
      try {
        Thread.sleep(1000L);

        Message m_arg = new Message();
        m_arg.what = 960;
        this.activity.callbackHandler.sendMessage(m_arg);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
