/*
 * Binds PurchaseDialog's views and clicks, and unbind undoes them. The constructor fills the two
 * TextView fields and sets debouncing listeners on four views. Each of those views is kept in a
 * field so unbind can clear its listener later. unbind nulls the target first, so a second call
 * throws instead of clearing twice.
 */
package com.evvemex.secret.ui.activity.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class PurchaseDialog_ViewBinding implements Unbinder {
    private PurchaseDialog target;

    private View freeTrailView;

    private View closeView;

    private View cancelRefundView;

    private View privacyPolicyView;

    public PurchaseDialog_ViewBinding(final PurchaseDialog target, View source) {
        this.target = target;

        View view;
        // tv_free_trail is both a field and a click target, so it is found once and then cast.
        // castView throws if the layout's view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_free_trail, "field 'mTvFreeTrail' and method 'onTryFreeClick'");
        target.mTvFreeTrail = Utils.castView(view, R.id.tv_free_trail, "field 'mTvFreeTrail'", TextView.class);
        freeTrailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTryFreeClick();
            }
        });
        // The price text is only a field; it gets no listener.
        target.mPriceDescribe = Utils.findRequiredViewAsType(source, R.id.tv_price_describe, "field 'mPriceDescribe'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_refund, "method 'showCancelRefund'");
        cancelRefundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCancelRefund();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'showPrivacyPolicy'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPrivacyPolicy();
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseDialog target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the dialog from pointing at views of a layout that is no longer
        // bound.
        target.mTvFreeTrail = null;
        target.mPriceDescribe = null;

        // Each anonymous listener captures the dialog. Removing it keeps the views from holding
        // the dialog after unbind.
        freeTrailView.setOnClickListener(null);
        freeTrailView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        cancelRefundView.setOnClickListener(null);
        cancelRefundView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
    }
}
