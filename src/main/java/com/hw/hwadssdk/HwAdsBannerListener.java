/*
 * Callbacks that report whether a banner ad load succeeded or failed.
 */
package com.hw.hwadssdk;

public interface HwAdsBannerListener {

	void onBannerLoadSuccess();

	void onBannerLoadFailed();
}
