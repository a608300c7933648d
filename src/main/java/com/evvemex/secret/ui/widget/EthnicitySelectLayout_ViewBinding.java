/*
 * Connects an EthnicitySelectLayout to its views. The constructor looks up each id under source,
 * sets the target's fields and attaches debounced click listeners that call the target's handlers,
 * and unbind undoes both. The six clicked views are held in fields so that unbind can remove their
 * listeners. unbind may run once only, and only after the constructor has completed.
 */
package com.evvemex.secret.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

/**
 * Binds EthnicitySelectLayout's chosen-value text, its option list and the two click handlers.
 * Every id must exist in layout_ethnicity_select or the lookup throws.
 */
public class EthnicitySelectLayout_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private EthnicitySelectLayout target;

    private View closeView;

    private View asianView;

    private View africanView;

    private View caucasianView;

    private View latinoView;

    private View middleEasternView;

    public EthnicitySelectLayout_ViewBinding(final EthnicitySelectLayout target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a TextView. The quoted text names the
        // field in that error.
        target.mTvEither = Utils.findRequiredViewAsType(source, R.id.tv_either, "field 'mTvEither'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ethnicity_close, "method 'onCloseSelect'");
        closeView = view;
        // A DebouncingOnClickListener ignores clicks until a re-enable posted to the main thread
        // has run, so a fast second tap on any debounced view is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseSelect();
            }
        });
        // Every option calls onEthnicityClick with itself, cast to TextView.
        view = Utils.findRequiredView(source, R.id.tv_ethnicity_asian, "method 'onEthnicityClick'");
        asianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam throws if the clicked view is not a TextView. The two zeros are the
                // argument positions used in its error text.
                target.onEthnicityClick(Utils.castParam(p0, "doClick", 0, "onEthnicityClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ethnicity_african, "method 'onEthnicityClick'");
        africanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEthnicityClick(Utils.castParam(p0, "doClick", 0, "onEthnicityClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ethnicity_caucasian, "method 'onEthnicityClick'");
        caucasianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEthnicityClick(Utils.castParam(p0, "doClick", 0, "onEthnicityClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ethnicity_latino, "method 'onEthnicityClick'");
        latinoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEthnicityClick(Utils.castParam(p0, "doClick", 0, "onEthnicityClick", 0, TextView.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ethnicity_middle_eastern, "method 'onEthnicityClick'");
        middleEasternView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEthnicityClick(Utils.castParam(p0, "doClick", 0, "onEthnicityClick", 0, TextView.class));
            }
        });
        // The same five options, in the same order, make up mEthnicityViews.
        target.mEthnicityViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_ethnicity_asian, "field 'mEthnicityViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_ethnicity_african, "field 'mEthnicityViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_ethnicity_caucasian, "field 'mEthnicityViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_ethnicity_latino, "field 'mEthnicityViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_ethnicity_middle_eastern, "field 'mEthnicityViews'", TextView.class));
    }

    @Override
    public void unbind() {
        EthnicitySelectLayout target = this.target;
        // A second unbind throws here instead of failing later on a null view field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the rest of unbind runs once only.
        this.target = null;

        // Releases the layout's references to the views.
        target.mTvEither = null;
        target.mEthnicityViews = null;

        // Removing the listeners stops the views from holding the anonymous listeners, which
        // reference the target.
        closeView.setOnClickListener(null);
        closeView = null;
        asianView.setOnClickListener(null);
        asianView = null;
        africanView.setOnClickListener(null);
        africanView = null;
        caucasianView.setOnClickListener(null);
        caucasianView = null;
        latinoView.setOnClickListener(null);
        latinoView = null;
        middleEasternView.setOnClickListener(null);
        middleEasternView = null;
    }
}
