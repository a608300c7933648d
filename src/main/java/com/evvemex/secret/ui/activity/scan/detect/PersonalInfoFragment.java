/*
 * Dialog that collects a nickname and a birthday and passes both to the DismissCallback when it is
 * dismissed. Typing updates the nickname, and the birthday page sets the birthday when done is
 * pressed. updateReadyState enables the ready button only while both values are non-empty. Closing
 * through iv_close blanks both values before dismissing, and DetectActivity treats that as a
 * cancel.
 */
package com.evvemex.secret.ui.activity.scan.detect;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.evvemex.secret.common.base.BaseDialogFragment;
import com.evvemex.secret.ui.widget.CustomFontTextView;
import com.evvemex.secret.ui.widget.DatePickerLayout;

import facesecret.scanner.camera.R;

public class PersonalInfoFragment extends BaseDialogFragment {

    @BindView(R.id.layout_info)
    ViewGroup mInfoLayout;
    @BindView(R.id.layout_birthday)
    ViewGroup mBirthdayLayout;
    @BindView(R.id.et_nickname)
    EditText mEtNickname;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.fl_ready)
    FrameLayout mFlReady;
    @BindView(R.id.ll_date_picker)
    DatePickerLayout mDatePickerLayout;

    /**
     * Null-checked in onDismiss, so a dialog created without show reports nothing.
     */
    private DismissCallback dismissCallback;
    /**
     * Both values start as null. TextUtils.isEmpty treats null and empty the same way, so the
     * ready button stays disabled until both are entered.
     */
    private String nickname;
    private String birthday;

    interface DismissCallback {
        void onDismiss(String nickname, String birthday);
    }

    static void show(FragmentManager fm, DismissCallback callback) {
        PersonalInfoFragment dialogFragment = new PersonalInfoFragment();
        dialogFragment.dismissCallback = callback;
        dialogFragment.show(fm, "PersonalInfoFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_info;
    }

    @Override
    protected void initViews() {
        mEtNickname.setTypeface(CustomFontTextView.TypefaceProvider.getTypeface(0));
        updateReadyState();
    }

    @OnClick
    void showBirthdayPage() {
        mInfoLayout.setVisibility(View.GONE);
        mBirthdayLayout.setVisibility(View.VISIBLE);
    }

    @OnClick
    void cancelSelectBirthday(View v) {
        // Only the done button stores the picked date. The back button returns to the info page
        // and leaves birthday unchanged.
        if (v.getId() == R.id.fl_birthday_done) {
            birthday = mDatePickerLayout.getDate();
            mTvBirthday.setText(birthday);
            mTvBirthday.setTextColor(0xff4a4a4a);
        }
        mInfoLayout.setVisibility(View.VISIBLE);
        mBirthdayLayout.setVisibility(View.GONE);
        updateReadyState();
    }

    @OnClick
    void writeFinish(View v) {
        if (v.getId() == R.id.iv_close) {
            // Closing blanks both values, so the callback receives empty strings. The ready button
            // instead keeps whatever was entered.
            nickname = birthday = "";
        }
        // Allowing state loss lets the dismiss go ahead even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @OnTextChanged
    void onTextChanged(CharSequence s) {
        nickname = s.toString();
        updateReadyState();
    }

    private void updateReadyState() {
        mFlReady.setEnabled(!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(birthday));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismiss(nickname, birthday);
        }
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }
}
