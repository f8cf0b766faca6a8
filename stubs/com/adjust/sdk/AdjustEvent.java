// Stand-in for an Adjust event (see Adjust).
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    private final Map<String, String> callbackParameters = new LinkedHashMap<>();
    private String orderId;
    private Double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    /**
     * This stub only keeps the order id for toString. Adjust uses it to skip an event that repeats
     * a recent order id.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return "token=" + eventToken + " callbackParameters=" + callbackParameters + " orderId=" + orderId
                + " revenue=" + revenue + " currency=" + currency;
    }
}
