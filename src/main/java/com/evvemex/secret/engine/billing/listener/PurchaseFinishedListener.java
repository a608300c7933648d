package com.evvemex.secret.engine.billing.listener;

import com.evvemex.secret.engine.billing.BillingResult;
import com.evvemex.secret.engine.billing.Purchase;

/**
 * Callback that notifies when a purchase is finished.
 */
public interface PurchaseFinishedListener {

    void onPurchaseFinished(BillingResult result, Purchase info);
}
