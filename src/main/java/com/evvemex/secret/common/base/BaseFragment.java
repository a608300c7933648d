package com.evvemex.secret.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of every page. The view is inflated from getLayoutId and bound with ButterKnife, then initViews,
 * initView and onViewCreated run. The views stay bound after the view is destroyed, for work that still
 * runs on them, such as the scan's wave loop.
 * <p>
 * Pages live in a ViewPager that keeps all of them resumed, so "shown" means resumed and the current
 * page (user visible hint). onResumeView/onPauseView follow that. A page that is not isAutoLoad gets
 * initViews only when it is first shown.
 */
public abstract class BaseFragment<T extends BaseActivity> extends Fragment {
    protected T activity;
    protected T mActivity;
    protected View mRootView;

    private boolean initViewsPending;
    private boolean shown;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = mActivity = (T) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        initViewsPending = !isAutoLoad();
        if (!initViewsPending) {
            initViews(mRootView);
        }
        initView(mRootView);
        onViewCreated(mRootView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setShown(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        setShown(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            setShown(isVisibleToUser);
        }
    }

    private void setShown(boolean shown) {
        if (this.shown == shown) {
            return;
        }
        this.shown = shown;
        if (isFullscreen()) {
            // Hides the status bar while this page is shown.
            if (shown) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (shown) {
            if (initViewsPending) {
                initViewsPending = false;
                initViews(mRootView);
            }
            onResumeView();
        } else {
            onPauseView();
        }
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews(View rootView) {
    }

    protected void initView(View rootView) {
    }

    protected void onViewCreated(View rootView) {
    }

    protected void onResumeView() {
    }

    protected void onPauseView() {
    }

    /**
     * Called by the host activity on back. Returns true when the page consumed it.
     */
    public boolean handleBack() {
        return onBackPressed();
    }

    public boolean onBackPressed() {
        return false;
    }

    protected boolean isAutoLoad() {
        return false;
    }

    /**
     * Pages flag that they start their work by themselves; the base class does not read it.
     */
    protected boolean isAutoStartEnabled() {
        return false;
    }

    protected boolean isFullscreen() {
        return false;
    }
}
