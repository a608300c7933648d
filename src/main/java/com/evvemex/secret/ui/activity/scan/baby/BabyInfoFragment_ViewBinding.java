/*
 * Connects the info dialog's fields and clicks to its views, and later releases them. The
 * constructor looks up the ethnicity picker, the gender layout and the ready button, failing if
 * any required view is missing. It also installs debounced click listeners: the ready button and
 * the close icon both call selectFinish, and the choose-ethnicity text calls showEthnicityLayout.
 * unbind reverses this by nulling the fields and listeners.
 */
package com.evvemex.secret.ui.activity.scan.baby;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.EthnicitySelectLayout;
import com.evvemex.secret.ui.widget.GenderSelectLayout;

import facesecret.scanner.camera.R;

public class BabyInfoFragment_ViewBinding implements Unbinder {
    private BabyInfoFragment target;

    /**
     * Kept so unbind can remove the listener installed in the constructor.
     */
    private View readyView;

    private View chooseEthnicityView;

    private View closeView;

    public BabyInfoFragment_ViewBinding(final BabyInfoFragment target, View source) {
        this.target = target;

        View view;
        target.mEthnicityLayout = Utils.findRequiredViewAsType(source, R.id.ethnicity_layout, "field 'mEthnicityLayout'", EthnicitySelectLayout.class);
        target.mGenderSelectLayout = Utils.findRequiredViewAsType(source, R.id.gender_select_layout, "field 'mGenderSelectLayout'", GenderSelectLayout.class);
        // One lookup serves both as the mFlReady field and as a click source.
        view = Utils.findRequiredView(source, R.id.fl_ready, "field 'mFlReady' and method 'selectFinish'");
        target.mFlReady = Utils.castView(view, R.id.fl_ready, "field 'mFlReady'", FrameLayout.class);
        readyView = view;
        // Debounced so rapid repeat taps do not call selectFinish more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectFinish(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_ethnicity, "method 'showEthnicityLayout'");
        chooseEthnicityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is cast to TextView so showEthnicityLayout can write the chosen
                // label into it.
                target.showEthnicityLayout(Utils.castParam(p0, "doClick", 0, "showEthnicityLayout", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'selectFinish'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectFinish(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BabyInfoFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEthnicityLayout = null;
        target.mGenderSelectLayout = null;
        target.mFlReady = null;

        readyView.setOnClickListener(null);
        readyView = null;
        chooseEthnicityView.setOnClickListener(null);
        chooseEthnicityView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
