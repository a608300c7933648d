/*
 * Camera page of the scan flow: a CameraView preview with shutter and lens-switch buttons, plus
 * buttons to pick a gallery photo, show tips and go back. Those two camera buttons stay
 * unclickable from onViewCreated until the camera reports it has opened. onResumeView starts the
 * camera and asks for storage only when the activity's permission flags allow it. It also loads
 * the thumbnail from ImageLoader.getLastPhoto on a separate thread, and onPauseView stops the
 * camera. A taken picture is decoded with a front-camera flag and passed to the activity, which
 * moves to the adjust page.
 */
package com.evvemex.secret.ui.activity.scan.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Action;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.BitmapUtils;
import com.evvemex.secret.common.util.CrashReporter;
import com.evvemex.secret.common.util.ImageLoader;
import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.widget.RoundImageView;
import com.google.android.cameraview.CameraView;

import facesecret.scanner.camera.R;

import java.io.File;
import java.util.List;

public class TakePhotoFragment extends BaseFragment<BaseScanActivity> {
    @BindView(R.id.camera_view)
    CameraView mCameraView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_select_photo)
    RoundImageView mIvSelectPhoto;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindViews({R.id.iv_take_photo, R.id.iv_camera_change})
    List<View> mIconViews;

    /**
     * From the "index" argument; attached to every statistics report from this page.
     */
    private String pageIndex;

    private Action<View> debounceClick = TakePhotoFragment::disableBriefly;

    /**
     * Registered on the camera in onViewCreated.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            // Makes the shutter and lens buttons usable only once a camera is open.
            ViewCollections.run(mIconViews, TakePhotoFragment::enableClick);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            // facing 1 为前置摄像头
            final boolean isFrontMirror = cameraView.getFacing() == 1;
            // The activity forwards the bitmap to the next page only if that page is an adjust
            // page.
            mActivity.setBitmap(BitmapUtils.decodeRotated(data, isFrontMirror));
            StatisticReporter.reportBehavior("finish_take_photo", mActivity.getName(), pageIndex);
        }
    };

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

    private static void enableClick(View view, int index) {
        view.setClickable(true);
    }

    private static void disableClick(View view, int index) {
        view.setClickable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_take_photo;
    }

    /**
     * Uses an empty title and the page index "first".
     */
    public static TakePhotoFragment newInstance() {
        return TakePhotoFragment.create("", "first");
    }

    public static TakePhotoFragment create(String title, String pageIndex) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("index", pageIndex);
        TakePhotoFragment fragment = new TakePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewCreated(final View mainView) {
        // Runs before the callback is added, so the icons stay unclickable until onCameraOpened
        // re-enables them.
        ViewCollections.run(mIconViews, TakePhotoFragment::disableClick);
        mCameraView.addCallback(cameraCallback);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mIvBack.getLayoutParams();
        // Offsets the back button by the status bar height.
        marginLayoutParams.topMargin = SizeUtils.getStatusBarHeight();
        String title = getArguments().getString("title");
        mTvTitle.setText(title);
        pageIndex = getArguments().getString("index");
    }

    @Override
    protected void onResumeView() {
        try {
            // The camera starts only here, so a permission granted later takes effect on a
            // following resume.
            if (!mCameraView.isCameraOpened() && mActivity.cameraGranted) {
                mCameraView.start();
            }
            // Storage is requested only once the camera is granted, and never after read access
            // has been denied.
            if (!mActivity.storageGranted && mActivity.cameraGranted && !mActivity.readDenied) {
                PermissionHelper.ensureStoragePermission(mActivity);
            }
            if (mActivity.storageGranted && mActivity.cameraGranted) {
                try {
                    // The lookup runs off the main thread; the result is applied on the UI thread
                    // by posting to the thumbnail view.
                    new Thread(this::loadLastPhoto).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            CrashReporter.reportAsync(e);
        }
        StatisticReporter.reportBehavior("enter_camera_page", mActivity.getName(), pageIndex);
    }

    private void loadLastPhoto() {
        // A null pair or an empty path leaves the thumbnail as it is; the path is the pair's
        // second element.
        if (ImageLoader.getLastPhoto(getContext()) != null) {
            String photo = ImageLoader.getLastPhoto(getContext()).second;
            if (!TextUtils.isEmpty(photo)) {
                mIvSelectPhoto.post(() -> showSelectedPhoto(photo));
            }
        }
    }

    private void showSelectedPhoto(String path) {
        ImageLoader.load(mIvSelectPhoto, new File(path));
    }

    @Override
    protected void onPauseView() {
        // Stops the preview whenever the page pauses; errors are reported instead of thrown.
        try {
            if (mCameraView.isCameraOpened()) {
                mCameraView.stop();
            }
        } catch (Exception e) {
            CrashReporter.reportAsync(e);
        }
    }

    @Override
    public boolean handleBack() {
        // With no host activity, the back press is left unhandled.
        if (mActivity == null) {
            return false;
        }
        StatisticReporter.reportBehavior("close_camera_page", mActivity.getName(), pageIndex);
        // Jumps to an earlier camera page if one exists; false lets the activity step back one
        // page.
        return mActivity.backToCamera();
    }

    @OnClick
    void onBackClick() {
        // Goes through the activity so the button behaves like the system back key.
        mActivity.onBackPressed();
    }

    @OnClick
    void showTipDialog() {
        CameraTipFragment.show(getParentFragmentManager());
        StatisticReporter.reportBehavior("click_tips", mActivity.getName(), pageIndex);
    }

    @OnClick
    void selectPhoto(View v) {
        ViewCollections.run(v, debounceClick);
        PermissionHelper.requestStoragePermission(mActivity, 10);
        StatisticReporter.reportBehavior("select_picture", mActivity.getName(), pageIndex);
    }

    @OnClick
    void takePhoto(View v) {
        ViewCollections.run(v, debounceClick);
        try {
            // Failures are reported instead of crashing; a successful capture arrives in
            // onPictureTaken.
            mCameraView.takePicture();
        } catch (Exception e) {
            CrashReporter.reportAsync(e);
        }
    }

    @OnClick
    void changeCamera(View v) {
        ViewCollections.run(v, debounceClick);
        int facing = mCameraView.getFacing();
        // Toggles facing between 1, the front camera according to the callback's comment, and 0.
        mCameraView.setFacing(facing == 1 ? 0 : 1);
        StatisticReporter.reportBehavior("change_lens", mActivity.getName(), pageIndex);
    }
}
