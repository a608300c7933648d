package com.evvemex.secret.ui.activity.scan.baby;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.c_2;

import com.evvemex.secret.ui.widget.EthnicitySelectLayout;
import com.evvemex.secret.ui.widget.GenderSelectLayout;

import facesecret.scanner.camera.R;

/**
 * Binds the fragment's views and click handlers, and keeps the clicked views in fields.
 */
public class BabyInfoFragment_ViewBinding implements Unbinder {
    private BabyInfoFragment target;

    private View readyView;

    private View chooseEthnicityView;

    private View closeView;

    public BabyInfoFragment_ViewBinding(final BabyInfoFragment target, View source) {
        this.target = target;

        View view;
        target.mEthnicityLayout = c_2.a(source, R.id.ethnicity_layout, "field 'mEthnicityLayout'", EthnicitySelectLayout.class);
        target.mGenderSelectLayout = c_2.a(source, R.id.gender_select_layout, "field 'mGenderSelectLayout'", GenderSelectLayout.class);
        // fl_ready is both a bound field and a click target, so it is looked up once and then cast
        // for the field.
        view = c_2.a(source, R.id.fl_ready, "field 'mFlReady' and method 'selectFinish'");
        target.mFlReady = c_2.b(view, R.id.fl_ready, "field 'mFlReady'", FrameLayout.class);
        readyView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void ce(View p0) {
                // Ready and close both call selectFinish, which tells them apart by view id. Only
                // iv_close clears the selection.
                target.selectFinish(p0);
            }
        });
        view = c_2.a(source, R.id.tv_choose_ethnicity, "method 'showEthnicityLayout'");
        chooseEthnicityView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void ce(View p0) {
                // The clicked view is passed on as a TextView so the chosen ethnicity can be
                // written into it.
                target.showEthnicityLayout(c_2.a(p0, "doClick", 0, "showEthnicityLayout", 0, TextView.class));
            }
        });
        view = c_2.a(source, R.id.iv_close, "method 'selectFinish'");
        closeView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void ce(View p0) {
                target.selectFinish(p0);
            }
        });
    }
}
