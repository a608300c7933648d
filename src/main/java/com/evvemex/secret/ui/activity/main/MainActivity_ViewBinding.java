package com.evvemex.secret.ui.activity.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.evvemex.secret.common.base.BaseActivity_ViewBinding;
import com.evvemex.secret.ui.widget.BottomTabLayout;

import facesecret.scanner.camera.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        super(target, source);
        this.target = target;

        // Extends the base binding, so the base class's views are bound first and activity_main
        // must contain vp_main and tab_layout.
        target.mVpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", BottomTabLayout.class);
    }
}
