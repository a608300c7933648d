/*
 * Shows the generated baby next to both parent photos, behind a blur unless the user can scan. A
 * bitmap from the baby view model updates the baby image. A result file loads the final image and
 * stops the spinner, while a null file reports a scan failure. For users who are not VIP, it
 * watches the membership level; once they become VIP, it clears the blur, shows the spinner and
 * requests a default baby. Closing by button or back may show a rating dialog before opening the
 * main screen.
 */
package com.evvemex.secret.ui.activity.scan.baby;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.ImageLoader;
import com.evvemex.secret.engine.compare.BabyViewModel;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.main.MainActivity;
import com.evvemex.secret.ui.activity.purchase.PurchaseDialog;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;
import com.evvemex.secret.ui.widget.BlurringView;

import facesecret.scanner.camera.R;

import java.io.File;

public class BabyResultFragment extends BaseFragment<BaseScanActivity> implements BlurringView.ClickCallback {

    @BindView(R.id.iv_baby)
    ImageView mIvBaby;
    @BindView(R.id.iv_loading)
    ImageView mIvLoading;
    @BindView(R.id.iv_dad)
    ImageView mIvDad;
    @BindView(R.id.iv_mom)
    ImageView mIvMom;
    @BindView(R.id.blur_view)
    BlurringView mBlurringView;

    static BabyResultFragment newInstance() {
        return new BabyResultFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_result;
    }

    @Override
    protected void onViewCreated(View rootView) {
        mBlurringView.setOnClickCallback(this);
        // Obtained from the hosting activity, as BabyPredictorActivity does for its engine.
        BabyViewModel engine = BabyViewModel.ofBaby(activity);
        engine.getBabyBitmapLiveData().observe(this, bitmap -> showBabyImage(rootView, bitmap));
        engine.getResultFileLiveData().observe(this, this::loadBabyImage);
        if (!VipManager.isVip()) {
            // Registered only while not VIP; showLoading rechecks, because a level change need not
            // mean VIP.
            VipManager.getLevelLiveData().observe(this, level -> showLoading(engine, level));
        }
    }

    private void showBabyImage(View rootView, Bitmap bitmap) {
        // A null bitmap leaves the current image and blur unchanged.
        if (bitmap != null) {
            mIvBaby.setImageBitmap(bitmap);
            mBlurringView.setIvBlurBg(rootView);
        }
    }

    private void loadBabyImage(File file) {
        if (file != null) {
            ImageLoader.load(mIvBaby, file);
            mIvLoading.clearAnimation();
            mIvLoading.setVisibility(View.GONE);
        } else {
            activity.showScanFail();
        }
    }

    private void showLoading(BabyViewModel engine, Integer level) {
        if (VipManager.isVip()) {
            mBlurringView.resetBlur();
            mIvLoading.setVisibility(View.VISIBLE);
            mIvLoading.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_360));
            engine.generateBabyDefault();
            StatisticReporter.reportBehavior("enter_result_page", activity.getName());
        }
    }

    void showParentImages() {
        ImageLoader.load(mIvDad, "baby_dad.jpg");
        ImageLoader.load(mIvMom, "baby_mom.jpg");
        // Only users who can scan get the blur removed here; others keep it until showLoading
        // clears it after they become VIP.
        if (activity.canScan()) {
            mBlurringView.resetBlur();
        }
    }

    @Override
    public void onCloseClick() {
        handleClose();
        StatisticReporter.reportBehavior("close_result_page", activity.getName(), "click");
    }

    @Override
    public void onGetResultClick() {
        PurchaseDialog.show(getParentFragmentManager(), activity.getName(), false);
        StatisticReporter.reportBehavior("click_get_result", activity.getName());
    }

    public boolean onBackPressed() {
        handleClose();
        // Returning true reports that this fragment handled the back press.
        StatisticReporter.reportBehavior(activity.canScan() ? "close_result_page" : "close_get_result_page", activity.getName(), "back");
        return true;
    }

    private void handleClose() {
        // With no activity, nothing happens.
        if (activity == null) return;
        Runnable finishTask = this::openMain;
        // VIP users may get the close-result rating dialog, and users who can scan may get the
        // rating dialog with value 2. Either dialog receives finishTask to open the main screen
        // afterwards; with no dialog, finishTask runs at once.
        if (VipManager.isVip() && RatingUtil.shouldShowRating()) {
            RateDialogFragment.showForCloseResult(getParentFragmentManager(), finishTask);
        } else if (activity.canScan() && RatingUtil.canRate(2)) {
            RateDialogFragment.showForRating(getParentFragmentManager(), 2, finishTask);
        } else {
            finishTask.run();
        }
    }

    private void openMain() {
        MainActivity.start(activity);
    }

}
