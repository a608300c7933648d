/*
 * Binds PurchaseActivity's views after the base activity binding runs through super. It sets the
 * video and policy fields and routes the close and free-trial taps to onClose and performBuy. Both
 * taps go through debouncing listeners.
 */
package com.evvemex.secret.ui.activity.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.common.base.BaseActivity_ViewBinding;
import com.google.android.exoplayer2.ui.PlayerView;

import facesecret.scanner.camera.R;

public class PurchaseActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PurchaseActivity target;

    private View closeView;

    private View freeTrailView;

    public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the layout lacks the id or the view has another type.
        // The layout must therefore contain every id used here.
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.purchase_video, "field 'mPlayerView'", PlayerView.class);
        target.mTvBuyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_buy_policy, "field 'mTvBuyPolicy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
        closeView = view;
        // DebouncingOnClickListener ignores a second tap that arrives before the first is handled.
        // A quick double tap therefore runs onClose once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_free_trail, "method 'performBuy'");
        freeTrailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on to match performBuy's View parameter.
                target.performBuy(p0);
            }
        });
    }
}
