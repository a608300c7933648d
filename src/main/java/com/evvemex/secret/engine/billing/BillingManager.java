/*
 * Connects to the store, loads the owned purchases and the details of each sku in
 * ProductSkus.productIds into an Inventory, and hands it straight to onQueryInventoryFinished,
 * which gives VipManager the formatted prices and sets the VIP level. A purchase starts in
 * subscribe, which stores a listener holding "from" and launches the store flow under
 * REQUEST_CODE_SUBSCRIBE. The host activity must pass its activity results to
 * handleActivityResult, which uses that listener once and raises the level on success. init must
 * run before subscribe, and destroy drops both the connection and any pending listener.
 */
package com.evvemex.secret.engine.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.StoreStandIn;
import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.product.ProductSkus;
import com.evvemex.secret.engine.billing.listener.PurchaseFinishedListener;
import com.evvemex.secret.engine.billing.listener.QueryInventoryFinishedListener;
import com.evvemex.secret.engine.statistic.StatisticReporter;

import org.json.JSONException;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Subscriptions through the store: the owned ones set the VIP level, the store's prices go to
 * VipManager, and a purchase completes in handleActivityResult.
 */
public class BillingManager {

    /**
     * handleActivityResult recognises the purchase flow's result by this code, so no other request
     * made by the host activity may use it.
     */
    private static final int REQUEST_CODE_SUBSCRIBE = 10001;

    /** The connection to the store, null while not connected. All store access goes through it. */
    private StoreStandIn store;

    /** Set while a purchase flow is running, it carries the flow's "from". */
    private PurchaseFinishedListener purchaseListener;

    /**
     * Private, so SingletonHolder.INSTANCE is the only instance.
     */
    private BillingManager() {
    }

    /**
     * The holder class is initialised on the first call, and class initialisation creates the
     * instance exactly once.
     */
    public static BillingManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The query runs on the calling thread, so prices and the level are set before init returns.
     */
    public void init(Context context) {
        store = StoreStandIn.connect(context);
        queryInventory(this::onQueryInventoryFinished);
    }

    /**
     * Afterwards subscribe does nothing until init runs again, and a late result makes
     * handleActivityResult return false because no listener is pending.
     */
    public void destroy() {
        if (store != null) {
            store.disconnect();
            store = null;
        }
        purchaseListener = null;
    }

