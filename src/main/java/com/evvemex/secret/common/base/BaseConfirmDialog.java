/*
 * Shows a one-button confirmation: show puts the message resource in the fragment's arguments and
 * keeps the callback in a field, onCreateDialog builds the alert from those arguments, and the OK
 * click runs the callback.
 */
package com.evvemex.secret.common.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Message with a single OK button, which runs onConfirm. It can only be left through OK. The
 * message survives recreation (arguments); onConfirm does not.
 */
public class BaseConfirmDialog extends DialogFragment {
    private Runnable onConfirm;

    /**
     * Only this instance holds the callback, so a dialog the framework recreates finds it null and
     * OK just closes it.
     */
    public static void show(FragmentManager fm, int messageRes, Runnable onConfirm) {
        BaseConfirmDialog dialog = new BaseConfirmDialog();
        Bundle args = new Bundle();
        args.putInt("message", messageRes);
        dialog.setArguments(args);
        dialog.onConfirm = onConfirm;
        dialog.setCancelable(false);
        dialog.show(fm, "BaseConfirmDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws unless the dialog was built through show, which always sets the
        // message argument.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getInt("message"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirmClick())
                .create();
    }

    private void onConfirmClick() {
        if (onConfirm != null) {
            onConfirm.run();
        }
    }
}
