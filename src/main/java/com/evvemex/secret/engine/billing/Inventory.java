/*
 * Holds, by sku, what one inventory query found: the details of the skus the store described and
 * the purchases it reports as owned.
 */
package com.evvemex.secret.engine.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Sku details and owned purchases, by sku, as one inventory query found them.
 */
public class Inventory {

    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    void addSkuDetails(String sku, SkuDetails details) {
        skuMap.put(sku, details);
    }

    /**
     * A later purchase with the same sku replaces the earlier one, and hasPurchase checks only the
     * key.
     */
    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
