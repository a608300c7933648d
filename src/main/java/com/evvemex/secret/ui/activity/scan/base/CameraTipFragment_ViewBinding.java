/*
 * Connects the tip dialog's close button to closeClick through a debouncing listener, and detaches
 * it in unbind, which works only once.
 */
package com.evvemex.secret.ui.activity.scan.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class CameraTipFragment_ViewBinding implements Unbinder {
    private CameraTipFragment target;

    private View closeView;

    public CameraTipFragment_ViewBinding(CameraTipFragment target, View source) {
        this.target = target;

        // A required lookup, so a layout without iv_close throws when binding.
        closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'closeClick'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.closeClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw.
        target = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
