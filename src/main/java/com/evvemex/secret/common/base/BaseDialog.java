package com.evvemex.secret.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * BaseDialogFragment for an activity of type T: after setupViews and initViews, initData runs.
 * closeCallback, when set, runs once the dialog is dismissed.
 * <p>
 * Back: interceptBackPressed() true consumes it and the dialog stays; otherwise the dialog closes
 * when isCancelableOnBack(). A touch outside closes it only when isDialogCancelable().
 */
public abstract class BaseDialog<T extends AppCompatActivity> extends BaseDialogFragment {
    protected T activity;
    protected T mActivity;
    protected Runnable closeCallback;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = mActivity = (T) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        return view;
    }

    @Override
    protected boolean onBackPressed() {
        return interceptBackPressed() || !isCancelableOnBack();
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return isDialogCancelable();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (closeCallback != null) {
            Runnable callback = closeCallback;
            closeCallback = null;
            callback.run();
        }
    }

    protected void initData() {
    }

    protected boolean isDialogCancelable() {
        return false;
    }

    protected boolean isCancelableOnBack() {
        return true;
    }

    protected boolean interceptBackPressed() {
        return false;
    }
}
