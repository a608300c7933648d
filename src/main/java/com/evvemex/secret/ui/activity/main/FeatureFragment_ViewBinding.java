/*
 * Binds FeatureFragment to fragment_feature. It sets the RecyclerView field, the VIP ImageView
 * field that is also a click target, and the settings view, which is only a click target. Both
 * clicks reach onVipClick and onSettingClick through debounced listeners. unbind clears the two
 * fields and both listeners, and can run only once.
 */
package com.evvemex.secret.ui.activity.main;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class FeatureFragment_ViewBinding implements Unbinder {
    private FeatureFragment target;

    private View vipView;
    private View settingView;

    public FeatureFragment_ViewBinding(final FeatureFragment target, View source) {
        this.target = target;

        View view;
        target.mRvMoreList = Utils.findRequiredViewAsType(source, R.id.feature_content_recycle, "field 'mRvMoreList'", RecyclerView.class);
        // One lookup serves both the field and the listener; castView then throws if feature_vip
        // is not an ImageView.
        view = Utils.findRequiredView(source, R.id.feature_vip, "field 'mFeatureVip' and method 'onVipClick'");
        target.mFeatureVip = Utils.castView(
                view, R.id.feature_vip, "field 'mFeatureVip'", ImageView.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.feature_setting, "method 'onSettingClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeatureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, any fragment code that reads mRvMoreList or mFeatureVip gets null.
        target.mRvMoreList = null;
        target.mFeatureVip = null;

        vipView.setOnClickListener(null);
        vipView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
