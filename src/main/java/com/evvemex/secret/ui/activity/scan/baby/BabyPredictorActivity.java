/*
 * Runs the baby prediction flow as six pages: dad photo, dad adjust, mom photo, mom adjust, scan,
 * and result. savePhoto stores each adjusted photo and moves on, except after the mom photo, where
 * it opens the info dialog. A completed dialog refreshes the scan and result pages, advances, and
 * asks the engine to generate the baby. Face results from the engine feed the scan page's
 * analysis, and an empty list shows the scan failure instead.
 */
package com.evvemex.secret.ui.activity.scan.baby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.engine.abconfig.AbConfig;
import com.evvemex.secret.engine.compare.BabyViewModel;
import com.evvemex.secret.engine.compare.CompareViewModel;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.scan.base.AdjustPhotoFragment;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.activity.scan.base.TakePhotoFragment;

import facesecret.scanner.camera.R;

import java.io.File;
import java.util.List;

public class BabyPredictorActivity extends BaseScanActivity {

    @Override
    protected CompareViewModel createEngine() {
        return createBabyEngine();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BabyPredictorActivity.class);
        context.startActivity(intent);
    }

    protected BabyViewModel createBabyEngine() {
        return BabyViewModel.ofBaby(this);
    }

    @Override
    protected void setupScanner() {
        ((BabyViewModel) engine).getResultsLiveData().observe(this, this::dispatchFaces);
    }

    /**
     * Observed from setupScanner; an empty result is treated as a failed scan.
     */
    private void dispatchFaces(List faces) {
        if (ListUtils.isEmpty(faces)) {
            showScanFail();
        } else {
            // Index 4 is the BabyScanFragment, the fifth page added in setFragments.
            BabyScanFragment fragment = (BabyScanFragment) pagerAdapter.getItem(4);
            fragment.showAnalysis(faces);
        }
    }

    @Override
    protected void setFragments(List fragments) {
        // This order fixes the indices 3, 4 and 5 used elsewhere in this class. The file names
        // must match the ones the scan and result pages load.
        fragments.add(TakePhotoFragment.create(getString(R.string.dad), "first"));
        fragments.add(AdjustPhotoFragment.create("baby_dad.jpg", "first"));
        fragments.add(TakePhotoFragment.create(getString(R.string.mom), "second"));
        fragments.add(AdjustPhotoFragment.create("baby_mom.jpg", "second"));
        fragments.add(BabyScanFragment.newInstance());
        fragments.add(BabyResultFragment.newInstance());
    }

    @Override
    public void savePhoto(Bitmap bitmap, File file) {
        BitmapUtils.saveCompressed(bitmap, file);
        // after the second parent's photo, ask for the baby's details first
        if (mViewPager.getCurrentItem() == 3) {
            // Page 3 is the mom adjust page; instead of calling goNext, the flow continues in
            // onInfoSubmitted.
            BabyInfoFragment.show(getSupportFragmentManager(), this::onInfoSubmitted);
            StatisticReporter.reportBehavior("information_show", getName());
        } else {
            goNext();
        }
    }

    private void onInfoSubmitted(int ethnicity, int gender) {
        // Negative values come from closing the dialog, so nothing is generated and only the close
        // is reported.
        if (ethnicity < 0 || gender < 0) {
            StatisticReporter.reportBehavior("close_information_show", getName());
            return;
        }
        ((BabyViewModel) engine).recordScan(getName());
        BabyScanFragment scanFragment = (BabyScanFragment) pagerAdapter.getItem(4);
        // Both pages reload the newly saved parent photos before the pager moves on.
        scanFragment.refreshImages();
        BabyResultFragment resultFragment = (BabyResultFragment) (pagerAdapter.getItem(5));
        resultFragment.showParentImages();
        goNext();
        // When canScan is true, full generation is requested; otherwise only a preview is
        // requested.
        if (canScan()) {
            ((BabyViewModel) engine).startBabyGeneration(ethnicity, gender);
        } else {
            ((BabyViewModel) engine).generateBabyPreview(ethnicity, gender);
        }
        StatisticReporter.reportBehavior("information_ready", getName());
    }

    @Override
    public void openResultPage() {
        // Index 5 is the result page.
        mViewPager.setCurrentItem(5);
        StatisticReporter.reportBehavior(canScan() ? "enter_result_page" : "enter_get_result_page", getName());
    }

    @Override
    public int getMaxCount() {
        return AbConfig.getInstance().getBabyConfig();
    }

    @Override
    public String getName() {
        return "baby_predictor";
    }

}
