package com.evvemex.secret.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Dialog with its content from getLayoutId, bound with ButterKnife, then setupViews, initViews and
 * initData run. closeCallback, when set, runs once the dialog is dismissed.
 * <p>
 * Back: interceptBackPressed() true consumes it and the dialog stays; otherwise the dialog closes
 * when isCancelableOnBack(). A touch outside closes it only when isDialogCancelable().
 */
public abstract class BaseDialog<T extends AppCompatActivity> extends DialogFragment {
    protected T activity;
    protected T mActivity;
    protected Runnable closeCallback;

    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = mActivity = (T) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (!interceptBackPressed() && isCancelableOnBack()) {
                    super.onBackPressed();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isDialogCancelable());
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        initViews();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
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

    protected abstract int getLayoutId();

    protected void setupViews() {
    }

    protected void initViews() {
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
