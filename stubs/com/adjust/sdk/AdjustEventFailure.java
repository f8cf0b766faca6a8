// Stand-in for Adjust's answer to an event it refused (see Adjust).
package com.adjust.sdk;

/**
 * Fields are private here, while Adjust's are public and also carry a message and a willRetry
 * flag.
 */
public class AdjustEventFailure {
    private final String eventToken;
    private final String adid;

    AdjustEventFailure(String eventToken, String adid) {
        this.eventToken = eventToken;
        this.adid = adid;
    }

    @Override
    public String toString() {
        return "eventToken=" + eventToken + " adid=" + adid;
    }
}
