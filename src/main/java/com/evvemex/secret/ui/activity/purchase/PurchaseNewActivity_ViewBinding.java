/*
 * Binds PurchaseNewActivity's eleven view fields after the base binding runs through super. It
 * sets debouncing listeners on four click targets: the month row, the year row, continue and
 * close. Each click view is kept in its own field.
 */
package com.evvemex.secret.ui.activity.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.common.base.BaseActivity_ViewBinding;
import com.google.android.exoplayer2.ui.PlayerView;

import facesecret.scanner.camera.R;

public class PurchaseNewActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PurchaseNewActivity target;

    private View buyMonthView;

    private View buyYearView;

    private View continueView;

    private View closeView;

    public PurchaseNewActivity_ViewBinding(final PurchaseNewActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.purchase_video, "field 'mPlayerView'", PlayerView.class);
        // The month row is both a field and a click target, so it is found once and then cast to
        // LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_buy_month, "field 'mLlBuyMonth' and method 'buyMonthClick'");
        target.mLlBuyMonth = Utils.castView(view, R.id.ll_buy_month, "field 'mLlBuyMonth'", LinearLayout.class);
        buyMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyMonthClick();
            }
        });
        // The dot is bound as a plain View because only its selected state is used.
        target.mBuyMonthDot = Utils.findRequiredView(source, R.id.dot_buy_month, "field 'mBuyMonthDot'");
        target.mTvBuyMonth = Utils.findRequiredViewAsType(source, R.id.tv_buy_month, "field 'mTvBuyMonth'", TextView.class);
        // The year row is treated like the month row: found once, cast, and given buyYearClick as
        // its listener.
        view = Utils.findRequiredView(source, R.id.ll_buy_year, "field 'mLlBuyYear' and method 'buyYearClick'");
        target.mLlBuyYear = Utils.castView(view, R.id.ll_buy_year, "field 'mLlBuyYear'", LinearLayout.class);
        buyYearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyYearClick();
            }
        });
        target.mBuyYearDot = Utils.findRequiredView(source, R.id.dot_buy_year, "field 'mBuyYearDot'");
        target.mTvBuyYear = Utils.findRequiredViewAsType(source, R.id.tv_buy_year, "field 'mTvBuyYear'", TextView.class);
        // castView throws if tv_continue is not a TextView in the layout.
        view = Utils.findRequiredView(source, R.id.tv_continue, "field 'mTvContinue' and method 'performBuy'");
        target.mTvContinue = Utils.castView(view, R.id.tv_continue, "field 'mTvContinue'", TextView.class);
        continueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.performBuy();
            }
        });
        target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
        // The highlight is a plain View because only its translationX is animated.
        target.mBgHighLight = Utils.findRequiredView(source, R.id.bg_high_light, "field 'mBgHighLight'");
        target.mTvBuyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_buy_policy, "field 'mTvBuyPolicy'", TextView.class);
        // The close icon has no field, only a listener that calls onClose.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
    }
}
