/*
 * Shows a camera preview with a moving scan line and hands an invite code back to the caller
 * through returnInviteCode. Camera setup waits for the preview surface: onResume either starts it
 * at once or registers surfaceCreated to do it, and hasSurface stops it from starting twice.
 * initCamera maps the on-screen crop frame into preview coordinates, stores it in the crop fields,
 * and then creates the a_2 handler that getHandler returns. onPause releases that handler, so the
 * next resume makes a new one.
 */
package com.pack.ths.main.foundation;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.pack.ths.main.R;

import java.io.IOException;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class CaptureActivity extends RoboActivity implements SurfaceHolder.Callback{

	@Inject Context context;
	@Inject Intent intent;
	
	@InjectView(R.id.capture_containter) RelativeLayout containerLayout;
	@InjectView(R.id.capture_crop_layout) RelativeLayout cropLayout;
	@InjectView(R.id.capture_scan_line) ImageView scanLine;
	@InjectView(R.id.capture_preview) SurfaceView previewSurface;
	
	private com.zbar.lib.c.a_2 decoder;
	private com.zbar.lib.c.f inactivityTimer;
	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private int cropX = 0;
	private int cropY = 0;
	private int cropWidth = 0;
	private int cropHeight = 0;
	private boolean inviteFlag = false;
	public boolean isInviteFlag() {
		return inviteFlag;
	}
	public void setInviteFlag(boolean inviteFlag) {
		this.inviteFlag = inviteFlag;
	}

	/**
	 * The crop fields hold the crop frame in preview pixels, written by initCamera; they stay 0
	 * until it succeeds.
	 */
	public int getCropX() {
		return cropX;
	}
	public void setCropX(int cropX) {
		this.cropX = cropX;
	}
	public int getCropY() {
		return cropY;
	}
	public void setCropY(int cropY) {
		this.cropY = cropY;
	}
	public int getCropWidth() {
		return cropWidth;
	}
	public void setCropWidth(int cropWidth) {
		this.cropWidth = cropWidth;
	}
	public int getCropHeight() {
		return cropHeight;
	}
	public void setCropHeight(int cropHeight) {
		this.cropHeight = cropHeight;
	}
	boolean enabled = true;
	private boolean hasSurface;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		com.zbar.lib.b.c.a(getApplication());
		hasSurface = false;
		inactivityTimer = new com.zbar.lib.c.f(this);
		// Moves the scan line from the top of its parent down to 90% of the parent's height over
		// 1500 ms. A repeat count of -1 repeats forever, and REVERSE makes the line travel back up
		// instead of jumping.
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.ABSOLUTE, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		mAnimation.setDuration(1500);
		mAnimation.setRepeatCount(-1);
		mAnimation.setRepeatMode(Animation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		this.scanLine.setAnimation(mAnimation);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = previewSurface.getHolder();
		// hasSurface is true when the surface outlived the pause, so the camera can start now.
		// Otherwise surfaceCreated calls initCamera once the surface exists.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, so initBeep builds no player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		vibrate = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Releasing and nulling the handler makes the next initCamera create a fresh one.
		if (decoder != null) {
			decoder.a();
			decoder = null;
		}
		com.zbar.lib.b.c.a().c();
	}
	@Override
	protected void onDestroy() {
		 
		inactivityTimer.b();
		super.onDestroy();
	}
    public void returnInviteCode(String inviteCode){
    	 
    	 inactivityTimer.a();
         playBeepAndVibrate();
         intent = new Intent(this, RegistActivity.class);
         intent.putExtra("InviteCode", inviteCode);
         setResult(RESULT_OK, intent);
         finish();
     }
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			com.zbar.lib.b.c.a().a(surfaceHolder);
			// the camera resolution is swapped against the portrait view, so y maps to width
			Point point = com.zbar.lib.b.c.a().b();
			int width = point.y;
			int height = point.x;

			// Multiplying before dividing keeps precision in integer math. With the crop frame 180
			// px from the left of a 1080 px container and a preview width of 1920, x = 180 * 1920
			// / 1080 = 320.
			int x = cropLayout.getLeft() * width / containerLayout.getWidth();
			int y = cropLayout.getTop() * height / containerLayout.getHeight();

			int cropWidth = cropLayout.getWidth() * width
					/ containerLayout.getWidth();
			int cropHeight = cropLayout.getHeight() * height
					/ containerLayout.getHeight();
			setCropX(x);
			setCropY(y);
			setCropWidth(cropWidth);
			setCropHeight(cropHeight);
			setInviteFlag(false);

		}catch( IOException |RuntimeException ioe){
			return;
		}
		if (decoder == null) {
			decoder = new com.zbar.lib.c.a_2(this);
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceDestroyed resets the flag, so initCamera runs once for each new surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}
	public Handler getHandler() {
		return decoder;
	}
	private void initBeep() {
		// The player is built only once per activity. A failed load leaves it null, and
		// playBeepAndVibrate then plays no sound.
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file =getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(),file.getLength());
				file.close();
				beepPlayer.setVolume(0.50f, 0.50f);
				beepPlayer.prepare();
			} catch (IOException ioe) {
				beepPlayer = null;
			}
		}
	}
	/**
	 * As a field initializer this is set during construction, before onResume calls initBeep.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new PlaybackRewindListener(this);
	private void playBeepAndVibrate() {
		// Sound needs both the ringer check and a loaded player; vibration runs whenever vibrate
		// is set, which onResume always does.
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}
}
