/*
 * Wires the fragment's ButterKnife fields and click handlers to views in the inflated layout, and
 * undoes that wiring in unbind. The constructor looks up each required view, which throws if the
 * view is absent, and assigns the fields. It then attaches debouncing listeners that forward to
 * onCancel, onAdjustDone and onPhotoRotation. The three icon buttons are looked up twice: once as
 * click targets and once for the mIconViews list. unbind works only once; a second call throws.
 */
package com.evvemex.secret.ui.activity.scan.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.ImageAnalyzeRectView;
import com.evvemex.secret.ui.widget.ImageMaskView;
import com.evvemex.secret.ui.widget.KeyPointLinkView;

import facesecret.scanner.camera.R;

import uk.co.senab.photoview.PhotoView;

public class AdjustPhotoFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null marks bindings that are already gone.
     */
    private AdjustPhotoFragment target;

    /**
     * Kept so unbind can detach the listeners from these views.
     */
    private View cancelView;
    private View adjustDoneView;
    private View rotationView;

    public AdjustPhotoFragment_ViewBinding(AdjustPhotoFragment target, View source) {
        this.target = target;

        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
        target.mMaskView = Utils.findRequiredViewAsType(source, R.id.mask_view, "field 'mMaskView'", ImageMaskView.class);
        target.mAnalyzeView = Utils.findRequiredViewAsType(source, R.id.analyze_view, "field 'mAnalyzeView'", ImageAnalyzeRectView.class);
        target.mKeyPointView = Utils.findRequiredViewAsType(source, R.id.key_point_view, "field 'mKeyPointView'", KeyPointLinkView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mWaveView = Utils.findRequiredView(source, R.id.bg_wave, "field 'mWaveView'");
        target.mDoneBg = Utils.findRequiredViewAsType(source, R.id.iv_done_bg, "field 'mDoneBg'", ImageView.class);

        cancelView = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onCancel'");
        // ButterKnife's debouncing listener ignores further clicks until its posted re-enable
        // runs. This adds to the fragment's own 600 ms disable.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onCancel(source);
            }
        });

        adjustDoneView = Utils.findRequiredView(source, R.id.iv_adjust_done, "method 'onAdjustDone'");
        adjustDoneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onAdjustDone(source);
            }
        });

        rotationView = Utils.findRequiredView(source, R.id.iv_rotation, "method 'onPhotoRotation'");
        rotationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onPhotoRotation();
            }
        });

        // The list order is cancel, done, rotation. All three lookups are required, so nothing is
        // filtered out here.
        target.mIconViews = Utils.listFilteringNull(new View[]{
                Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIconViews'"),
                Utils.findRequiredView(source, R.id.iv_adjust_done, "field 'mIconViews'"),
                Utils.findRequiredView(source, R.id.iv_rotation, "field 'mIconViews'")
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared first, which makes a repeated unbind
        // throw.
        AdjustPhotoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, code that touches these views must check for null, as setBitmap does with
        // mPhotoView.
        target.mPhotoView = null;
        target.mMaskView = null;
        target.mAnalyzeView = null;
        target.mKeyPointView = null;
        target.mTvTips = null;
        target.mWaveView = null;
        target.mDoneBg = null;
        target.mIconViews = null;

        // Removing the anonymous listeners stops the views from keeping a reference to the
        // fragment.
        cancelView.setOnClickListener(null);
        cancelView = null;
        adjustDoneView.setOnClickListener(null);
        adjustDoneView = null;
        rotationView.setOnClickListener(null);
        rotationView = null;
    }
}
