/*
 * Binds PersonalInfoFragment's views and routes their events to it. The nickname EditText reaches
 * onTextChanged through a TextWatcher, and tv_birthday goes to showBirthdayPage. fl_ready and
 * iv_close go to writeFinish, while iv_birthday_back and fl_birthday_done go to
 * cancelSelectBirthday. Handlers shared by two views tell them apart by the id of the clicked
 * view. unbind detaches every listener, nulls the fragment's fields, and throws if called twice.
 */
package com.evvemex.secret.ui.activity.scan.detect;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.DatePickerLayout;

import facesecret.scanner.camera.R;

public class PersonalInfoFragment_ViewBinding implements Unbinder {

    private PersonalInfoFragment target;

    private View viewEtNickname;
    private View viewTvBirthday;
    /**
     * Kept so unbind can remove this same watcher instance, because removeTextChangedListener
     * needs the exact object that was added.
     */
    private TextWatcher viewEtNicknameTextWatcher;

    public PersonalInfoFragment_ViewBinding(final PersonalInfoFragment target, View source) {
        this.target = target;

        View view;
        target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mInfoLayout'", ViewGroup.class);
        target.mBirthdayLayout = Utils.findRequiredViewAsType(source, R.id.layout_birthday, "field 'mBirthdayLayout'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.et_nickname, "field 'mEtNickname' and method 'onTextChanged'");
        target.mEtNickname = Utils.castView(view, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
        viewEtNickname = view;
        viewEtNicknameTextWatcher = new TextWatcher() {
            // beforeTextChanged and afterTextChanged do nothing; only onTextChanged is forwarded.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, deletions included, so the fragment's nickname follows the
                // field's text.
                target.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(viewEtNicknameTextWatcher);

        view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday' and method 'showBirthdayPage'");
        target.mTvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
        viewTvBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showBirthdayPage();
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_ready, "field 'mFlReady' and method 'writeFinish'");
        target.mFlReady = Utils.castView(view, R.id.fl_ready, "field 'mFlReady'", FrameLayout.class);
        // viewFlReady and the other view fields set in this constructor are declared below it;
        // Java allows a field to be used before its declaration in the source.
        viewFlReady = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the fl_ready view, so writeFinish keeps the entered values and only
                // dismisses.
                target.writeFinish(v);
            }
        });

        target.mDatePickerLayout = Utils.findRequiredViewAsType(source, R.id.ll_date_picker, "field 'mDatePickerLayout'", DatePickerLayout.class);

        // Both birthday-page buttons share cancelSelectBirthday. Only the fl_birthday_done id
        // makes it save the date.
        view = Utils.findRequiredView(source, R.id.iv_birthday_back, "method 'cancelSelectBirthday'");
        viewIvBirthdayBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelSelectBirthday(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_birthday_done, "method 'cancelSelectBirthday'");
        viewFlBirthdayDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelSelectBirthday(v);
            }
        });

        // Uses the same handler as fl_ready, but the iv_close id makes writeFinish blank both
        // values first.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'writeFinish'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.writeFinish(v);
            }
        });
    }

    /**
     * These four views are held only so unbind can clear their click listeners.
     */
    private View viewIvClose;
    private View viewIvBirthdayBack;
    private View viewFlReady;
    private View viewFlBirthdayDone;

    @Override
    public void unbind() {
        PersonalInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind hits the exception above.
        this.target = null;

        target.mInfoLayout = null;
        target.mBirthdayLayout = null;
        target.mEtNickname = null;
        target.mTvBirthday = null;
        target.mFlReady = null;
        target.mDatePickerLayout = null;

        ((TextView) viewEtNickname).removeTextChangedListener(viewEtNicknameTextWatcher);
        // The watcher is removed before its reference is cleared; clearing it first would leave no
        // way to remove it, and it would stay attached.
        viewEtNicknameTextWatcher = null;
        viewEtNickname = null;
        viewTvBirthday.setOnClickListener(null);
        viewTvBirthday = null;
        viewFlReady.setOnClickListener(null);
        viewFlReady = null;
        viewIvBirthdayBack.setOnClickListener(null);
        viewIvBirthdayBack = null;
        viewFlBirthdayDone.setOnClickListener(null);
        viewFlBirthdayDone = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
