/*
 * Runs a two-photo beauty duel as a six-page flow. Pages 0 to 3 take and adjust the user's photo
 * and then the partner's, page 4 animates the scan, and page 5 shows the result. Saving a photo
 * while page 3 is showing makes the engine load both images and record the scan, and starts the
 * scan animation and the result images. When the engine's results arrive, the face list drives the
 * scan page's score reveal, and the first and last scores are kept until openResultPage hands them
 * to the result page.
 */
package com.evvemex.secret.ui.activity.scan.duel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.engine.abconfig.AbConfig;
import com.evvemex.secret.engine.compare.CompareViewModel;
import com.evvemex.secret.engine.compare.DuelViewModel;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.scan.base.AdjustPhotoFragment;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.activity.scan.base.TakePhotoFragment;

import facesecret.scanner.camera.R;

import java.io.File;
import java.util.List;

public class BeautyDuelActivity extends BaseScanActivity {

    /**
     * Scores of the first and last faces from the latest results, handed to the result page in
     * openResultPage; both are 0 until results arrive.
     */
    private float leftScore;
    private float rightScore;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BeautyDuelActivity.class));
    }

    @Override
    protected CompareViewModel createEngine() {
        return createDuelEngine();
    }

    /**
     * Subclasses can swap the duel engine here, but it must stay a DuelViewModel because
     * setupScanner and savePhoto cast engine to that type.
     */
    protected DuelViewModel createDuelEngine() {
        return DuelViewModel.ofDuel(this);
    }

    @Override
    protected void setupScanner() {
        ((DuelViewModel) engine).getResultsLiveData().observe(this, this::onScoresLoaded);
    }

    /**
     * When ListUtils reports the list empty, the scan is shown as failed and the stored scores
     * keep their previous values. Otherwise the scan page at index 4 starts its score reveal.
     */
    private void onScoresLoaded(List<DetectResult.FaceInfo> leftAndRight) {
        if (ListUtils.isEmpty(leftAndRight)) {
            showScanFail();
            return;
        }
        ((DuelScanFragment) pagerAdapter.getScanFragment(4)).calculateScore(leftAndRight);
        // The first entry is read as the user's face and the last as the partner's, matching the
        // left and right rings on the scan page.
        leftScore = ListUtils.first(leftAndRight).score;
        rightScore = ListUtils.last(leftAndRight).score;
    }

    /**
     * Order matters: the indices 3, 4 and 5 used in savePhoto, onScoresLoaded and openResultPage
     * are positions in this list.
     */
    @Override
    protected void setFragments(List fragments) {
        fragments.add(TakePhotoFragment.create(getString(R.string.you), "first"));
        fragments.add(AdjustPhotoFragment.create("duel_one.jpg", "first"));
        fragments.add(TakePhotoFragment.create(getString(R.string.your_partner), "second"));
        fragments.add(AdjustPhotoFragment.create("duel_two.jpg", "second"));
        fragments.add(DuelScanFragment.newInstance());
        fragments.add(DuelResultFragment.newInstance());
    }

    @Override
    public void savePhoto(Bitmap bitmap, File file) {
        // The bitmap is written before the page-3 branch, so the partner's photo is on disk before
        // the engine, scan page and result page load the duel images.
        BitmapUtils.saveCompressed(bitmap, file);
        // Page 3 adjusts the partner's photo, so both photos are ready for the duel scan
        if (mViewPager.getCurrentItem() == 3) {
            ((DuelViewModel) engine).loadDuelImages();
            ((DuelViewModel) engine).recordScan(getName());
            ((DuelScanFragment) pagerAdapter.getScanFragment(4)).startScanAnimation();
            ((DuelResultFragment) pagerAdapter.getScanFragment(5)).loadImages();
        }
        // Advances in every case, so from page 3 the pager moves to the scan page while its
        // animation runs.
        goNext();
    }

    /**
     * Called by the scan page when its animation ends. Scores are set before goNext so the result
     * page already shows or hides them when it appears.
     */
    @Override
    public void openResultPage() {
        ((DuelResultFragment) pagerAdapter.getScanFragment(5)).setScores(leftScore, rightScore);
        goNext();
        StatisticReporter.reportBehavior(canScan() ? "enter_result_page" : "enter_get_result_page", getName());
    }

    @Override
    public int getMaxCount() {
        return AbConfig.getInstance().getBeautyConfig();
    }

    @Override
    public String getName() {
        // The name is used as the tag for recordScan and for every analytics event on these pages.
        return "beauty_duel";
    }
}
