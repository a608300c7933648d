/*
 * Shows the aging result as two stacked images, the saved original and the generated face. A seek
 * bar from 0 to 100 fades the generated image in over the original. MakeOlderActivity calls
 * showBlurAndLoading while generation is pending and showResult when the file arrives, which swaps
 * the blur and spinner for the real images. Back press and the back view leave to MainActivity,
 * possibly after a rating dialog, while the done view calls goFirst.
 */
package com.evvemex.secret.ui.activity.scan.older;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.ImageLoader;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.main.MainActivity;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;

import facesecret.scanner.camera.R;

import java.io.File;

public class OlderResultFragment extends BaseFragment<BaseScanActivity> {
    @BindView(R.id.iv_normal)
    ImageView mIvNormal;
    @BindView(R.id.iv_result)
    ImageView mIvResult;
    @BindView(R.id.sb_old_level)
    SeekBar mSeekBar;
    @BindView(R.id.tv_done)
    TextView mTvDone;
    @BindView(R.id.iv_blur_image)
    ImageView mIvBlurImage;
    @BindView(R.id.iv_loading)
    ImageView mLoadingView;

    /**
     * Progress maps linearly to alpha, so the original underneath shows through in between. For
     * example, 0 hides the result image, 50 gives 0.5 and 100 shows it fully.
     */
    private SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mIvResult.setAlpha(progress / 100f);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    static OlderResultFragment newInstance() {
        return new OlderResultFragment();
    }

    @Override
    protected void onViewCreated(View root) {
        // Progress starts at 0, so the generated face stays hidden until the user drags. The max
        // of 100 matches the divide by 100 in the listener.
        mSeekBar.setProgress(0);
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(progressListener);
    }

    void showBlurAndLoading(File file) {
        ImageLoader.loadBlur(mIvBlurImage, file);
        mLoadingView.startAnimation(AnimationUtils.loadAnimation(mActivity,
                R.anim.rotate_360));
    }

    void showResult(File file) {
        // The original is read from the cache by name, the same "older.jpg" that MakeOlderActivity
        // gives AdjustPhotoFragment.
        ImageLoader.loadCacheFile(mIvNormal, "older.jpg");
        ImageLoader.loadFile(mIvResult, file);
        // The blur and loader from showBlurAndLoading are removed. The animation is cleared before
        // the view is hidden so the rotation stops.
        mIvBlurImage.setVisibility(View.GONE);
        mLoadingView.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        checkRateAndExit();
        StatisticReporter.reportBehavior("close_result_page",
                mActivity.getName(), "back");
        // The press is always consumed, whichever branch checkRateAndExit takes.
        return true;
    }

    @OnClick
    void backClick() {
        checkRateAndExit();
        StatisticReporter.reportBehavior("close_result_page",
                mActivity.getName(), "click");
    }

    @OnClick
    void onRetryClick() {
        mActivity.goFirst();
        StatisticReporter.reportBehavior("close_result_page",
                mActivity.getName(), "retry");
    }

    private void checkRateAndExit() {
        Runnable runnable = () -> exitToMain();
        // A VIP user that RatingUtil wants to ask gets the close-result dialog. Otherwise a user
        // allowed to scan may get the rating dialog under key 2, and anyone else exits at once.
        // Both dialogs receive the exit runnable, so leaving is handed to them.
        if (VipManager.isVip() && RatingUtil.shouldShowRating()) {
            RateDialogFragment.showForCloseResult(getParentFragmentManager(), runnable);
        } else if (mActivity.canScan() && RatingUtil.canRate(2)) {
            RateDialogFragment.showForRating(getParentFragmentManager(), 2, runnable);
        } else {
            runnable.run();
        }
    }

    private void exitToMain() {
        MainActivity.start(mActivity);
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_older_result;
    }
}
