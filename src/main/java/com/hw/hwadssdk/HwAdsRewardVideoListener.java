/*
 * Callbacks a rewarded video sends to the game, from load through start, completion, close and
 * click.
 */
package com.hw.hwadssdk;

/**
 * Rewarded video callbacks, registered via HwAdsInterface.setHwAdsRewardedVideoListener.
 */
public interface HwAdsRewardVideoListener {

	void onRewardedVideoLoadSuccess();

	void onRewardedVideoStarted();

	void onRewardedVideoCompleted();

	void onRewardedVideoClosed();

	void onRewardedVideoClicked();
}
