/*
 * Shows a taken or picked photo so the user can frame it, then plays an animated face-scan
 * sequence over it. The host activity calls setBitmap to load the photo and reset the page. The
 * done button crops what is visible through the mask and hands the bitmap to the activity to save.
 * startScan sets the scanning flag, fades the mask, hides the icons and starts the rect animation
 * and the looping wave animation. showResultAfterDelay makes the scan last at least 3000 ms before
 * it draws key points and opens the result page. drawKeyPoints, onKeyPointsDrawn and animateWave
 * each check scanning, so clearing it through resetViews (from handleBack) halts that chain.
 */
package com.evvemex.secret.ui.activity.scan.base;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Action;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.FileUtils;
import com.evvemex.secret.common.util.RxUtils;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.model.DetectResult;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.widget.ImageAnalyzeRectView;
import com.evvemex.secret.ui.widget.ImageMaskView;
import com.evvemex.secret.ui.widget.KeyPointLinkView;

import facesecret.scanner.camera.R;

import java.util.List;
import java.util.Objects;

import uk.co.senab.photoview.PhotoView;

public class AdjustPhotoFragment extends BaseFragment<BaseScanActivity> {
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;
    @BindView(R.id.mask_view)
    ImageMaskView mMaskView;
    @BindView(R.id.analyze_view)
    ImageAnalyzeRectView mAnalyzeView;
    @BindViews({R.id.iv_cancel, R.id.iv_adjust_done, R.id.iv_rotation})
    List<View> mIconViews;
    @BindView(R.id.key_point_view)
    KeyPointLinkView mKeyPointView;
    @BindView(R.id.bg_wave)
    View mWaveView;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.iv_done_bg)
    ImageView mDoneBg;

    /**
     * Wall-clock time of the last startScan, used by showResultAfterDelay to make the scan last at
     * least 3000 ms.
     */
    private long scanStartTime;
    /**
     * True from startScan until resetViews. It blocks a second startScan and lets delayed
     * callbacks tell that the scan was cancelled.
     */
    private boolean scanning;
    /**
     * Read from the "index" argument in onViewCreated and attached to statistics reports; it is
     * "first" when the fragment is built through newInstance.
     */
    private String pageIndex;

    /**
     * Run on a clicked view before the handler body, so the view is disabled for 600 ms.
     */
    private Action<View> debounceClick = AdjustPhotoFragment::disableBriefly;

    /**
     * 禁用点击 600ms，防止重复点击
     */
    private static void disableBriefly(View view, int index) {
        view.setEnabled(false);
        view.postDelayed(() -> enableView(view), 600L);
    }

    private static void enableView(View view) {
        view.setEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adjust_photo;
    }

    /**
     * Uses the default page index "first". photoName later becomes the cache file name that
     * onAdjustDone saves to.
     */
    public static AdjustPhotoFragment newInstance(String photoName) {
        return AdjustPhotoFragment.create(photoName, "first");
    }

    /**
     * Values are kept in the argument Bundle so they survive fragment re-creation. The keys
     * "photo_name" and "index" are read back in onAdjustDone and onViewCreated.
     */
    public static AdjustPhotoFragment create(String photoName, String pageIndex) {
        Bundle args = new Bundle();
        args.putString("photo_name", photoName);
        args.putString("index", pageIndex);
        AdjustPhotoFragment fragment = new AdjustPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewCreated(final View mainView) {
        // requireNonNull fails fast if the fragment was built without create or newInstance.
        pageIndex = Objects.requireNonNull(getArguments()).getString("index");
    }

    public void setBitmap(Bitmap bitmap) {
        // Does nothing while the views are unbound, for example before binding or after unbind
        // clears mPhotoView.
        if (bitmap != null && mPhotoView != null) {
            // These values are set before the image; centerPhoto overrides both minimum scale and
            // padding right after.
            mPhotoView.setMinimumScale(1.5F);
            mPhotoView.setPadding(0, 0, 0, 0);
            mPhotoView.setImageBitmap(bitmap);
            centerPhoto();
            resetViews();
            mTvTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 使照片在中心附近
     */
    private void centerPhoto() {
        // Example: a 1080×1920 view gets 135 px of horizontal padding and 240 px of vertical
        // padding on each side, which leaves the central three quarters.
        int paddingH = mPhotoView.getWidth() / 8;
        int paddingV = mPhotoView.getHeight() / 8;
        mPhotoView.setMinimumScale(0.75F);
        mPhotoView.setPadding(paddingH, paddingV, paddingH, paddingV);
        Matrix matrix = new Matrix();
        // The drawable is translated by minus the padding, for example (-135, -240) for the view
        // above.
        matrix.postTranslate(-paddingH, -paddingV);
        mPhotoView.setDisplayMatrix(matrix);
    }

    /**
     * Returns the page to its state before a scan. Clearing scanning makes pending delayed steps
     * and the wave loop stop. Icons regain full size and clickability, and the done background is
     * hidden.
     */
    private void resetViews() {
        scanning = false;
        mMaskView.reset();
        mAnalyzeView.reset();
        mKeyPointView.reset();
        ViewCollections.run(mIconViews, AdjustPhotoFragment::restoreIcon);
        mDoneBg.setVisibility(View.INVISIBLE);
    }

    private static void restoreIcon(View view, int index) {
        view.animate().scaleX(1.0F).scaleY(1.0F).start();
        view.setClickable(true);
    }

    /**
     * Ignored while a scan is already running. The analysis animations start only after the mask
     * fade finishes, through the runAnalysis callback.
     */
    public void startScan() {
        if (scanning) {
            return;
        }
        mDoneBg.setVisibility(View.VISIBLE);
        mTvTips.setVisibility(View.GONE);
        scanning = true;
        // animate mask
        mMaskView.fadeOut(this::runAnalysis);
        ViewCollections.run(mIconViews, AdjustPhotoFragment::hideIcon);
        // Recorded after the fade starts, so the 3000 ms minimum in showResultAfterDelay counts
        // from here.
        scanStartTime = System.currentTimeMillis();
    }

    private void runAnalysis() {
        mAnalyzeView.setAlpha(1);
        mAnalyzeView.startRectAnimation();
        animateWave();
    }

    private static void hideIcon(View view, int index) {
        // Scaling to zero hides the icon, and setClickable(false) blocks taps during the scan;
        // restoreIcon reverses both.
        view.animate().scaleX(0.0F).scaleY(0.0F).start();
        view.setClickable(false);
    }

    /**
     * 检测结果延迟生效
     */
    public void showResultAfterDelay(DetectResult.FaceInfo faceInfo) {
        // The delay is 3000 ms minus the time already spent scanning, floored at 0. A result
        // arriving 1200 ms after startScan waits 1800 ms; one arriving after 4000 ms runs at once.
        RxUtils.delay(Math.max(0, 3000 - (System.currentTimeMillis() - scanStartTime)),
                () -> drawKeyPoints(faceInfo));
    }

    /**
     * Runs after the delay. If the user cancelled in the meantime, scanning is false and the
     * result is dropped.
     */
    private void drawKeyPoints(DetectResult.FaceInfo faceInfo) {
        // 确认在扫描中
        if (scanning) {
            // stop rect anim
            mAnalyzeView.stopRectAnimation();
            // draw key points
            mKeyPointView.startLinkAnimation(faceInfo, this::onKeyPointsDrawn);
        }
    }

    /**
     * Checked again because the user may cancel while the key-point animation plays.
     */
    private void onKeyPointsDrawn() {
        if (scanning) {
            mActivity.openResultPage();
        }
    }

    @OnClick
    void onCancel(View view) {
        // Disables the button for 600 ms, then sends back through the activity, which asks
        // handleBack first.
        ViewCollections.run(view, debounceClick);
        mActivity.onBackPressed();
    }

    @OnClick
    void onAdjustDone(View view) {
        ViewCollections.run(view, debounceClick);
        // save image
        Drawable drawable = mPhotoView.getDrawable();
        Matrix scaleMatrix = mPhotoView.getDisplayMatrix();
        Bitmap bmp = BitmapUtils.drawableToBitmap(drawable, mMaskView.getClipRect(), scaleMatrix);
        String photoName = Objects.requireNonNull(getArguments()).getString("photo_name");
        if (bmp != null) {
            mActivity.savePhoto(bmp, FileUtils.cacheFile(photoName));
        }
    }

    /**
     * Loops by calling itself from the end action. Each cycle resets the view to alpha 1 and scale
     * 1, then animates to alpha 0 and scale 2 over 800 ms. The loop ends at the first cycle that
     * starts after scanning becomes false.
     */
    private void animateWave() {
        if (!scanning) {
            return;
        }
        mWaveView.setAlpha(1);
        mWaveView.setScaleX(1);
        mWaveView.setScaleY(1);
        mWaveView.animate().alpha(0).scaleX(2).scaleY(2).setDuration(800)
                .withEndAction(this::animateWave).start();
    }

    @OnClick
    void onPhotoRotation() {
        // Rotation adds up, so four taps turn the photo a full circle.
        mPhotoView.setRotationBy(90);
        StatisticReporter.reportBehavior("rotation_photo", mActivity.getName(), pageIndex);
    }

    @Override
    public boolean handleBack() {
        // During a scan, back cancels it and stays on this page by returning true. Otherwise it
        // reports the close and returns false so the activity moves back one page.
        if (scanning) {
            resetViews();
            return true;
        } else {
            if (mActivity != null) {
                StatisticReporter.reportBehavior("close_adjust_page", mActivity.getName(), pageIndex);
            }
            return false;
        }
    }
}
