package com.evvemex.secret.ui.activity.scan.detect;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.evvemex.secret.ui.widget.BlurringView;

import facesecret.scanner.camera.R;

/**
 * Binds only the two views. The blur's click callback is set in initView.
 */
public class DetectResultFragment_ViewBinding implements Unbinder {

    private DetectResultFragment target;

    public DetectResultFragment_ViewBinding(DetectResultFragment target, View source) {
        this.target = target;

        target.mRvDetectResult = c_2.a(source, R.id.rv_detect_result, "field 'mRvDetectResult'", RecyclerView.class);
        target.mBlurringView = c_2.a(source, R.id.blur_view, "field 'mBlurringView'", BlurringView.class);
    }
}
