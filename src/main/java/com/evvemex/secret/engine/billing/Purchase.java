/*
 * Parses one purchase JSON from the store and keeps the raw text, which is what toString shows.
 */
package com.evvemex.secret.engine.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it, parsed from its JSON.
 */
public class Purchase {

    private final String sku;
    private final String orderId;
    private final String token;
    private final long purchaseTime;
    private final String originalJson;

    /**
     * Text that is not a JSON object throws JSONException. A missing field falls back to the
     * default of optString or optLong instead of throwing.
     */
    public Purchase(String jsonPurchaseInfo) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.sku = o.optString("productId");
        this.orderId = o.optString("orderId");
        this.token = o.optString("purchaseToken");
        this.purchaseTime = o.optLong("purchaseTime");
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase:" + originalJson;
    }
}
