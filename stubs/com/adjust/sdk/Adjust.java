// Stand-in for the Adjust SDK: the measurement service can't be had here. It sends nothing: it logs each
// event it receives and answers through the config's listeners. Started with an app token, it makes an
// adid of its own.
package com.adjust.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static final String TAG = "AdjustStub";
    private static AdjustConfig config;
    private static String adid;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate: " + adjustConfig);
        if (TextUtils.isEmpty(adjustConfig.appToken)) {
            Log.e(TAG, "onCreate: no app token, not started");
            return;
        }
        // This stub makes the adid at once. Adjust gets it from its server, so getAdid gives null
        // until the server answers.
        adid = UUID.randomUUID().toString().replace("-", "");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static String getAdid() {
        return adid;
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent: " + event);
        if (adid == null || TextUtils.isEmpty(event.eventToken)) {
            Log.e(TAG, "trackEvent: not sent, " + (adid == null ? "Adjust not started" : "no event token"));
            if (config != null && config.failedListener != null) {
                config.failedListener.onFinishedEventTrackingFailed(new AdjustEventFailure(event.eventToken, adid));
            }
        } else if (config.succeededListener != null) {
            config.succeededListener.onFinishedEventTrackingSucceeded(new AdjustEventSuccess(event.eventToken, adid));
        }
    }
}
