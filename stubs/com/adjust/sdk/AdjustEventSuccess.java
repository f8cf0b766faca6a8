// Stand-in for Adjust's answer to a tracked event (see Adjust).
package com.adjust.sdk;

/**
 * Fields are private here, while Adjust's are public and also carry a message and a timestamp.
 */
public class AdjustEventSuccess {
    private final String eventToken;
    private final String adid;

    AdjustEventSuccess(String eventToken, String adid) {
        this.eventToken = eventToken;
        this.adid = adid;
    }

    @Override
    public String toString() {
        return "eventToken=" + eventToken + " adid=" + adid;
    }
}
