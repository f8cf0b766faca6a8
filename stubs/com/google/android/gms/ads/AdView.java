// Stand-in for Google Mobile Ads (AdMob): the ad service can't be had here. A banner with an ad unit id
// loads at once; its first showing on screen is its impression, followed by a paid event of 0 micros, as
// no ad network paid for it. As with the real one, loading a banner that has no ad size throws. Each call
// is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private static final String TAG = "AdMobStub";
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean impressionReported;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * This stub finishes the load before loadAd returns, with onAdLoaded called on the caller's
     * thread. AdMob loads asynchronously and calls the listener later.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i(TAG, "loadAd: adUnitId=" + adUnitId + " adSize=" + adSize);
        if (adSize == null) {
            throw new IllegalStateException("The ad size must be set before loadAd is called.");
        }
        // A missing ad unit id gives a load failure here, whereas AdMob's loadAd throws for it
        // just as it does for a missing size.
        if (TextUtils.isEmpty(adUnitId)) {
            adListener.onAdFailedToLoad(new LoadAdError(1)); // 1: invalid request
            return;
        }
        responseInfo = new ResponseInfo("com.google.ads.mediation.admob.AdMobAdapter");
        impressionReported = false;
        adListener.onAdLoaded();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (responseInfo == null || impressionReported) {
            return;
        }
        impressionReported = true;
        Log.i(TAG, "impression: adUnitId=" + adUnitId);
        adListener.onAdImpression();
        if (onPaidEventListener != null) {
            // Precision type 0: unknown.
            onPaidEventListener.onPaidEvent(new AdValue(0, "USD", 0L));
        }
    }
}
