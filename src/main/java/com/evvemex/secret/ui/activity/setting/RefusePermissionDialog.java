/*
 * Dialog that the privacy screen opens when the permission switch is tapped. Its confirm button
 * clears the app's data through AppFlags.clearAppData, and its cancel button dismisses it.
 * RefusePermissionDialog_ViewBinding wires the two buttons.
 */
package com.evvemex.secret.ui.activity.setting;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.base.BaseDialog;
import com.evvemex.secret.common.util.AppFlags;

import facesecret.scanner.camera.R;

public class RefusePermissionDialog extends BaseDialog<BaseActivity> {

    public static void show(FragmentManager fm) {
        new RefusePermissionDialog().show(fm, "RefusePermissionDialog");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_refuse_permission;
    }

    @OnClick
    void clearData() {
        AppFlags.clearAppData(activity);
    }

    @OnClick
    void onCancelClick() {
        dismissAllowingStateLoss();
    }
}
