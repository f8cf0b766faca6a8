// Stand-in for IronSource's impression record (see IronSource).
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String adUnit;
    private final String adNetwork;
    private final String instanceName;
    private final Double revenue;

    /**
     * This stub has four fields only, while IronSource's record also gives country, placement,
     * precision and lifetime revenue.
     */
    public ImpressionData(String adUnit, String adNetwork, String instanceName, Double revenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.instanceName = instanceName;
        this.revenue = revenue;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "adUnit=" + adUnit + " adNetwork=" + adNetwork + " instanceName=" + instanceName + " revenue=" + revenue;
    }
}
