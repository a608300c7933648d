package com.evvemex.secret.common.base;

import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of BaseActivity. No view id is shared by every activity layout, so it binds nothing; the
 * activity bindings extend it and bind their own views after calling super.
 */
public class BaseActivity_ViewBinding implements Unbinder {

    public BaseActivity_ViewBinding(BaseActivity target, View source) {
    }

    @Override
    public void unbind() {
    }
}
