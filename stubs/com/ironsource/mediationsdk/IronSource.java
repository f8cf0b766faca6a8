// Stand-in for IronSource mediation: the ad service can't be had here. Once started with an app key, it
// has a rewarded video and, after each load, an interstitial ready; a show plays the ad's callbacks at once
// and reports an impression whose revenue is 0, as no ad network paid for it. Each call is logged.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.List;

public class IronSource {
    private static final String TAG = "IronSourceStub";
    private static boolean started;
    private static boolean interstitialReady;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();

    /**
     * Starting is synchronous in this stub. IronSource initializes in the background and reports
     * completion and ad availability later.
     */
    public static void init(Activity activity, String appKey) {
        Log.i(TAG, "init: appKey=" + appKey);
        if (TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "init: no app key, not started");
            return;
        }
        started = true;
    }

    public static void init(Activity activity, String appKey, InitializationListener listener) {
        init(activity, appKey);
        if (started) {
            listener.onInitializationComplete();
        }
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId: " + userId);
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
        if (started) {
            listener.onRewardedVideoAvailabilityChanged(true);
        }
    }

    /**
     * This stays true after a show here, whereas IronSource reports false until its next rewarded
     * video has loaded.
     */
    public static boolean isRewardedVideoAvailable() {
        return started;
    }

    /**
     * All callbacks run before this returns, in this fixed order. IronSource calls them as the ad
     * plays and is closed.
     */
    public static void showRewardedVideo() {
        Log.i(TAG, "showRewardedVideo: available=" + started);
        RewardedVideoListener listener = rewardedVideoListener;
        if (!started) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError("Show Fail - No ads to show"));
            return;
        }
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdStarted();
        listener.onRewardedVideoAdEnded();
        listener.onRewardedVideoAdRewarded(new Placement());
        listener.onRewardedVideoAdClosed();
        reportImpression("rewarded_video", "DefaultRewardedVideo");
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        Log.i(TAG, "loadInterstitial: started=" + started);
        interstitialReady = started;
        if (interstitialListener == null) {
            return;
        }
        if (started) {
            interstitialListener.onInterstitialAdReady();
        } else {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("Load Fail - not initialized"));
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        Log.i(TAG, "showInterstitial: ready=" + interstitialReady);
        InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            listener.onInterstitialAdShowFailed(new IronSourceError("Show Fail - No ads to show"));
            return;
        }
        interstitialReady = false;
        listener.onInterstitialAdOpened();
        listener.onInterstitialAdShowSucceeded();
        reportImpression("interstitial", "DefaultInterstitial");
        listener.onInterstitialAdClosed();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        Log.i(TAG, "createBanner: " + size);
        return new IronSourceBannerLayout(activity);
    }

    /**
     * This stub loads the banner and reports its impression at once, while IronSource loads
     * banners in the background.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "loadBanner");
        banner.listener.onBannerAdLoaded();
        reportImpression("banner", "DefaultBanner");
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    private static void reportImpression(String adUnit, String instanceName) {
        ImpressionData data = new ImpressionData(adUnit, "ironsource", instanceName, 0.0);
        Log.i(TAG, "impression: " + data);
        for (ImpressionDataListener listener : impressionListeners) {
            listener.onImpressionSuccess(data);
        }
    }
}
