/*
 * Animates a face analysis over both parent photos before the result page opens. refreshImages
 * reloads the saved dad and mom files and resets both analysis views. showAnalysis then gives the
 * first detected face to the dad view and the last to the mom view. Only the dad view gets a
 * completion callback, which opens the result page and resets both views.
 */
package com.evvemex.secret.ui.activity.scan.baby;

import android.widget.ImageView;

import butterknife.BindView;

import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.ImageLoader;
import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.widget.ImageAnalyzeRoundView;

import facesecret.scanner.camera.R;

import java.util.List;

public class BabyScanFragment extends BaseFragment<BaseScanActivity> {

    @BindView(R.id.iv_dad)
    ImageView mIvDad;
    @BindView(R.id.iv_mom)
    ImageView mIvMom;
    @BindView(R.id.dad_analyze_view)
    ImageAnalyzeRoundView mDadAnalyzeView;
    @BindView(R.id.mom_analyze_view)
    ImageAnalyzeRoundView mMomAnalyzeView;

    static BabyScanFragment newInstance() {
        return new BabyScanFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_scan;
    }

    @Override
    protected boolean isAutoStartEnabled() {
        return true;
    }

    void refreshImages() {
        ImageLoader.load(mIvDad, "baby_dad.jpg");
        ImageLoader.load(mIvMom, "baby_mom.jpg");
        mDadAnalyzeView.resetAnalysis();
        mMomAnalyzeView.resetAnalysis();
    }

    void showAnalysis(List<DetectResult.FaceInfo> faceInfos) {
        // The view fields are nulled on unbind, so results that arrive after the view is gone are
        // ignored.
        if (mDadAnalyzeView == null) return;
        mDadAnalyzeView.startAnalysis();
        mMomAnalyzeView.startAnalysis();
        mDadAnalyzeView.setAnalyzeResult(ListUtils.first(faceInfos), this::onAnalysisFinished);
        // The mom view gets no callback; the dad view's completion alone drives the page change.
        mMomAnalyzeView.setAnalyzeResult(ListUtils.last(faceInfos), null);
    }

    private void onAnalysisFinished() {
        // Skips navigation if the activity is closing or the views are already unbound.
        if (activity.isFinishing() || mDadAnalyzeView == null) return;
        activity.openResultPage();
        mDadAnalyzeView.reset();
        mMomAnalyzeView.reset();
    }

}
