/*
 * Detects shakes from accelerometer readings, gives sound and vibration feedback, then calls the
 * registered ShakeCallback. Readings less than 50 ms apart are dropped. A shake needs high speed
 * while the last accepted x-direction flip was positive. Afterwards the sound plays if the
 * "isSound" setting allows, and VibratorCancelTask stops the vibration two seconds later.
 */
package com.pack.tool;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.pack.ths.main.R;
import com.pack.tool.http.LogUtil;

public class ShakeDetector implements SensorEventListener {
	private ShakeCallback shakeCallback;
	private Context context;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private long lastShakeTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private int lastDirection;
	private boolean movingForward;
	private boolean shakeEnabled;
	Vibrator vibrator;
	PreferenceStore settings = new PreferenceStore();
	SoundPool soundPool;
	
	public ShakeDetector(Context context) {
		this.context = context;
		// Registration happens here, so setShakeCallback must be called before the first shake, or
		// onShake is called on null.
		registerSensor();
		lastDirection = 0;
		movingForward = true;
		shakeEnabled = true;
	}
	
	public void registerSensor() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// Without a sensor service or accelerometer, nothing is registered and no shake ever
		// fires.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	public void unregisterSensor() {
		sensorManager.unregisterListener(this);
	}
	
	public void setShakeCallback(ShakeCallback shakeCallback) {
		this.shakeCallback = shakeCallback;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long elapsedTime = currentTime - lastShakeTime;
		
		// E.g. two events 30 ms apart: the second is skipped and lastX is not updated.
		if (elapsedTime < 50) {
			return;
		}
		lastShakeTime = currentTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		int direction = 0;
		if (x < lastX) {
			direction = -1;
		} else if (x > lastX) {
			direction = 1;
		}
		// A flip counts only if x moved at least 0.5. A flip to +1 re-arms movingForward; a flip
		// to -1 disarms it.
		if (lastDirection != direction && Math.abs(x - lastX) >= 0.5) {
			lastDirection = direction;
			movingForward = (direction == 1);
			Log.i("ShakeListener", "Direction Changed to :" + String.valueOf(direction));
		}
		lastX = x;
		lastY = y;
		lastZ = z;
		// Distance between consecutive readings over elapsed ms, times 10000; e.g. a change of 15
		// over 50 ms gives 15/50*10000 = 3000, exactly the threshold.
		double speed = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY) + (deltaZ * deltaZ)) / elapsedTime * 10000;
		if (speed >= 3000.0 && movingForward && shakeEnabled) {
			// Clearing the flag means another shake needs a fresh positive x-direction flip first.
			movingForward = false;
			LogUtil.logError("ShakeListeneronShakeFired");
			triggerFeedback();
			new Handler().postDelayed(new VibratorCancelTask(this), 2000);
			shakeCallback.onShake();
		}
	}

	public void triggerFeedback() {
		// 播放声音
		if ("true".equals(settings.getUserValue(context, "isSound")) || "".equals(settings.getUserValue(context, "isSound"))) {
			playShakeSound();
		}
		// Waits 500 ms, vibrates 200 ms, pauses 500 ms, vibrates 200 ms; -1 means no repeat.
		vibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	public void playShakeSound() {
		//播放声音
		soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
		soundPool.load(context, R.raw.yyy_shake, 1);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
	}

	public void disableShake() {
		// Suppresses feedback and callbacks, while readings and direction tracking continue.
		shakeEnabled = false;
	}

	public void enableShake() {
		shakeEnabled = true;
	}
	
}
