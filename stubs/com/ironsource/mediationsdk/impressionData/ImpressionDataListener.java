package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for IronSource's ImpressionDataListener (the IronSource SDK is not served here): told
 * of each ad impression, with its revenue data.
 */
public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
