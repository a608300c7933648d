package com.evvemex.secret.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Dialog with its content from getLayoutId, bound with ButterKnife, then setupViews and initViews
 * run. Back closes it unless onBackPressed() returns true; a touch outside closes it only when
 * isCancelOnTouchOutside().
 */
public abstract class BaseDialogFragment extends DialogFragment {
    private Unbinder unbinder;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (!BaseDialogFragment.this.onBackPressed()) {
                    super.onBackPressed();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isCancelOnTouchOutside());
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract int getLayoutId();

    protected boolean isCancelOnTouchOutside() {
        return false;
    }

    /**
     * Returns true to consume the back key and keep the dialog open.
     */
    protected boolean onBackPressed() {
        return false;
    }

    protected void setupViews() {
    }

    protected void initViews() {
    }
}
