/*
 * Connects GDPRSecondDialog's disagree and agree views to its onViewClick through debounced
 * listeners; no fields of the dialog are bound. The constructor needs both ids in the layout and
 * throws if either is missing. unbind detaches both listeners and drops the references, and a
 * second call throws IllegalStateException.
 */
package com.evvemex.secret.ui.activity.gdpr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class GDPRSecondDialog_ViewBinding implements Unbinder {
    private GDPRSecondDialog target;

    private View disagreeView;
    private View agreeView;

    public GDPRSecondDialog_ViewBinding(final GDPRSecondDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onViewClick'");
        disagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The same handler serves both views; onViewClick tells them apart by the clicked view's
        // id.
        view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onViewClick'");
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        GDPRSecondDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        disagreeView.setOnClickListener(null);
        disagreeView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
