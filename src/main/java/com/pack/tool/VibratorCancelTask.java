/*
 * Runnable that ShakeDetector posts two seconds after a shake to stop its vibrator.
 */
package com.pack.tool;

/**
 * 摇一摇后停止震动
 * 
 */
class VibratorCancelTask implements Runnable{
	final ShakeDetector owner;

	VibratorCancelTask(ShakeDetector owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.vibrator.cancel(); 
	}	
}
