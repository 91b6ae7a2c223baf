/*
 * Plays the shake sound once SoundPool finishes loading it.
 */
package com.pack.tool;

import android.media.SoundPool;
import android.util.Log;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener{
	final ShakeDetector owner;

	SoundLoadListener(ShakeDetector owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId,
			int status) {
		Log.i("SampleLoaded",String.valueOf(sampleId));
        // Plays sound ID 1 from the owner's current pool at full volume on both channels, priority
        // 0, no loop, rate 1.
        owner.soundPool.play(1, 1, 1, 0, 0, 1);
	}

	
}
