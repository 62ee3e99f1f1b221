package com.dranelio.launcherios.widget.rm.a_pro;

/**
 * Outcome of a subscription purchase; a failure other than a cancel is reported as an error.
 */
public interface MyBillingSubsResult extends MyBillingResult {
    void onPurchaseError();
}
