/*
 * Binds BlurringView's four child views by id and sends taps on the close icon and the get-result
 * text to the view's onCloseClick and onGetResultClick. Every lookup runs once in the constructor
 * against source. A missing id or a view of the wrong type stops binding with an error naming the
 * field.
 */
package com.evvemex.secret.ui.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import facesecret.scanner.camera.R;

public class BlurringView_ViewBinding implements Unbinder {
    private BlurringView target;

    private View closeView;

    private View getResultView;

    public BlurringView_ViewBinding(final BlurringView target, View source) {

        this.target = target;

        View view;
        // The background and title container are only stored. BlurringView later sets the title's
        // top margin through mFlTitle.
        target.mIvBlurBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'mIvBlurBg'", ImageView.class);
        target.mFlTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'mFlTitle'", FrameLayout.class);
        // The close icon is both a field and a click target, so it is found untyped, cast, and
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onCloseClick'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        closeView = view;
        // Debounced, so a burst of taps reaches the callback once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        // The get-result text follows the same steps as the close icon.
        view = Utils.findRequiredView(source, R.id.tv_get_result, "field 'mTvGetResult' and method 'onGetResultClick'");
        target.mTvGetResult = Utils.castView(view, R.id.tv_get_result, "field 'mTvGetResult'", TextView.class);
        getResultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetResultClick();
            }
        });
    }

    public void unbind() {
    }
}
