/*
 * Assigns the result fragment's list and blur view from the inflated layout, throwing if either id
 * is missing or has the wrong type. unbind clears both fields; a second call to unbind throws.
 */
package com.evvemex.secret.ui.activity.scan.detect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.BlurringView;

import facesecret.scanner.camera.R;

public class DetectResultFragment_ViewBinding implements Unbinder {

    private DetectResultFragment target;

    public DetectResultFragment_ViewBinding(DetectResultFragment target, View source) {
        this.target = target;

        target.mRvDetectResult = Utils.findRequiredViewAsType(source, R.id.rv_detect_result, "field 'mRvDetectResult'", RecyclerView.class);
        target.mBlurringView = Utils.findRequiredViewAsType(source, R.id.blur_view, "field 'mBlurringView'", BlurringView.class);
    }

    @Override
    public void unbind() {
        DetectResultFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks this binding as used.
        this.target = null;

        target.mRvDetectResult = null;
        target.mBlurringView = null;
    }
}
