/*
 * Runs the face-detection flow across three pager pages: take photo, adjust photo and result.
 * After a photo is saved, savePhoto opens the personal-info dialog. Only when both nickname and
 * birthday come back non-empty does the flow start the scan on page 1, hand the file to the
 * CompareViewModel engine and fill the result page. The engine's results LiveData then drives
 * onAnalysisResult, which either shows failure or passes the first face to the adjust page.
 */
package com.evvemex.secret.ui.activity.scan.detect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.ListUtils;
import com.evvemex.secret.engine.abconfig.AbConfig;
import com.evvemex.secret.engine.compare.CompareViewModel;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.scan.base.AdjustPhotoFragment;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.activity.scan.base.TakePhotoFragment;

import java.io.File;
import java.util.List;

public class DetectActivity extends BaseScanActivity<CompareViewModel> {

    public static void start(Context context) {
        Intent starter = new Intent(context, DetectActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected CompareViewModel createEngine() {
        return CompareViewModel.of(this);
    }

    @Override
    protected void setupScanner() {
        // The observer is bound to this activity's lifecycle, so it needs no manual removal.
        engine.getResultsLiveData().observe(this, this::onAnalysisResult);
    }

    /**
     * An empty list shows the failure state. When several faces are found, only the first one
     * reaches the adjust page.
     */
    private void onAnalysisResult(List faceInfoList) {
        if (ListUtils.isEmpty(faceInfoList)) {
            showScanFail();
        } else {
            ((AdjustPhotoFragment) pagerAdapter.getScanFragment(1)).showResultAfterDelay((DetectResult.FaceInfo) faceInfoList.get(0));
        }
    }

    @Override
    protected void setFragments(List<BaseFragment> fragmentList) {
        // The order here fixes the page indexes used elsewhere: 0 is take photo, 1 is adjust (cast
        // via getScanFragment(1)), and 2 is the result page (setCurrentItem(2) and
        // getLastFragment).
        fragmentList.add(TakePhotoFragment.newInstance());
        fragmentList.add(AdjustPhotoFragment.newInstance("detect.jpg"));
        fragmentList.add(DetectResultFragment.newInstance());
    }

    @Override
    public void savePhoto(Bitmap bitmap, File file) {
        BitmapUtils.saveCompressed(bitmap, file);
        // The callback fires when the dialog is dismissed. If the dialog was closed with its close
        // button, both strings are empty.
        PersonalInfoFragment.show(getSupportFragmentManager(), (nickname, birthday) -> {
            this.onPersonalInfoResult(file, nickname, birthday);
        });
        StatisticReporter.reportBehavior("information_show", getName());
    }

    private void onPersonalInfoResult(File file, String nickname, String birthday) {
        // Empty values mean the dialog was closed, so no scan starts and the saved file goes
        // unused.
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(birthday)) {
            StatisticReporter.reportBehavior("close_information_show", getName());
        } else {
            ((AdjustPhotoFragment) pagerAdapter.getScanFragment(1)).startScan();
            engine.compareFile(file);
            engine.recordScan(getName());

            ((DetectResultFragment) pagerAdapter.getLastFragment()).showResult(nickname, birthday);
            StatisticReporter.reportBehavior("information_ready", getName());
        }
    }

    @Override
    public void openResultPage() {
        mViewPager.setCurrentItem(2);
        // canScan selects the event name: the plain result page or its get-result variant.
        StatisticReporter.reportBehavior(canScan() ? "enter_result_page" : "enter_get_result_page", getName());
    }

    @Override
    public int getMaxCount() {
        // Read from AbConfig on every call and not cached here.
        return AbConfig.getInstance().getFaceConfig();
    }

    @Override
    public String getName() {
        return "future_teller";
    }
}
