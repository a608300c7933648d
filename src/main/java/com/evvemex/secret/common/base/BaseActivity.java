package com.evvemex.secret.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate sets the layout from getLayoutId, binds it with ButterKnife and then
 * runs the hooks in this order: initViews, onInitView, setupViews, initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        onInitView();
        setupViews();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void onInitView() {
    }

    protected void setupViews() {
    }

    protected void initData() {
    }

    /**
     * Screens return false to opt out of swipe-back. The base class itself does not read it.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
