package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's AcknowledgePurchaseParams: which purchase to acknowledge. The
 * stand-in account owns nothing, so it keeps no token.
 */
public class AcknowledgePurchaseParams {

    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
