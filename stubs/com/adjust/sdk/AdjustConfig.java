// Stand-in for Adjust's start settings (see Adjust).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final String appToken;
    private final String environment;
    private LogLevel logLevel;
    private String defaultTracker;
    private boolean sendInBackground;
    OnEventTrackingSucceededListener succeededListener;
    OnEventTrackingFailedListener failedListener;

    /**
     * Token and environment go unchecked here, while Adjust refuses a token that is not 12
     * characters long or an environment other than sandbox or production.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        // No attribution arrives without the Adjust server, so this listener is never called.
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        succeededListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        failedListener = listener;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + " environment=" + environment + " logLevel=" + logLevel
                + " defaultTracker=" + defaultTracker + " sendInBackground=" + sendInBackground;
    }
}
