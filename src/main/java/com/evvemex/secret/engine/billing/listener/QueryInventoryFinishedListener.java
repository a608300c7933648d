package com.evvemex.secret.engine.billing.listener;

import com.evvemex.secret.engine.billing.BillingResult;
import com.evvemex.secret.engine.billing.Inventory;

/**
 * Listener that notifies when an inventory query operation completes.
 */
public interface QueryInventoryFinishedListener {

    void onQueryInventoryFinished(BillingResult result, Inventory inv);
}
