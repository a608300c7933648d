package com.evvemex.secret.ui.activity.scan.baby;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.evvemex.secret.ui.widget.ImageAnalyzeRoundView;

import facesecret.scanner.camera.R;

public class BabyScanFragment_ViewBinding implements Unbinder {
    private BabyScanFragment target;

    /**
     * Each parent has its own image view and analyze view. showAnalysis feeds the first face to
     * dad's and the last to mom's.
     */
    public BabyScanFragment_ViewBinding(BabyScanFragment target, View source) {
        this.target = target;

        target.mIvDad = c_2.a(source, R.id.iv_dad, "field 'mIvDad'", ImageView.class);
        target.mIvMom = c_2.a(source, R.id.iv_mom, "field 'mIvMom'", ImageView.class);
        target.mDadAnalyzeView = c_2.a(source, R.id.dad_analyze_view, "field 'mDadAnalyzeView'", ImageAnalyzeRoundView.class);
        target.mMomAnalyzeView = c_2.a(source, R.id.mom_analyze_view, "field 'mMomAnalyzeView'", ImageAnalyzeRoundView.class);
    }
}
