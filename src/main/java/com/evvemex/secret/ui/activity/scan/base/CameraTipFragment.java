/*
 * A dialog with camera tips: show adds it under the tag "CameraTipFragment", a tap outside cancels
 * it, and the close button dismisses it. It is opened from the camera page's tips button.
 */
package com.evvemex.secret.ui.activity.scan.base;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseDialogFragment;

import facesecret.scanner.camera.R;

public class CameraTipFragment extends BaseDialogFragment {
    static void show(FragmentManager fragmentManager) {
        new CameraTipFragment().show(fragmentManager, "CameraTipFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_tip;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    @OnClick
    void closeClick() {
        dismiss();
    }
}
