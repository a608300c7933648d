/*
 * Drives the aging-camera flow as a four-page pager: take a photo, scan it for faces, a purchase
 * page, and a result page, all backed by an OlderViewModel engine. savePhoto writes the shot and
 * starts the scan. When canScan allows, it also starts aging generation at once; otherwise it only
 * runs compareFile and shows blurred previews on the later pages. LiveData observers then send
 * face results to the adjust page and the generated file to the result page. A user who is not VIP
 * at setup gets a level observer that starts generation and opens the result page once VipManager
 * reports VIP.
 */
package com.evvemex.secret.ui.activity.scan.older;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.engine.abconfig.AbConfig;
import com.evvemex.secret.engine.compare.CompareViewModel;
import com.evvemex.secret.engine.compare.OlderViewModel;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.scan.base.AdjustPhotoFragment;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.activity.scan.base.TakePhotoFragment;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;

import java.io.File;
import java.util.List;

public class MakeOlderActivity extends BaseScanActivity {
    @Override
    protected CompareViewModel createEngine() {
        return createOlderEngine();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MakeOlderActivity.class);
        context.startActivity(intent);
    }

    /**
     * createEngine delegates here, so overriding this swaps the engine for the whole activity.
     */
    protected OlderViewModel createOlderEngine() {
        return OlderViewModel.ofOlder(this);
    }

    @Override
    protected void setupScanner() {
        // engine comes from createEngine, which returns createOlderEngine(), so these
        // OlderViewModel casts hold as long as that method returns one.
        ((OlderViewModel) engine).getResultsLiveData().observe(this,
                faceInfos -> onFaceResults(faceInfos));
        ((OlderViewModel) engine).getOlderFileLiveData().observe(this,
                file -> onResultFileChanged(file));

        // The observer is added only when the user is not VIP at setup. Each level it emits is
        // checked again against isVip in onResultPageEntered, so emissions while still non-VIP do
        // nothing.
        if (!VipManager.isVip()) {
            VipManager.getLevelLiveData().observe(this, integer -> onResultPageEntered(integer));
        }
    }

    private void onFaceResults(List<DetectResult.FaceInfo> faceInfos) {
        // Face results are ignored unless the pager is on page 1, the adjust page. A late emission
        // after the user has moved on therefore neither shows a failure nor pushes a result into
        // that page.
        if (mViewPager.getCurrentItem() != 1) {
            return;
        }
        // A null or empty list counts as a failed scan. Otherwise only the first detected face is
        // passed on, and any further faces are dropped.
        if (ListUtils.isEmpty(faceInfos)) {
            showScanFail();
        } else {
            ((AdjustPhotoFragment) pagerAdapter.getScanFragment(1)).showResultAfterDelay(faceInfos.get(0));
        }
    }

    private void onResultFileChanged(File file) {
        // A null file from the engine is treated as a failed generation rather than as an empty
        // result.
        if (file == null) {
            showScanFail();
        } else {
            ((OlderResultFragment) pagerAdapter.getLastFragment()).showResult(file);
        }
    }

    private void onResultPageEntered(Integer level) {
        // Generation starts here with false, while savePhoto passes true. The user then reaches
        // page 3 either directly or through the rating dialog's callback under rating key 4.
        if (VipManager.isVip()) {
            ((OlderViewModel) engine).startOlderGeneration(false);
            StatisticReporter.reportBehavior("enter_result_page", getName());
            if (RatingUtil.canRate(4)) {
                RateDialogFragment.showForRating(getSupportFragmentManager(), 4, () -> showResultPage());
            } else {
                mViewPager.setCurrentItem(3);
            }
        }
    }

    private void showResultPage() {
        mViewPager.setCurrentItem(3);
    }

    @Override
    protected void setFragments(List fragments) {
        // The insertion order fixes the page indices used throughout: 0 take photo, 1 adjust, 2
        // purchase, 3 result (also the last fragment). "older.jpg" is the same cache name
        // OlderResultFragment loads as the original image.
        fragments.add(TakePhotoFragment.newInstance());
        fragments.add(AdjustPhotoFragment.newInstance("older.jpg"));
        fragments.add(OlderPurchaseFragment.newInstance());
        fragments.add(OlderResultFragment.newInstance());
    }

    @Override
    public void savePhoto(Bitmap bitmap, File toFile) {
        // The compressed photo is written before anything else, because compareFile and both
        // blurred previews below are given this same file.
        BitmapUtils.saveCompressed(bitmap, toFile);
        ((AdjustPhotoFragment) pagerAdapter.getScanFragment(1)).startScan();
        ((OlderViewModel) engine).recordScan(getName());
        // When canScan is false, the file only goes to compareFile. Both later pages then show a
        // blurred copy of it, and the result page also shows a spinning loader.
        if (canScan()) {
            ((OlderViewModel) engine).startOlderGeneration(true);
        } else {
            ((OlderViewModel) engine).compareFile(toFile);
            ((OlderPurchaseFragment) pagerAdapter.getScanFragment(2)).setBlurImage(toFile);
            ((OlderResultFragment) pagerAdapter.getLastFragment()).showBlurAndLoading(toFile);
        }
    }

    @Override
    public void openResultPage() {
        // This is the same canScan test as in savePhoto. It opens page 3 with the result-page
        // event, or page 2 with the purchase-page events.
        if (canScan()) {
            mViewPager.setCurrentItem(3);
            StatisticReporter.reportBehavior("enter_result_page",
                    getName());
        } else {
            mViewPager.setCurrentItem(2);
            StatisticReporter.reportBehavior("enter_get_result_page",
                    getName());
            StatisticReporter.reportBehavior("subscribe_show",
                    getName());
        }
    }

    @Override
    public int getMaxCount() {
        // The scan limit is read from AbConfig's getOldConfig value each time rather than fixed
        // here.
        return AbConfig.getInstance().getOldConfig();
    }

    @Override
    public String getName() {
        // This name tags the statistic events reported by these pages and is passed to recordScan.
        return "aging_camera";
    }
}
