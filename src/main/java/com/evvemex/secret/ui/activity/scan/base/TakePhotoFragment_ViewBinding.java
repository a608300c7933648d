/*
 * Connects a TakePhotoFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields, and attaches debounced click listeners that call the
 * fragment's handlers. Each findRequired call throws if the id is missing from source, so the
 * layout must contain every listed id. The view fields of this class exist only so unbind can
 * detach the listeners, and unbind may be called once; a second call throws IllegalStateException.
 */
package com.evvemex.secret.ui.activity.scan.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.RoundImageView;
import com.google.android.cameraview.CameraView;

import facesecret.scanner.camera.R;

public class TakePhotoFragment_ViewBinding implements Unbinder {

    /**
     * Becomes null after unbind and serves as the already-unbound marker.
     */
    private TakePhotoFragment target;
    private View viewIvBack;
    private View viewIvSelectPhoto;
    private View viewTvTips;
    private View viewIvTakePhoto;
    private View viewIvCameraChange;

    public TakePhotoFragment_ViewBinding(TakePhotoFragment target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message if the view is missing or has the
        // wrong type.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBackClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do
        // not call onBackClick twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'mCameraView'", CameraView.class);

        view = Utils.findRequiredView(source, R.id.iv_select_photo, "field 'mIvSelectPhoto' and method 'selectPhoto'");
        target.mIvSelectPhoto = Utils.castView(view, R.id.iv_select_photo, "field 'mIvSelectPhoto'", RoundImageView.class);
        viewIvSelectPhoto = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectPhoto(v);
            }
        });

        // tv_tips and the two buttons below are bound for clicks only and are not assigned to
        // fields. Their views are kept so unbind can clear the listeners.
        view = Utils.findRequiredView(source, R.id.tv_tips, "method 'showTipDialog'");
        viewTvTips = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTipDialog();
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_take_photo, "method 'takePhoto'");
        viewIvTakePhoto = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.takePhoto(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_camera_change, "method 'changeCamera'");
        viewIvCameraChange = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeCamera(v);
            }
        });

        // iv_take_photo and iv_camera_change are looked up a second time so the fragment can
        // handle both as one list. listFilteringNull drops null entries, although findRequiredView
        // would already have thrown for a missing view.
        target.mIconViews = Utils.listFilteringNull(new View[]{
                Utils.findRequiredView(source, R.id.iv_take_photo, "field 'mIconViews'"),
                Utils.findRequiredView(source, R.id.iv_camera_change, "field 'mIconViews'")});
    }

    @Override
    public void unbind() {
        TakePhotoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so a second unbind hits the exception above.
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mCameraView = null;
        target.mIvSelectPhoto = null;
        target.mIconViews = null;

        // Removing each listener stops the view from referencing the fragment through the
        // anonymous listener class.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvSelectPhoto.setOnClickListener(null);
        viewIvSelectPhoto = null;
        viewTvTips.setOnClickListener(null);
        viewTvTips = null;
        viewIvTakePhoto.setOnClickListener(null);
        viewIvTakePhoto = null;
        viewIvCameraChange.setOnClickListener(null);
        viewIvCameraChange = null;
    }
}
