/*
 * One countdown tick, run on the clock's handler until tickerStopped is set. It reads wall time
 * and calls onTick during the second that lies 60 s before endTime. It shows the remaining time or
 * zeros, then posts clock.ticker again on the next whole second of uptime.
 */
package com.pack.tool.customViews;

import android.os.SystemClock;

class ClockTickTask implements Runnable {
    final CustomDigitalClock clock;

    ClockTickTask(CustomDigitalClock clock) {
        this.clock = clock;
    }

    public void run() {
        if (!clock.tickerStopped) {
            long now=System.currentTimeMillis();        //当前时间

            // 判断是否只剩60秒，如果是，通知倒计时快结束了
            if (now / 1000 == clock.endTime / 1000 - 60L){
                clock.countdownCallback.onTick();        //通知倒计时快结束了
            }

            // -1 marks a time past endTime. For example, 1500 ms left truncates to 1 second.
            long deltaInSeconds=clock.endTime>=now ? (clock.endTime-now)/1000 : -1L;

            // onFinish fires only on ticks in the last partial second before endTime. Later ticks
            // take the -1 branch and show zeros without calling back.
            if (deltaInSeconds == 0L) {//倒计时结束了
                clock.setText("00:00:00");
                clock.countdownCallback.onFinish();
            }else if(deltaInSeconds < 0L){//倒计时结束了
                clock.setText("00:00:00");

            } else {//倒计时进行中
                clock.setText(CustomDigitalClock.formatTime(deltaInSeconds));
            }
            clock.invalidate();

            long nextTick = SystemClock.uptimeMillis();
            // Rounds up to the next multiple of 1000, so 12345 becomes 13000 and an exact 13000
            // becomes 14000.
            nextTick += 1000 - nextTick % 1000;
            clock.handler.postAtTime(clock.ticker, nextTick);
        }
    }
}
