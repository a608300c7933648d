/*
 * Two-plan paywall with a month row and a year row. The continue button subscribes to whichever
 * plan is selected. A looping background video plays, with three endless animations on the
 * highlight, the button and the arrow. monthSelected is the one state that selectPlan writes and
 * performBuy reads, and initData selects the year plan before any tap. The source tag comes from
 * the Intent built by start() and labels statistics and subscribe. A VIP change refreshes both
 * price texts, and a level emission while VIP finishes the page, possibly after a rating dialog.
 */
package com.evvemex.secret.ui.activity.purchase;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.util.ResourceUtils;
import com.evvemex.secret.common.util.SizeUtils;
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

public class PurchaseNewActivity extends BaseActivity {

    @BindView(R.id.purchase_video)
    PlayerView mPlayerView;
    @BindView(R.id.ll_buy_month)
    LinearLayout mLlBuyMonth;
    @BindView(R.id.dot_buy_month)
    View mBuyMonthDot;
    @BindView(R.id.tv_buy_month)
    TextView mTvBuyMonth;
    @BindView(R.id.ll_buy_year)
    LinearLayout mLlBuyYear;
    @BindView(R.id.dot_buy_year)
    View mBuyYearDot;
    @BindView(R.id.tv_buy_year)
    TextView mTvBuyYear;
    @BindView(R.id.tv_continue)
    TextView mTvContinue;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.bg_high_light)
    View mBgHighLight;
    @BindView(R.id.tv_buy_policy)
    TextView mTvBuyPolicy;

    /**
     * Created in initData and released in onDestroy.
     */
    private SimpleExoPlayer player;
    /**
     * true means the month plan and false the year plan. Only selectPlan writes it.
     */
    private boolean monthSelected;
    /**
     * null if the activity is launched without the extra that start() puts.
     */
    private String from;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_new;
    }

    /**
     * The extra key here must match the one initData reads, or from ends up null.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, PurchaseNewActivity.class);
        intent.putExtra("intent_key_subscribe_from", from);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the key is absent.
        from = getIntent().getStringExtra("intent_key_subscribe_from");

        player = MediaFactory.createExoPlayer(this);
        player.prepare(MediaFactory.createRawSource(R.raw.purchase_intro));
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        mPlayerView.setUseController(false);
        mPlayerView.setPlayer(player);
        // The year plan is selected by default. Tapping continue without choosing a row therefore
        // subscribes to the year product.
        selectPlan(false);
        startAnimations();
        // The month price and the year-based policy text are filled once here, and again whenever
        // VIP state changes.
        refreshMonthPrice();
        refreshBuyPolicy();
        VipManager.getVipStateLiveData().observe(this, this::onSubscribeChanged);
        VipManager.getLevelLiveData().observe(this, this::onRetainRequested);
        StatisticReporter.reportBehavior("subscribe_show",from);
    }

    private void onSubscribeChanged(Boolean isVip) {
        refreshMonthPrice();
        refreshBuyPolicy();
    }

    private void onRetainRequested(Integer isVip) {
        // Acts only when VipManager.isVip() is true when the level value arrives; otherwise the
        // page stays.
        if (VipManager.isVip()) {
            if (RatingUtil.canRate(4)) {
                // If rating is allowed at level 4, the rating dialog is shown and finish runs as
                // its callback.
                RateDialogFragment.showForRating(getSupportFragmentManager(), 4, this::finish);
            } else {
                finish();
            }
        }
    }

    private void startAnimations() {
        // Highlight sweep. The view slides from -40dp to 300dp over 1600 ms on a cubic curve with
        // control points (0.25, 0.1) and (0.25, 1).
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBgHighLight,
                "translationX", SizeUtils.dpToPx(-40), SizeUtils.dpToPx(300));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        // A ValueAnimator start delay applies once, before the first run, not between repeats.
        // Only the first sweep waits 800 ms.
        animator.setStartDelay(800);
        animator.setDuration(1600).start();

        // The pulse goes 1.0 → 1.02 → 0.99 → 1.0 on scaleX in 800 ms, linear, so each of the three
        // steps takes about 267 ms.
        ObjectAnimator pulseAnimator = ObjectAnimator.ofFloat(mTvContinue, "scaleX", 1.0f, 1.02f, 0.99f, 1.0f);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The update listener copies each scaleX value to scaleY, so the button grows and shrinks
        // evenly.
        pulseAnimator.addUpdateListener(this::onContinueScaleUpdate);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.setDuration(800).start();

        // The arrow moves 12dp right and back in 800 ms, the same period as the pulse.
        ObjectAnimator arrowAnimator = ObjectAnimator.ofFloat(mIvArrow, "translationX", 0, SizeUtils.dpToPx(12), 0); //arrow
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        arrowAnimator.setDuration(800).start();
    }

    private void onContinueScaleUpdate(ValueAnimator valueAnimator) {
        // For an ofFloat animator, getAnimatedValue returns a boxed Float, and the cast unboxes
        // it.
        mTvContinue.setScaleY((float) valueAnimator.getAnimatedValue());
    }

    private void refreshMonthPrice() {
        String price = VipManager.getPrice("mon_15.99_1");
        // first_price takes the month product's price as its format argument.
        String first_price = ResourceUtils.getString(R.string.first_price, price);
        mTvBuyMonth.setText(first_price);
    }

    private void refreshBuyPolicy() {
        String price = VipManager.getPrice("year_95.99_2");
        // Same policy text as PurchaseActivity. fromHtml parses its markup and LinkMovementMethod
        // makes any links in it tappable.
        Spanned spanned = Html.fromHtml(ResourceUtils.getString(R.string.buy_policy, price));
        mTvBuyPolicy.setText(spanned);
        mTvBuyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to BillingManager so purchase flows started here can finish.
        BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.iv_close)
    void onClose() {
        // AbConfig state is saved before closing. Rating here is checked at level 1.
        AbConfig.getInstance().saveToPrefs();
        StatisticReporter.reportBehavior("close_subscribe_show", "click",from);
        if (RatingUtil.canRate(1)) {
            RateDialogFragment.showForRating(getSupportFragmentManager(), 1, this::finish);
        } else {
            finish();
        }
    }

    @OnClick(R.id.ll_buy_month)
    void buyMonthClick() {
        // Selecting a row only changes the selection; the purchase waits for continue.
        selectPlan(true);
        StatisticReporter.reportBehavior("click_mon");
    }

    @OnClick(R.id.ll_buy_year)
    void buyYearClick() {
        selectPlan(false);
        // The year row reports a different event name than the month row.
        StatisticReporter.reportBehavior("click_free_trial");
    }

    /**
     * Keeps the two rows mutually exclusive. The chosen row gets the stroke background and a
     * selected dot. The other row gets background resource 0, which clears it, and an unselected
     * dot.
     */
    private void selectPlan(boolean month) {
        if (month) {
            mLlBuyMonth.setBackgroundResource(R.drawable.bg_btn_stroke);
            mLlBuyYear.setBackgroundResource(0);
            mBuyMonthDot.setSelected(true);
            mBuyYearDot.setSelected(false);
        } else {
            mLlBuyMonth.setBackgroundResource(0);
            mLlBuyYear.setBackgroundResource(R.drawable.bg_btn_stroke);
            mBuyMonthDot.setSelected(false);
            mBuyYearDot.setSelected(true);
        }
        monthSelected = month;
    }

    @OnClick(R.id.tv_continue)
    void performBuy() {
        // For example, after buyMonthClick monthSelected is true and the month product id is sent;
        // otherwise the year id is sent.
        String s = monthSelected ? "mon_15.99_1" : "year_95.99_2";
        BillingManager.subscribe(this,from, s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the base class's onDestroy.
        player.release();
    }

    @Override
    public void onBackPressed() {
        //no handle to prevent back
    }
}
