/*
 * Registers banner, interstitial and rewarded-video listeners and then starts the library from
 * onCreate. Each listener only logs its callback name under one tag, and the tests read that log
 * back to check the order and count of callbacks. The listeners are set before initSDK, so they
 * are in place before any ad finishes loading.
 */
package com.hw.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.hw.hwadssdk.HwAdsBannerListener;
import com.hw.hwadssdk.HwAdsInterface;
import com.hw.hwadssdk.HwAdsInterstitialListener;
import com.hw.hwadssdk.HwAdsRewardVideoListener;

/**
 * What a game writes: set the three listeners, then start the library with the game's id, which is the
 * gb_id of its assets/hw-services.json. A full address is used as given, so the stand-in config server
 * on this machine answers.
 */
public class ExampleActivity extends Activity {
	/**
	 * ExampleHost and the tests take their server's port from this value, and GbIdCheckTest swaps
	 * hwdemo for another appid to trigger the id check, so they all depend on its exact form.
	 */
	public static final String GAME_ID = "http://127.0.0.1:18080/advertise/tab_json?appid=hwdemo";
	/**
	 * The tests filter the log on ExampleGame, so renaming this tag breaks their assertions.
	 */
	private static final String TAG = "ExampleGame";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HwAdsInterface.setHwAdsBannerListener(new HwAdsBannerListener() {
			@Override
			public void onBannerLoadSuccess() {
				Log.i(TAG, "onBannerLoadSuccess");
			}

			@Override
			public void onBannerLoadFailed() {
				Log.i(TAG, "onBannerLoadFailed");
			}
		});
		HwAdsInterface.setHwAdsInterstitialListener(new HwAdsInterstitialListener() {
			@Override
			public void onInterstitialLoaded() {
				Log.i(TAG, "onInterstitialLoaded");
			}

			@Override
			public void onInterstitialFailed() {
				Log.i(TAG, "onInterstitialFailed");
			}

			@Override
			public void onInterstitialShown() {
				Log.i(TAG, "onInterstitialShown");
			}

			@Override
			public void onInterstitialClicked() {
				Log.i(TAG, "onInterstitialClicked");
			}

			@Override
			public void onInterstitialDismissed(boolean NextRefresh) {
				Log.i(TAG, "onInterstitialDismissed");
			}
		});
		HwAdsInterface.setHwAdsRewardedVideoListener(new HwAdsRewardVideoListener() {
			@Override
			public void onRewardedVideoLoadSuccess() {
				Log.i(TAG, "onRewardedVideoLoadSuccess");
			}

			@Override
			public void onRewardedVideoStarted() {
				Log.i(TAG, "onRewardedVideoStarted");
			}

			@Override
			public void onRewardedVideoCompleted() {
				// The tests match this whole message, including the text after the colon, so
				// changing it breaks them.
				Log.i(TAG, "onRewardedVideoCompleted: give the reward");
			}

			@Override
			public void onRewardedVideoClosed() {
				Log.i(TAG, "onRewardedVideoClosed");
			}

			@Override
			public void onRewardedVideoClicked() {
				Log.i(TAG, "onRewardedVideoClicked");
			}
		});
		// The tests use this same five-argument form, and also longer forms that add a banner
		// colour and an A/B value.
		HwAdsInterface.initSDK(this, GAME_ID, "demoadjusttk", getPackageName(), "yes");
	}
}
