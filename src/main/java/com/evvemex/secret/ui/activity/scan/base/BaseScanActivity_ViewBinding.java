/*
 * Binds the scan pager to the activity's mViewPager field after the super constructor has done the
 * base activity bindings. The lookup is required and throws if the layout lacks scan_container.
 */
package com.evvemex.secret.ui.activity.scan.base;

import android.view.View;

import butterknife.internal.Utils;

import com.evvemex.secret.common.base.BaseActivity_ViewBinding;
import com.evvemex.secret.ui.widget.NoScrollViewPager;

import facesecret.scanner.camera.R;

public class BaseScanActivity_ViewBinding extends BaseActivity_ViewBinding {
    private BaseScanActivity target;
    public BaseScanActivity_ViewBinding(BaseScanActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.scan_container, "field 'mViewPager'", NoScrollViewPager.class);
    }
}
