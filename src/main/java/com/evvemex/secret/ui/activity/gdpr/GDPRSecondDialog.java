/*
 * Shows the follow-up consent prompt with agree and disagree buttons; no text views are set from
 * code. It reports the choice through the first dialog's listener type. Unlike the first dialog,
 * it closes immediately after the click.
 */
package com.evvemex.secret.ui.activity.gdpr;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.base.BaseDialog;

import facesecret.scanner.camera.R;

public class GDPRSecondDialog extends BaseDialog<BaseActivity> {
    private GDPRFirstDialog.OnConsentListener listener;

    public static void showDialog(FragmentManager fragmentManager, GDPRFirstDialog.OnConsentListener listener) {
        GDPRSecondDialog dialog = new GDPRSecondDialog();
        dialog.listener = listener;
        dialog.show(fragmentManager, GDPRFirstDialog.class.getSimpleName());
    }

    @OnClick
    void onViewClick(View v) {
        if (listener != null) {
            // The dialog closes only when a listener is set; without one the click does nothing.
            listener.onClick(v.getId() == R.id.tv_agree);
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gdpr_second;
    }
}
