/*
 * A singleton that speaks navigation prompts aloud with Android TextToSpeech. It implements the
 * navigation listener, but only onGetNavigationText does anything; every other callback is empty.
 * Calls go in this order: get, then start, which creates the engine. The engine then calls onInit
 * asynchronously, and onInit sets Chinese. While the speaking flag is set, each prompt text is
 * queued for speech. stop silences the engine but keeps it. destroy shuts the engine down and
 * clears the singleton, so the next get builds a fresh one.
 */
package com.pack.tool;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

import java.util.Locale;

/**
 * 导航语音播报: 开始后把导航给出的提示文字读出来
 */
public class PageStats implements AMapNaviListener, TextToSpeech.OnInitListener {
	private static PageStats instance;
	private final Context context;
	private TextToSpeech tts;
	private boolean speaking;

	private PageStats(Context context) {
		this.context = context;
	}

	public static synchronized PageStats get(Activity activity) {
		if (instance == null) {
			// The application context is kept rather than the activity, because the instance
			// outlives any single activity.
			instance = new PageStats(activity.getApplicationContext());
		}
		return instance;
	}

	// 开始播报
	public void start() {
		// The engine is created once and reused across stop and start; only destroy discards it.
		if (tts == null) {
			tts = new TextToSpeech(context, this);
		}
		speaking = true;
	}

	// 停止播报
	public void stop() {
		speaking = false;
		if (tts != null) {
			tts.stop();
		}
	}

	// 释放语音引擎
	public void destroy() {
		stop();
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
		// This locks the same class monitor as the synchronized static get, so clearing the
		// instance cannot interleave with get.
		synchronized (PageStats.class) {
			instance = null;
		}
	}

	@Override
	public void onInit(int status) {
		// The null check matters because destroy may clear tts before the asynchronous init
		// callback arrives.
		if (status == TextToSpeech.SUCCESS && tts != null) {
			tts.setLanguage(Locale.CHINESE);
		}
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		if (speaking && tts != null) {
			// QUEUE_ADD places each prompt after the ones still being spoken instead of cutting
			// them off.
			tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int wayID) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}
}
