/*
 * Last-chance offer dialog that PurchaseActivity shows on back. Its button subscribes to the year
 * product under the "retain" source tag. Its close icon dismisses the dialog and records the
 * close. interceptBackPressed returns true, while PurchaseDialog returns false.
 */
package com.evvemex.secret.ui.activity.purchase;

import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.base.BaseDialog;
import com.evvemex.secret.engine.billing.BillingManager;
import com.evvemex.secret.engine.statistic.StatisticReporter;

import facesecret.scanner.camera.R;

public class RetainDialog extends BaseDialog<BaseActivity> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_retain;
    }

    @OnClick(R.id.iv_retain_close)
    void onCloseClick() {
        dismiss();
        StatisticReporter.reportBehavior("close_subscribe_show", "click", "retain");
    }

    @OnClick(R.id.tv_free_trail)
    void onFreeTrail() {
        BillingManager.subscribe(mActivity,"retain", "year_95.99_2");
    }

    @Override
    protected boolean interceptBackPressed() {
        return true;
    }
}
