/*
 * Binds the result page's five image and blur fields to views by id, failing at once if a required
 * view is missing. unbind nulls them all, so the fragment's view fields are valid only between
 * binding and unbinding.
 */
package com.evvemex.secret.ui.activity.scan.baby;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.BlurringView;

import facesecret.scanner.camera.R;

public class BabyResultFragment_ViewBinding implements Unbinder {
    private BabyResultFragment target;

    public BabyResultFragment_ViewBinding(BabyResultFragment target, View source) {
        this.target = target;

        target.mIvBaby = Utils.findRequiredViewAsType(source, R.id.iv_baby, "field 'mIvBaby'", ImageView.class);
        target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
        target.mIvDad = Utils.findRequiredViewAsType(source, R.id.iv_dad, "field 'mIvDad'", ImageView.class);
        target.mIvMom = Utils.findRequiredViewAsType(source, R.id.iv_mom, "field 'mIvMom'", ImageView.class);
        target.mBlurringView = Utils.findRequiredViewAsType(source, R.id.blur_view, "field 'mBlurringView'", BlurringView.class);
    }

    @Override
    public void unbind() {
        BabyResultFragment target = this.target;
        // A second unbind throws here rather than clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBaby = null;
        target.mIvLoading = null;
        target.mIvDad = null;
        target.mIvMom = null;
        target.mBlurringView = null;
    }
}
