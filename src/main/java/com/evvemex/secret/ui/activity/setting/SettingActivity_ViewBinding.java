/*
 * Connects the settings screen's layout to its activity. After the base binding runs, it looks up
 * each required view by id, stores the ones the activity keeps as fields, and routes each
 * clickable view's taps to one activity method. All lookups happen once, in the constructor, so
 * every id must exist in the inflated layout or construction stops with an error.
 */
package com.evvemex.secret.ui.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.common.base.BaseActivity_ViewBinding;

import facesecret.scanner.camera.R;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SettingActivity target;

    private View privacyView;

    private View purchaseView;

    private View backView;

    private View feedbackView;

    private View aboutView;

    private View rateUsView;

    private View policyView;

    private View refundView;

    private View complaintView;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        // The base binding runs first, so fields declared on the parent activity are set before
        // this class adds its own.
        super(target, source);

        this.target = target;

        View view;
        // The description string only feeds the error message raised when the id is missing. This
        // view is both stored on the activity and given a click handler, so it is looked up
        // untyped first and then cast.
        view = Utils.findRequiredView(source, R.id.tv_setting_privacy, "field 'mTvPrivacy' and method 'toPrivacyPage'");
        // castView checks that the found view is a TextView, so changing the widget type in the
        // layout makes binding fail here.
        target.mTvPrivacy = Utils.castView(view, R.id.tv_setting_privacy, "field 'mTvPrivacy'", TextView.class);
        privacyView = view;
        // The debouncing listener filters rapid repeat taps, so a burst of taps reaches
        // toPrivacyPage once rather than once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toPrivacyPage();
            }
        });
        // These three views are only stored on the activity and get no click handling.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'toolBar'", ConstraintLayout.class);
        target.mIvAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'mIvAction'", ImageView.class);
        target.mClAction = Utils.findRequiredViewAsType(source, R.id.cl_action, "field 'mClAction'", ConstraintLayout.class);
        // The purchase row is both a stored ConstraintLayout field and a click target, so it
        // follows the same find-then-cast steps as the privacy text.
        view = Utils.findRequiredView(source, R.id.cl_purchase, "field 'mClPurchase' and method 'startPurchase'");
        target.mClPurchase = Utils.castView(view, R.id.cl_purchase, "field 'mClPurchase'", ConstraintLayout.class);
        purchaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startPurchase();
            }
        });
        // The back button and every row below it are wired only for clicks. The activity holds no
        // field for them, so only their presence in the layout matters.
        view = Utils.findRequiredView(source, R.id.setting_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting_feedback, "method 'toFeedback'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting_about, "method 'showAbout'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showAbout();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting_rate_us, "method 'showRateDialog'");
        rateUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showRateDialog();
            }
        });
        // The policy row calls showRefundPolicy, while the refund row below calls
        // sendRefundRequest, so the two ids must not be swapped in the layout.
        view = Utils.findRequiredView(source, R.id.tv_setting_policy, "method 'showRefundPolicy'");
        policyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showRefundPolicy();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting_refund, "method 'sendRefundRequest'");
        refundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendRefundRequest();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting_complaint, "method 'sendComplaint'");
        complaintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendComplaint();
            }
        });
    }
}
