/*
 * Shows the paywall page of the aging flow: a blurred copy of the user's photo and a price line
 * for one yearly subscription product, with views to subscribe or leave. The price text is set
 * when the view is created and rewritten whenever the VIP state LiveData emits. Leaving by back
 * press or the back view opens MainActivity and reports close events tagged "back" or "click". The
 * get-result view starts billing for the same product id used for the price.
 */
package com.evvemex.secret.ui.activity.scan.older;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.ImageLoader;
import com.evvemex.secret.common.util.ResourceUtils;
import com.evvemex.secret.engine.billing.BillingManager;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.main.MainActivity;

import facesecret.scanner.camera.R;

import java.io.File;

public class OlderPurchaseFragment extends BaseFragment<MakeOlderActivity> {
    @BindView(R.id.iv_blur_image)
    ImageView mIvBlurImage;
    @BindView(R.id.tv_price_describe)
    TextView mPriceDescribe;

    static OlderPurchaseFragment newInstance() {
        return new OlderPurchaseFragment();
    }

    @Override
    protected void onViewCreated(View root) {
        updatePriceDescribe();

        // 订阅状态的变化
        VipManager.getVipStateLiveData().observe(this, subscribed ->
                onSubscriptionChanged(subscribed));
    }

    private void onSubscriptionChanged(Boolean subscribed) {
        // The new state itself is unused; any change just re-reads the price.
        updatePriceDescribe();
    }

    private void updatePriceDescribe() {
        // The same product id is passed to BillingManager.subscribe in getResultClick, so the
        // shown price and the purchase must change together.
        String price = VipManager.getPrice("year_95.99_2");
        mPriceDescribe.setText(ResourceUtils.getString(R.string.feature_try_for_free_desc, price));
    }

    /**
     * MakeOlderActivity.savePhoto calls this only when canScan is false.
     */
    void setBlurImage(File file) {
        ImageLoader.loadBlur(mIvBlurImage, file);
    }

    @Override
    public boolean onBackPressed() {
        // With no attached activity there is nothing to navigate from, so the back press is
        // reported as not handled.
        if (mActivity == null) {
            return false;
        }
        MainActivity.start(mActivity);
        StatisticReporter.reportBehavior("close_get_result_page",
                mActivity.getName(), "back");
        StatisticReporter.reportBehavior("close_subscribe_show", "back", mActivity
                .getName());
        // Returning true tells the caller the back press was handled here.
        return true;
    }

    @OnClick
    void backClick() {
        MainActivity.start(mActivity);
        StatisticReporter.reportBehavior("close_get_result_page",
                mActivity.getName(), "click");
        StatisticReporter.reportBehavior("close_subscribe_show", "click",
                mActivity.getName());
    }

    @OnClick
    void getResultClick() {
        BillingManager.subscribe(mActivity, mActivity.getName(), "year_95.99_2");
        StatisticReporter.reportBehavior("click_get_result",
                mActivity.getName());
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_older_purchase;
    }
}
