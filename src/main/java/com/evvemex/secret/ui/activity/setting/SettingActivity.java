/*
 * Runs the settings screen. setupViews decides whether the privacy entry shows and moves the title
 * bar below the status bar. onResume re-checks VIP state each time the screen comes back, so only
 * non-VIP users see the purchase card with a looping arrow animation. Click handlers open the
 * feedback, about, rating, purchase, privacy and refund flows, and several of them also report an
 * event through StatisticReporter.
 */
package com.evvemex.secret.ui.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseActivity;
import com.evvemex.secret.common.util.AppFlags;
import com.evvemex.secret.common.util.DeviceUtils;
import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.purchase.PurchaseNewActivity;

import facesecret.scanner.camera.R;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.cl_purchase)
    ConstraintLayout mClPurchase;
    @BindView(R.id.cl_action)
    ConstraintLayout mClAction;
    @BindView(R.id.iv_action)
    ImageView mIvAction;
    @BindView(R.id.tv_setting_privacy)
    TextView mTvPrivacy;
    @BindView(R.id.ll_title)
    ConstraintLayout toolBar;
    /**
     * Built on the first non-VIP resume and reused after that, so later resumes restart the same
     * animation object.
     */
    private TranslateAnimation slideAnimation;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void setupViews() {
        // The privacy entry is visible only when DeviceUtils.isEuCountry() returns true; otherwise
        // GONE also frees its space.
        mTvPrivacy.setVisibility(DeviceUtils.isEuCountry() ? View.VISIBLE : View.GONE);
        toolBar.setPadding(toolBar.getPaddingLeft(), toolBar.getPaddingTop() + SizeUtils.getStatusBarHeight(),
                toolBar.getPaddingRight(), toolBar.getPaddingBottom());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so that a purchase made on another screen hides the card when
        // the user returns.
        if (!VipManager.isVip()) {
            mClPurchase.setVisibility(View.VISIBLE);
            if (slideAnimation == null) {
                // Moves the arrow sideways from minus a quarter to plus a quarter of its own
                // width, with no vertical motion. For a 40 px wide image that is -10 px to +10 px,
                // and each leg takes 300 ms.
                slideAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, -0.25f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.25f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0);

                slideAnimation.setRepeatCount(Animation.INFINITE); // 设置循环次数
                slideAnimation.setRepeatMode(Animation.REVERSE); // 设置循环模式
                slideAnimation.setDuration(300);
            }
            mIvAction.startAnimation(slideAnimation);
            // Taps on the action area are forwarded through performClick, so they run the purchase
            // card's own click handling.
            mClAction.setOnClickListener(this::onPurchaseCardClick);
        } else {
            mClPurchase.setVisibility(View.GONE);
        }
    }

    private void onPurchaseCardClick(View view) {
        mClPurchase.performClick();
    }

    @OnClick()
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick
    void toFeedback() {
        AppFlags.sendFeedback(this);
        StatisticReporter.reportBehavior("user_feedback", "setting");
    }

    @OnClick
    void showAbout() {
        AboutActivity.start(this);
    }

    @OnClick
    void showRateDialog() {
        // Uses the plain constructor instead of a RateDialogFragment factory, so the dialog's
        // source stays null and RatingUtil does not count this showing. The rate_show event is
        // reported here with "setting" instead.
        new RateDialogFragment().show(getSupportFragmentManager(), "RateDialogFragment");
        StatisticReporter.reportBehavior("rate_show", "setting");
    }

    @OnClick
    void startPurchase() {
        PurchaseNewActivity.start(this, "settings");
    }

    @OnClick
    void toPrivacyPage() {
        PrivacyActivity.start(this);
    }

    @OnClick
    void showRefundPolicy() {
        AppFlags.openUrl(this, "https://docs.example/refund-policy");
        StatisticReporter.reportBehavior("click_refund_policy");
    }

    @OnClick
    void sendRefundRequest() {
        AppFlags.sendEmail(this, "support@mail.example", "Request Refund");
        StatisticReporter.reportBehavior("click_refund");
    }

    @OnClick
    void sendComplaint() {
        AppFlags.sendEmail(this, "support@mail.example", "Complaint and Advice");
        StatisticReporter.reportBehavior("click_complaint");
    }
}
