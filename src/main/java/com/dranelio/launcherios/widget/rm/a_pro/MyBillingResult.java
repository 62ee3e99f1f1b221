package com.dranelio.launcherios.widget.rm.a_pro;

/**
 * Outcome of a purchase made through MyBilling.
 */
public interface MyBillingResult {
    void onPurchasesProcessing();

    void onNotConnect();

    void onPurchasesDone();

    void onPurchasesCancel();
}
