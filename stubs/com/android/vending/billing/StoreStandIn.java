/*
 * Stand-in for the Google Play store's billing service (com.android.vending.billing): answers unpaid.
 * Nothing is owned, sku details are worked out from the SKU id's own text ("year_95.99_2" is
 * "USD 95.99" a year), and a purchase flow ends as "user canceled", its result handed to the
 * activity's onActivityResult as the store's purchase screen would. Only a test's own call
 * (setOwned, grantNextPurchase) makes a subscription owned or the next purchase paid; setPrice
 * lets a test give a price of its own.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StoreStandIn {

    /** Extras of the purchase flow's result Intent, as the store names them. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** Owned subscriptions: sku → purchase JSON. */
    private static final Map<String, String> owned = new LinkedHashMap<>();
    /** Prices set by a test: sku → "currency amount". */
    private static final Map<String, String> prices = new LinkedHashMap<>();
    private static boolean grantNext;

    private StoreStandIn() {
    }

    public static StoreStandIn connect(Context context) {
        return new StoreStandIn();
    }

    public void disconnect() {
        // nothing is bound
    }

    /** Purchase JSONs of the owned subscriptions. */
    public List<String> getPurchases() {
        return new ArrayList<>(owned.values());
    }

    /**
     * Sku details JSON for an id shaped "period_price_…" (period year, mon or week), or null
     * when the id has no such shape.
     */
    public String getSkuDetails(String sku) {
        String[] parts = sku.split("_");
        String period = parts.length < 2 ? null : period(parts[0]);
        if (period == null || !parts[1].matches("\\d+(\\.\\d+)?")) {
            return null;
        }
        String[] price = prices.getOrDefault(sku, "USD " + parts[1]).split(" ");
        return json("productId", sku, "type", "subs", "price", price[0] + " " + price[1],
                "price_amount_micros", new BigDecimal(price[1]).movePointRight(6).longValue(),
                "price_currency_code", price[0], "subscriptionPeriod", period);
    }

    /**
     * Runs the purchase flow for sku and posts its result to the activity's onActivityResult on
     * the main thread: "user canceled", unless a test called grantNextPurchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode) {
        Intent data = new Intent();
        int resultCode;
        if (grantNext && getSkuDetails(sku) != null) {
            grantNext = false;
            String purchase = purchaseJson(sku);
            owned.put(sku, purchase);
            data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            data.putExtra(INAPP_PURCHASE_DATA, purchase);
            resultCode = Activity.RESULT_OK;
        } else {
            data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
            resultCode = Activity.RESULT_CANCELED;
        }
        new Handler(activity.getMainLooper()).post(() -> deliver(activity, requestCode, resultCode, data));
    }

    /** What the system does when the store's screen finishes: onActivityResult is protected. */
    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests only: marks sku as an owned subscription, e.g. before the app's init. */
    public static void setOwned(String sku) {
        owned.put(sku, purchaseJson(sku));
    }

    /** For tests only: the next purchase flow ends paid. */
    public static void grantNextPurchase() {
        grantNext = true;
    }

    /** For tests only: the store answers sku's price as price, e.g. "EUR 89.49". */
    public static void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** For tests only: back to nothing owned, no grant and the ids' own prices. */
    public static void reset() {
        owned.clear();
        prices.clear();
        grantNext = false;
    }

    private static String period(String word) {
        switch (word) {
            case "year":
                return "P1Y";
            case "mon":
                return "P1M";
            case "week":
                return "P1W";
            default:
                return null;
        }
    }

    private static String purchaseJson(String sku) {
        return json("orderId", "GPA.STANDIN-" + UUID.randomUUID(), "productId", sku,
                "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                "purchaseToken", UUID.randomUUID().toString(), "autoRenewing", true);
    }

    private static String json(Object... keysAndValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
