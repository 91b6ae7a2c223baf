/*
 * When the given MediaPlayer finishes playing, seeks it back to position 0 so the next start plays
 * from the beginning.
 */
package com.pack.ths.main.foundation;

import android.media.MediaPlayer;

/**
 * 播放完成后重置播放位置
 */
class PlaybackRewindListener implements MediaPlayer.OnCompletionListener {

	final CaptureActivity activity;

	PlaybackRewindListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}

}
