package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for IronSource's ImpressionData: which network served an impression, for which ad
 * format, and the revenue it earned (null when unknown).
 */
public class ImpressionData {
    private final String adNetwork;
    private final String adUnit;
    private final Double revenue;

    public ImpressionData(String adNetwork, String adUnit, Double revenue) {
        this.adNetwork = adNetwork;
        this.adUnit = adUnit;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public Double getRevenue() {
        return revenue;
    }
}
