/*
 * Dialog form of the paywall. show() puts a source tag into the arguments, and initData reads it
 * back. That tag labels every statistic and the subscribe call. The price line is rebuilt whenever
 * VIP state changes. A level emission while the user is VIP dismisses the dialog, possibly after a
 * rating dialog. The close icon, back key and two policy links are the other ways out.
 */
package com.evvemex.secret.ui.activity.purchase;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.base.BaseDialog;
import com.evvemex.secret.common.util.AppFlags;
import com.evvemex.secret.common.util.ResourceUtils;
import com.evvemex.secret.engine.billing.BillingManager;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;

import facesecret.scanner.camera.R;

public class PurchaseDialog extends BaseDialog<BaseActivity> {
    @BindView(R.id.tv_free_trail)
    TextView mTvFreeTrail;
    @BindView(R.id.tv_price_describe)
    TextView mPriceDescribe;

    private String from;

    /**
     * The locked flag is stored under the "is_from_home" key. from is the source tag that initData
     * later reads.
     */
    public static void show(FragmentManager fm, String from, boolean locked) {
        PurchaseDialog purchaseDialog = new PurchaseDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_home", locked);
        bundle.putString("from", from);
        purchaseDialog.setArguments(bundle);
        purchaseDialog.show(fm, "PurchaseDialog");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_purchase;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The arguments come from show(). Bundle.getString gives null when the "from" key is
        // absent, and that null then flows into the statistics and subscribe calls.
        from = bundle.getString("from");
        mTvFreeTrail.setText(R.string.free_trial);
        refreshPrice();
        // Both observers use this dialog as LifecycleOwner, so they stop once the dialog's
        // lifecycle is destroyed.
        VipManager.getLevelLiveData().observe(this, this::onRetainRequested);
        VipManager.getVipStateLiveData().observe(this, this::onSubscribeChanged);
        StatisticReporter.reportBehavior("subscribe_show",from);
    }

    private void onRetainRequested(Integer isVip) {
        if (VipManager.isVip()) {
            if (RatingUtil.canRate(4)) {
                // The rating dialog goes on the parent fragment manager, not this dialog's child
                // manager, so it does not depend on this dialog staying alive.
                // dismissAllowingStateLoss is its callback.
                RateDialogFragment.showForRating(getParentFragmentManager(), 4, this::dismissAllowingStateLoss);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    private void onSubscribeChanged(Boolean isVip) {
        refreshPrice();
    }

    private void refreshPrice() {
        String price = VipManager.getPrice("year_95.99_2");
        mPriceDescribe.setText(ResourceUtils.getString(R.string.feature_try_for_free_desc, price));
    }

    @Override
    protected boolean interceptBackPressed() {
        StatisticReporter.reportBehavior("close_subscribe_show", "back",from);
        // Records the back press with the source tag, then returns false; RetainDialog returns
        // true here instead.
        return false;
    }

    @OnClick(R.id.tv_free_trail)
    void onTryFreeClick() {
        BillingManager.subscribe(mActivity, from,"year_95.99_2");
    }

    @OnClick(R.id.iv_close)
    void onClose() {
        // dismissAllowingStateLoss does not throw when the tap comes after the host has saved its
        // state. The close event is reported after the dismiss request.
        dismissAllowingStateLoss();
        StatisticReporter.reportBehavior("close_subscribe_show", "click",from);
    }

    @OnClick(R.id.tv_cancel_refund)
    void showCancelRefund() {
        // Opens the refund page outside the app through AppFlags.openBrowser, using the host
        // activity as context.
        AppFlags.openBrowser(mActivity, "https://policies.example/cancel-refund");
    }

    @OnClick(R.id.tv_privacy_policy)
    void showPrivacyPolicy() {
        AppFlags.openBrowser(mActivity, "https://policies.example/privacy-policy");
    }
}
