/*
 * One instance wraps one BillingClient and acts as its purchase listener. The constructor starts
 * the connection, and launch checks the connected flag that the setup callback sets. The outcome
 * of a purchase flow arrives in onPurchasesUpdated, which reports to the MyBillingResult kept from
 * the latest launch. checkPurchases nests the subscription query inside the in-app query, writes
 * RmSave.putPay, acknowledges owned purchases that are not yet acknowledged, and then runs a
 * follow-up. onDestroy clears the result and ends the connection; after that, onPurchasesUpdated
 * and reportDone return without reporting.
 */
package com.dranelio.launcherios.widget.rm.a_pro;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.dranelio.launcherios.widget.rm.utils.RmSave;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Play Billing for the one-time purchase and the subscriptions. The owned purchases are what
 * RmSave records as paid; nothing else writes it.
 */
public class MyBilling implements PurchasesUpdatedListener {

    /**
     * Called only when the setup answers OK.
     */
    public interface BillingConnect {
        void onConnected();
    }

    public interface SkuResult {
        void onSkuList(List<SkuDetails> list);
    }

    private final Activity activity;
    private final BillingClient billingClient;
    /**
     * Set by a setup that answers OK and cleared when the service disconnects. launch answers
     * onNotConnect whenever it is false.
     */
    private boolean connected;
    /**
     * The callback of the most recent launch. onPurchasesUpdated, onError and reportDone all
     * report to it.
     */
    private MyBillingResult result;

    /**
     * With checkPay, the owned purchases are read and recorded once connected, and the connection
     * is then closed. billingConnect, if given, is told when the connection is up.
     */
    public MyBilling(Activity activity, boolean checkPay, BillingConnect billingConnect) {
        this.activity = activity;
        // With pending purchases enabled, Play can return purchases that have not completed yet.
        // They fail owned() and never count as paid.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                connected = true;
                if (checkPay) {
                    // endConnection is the follow-up, so it runs only after both queries have
                    // answered OK.
                    checkPurchases(billingClient::endConnection);
                }
                // Runs right after the queries are started, before they have answered.
                if (billingConnect != null) billingConnect.onConnected();
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
            }
        });
    }

    /**
     * Any state other than PURCHASED, such as PENDING, counts as not owned.
     */
    private static boolean owned(Purchase purchase) {
        return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    /**
     * Reads the owned one-time purchases and subscriptions and records them in RmSave, then runs
     * after. Nothing is written unless both queries answer OK.
     */
    private void checkPurchases(Runnable after) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (r, inApp) -> {
            if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (r1, subs) -> {
                if (r1.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                // Paid once when any in-app purchase is owned. subType becomes the first product
                // id of the last owned subscription in the list, or stays null.
                boolean payOnly = false;
                String subType = null;
                for (Purchase purchase : inApp) {
                    if (owned(purchase)) payOnly = true;
                }
                for (Purchase purchase : subs) {
                    if (owned(purchase)) subType = purchase.getSkus().get(0);
                }
                // Written on every pair of OK answers, so empty lists record false and null.
                RmSave.putPay(activity, payOnly, subType);
                ArrayList<Purchase> all = new ArrayList<>(inApp);
                all.addAll(subs);
                for (Purchase purchase : all) {
                    // Play refunds a purchase that is not acknowledged within three days.
                    if (owned(purchase) && !purchase.isAcknowledged()) {
                        // The acknowledge result is ignored.
                        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> {
                        });
                    }
                }
                // after runs once the acknowledge requests are sent, without waiting for them to
                // finish.
                if (after != null) after.run();
            });
        });
    }

    /**
     * Subscription details for the ids; skuResult hears nothing when the query fails.
     */
    public void getSkuList(SkuResult skuResult, String... ids) {
        // The type is always SUBS, so this lookup is for subscription ids only.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(ids))
                .setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                skuResult.onSkuList(list);
            }
        });
    }

    public void makePurchase(String id, MyBillingResult result) {
        launch(id, BillingClient.SkuType.INAPP, result);
    }

    /**
     * MyBillingSubsResult is accepted where launch takes a MyBillingResult. onError later tells it
     * apart so it can call onPurchaseError.
     */
    public void makePurchaseSubscription(String id, MyBillingSubsResult result) {
        launch(id, BillingClient.SkuType.SUBS, result);
    }

    private void launch(String id, String type, MyBillingResult result) {
        // Stored before the connection check, so the previous launch's callback is replaced even
        // when this launch fails at once.
        this.result = result;
        if (!connected) {
            result.onNotConnect();
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(id))
                .setType(type).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            // A failed query, or no details for the id, is reported through onNotConnect, the same
            // as having no connection.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                result.onNotConnect();
                return;
            }
            BillingResult r = billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
            // Only a failed launch is handled here; the outcome of a started flow arrives in
            // onPurchasesUpdated.
            if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) onError();
        });
    }

    private void onError() {
        // A subscription result hears onPurchaseError, while a one-time purchase reports the
        // failure as a cancel.
        if (result instanceof MyBillingSubsResult) ((MyBillingSubsResult) result).onPurchaseError();
        else if (result != null) result.onPurchasesCancel();
    }

    /**
     * End of a purchase flow. A bought or already owned product is recorded by re-reading the
     * owned purchases, and reported done only when RmSave then says paid.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // With no launch pending, or after onDestroy, updates are ignored.
        if (result == null) return;
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            result.onPurchasesCancel();
        } else if (code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            boolean bought = false;
            for (Purchase purchase : purchases) {
                if (owned(purchase)) bought = true;
            }
            if (!bought) {
                // An OK answer with no PURCHASED entry means the purchase is not complete, so
                // nothing is recorded yet.
                result.onPurchasesProcessing();
                return;
            }
            checkPurchases(this::reportDone);
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Already owned: reading the purchases again records it in RmSave and then reports
            // done.
            checkPurchases(this::reportDone);
        } else {
            onError();
        }
    }

    private void reportDone() {
        if (result == null) return;
        // Reads back the flag that checkPurchases just wrote; if nothing owned was recorded, the
        // caller gets the failure path instead of done.
        if (RmSave.getPay(activity)) result.onPurchasesDone();
        else onError();
    }

    public void onDestroy() {
        // Cleared before the connection ends, so a purchase update that arrives while closing
        // reports nowhere.
        result = null;
        billingClient.endConnection();
    }
}
