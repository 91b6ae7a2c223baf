/*
 * When the SoundPool reports a loaded sample, logs its id and plays sound id 1 at full volume on
 * both channels, with priority 0, no loop and normal rate. It plays that sound whichever sample
 * finished loading and whatever the status.
 */
package com.pack.ths.main.coupon;

import android.media.SoundPool;
import android.util.Log;

/**
 * 声音装载完成监听器
 */
class FirstSoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final YYY_FirstActivity activity;

	FirstSoundLoadListener(YYY_FirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		Log.i("SampleLoaded", String.valueOf(sampleId));
		activity.soundPool.play(1, (float) 1.0, (float) 1.0, 0, 0, (float) 1.0);
	}
}
