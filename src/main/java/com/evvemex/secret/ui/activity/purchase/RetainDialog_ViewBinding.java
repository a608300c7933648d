/*
 * Wires RetainDialog's close icon and free-trial button to onCloseClick and onFreeTrail through
 * debouncing listeners. No fields are bound because the dialog declares none. unbind clears both
 * listeners and nulls the target, so a repeated unbind throws IllegalStateException.
 */
package com.evvemex.secret.ui.activity.purchase;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class RetainDialog_ViewBinding implements Unbinder {
    private RetainDialog target;

    private View retainCloseView;

    private View freeTrailView;

    public RetainDialog_ViewBinding(final RetainDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks iv_retain_close.
        view = Utils.findRequiredView(source, R.id.iv_retain_close, "method 'onCloseClick'");
        retainCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_free_trail, "method 'onFreeTrail'");
        freeTrailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFreeTrail();
            }
        });
    }

    @Override
    public void unbind() {
        RetainDialog target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each listener captures the dialog, and removing it keeps the views from holding the
        // dialog after unbind.
        retainCloseView.setOnClickListener(null);
        retainCloseView = null;
        freeTrailView.setOnClickListener(null);
        freeTrailView = null;
    }
}
