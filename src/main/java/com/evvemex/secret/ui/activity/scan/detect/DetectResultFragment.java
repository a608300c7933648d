/*
 * Shows the detection result list. The list is blurred behind BlurringView when the activity
 * cannot scan and is unblurred once VIP status turns on. Closing by the close button or by back
 * runs rateThenRun, which may show a rating dialog and then opens MainActivity. The activity calls
 * showResult, which relies on mRvDetectResult already being bound.
 */
package com.evvemex.secret.ui.activity.scan.detect;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evvemex.secret.adapter.DetectResultAdapter;
import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.main.MainActivity;
import com.evvemex.secret.ui.activity.purchase.PurchaseDialog;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;
import com.evvemex.secret.ui.widget.BlurringView;

import facesecret.scanner.camera.R;

public class DetectResultFragment extends BaseFragment<BaseScanActivity> implements BlurringView.ClickCallback {

    @BindView(R.id.rv_detect_result)
    RecyclerView mRvDetectResult;
    @BindView(R.id.blur_view)
    BlurringView mBlurringView;

    static DetectResultFragment newInstance() {
        return new DetectResultFragment();
    }

    @Override
    protected void initView(View view) {
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) mRvDetectResult.getLayoutParams();
        // Pushes the list below the status bar. Using += keeps the layout's own margin and adds
        // the status bar height on top of it.
        marginParams.topMargin += SizeUtils.getStatusBarHeight();
        mRvDetectResult.setLayoutParams(marginParams);

        mBlurringView.setOnClickCallback(this);
        // Only non-VIP users subscribe, and the observer is bound to this fragment's lifecycle.
        if (!VipManager.isVip()) {
            VipManager.getLevelLiveData().observe(this, this::onVipChanged);
        }
    }

    /**
     * The level value passed in is ignored; isVip is read again instead, so any change that makes
     * the user VIP unblurs the list and logs entry to the result page.
     */
    private void onVipChanged(Integer integer) {
        if (VipManager.isVip()) {
            mBlurringView.resetBlur();
            StatisticReporter.reportBehavior("enter_result_page", mActivity.getName());
        }
    }

    void showResult(String nickname, String birthday) {
        DetectResultAdapter adapter = new DetectResultAdapter(nickname, birthday);
        mRvDetectResult.setAdapter(adapter);

        // When scanning is allowed, the list shows unblurred. Otherwise the list's parent becomes
        // the blur view's background source.
        if (mActivity.canScan()) {
            mBlurringView.resetBlur();
        } else {
            mBlurringView.setIvBlurBg((View) mRvDetectResult.getParent());
        }
    }

    @Override
    public void onCloseClick() {
        rateThenRun();
        StatisticReporter.reportBehavior("close_result_page", mActivity.getName(), "click");
    }

    @Override
    public void onGetResultClick() {
        PurchaseDialog.show(getParentFragmentManager(), mActivity.getName(), false);
        StatisticReporter.reportBehavior("click_get_result", mActivity.getName());
    }

    @Override
    public boolean onBackPressed() {
        rateThenRun();
        StatisticReporter.reportBehavior(mActivity.canScan() ? "close_result_page" : "close_get_result_page",
                mActivity.getName(), "back");
        // Returning true consumes the back press.
        return true;
    }

    private void rateThenRun() {
        Runnable runnable = this::openMainActivity;
        // Checked in order. VIP users get the close-result rating prompt when RatingUtil allows
        // it. Otherwise users who can scan get the rating prompt with argument 2. Failing both,
        // MainActivity opens directly. Both dialogs receive the runnable.
        if (VipManager.isVip() && RatingUtil.shouldShowRating()) {
            RateDialogFragment.showForCloseResult(getParentFragmentManager(), runnable);
        } else if (mActivity.canScan() && RatingUtil.canRate(2)) {
            RateDialogFragment.showForRating(getParentFragmentManager(), 2, runnable);
        } else {
            runnable.run();
        }
    }

    private void openMainActivity() {
        MainActivity.start(mActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detect_result;
    }
}
