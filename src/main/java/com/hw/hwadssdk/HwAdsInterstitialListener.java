/*
 * Callbacks that follow an interstitial ad through load, failure, display, click and dismissal.
 */
package com.hw.hwadssdk;

public interface HwAdsInterstitialListener {

	void onInterstitialLoaded();

	void onInterstitialFailed();

	void onInterstitialShown();

	void onInterstitialClicked();

	void onInterstitialDismissed(boolean NextRefresh);
}
