/*
 * Immutable view of one product's details, parsed once from a JSON string in the constructor;
 * toString returns that raw JSON.
 */
package com.evvemex.secret.engine.billing;

import org.json.JSONException;
import org.json.JSONObject;

class SkuDetails {

    private final String sku;
    private final String json;
    private final String productId;
    private final String type;
    private final String price;
    /**
     * Price in millionths of the currency unit, so 1.99 is stored as 1990000.
     */
    private final long priceAmountMicros;
    private final String priceCurrencyCode;
    private final String title;
    private final String description;
    private final String subscriptionPeriod;
    private final String freeTrialPeriod;

    /**
     * Malformed JSON throws JSONException here; a well-formed object with missing keys gives empty
     * strings and a price of 0 instead, because only optString and optLong are used. The sku
     * argument is stored as given and is not checked against productId.
     */
    public SkuDetails(String sku, String jsonSkuDetails) throws JSONException {
        this.sku = sku;
        this.json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.priceAmountMicros = o.optLong("price_amount_micros");
        this.priceCurrencyCode = o.optString("price_currency_code");
        this.title = o.optString("title");
        this.description = o.optString("description");
        this.subscriptionPeriod = o.optString("subscriptionPeriod");
        this.freeTrialPeriod = o.optString("freeTrialPeriod");
    }

    public String getProductId(){
        return productId;
    }

    public String getType() {
        return type;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }

}
