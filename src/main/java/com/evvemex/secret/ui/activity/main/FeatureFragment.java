/*
 * Shows the "more" page: a feature list plus VIP and settings buttons. Tapping a feature or the
 * VIP button goes through handleFeatureAction. For a VIP user that sends them back to the home tab
 * via MainActivity; otherwise it opens the purchase dialog, tagged with where the tap came from.
 * The VIP button's selected state and the adapter's subscription display follow the VIP level
 * LiveData observed from initViews.
 */
package com.evvemex.secret.ui.activity.main;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.base.BaseItem;
import com.evvemex.secret.common.base.ItemClickHelper;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.adapter.FeatureListAdapter;
import com.evvemex.secret.ui.activity.purchase.PurchaseDialog;
import com.evvemex.secret.ui.activity.setting.SettingActivity;

import facesecret.scanner.camera.R;

public class FeatureFragment extends BaseFragment<MainActivity> {
    // Purchase source tags, indexed by the position in the feature list
    private static final String[] featureKeys = {"try_for_free", "try_baby_predictor", "try_future_teller", "try_beauty_duel"};
    @BindView(R.id.feature_content_recycle)
    RecyclerView mRvMoreList;
    @BindView(R.id.feature_vip)
    ImageView mFeatureVip;

    private FeatureListAdapter adapter;

    @Override
    protected void initViews(View rootView) {
        adapter = new FeatureListAdapter();
        mRvMoreList.setAdapter(adapter);
        new ItemClickHelper(mRvMoreList, adapter)
                .setOnItemClickListener(this::onFeatureItemClick);
        // Observing with the fragment as owner stops updates once it is destroyed. LiveData also
        // delivers its current value, if one is set, when observation becomes active, so the
        // button state is set without waiting for a change.
        VipManager.getLevelLiveData().observe(this, this::onVipStateChanged);
    }

    private void onFeatureItemClick(View view, int position, BaseItem item) {
        // Position 2, for example, passes "try_future_teller", so the order of items in
        // FeatureListAdapter has to match the featureKeys array.
        handleFeatureAction(featureKeys[position]);
    }

    private void onVipStateChanged(Integer integer) {
        // The emitted level is ignored; VIP status is read again from VipManager.
        mFeatureVip.setSelected(VipManager.isVip());
        adapter.refreshSubscription();
    }

    @OnClick
    void onSettingClick() {
        SettingActivity.start(activity);
        StatisticReporter.reportBehavior("enter_setting_page");
    }

    @OnClick
    void onVipClick() {
        handleFeatureAction("click_vip");
    }

    /**
     * Both the feature taps and the VIP button end here, so VIP users never see the purchase
     * dialog from this page.
     */
    private void handleFeatureAction(String tag) {
        if (VipManager.isVip()) {
            activity.refreshVip();
        } else {
            // The parent fragment manager here is the activity's, since MainActivity's pager adds
            // this fragment through getSupportFragmentManager.
            PurchaseDialog.show(getParentFragmentManager(), tag, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feature;
    }

    @Override
    protected boolean isAutoLoad() {
        return true;
    }

}
