/*
 * Assigns the scan page's two parent images and two analysis views from the inflated layout,
 * throwing if any required view is missing. unbind clears them, which lets BabyScanFragment's null
 * checks detect a released view.
 */
package com.evvemex.secret.ui.activity.scan.baby;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.ImageAnalyzeRoundView;

import facesecret.scanner.camera.R;

public class BabyScanFragment_ViewBinding implements Unbinder {
    private BabyScanFragment target;

    public BabyScanFragment_ViewBinding(BabyScanFragment target, View source) {
        this.target = target;

        target.mIvDad = Utils.findRequiredViewAsType(source, R.id.iv_dad, "field 'mIvDad'", ImageView.class);
        target.mIvMom = Utils.findRequiredViewAsType(source, R.id.iv_mom, "field 'mIvMom'", ImageView.class);
        target.mDadAnalyzeView = Utils.findRequiredViewAsType(source, R.id.dad_analyze_view, "field 'mDadAnalyzeView'", ImageAnalyzeRoundView.class);
        target.mMomAnalyzeView = Utils.findRequiredViewAsType(source, R.id.mom_analyze_view, "field 'mMomAnalyzeView'", ImageAnalyzeRoundView.class);
    }

    @Override
    public void unbind() {
        BabyScanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the exception above.
        this.target = null;

        target.mIvDad = null;
        target.mIvMom = null;
        target.mDadAnalyzeView = null;
        target.mMomAnalyzeView = null;
    }
}
