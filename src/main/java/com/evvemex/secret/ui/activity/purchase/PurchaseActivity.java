/*
 * Full-screen subscription page. A controller-less intro video loops behind a policy text that
 * shows the price from VipManager. initData starts the player, fills the text and attaches two
 * VipManager LiveData observers tied to this activity's lifecycle. A VIP state change rebuilds the
 * text with the current price. A level emission while the user is VIP closes the page, possibly
 * after a rating dialog. Billing results reach BillingManager through onActivityResult, and
 * onDestroy releases the player that initData created.
 */
package com.evvemex.secret.ui.activity.purchase;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.util.ResourceUtils;
import com.evvemex.secret.engine.abconfig.AbConfig;
import com.evvemex.secret.engine.billing.BillingManager;
import com.evvemex.secret.engine.media.MediaFactory;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import facesecret.scanner.camera.R;

public class PurchaseActivity extends BaseActivity {

    @BindView(R.id.purchase_video)
    PlayerView mPlayerView;
    @BindView(R.id.tv_buy_policy)
    TextView mTvBuyPolicy;

    /**
     * Created in initData and released in onDestroy, so its lifetime matches the activity's.
     */
    private SimpleExoPlayer player;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase;
    }

    @Override
    protected void initData() {
        player = MediaFactory.createExoPlayer(this);
        // The raw clip is prepared and play-when-ready is set, so playback starts once buffering
        // is done. REPEAT_MODE_ALL loops it with no end.
        player.prepare(MediaFactory.createRawSource(R.raw.purchase_intro));
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // With no controller, the video acts as a background and shows no playback UI.
        mPlayerView.setUseController(false);
        mPlayerView.setPlayer(player);
        // Filling the text before the observers attach means a price shows at once. If the VIP
        // LiveData already holds a value, observe delivers it and the text is rebuilt again.
        refreshBuyPolicy();
        // Both observers use this activity as LifecycleOwner, so they stop receiving once it is
        // destroyed and need no manual removal.
        VipManager.getVipStateLiveData().observe(this, this::onSubscribeChanged);
        VipManager.getLevelLiveData().observe(this, this::onRetainRequested);
        StatisticReporter.reportBehavior("subscribe_show","enter_app");
    }

    private void onSubscribeChanged(Boolean isVip) {
        refreshBuyPolicy();
    }

    private void onRetainRequested(Integer isVip) {
        // Acts only when VipManager.isVip() is true at the moment of the emission; otherwise the
        // page stays open.
        if (VipManager.isVip()) {
            if (RatingUtil.canRate(4)) {
                // If rating is allowed at level 4, finish is passed as the dialog's callback, so
                // the page closes after the rating dialog.
                RateDialogFragment.showForRating(getSupportFragmentManager(), 4, this::finish);
            } else {
                finish();
            }
        }
    }

    private void refreshBuyPolicy(){
        // buy_policy is an HTML string with a price slot. fromHtml turns it into spans, and
        // LinkMovementMethod makes any links in it tappable.
        String price = VipManager.getPrice("year_95.99_2");
        Spanned spanned = Html.fromHtml(ResourceUtils.getString(R.string.buy_policy, price));
        mTvBuyPolicy.setText(spanned);
        mTvBuyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded so BillingManager can complete purchase flows started
        // from this screen.
        BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.iv_close)
    void onClose() {
        // AbConfig state is saved before leaving. The rating check here uses level 1, not the
        // level 4 used on the VIP path.
        AbConfig.getInstance().saveToPrefs();
        StatisticReporter.reportBehavior("close_subscribe_show", "click","enter_app");
        if (RatingUtil.canRate(1)) {
            RateDialogFragment.showForRating(getSupportFragmentManager(), 1, this::finish);
        } else {
            finish();
        }
    }

    @OnClick(R.id.tv_free_trail)
    void performBuy(View view) {
        // The source tag "enter_app" matches the one reported when the page was shown in initData.
        BillingManager.subscribe(this,"enter_app", "year_95.99_2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only after the base class's onDestroy has run.
        player.release();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave: it shows the last-chance offer, and the close button stays the way out.
        new RetainDialog().show(getSupportFragmentManager(), "RetainDialog");
    }
}
