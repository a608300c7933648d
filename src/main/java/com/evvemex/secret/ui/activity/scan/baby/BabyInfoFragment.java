/*
 * Collects an ethnicity choice and a gender choice in a dialog, then hands both indices to a
 * listener when the dialog goes away. Each change re-checks whether the ready button is enabled.
 * Tapping ready or close both dismiss the dialog, but close first resets both indices to -1.
 */
package com.evvemex.secret.ui.activity.scan.baby;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseDialogFragment;
import com.evvemex.secret.ui.widget.EthnicitySelectLayout;
import com.evvemex.secret.ui.widget.GenderSelectLayout;

import facesecret.scanner.camera.R;

public class BabyInfoFragment extends BaseDialogFragment {

    /**
     * -1 means nothing chosen; any index of 0 or more counts as a choice.
     */
    private int ethnicityIndex = -1;
    private int genderIndex = -1;
    @BindView(R.id.ethnicity_layout)
    EthnicitySelectLayout mEthnicityLayout;
    @BindView(R.id.gender_select_layout)
    GenderSelectLayout mGenderSelectLayout;
    @BindView(R.id.fl_ready)
    FrameLayout mFlReady;

    private DismissListener dismissListener;

    static void show(FragmentManager fm, DismissListener listener) {
        BabyInfoFragment fragment = new BabyInfoFragment();
        fragment.dismissListener = listener;
        fragment.show(fm, "PersonalInfoFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_info;
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }

    @Override
    protected void setupViews() {
        // Both indices start at -1, so this call leaves the ready button disabled at first.
        mGenderSelectLayout.setOnSelectedChangeListener(this::onGenderSelected);
        updateReadyState();
    }

    private void onGenderSelected(int index) {
        genderIndex = index;
        updateReadyState();
    }

    @OnClick
    void showEthnicityLayout(TextView textView) {
        // The picker reports the label and its index; the label replaces the tapped text so the
        // choice stays visible.
        mEthnicityLayout.show(((value, index) -> {
            textView.setText(value);
            ethnicityIndex = index;
            updateReadyState();
        }));
    }

    /**
     * Bound to both the ready button and the close icon, so the view id tells the two apart.
     */
    @OnClick
    void selectFinish(View view) {
        // closing the dialog discards the selection
        if (view.getId() == R.id.iv_close) {
            genderIndex = -1;
            ethnicityIndex = -1;
        }
        dismissAllowingStateLoss();
    }

    private void updateReadyState() {
        // Example: gender 1 with ethnicity still -1 keeps the button disabled.
        mFlReady.setEnabled(ethnicityIndex >= 0 && genderIndex >= 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, so after the close icon the listener receives -1 for both
        // values.
        if (dismissListener != null) {
            dismissListener.onDismiss(ethnicityIndex, genderIndex);
        }
    }

    interface DismissListener {
        void onDismiss(int ethnicity, int gender);
    }

}
