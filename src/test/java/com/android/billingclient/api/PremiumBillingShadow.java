/*
 * Replaces the Play billing client in Robolectric tests with an in-memory account. A purchase flow
 * immediately "buys" the subscription named in the flow parameters, stores the purchase in a
 * static list, and reports it to the client's own update listener. Later purchase queries read
 * that same list, so a buy followed by a query sees the subscription. All callbacks are posted to
 * the main looper, so a test must idle it before the listener runs. The static list must be
 * cleared between tests.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test double for the Play account behind the billing stand-in: in the purchase flow the user
 * buys the subscription offered, which the account then owns. Test code only; used with
 * {@code @Config(shadows = PremiumBillingShadow.class, instrumentedPackages = PremiumBillingShadow.CLIENT)}.
 */
@Implements(value = BillingClient.class, isInAndroidSdk = false)
public class PremiumBillingShadow {
    public static final String CLIENT = "com.android.billingclient.api.BillingClient";
    /**
     * Shared by every shadowed client in the sandbox, so a purchase made through one client is
     * seen by a query on another.
     */
    private static final List<Purchase> owned = new ArrayList<>();

    @RealObject
    private BillingClient real;

    /**
     * Called before each test: the static state lives on between tests of one sandbox.
     */
    public static void reset() {
        owned.clear();
    }

    private static void post(Runnable runnable) {
        // Posting instead of calling directly keeps the callbacks asynchronous, as the real
        // client's are.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Implementation
    protected void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        // Only subscription queries see owned purchases; other types get an empty list. The list
        // is a copy, so a later purchase does not change a list already handed out.
        List<Purchase> list = BillingClient.SkuType.SUBS.equals(skuType) ? new ArrayList<>(owned) : new ArrayList<>();
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingClient.BillingResponseCode.OK), list));
    }

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The chosen SkuDetails is read from the parameters' private field by reflection.
        SkuDetails sku = ReflectionHelpers.getField(params, "skuDetails");
        Purchase purchase = new Purchase() {
            @Override
            public ArrayList<String> getSkus() {
                return new ArrayList<>(Collections.singletonList(sku.getSku()));
            }

            @Override
            public int getPurchaseState() {
                return PurchaseState.PURCHASED;
            }

            @Override
            public boolean isAcknowledged() {
                return false;
            }

            @Override
            public String getPurchaseToken() {
                // Built from the SKU, so "premium" gives "token-premium", and each SKU has its own
                // token.
                return "token-" + sku.getSku();
            }
        };
        // Stored before the listener is told, so a query made from inside onPurchasesUpdated
        // already finds the purchase.
        owned.add(purchase);
        // The real client's private listener is read by reflection, so the app's own listener is
        // the one that hears about the purchase.
        PurchasesUpdatedListener listener = ReflectionHelpers.getField(real, "purchasesUpdatedListener");
        post(() -> listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase)));
        return new BillingResult(BillingClient.BillingResponseCode.OK);
    }
}
