/*
 * Animates the duel scan page in stages. startScanAnimation loads both photos, shrinks the VS
 * badge from 3x to 1x over 800 ms and starts both analyze rings. calculateScore, called when
 * results arrive, crossfades the description text and then shows each face's score. Only the
 * user's ring continues the chain, to a third text and a 400 ms pause, after which finishScan
 * opens the result page and resets the rings. onBackPressed stops every pending step.
 */
package com.evvemex.secret.ui.activity.scan.duel;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.ImageLoader;
import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.widget.ImageAnalyzeRoundView;

import facesecret.scanner.camera.R;

import java.util.List;

public class DuelScanFragment extends BaseFragment<BaseScanActivity> {

    public static DuelScanFragment newInstance() {
        return new DuelScanFragment();
    }

    @BindView(R.id.iv_vs) ImageView mVsImage;
    @BindView(R.id.iv_you) ImageView mIvYou;
    @BindView(R.id.iv_partner) ImageView mIvPartner;
    @BindView(R.id.vs_you_analyze_view) ImageAnalyzeRoundView mYouAnalyze;
    @BindView(R.id.vs_your_partner_analyze_view) ImageAnalyzeRoundView mPartnerAnalyze;
    @BindView(R.id.tv_scan_describe) TextView mTvScanDescribe;

    @BindView(R.id.tv_duel_title) TextView mTvTitle;

    /**
     * Kept in a field so the same Runnable instance can later be passed to removeCallbacks; a new
     * method reference would not match the posted one.
     */
    private final Runnable finishScanTask = this::finishScan;

    @Override
    protected int getLayoutId() { return R.layout.fragment_duel_scan; }

    /**
     * Pushes the title below the status bar by adding the status bar height as its top margin.
     */
    @Override
    protected void initView(View parent) {
        ((ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams()).topMargin = SizeUtils.getStatusBarHeight();
    }

    void startScanAnimation() {
        mTvScanDescribe.setText(R.string.pk_calculating_score_text1);

        ImageLoader.load(mIvYou, "duel_one.jpg");
        ImageLoader.load(mIvPartner, "duel_two.jpg");

        mVsImage.setScaleX(3);
        mVsImage.setScaleY(3);
        mVsImage.animate().scaleX(1).scaleY(1).setDuration(800).start();

        mYouAnalyze.startAnalyze();
        mPartnerAnalyze.startAnalyze();
    }

    /**
     * Each fade step takes 500 ms, so the scores appear about 1000 ms after this call: a 500 ms
     * fade out, the text swap, then a 500 ms fade in.
     */
    void calculateScore(List<DetectResult.FaceInfo> scores) {
        animateDescribe(R.string.pk_calculating_score_text2, () -> bindScores(scores));
    }

    private void bindScores(List<DetectResult.FaceInfo> scores) {
        mYouAnalyze.stopAnalyze();
        mPartnerAnalyze.stopAnalyze();

        // Only the user's ring gets a completion callback; the partner's gets null, so the next
        // stage starts once, when the user's score finishes showing.
        mYouAnalyze.showScore(ListUtils.first(scores), this::showSecondStage);
        mPartnerAnalyze.showScore(ListUtils.last(scores), null);
    }

    private void showSecondStage() {
        animateDescribe(R.string.pk_calculating_score_text3, this::showThirdStage);
    }

    private void showThirdStage() {
        // After the user's ring finishes, the result page opens about 1400 ms later: 1000 ms of
        // text crossfade plus this 400 ms delay.
        mRootView.postDelayed(finishScanTask, 400);
    }

    private void finishScan() {
        mActivity.openResultPage();
        mPartnerAnalyze.reset();
        mYouAnalyze.reset();
    }

    // Fades the description out, swaps its text, then fades it back in
    private void animateDescribe(int textId, Runnable onEnd) {
        TextView tv = mTvScanDescribe;
        // The bound field is null after unbind, so a late call does nothing instead of failing.
        if (tv == null) return;
        tv.animate()
                .alpha(0)
                .setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f))
                .setDuration(500)
                .withEndAction(() -> showDescribe(textId, onEnd))
                .start();
    }

    private void showDescribe(int textId, Runnable onEnd) {
        // The text is swapped while the view is fully transparent, so the change is never visible
        // mid-fade.
        mTvScanDescribe.setText(textId);
        mTvScanDescribe.animate()
                .alpha(1)
                .setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f))
                .setDuration(500)
                .withEndAction(onEnd)
                .start();
    }

    @Override
    public boolean onBackPressed() {
        mActivity.goFirst();
        // The pending text change and pause end here, so the result page does not open later
        mTvScanDescribe.animate().cancel();
        mRootView.removeCallbacks(finishScanTask);
        mYouAnalyze.reset();
        mPartnerAnalyze.reset();
        return true;
    }
}
