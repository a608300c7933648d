/*
 * Wires GDPRFirstDialog to its inflated layout. The constructor looks up both protocol TextViews
 * and gives the disagree and agree views debounced click listeners that both call onViewClick.
 * unbind reverses all of this. The two view references are kept only so unbind can detach their
 * listeners, and unbind may run once; a second call throws.
 */
package com.evvemex.secret.ui.activity.gdpr;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class GDPRFirstDialog_ViewBinding implements Unbinder {
    private GDPRFirstDialog target;

    private View disagreeView;
    private View agreeView;

    public GDPRFirstDialog_ViewBinding(final GDPRFirstDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so
        // dialog_gdpr_first must hold both views.
        target.mTvProtocol1 = Utils.findRequiredViewAsType(source, R.id.tv_protocol_1, "field 'mTvProtocol1'", TextView.class);
        target.mTvProtocol2 = Utils.findRequiredViewAsType(source, R.id.tv_protocol_2, "field 'mTvProtocol2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onViewClick'");
        disagreeView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // reset on the main thread, so a double tap reaches onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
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
        GDPRFirstDialog target = this.target;
        // Clearing target first marks the binding as spent, so a repeat call fails here instead of
        // touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvProtocol1 = null;
        target.mTvProtocol2 = null;

        // Detaching the listeners keeps them from holding on to the dialog after it is unbound.
        disagreeView.setOnClickListener(null);
        disagreeView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