    /**
     * Any JSONException ends the whole query with RESPONSE_ERROR and a null inventory, so the
     * listener never receives a partly filled one.
     */
    private void queryInventory(QueryInventoryFinishedListener listener) {
        Inventory inv = new Inventory();
        try {
            for (String json : store.getPurchases()) {
                inv.addPurchase(new Purchase(json));
            }
            // Details are fetched only for the known skus, and a sku the store returns null for is
            // left out. Purchases are kept for every sku the store reports.
            for (String sku : ProductSkus.productIds) {
                String json = store.getSkuDetails(sku);
                if (json != null) {
                    inv.addSkuDetails(sku, new SkuDetails(sku, json));
                }
            }
        } catch (JSONException e) {
            listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_ERROR, "Bad inventory data"), null);
            return;
        }
        listener.onQueryInventoryFinished(new BillingResult(BillingResult.RESPONSE_OK, "Inventory refresh successful"), inv);
    }

    /**
     * On failure the earlier prices and level stay as they are.
     */
    private void onQueryInventoryFinished(BillingResult result, Inventory inv) {
        if (result.isFailure()) {
            return;
        }
        VipManager vip = VipManager.getInstance();
        String ownedSku = null;
        for (String sku : ProductSkus.productIds) {
            SkuDetails details = inv.getSkuDetails(sku);
            if (details != null) {
                vip.putPrice(sku, formatPrice(details.getPriceCurrencyCode(),
                        details.getPriceAmountMicros(), details.getSubscriptionPeriod()));
                // The default price is the yearly plan counted per month.
                if ("P1Y".equals(details.getSubscriptionPeriod())) {
                    // Example: 95990000 micros / 12 = 7999166 (integer division), which
                    // formatPrice turns into "USD 7.99/month".
                    vip.setDefaultPrice(formatPrice(details.getPriceCurrencyCode(),
                            details.getPriceAmountMicros() / 12, "P1M"));
                }
            }
            // The first owned sku is kept unless a later owned one is yearly. Owning "month…" and
            // then "year…" gives the yearly one and level 4. Owning nothing leaves null, which
            // gives level 1.
            if (inv.hasPurchase(sku) && (ownedSku == null || isYearly(sku))) {
                ownedSku = sku;
            }
        }
        setLevel(ownedSku);
    }

    /**
     * "from" is sent with both the click and the success statistics.
     */
    public static void subscribe(Activity activity, String from, String sku) {
        getInstance().launchSubscription(activity, from, sku);
    }

    /**
     * Before init or after destroy this returns without a statistic or a listener. Starting a
     * second flow before the first returns replaces the listener, so only the latest "from" is
     * reported.
     */
    private void launchSubscription(Activity activity, String from, String sku) {
        if (store == null) {
            return;
        }
        StatisticReporter.reportBehavior("click_subscribe", sku, from);
        purchaseListener = (result, purchase) -> onPurchaseFinished(from, result, purchase);
        store.launchPurchaseFlow(activity, sku, REQUEST_CODE_SUBSCRIBE);
    }

    /**
     * Completes a purchase flow started by subscribe.
     *
     * @return whether the request code was the purchase flow's
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the caller handle other request codes, and results that arrive when
        // no flow is pending.
        if (requestCode != REQUEST_CODE_SUBSCRIBE || purchaseListener == null) {
            return false;
        }
        // The listener is cleared before it is called, so a repeated result for the same flow
        // returns false.
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;

        // A missing intent or a missing code counts as an error.
        int response = data == null ? BillingResult.RESPONSE_ERROR
                : data.getIntExtra(StoreStandIn.RESPONSE_CODE, BillingResult.RESPONSE_ERROR);
        // The store reported OK but the activity did not return RESULT_OK, so it is treated as a
        // cancel.
        if (resultCode != Activity.RESULT_OK && response == BillingResult.RESPONSE_OK) {
            response = BillingResult.RESPONSE_USER_CANCELED;
        }
        Purchase purchase = null;
        // Only an OK response reaches this point, so data is non-null. Missing or unparsable JSON
        // turns the result into an error, so the listener never sees success with a null purchase.
        if (response == BillingResult.RESPONSE_OK) {
            String json = data.getStringExtra(StoreStandIn.INAPP_PURCHASE_DATA);
            try {
                purchase = json == null ? null : new Purchase(json);
            } catch (JSONException e) {
                // handled below as bad data
            }
            if (purchase == null) {
                response = BillingResult.RESPONSE_ERROR;
            }
        }
        listener.onPurchaseFinished(new BillingResult(response,
                purchase != null ? "Success" : "Purchase not completed"), purchase);
        return true;
    }

    /**
     * Cancels and errors change nothing. On success the level comes from the bought sku without
     * querying the inventory again.
     */
    private void onPurchaseFinished(String from, BillingResult result, Purchase purchase) {
        if (result.isFailure()) {
            return;
        }
        StatisticReporter.reportBehavior("subscribe_success", purchase.getSku(), from);
        setLevel(purchase.getSku());
    }

    /**
     * Level 1 when no subscription is owned, 4 for the yearly one, 3 for the others. The VIP state
     * follows, so the screens rebuild their prices.
     */
    private void setLevel(String ownedSku) {
        VipManager vip = VipManager.getInstance();
        if (ownedSku == null) {
            vip.setLevelOne();
        } else if (isYearly(ownedSku)) {
            vip.setLevelFour();
        } else {
            vip.setLevelThree();
        }
        // LiveData.setValue must run on the main thread, so init and handleActivityResult must be
        // called there too.
        VipManager.getVipStateLiveData().setValue(VipManager.isVip());
    }

    /**
     * Decided by the sku's prefix, not by its subscription period.
     */
    private static boolean isYearly(String sku) {
        return sku.startsWith("year");
    }

    /** "USD", 95990000, "P1Y" → "USD 95.99/year", the shape VipManager keeps. */
    private static String formatPrice(String currency, long micros, String period) {
        // valueOf(micros, 6) divides by 10^6, and setScale truncates or pads to two places:
        // 1999999 → "1.99", 5000000 → "5.00".
        String amount = BigDecimal.valueOf(micros, 6).setScale(2, RoundingMode.DOWN).toPlainString();
        // The periods are ISO 8601 durations. Any other period, such as "P3M", gets no suffix.
        switch (period) {
            case "P1Y":
                return currency + " " + amount + "/year";
            case "P1M":
                return currency + " " + amount + "/month";
            case "P1W":
                return currency + " " + amount + "/week";
            default:
                return currency + " " + amount;
        }
    }

    /**
     * Holds the instance so that it is created lazily.
     */
    private static class SingletonHolder {
        private static final BillingManager INSTANCE = new BillingManager();
    }
}
