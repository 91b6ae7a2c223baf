/*
 * Single-method callback that ShakeDetector calls once for each detected shake.
 */
package com.pack.tool;

public interface ShakeCallback {
	public void onShake();
}
