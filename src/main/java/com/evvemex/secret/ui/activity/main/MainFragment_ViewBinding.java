/*
 * Binds MainFragment to fragment_main. The home RecyclerView and the title view become fields, and
 * main_setting becomes a click target whose debounced listener calls onSettingClick. A missing id
 * or a wrong view type makes the constructor throw. unbind clears both fields and the listener,
 * and a second call throws IllegalStateException.
 */
package com.evvemex.secret.ui.activity.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvemex.secret.ui.widget.CustomFontTextView;

import facesecret.scanner.camera.R;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    private View settingView;

    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        target.mRvHomeList = Utils.findRequiredViewAsType(source, R.id.main_content_recycle, "field 'mRvHomeList'", RecyclerView.class);
        // The view must be a CustomFontTextView, or a subclass, to match the field's type;
        // MainFragment paints its title gradient through this field.
        target.main_title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'main_title'", CustomFontTextView.class);
        view = Utils.findRequiredView(source, R.id.main_setting, "method 'onSettingClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingClick();
            }
        });
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvHomeList = null;
        target.main_title = null;

        // Removing the listener keeps the settings view from holding on to the fragment after
        // unbind.
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
