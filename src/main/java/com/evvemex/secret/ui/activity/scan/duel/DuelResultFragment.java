/*
 * Shows the duel result: both photos, each side's score, a winner badge and four per-feature
 * comparison rows. When mActivity.canScan() is false, it blanks them under a blur instead.
 * setScores, called by the activity, stores a ScoreSplit and picks the shown or hidden state. If
 * the user becomes VIP later, the observer set up in initView reveals the stored scores. Close,
 * back and done all go through showRateOrExit, which may show a rating dialog before returning to
 * the main screen. Retry returns to the first page, and get-result opens the purchase dialog.
 */
package com.evvemex.secret.ui.activity.scan.duel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.app.VipManager;
import com.evvemex.secret.common.base.BaseFragment;
import com.evvemex.secret.common.util.ImageLoader;
import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.model.ScoreSplit;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;
import com.evvemex.secret.ui.activity.main.MainActivity;
import com.evvemex.secret.ui.activity.purchase.PurchaseDialog;
import com.evvemex.secret.ui.activity.scan.base.BaseScanActivity;
import com.evvemex.secret.ui.activity.setting.RateDialogFragment;
import com.evvemex.secret.ui.widget.BlurringView;
import com.evvemex.secret.ui.widget.PkResultItemView;

import facesecret.scanner.camera.R;

public class DuelResultFragment extends BaseFragment<BaseScanActivity> implements BlurringView.ClickCallback {

    static DuelResultFragment newInstance() {
        return new DuelResultFragment();
    }

    @BindView(R.id.iv_left) ImageView mIvLeft;
    @BindView(R.id.iv_right) ImageView mIvRight;
    @BindView(R.id.iv_win) ImageView mIvWin;
    @BindView(R.id.tv_left_score) TextView mTvLeftScore;
    @BindView(R.id.tv_right_score) TextView mTvRightScore;

    @BindView(R.id.pk_result_skin) PkResultItemView mSkinItem;
    @BindView(R.id.pk_result_eyes) PkResultItemView mEyesItem;
    @BindView(R.id.pk_result_nose) PkResultItemView mNoseItem;
    @BindView(R.id.pk_result_mouth) PkResultItemView mMouthItem;

    @BindView(R.id.blur_view) BlurringView mBlurringView;

    /**
     * Null until setScores runs. showScores does nothing while it is null, so a VIP change before
     * the scores arrive shows nothing.
     */
    private ScoreSplit scoreResult;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_duel_result;
    }

    @Override
    protected void initView(View parent) {
        mBlurringView.setOnClickCallback(this);
        // Only users who are not VIP yet observe the level, so a purchase made from this page can
        // reveal the scores without leaving it.
        if (!VipManager.isVip()) {
            VipManager.getLevelLiveData().observe(this, this::onVipStateChanged);
        }
    }

    /**
     * The observed value is ignored; VipManager.isVip() is checked again on each change, and the
     * result-page event is reported only when it is true.
     */
    private void onVipStateChanged(Integer l) {
        if (VipManager.isVip()) {
            showScores();
            StatisticReporter.reportBehavior("enter_result_page", mActivity.getName());
        }
    }

    /**
     * Called by the activity just before it moves the pager to this page. The split is built from
     * the raw left and right scores either way, so a later VIP upgrade can show it.
     */
    void setScores(float leftScore, float rightScore) {
        scoreResult = new ScoreSplit(leftScore, rightScore);
        if (mActivity.canScan()) {
            showScores();
        } else {
            resetScores();
        }
    }

    void loadImages() {
        ImageLoader.load(mIvLeft, "duel_one.jpg");
        ImageLoader.load(mIvRight, "duel_two.jpg");
    }

    private void showScores() {
        ScoreSplit score = scoreResult;
        if (score == null) return;
        mTvLeftScore.setText(score.leftText());
        mTvRightScore.setText(score.rightText());
        // The badge moves 100 dp to the left when leftWins() is true and 100 dp to the right
        // otherwise, converted to pixels for the screen density.
        mIvWin.setTranslationX(SizeUtils.dpToPx(score.leftWins() ? -100f : 100f));
        mIvWin.setVisibility(View.VISIBLE);
        mSkinItem.setScore(score.first);
        mEyesItem.setScore(score.second);
        mNoseItem.setScore(score.third);
        mMouthItem.setScore(score.fourth);
        mBlurringView.resetBlur();
    }

    private void resetScores() {
        mTvLeftScore.setText("");
        mTvRightScore.setText("");
        mIvWin.setVisibility(View.GONE);
        mSkinItem.reset();
        mEyesItem.reset();
        mNoseItem.reset();
        mMouthItem.reset();
        // The hidden state passes the page's own root view to the blurring view as its background,
        // so the blanked layout is what appears blurred.
        mBlurringView.setIvBlurBg(mRootView);
    }

    @Override
    public void onCloseClick() {
        showRateOrExit();
        StatisticReporter.reportBehavior("close_result_page", mActivity.getName(), "click");
    }

    /**
     * Checks run in order. A VIP user due a rating prompt gets the close-result dialog. Otherwise,
     * a user who can scan and passes canRate(2) gets the rating dialog. Anyone else exits at once.
     * Both dialogs receive exitRunnable so the main screen opens after them.
     */
    private void showRateOrExit() {
        Runnable exitRunnable = this::exitToMain;
        if (VipManager.isVip() && RatingUtil.shouldShowRating()) {
            RateDialogFragment.showForCloseResult(getParentFragmentManager(), exitRunnable);
        } else if (mActivity.canScan() && RatingUtil.canRate(2)) {
            RateDialogFragment.showForRating(getParentFragmentManager(), 2, exitRunnable);
        } else {
            exitRunnable.run();
        }
    }

    private void exitToMain() {
        MainActivity.start(mActivity);
    }

    @Override
    public void onGetResultClick() {
        PurchaseDialog.show(getParentFragmentManager(), mActivity.getName(), false);
        StatisticReporter.reportBehavior("click_get_result", mActivity.getName());
    }

    @Override
    public boolean onBackPressed() {
        showRateOrExit();
        // The event name tells whether the user left the visible result or the blurred get-result
        // state.
        StatisticReporter.reportBehavior(mActivity.canScan() ? "close_result_page" : "close_get_result_page", mActivity.getName(), "back");
        // Returning true marks the back press as handled here, so only showRateOrExit decides
        // where the user goes.
        return true;
    }

    @OnClick(R.id.tv_result_done) void done() {
        showRateOrExit();
        StatisticReporter.reportBehavior("close_result_page", mActivity.getName(), "done");
    }

    @OnClick(R.id.tv_result_retry) void retry() {
        // Returns to the first photo page, so both photos are taken again and a new duel runs.
        mActivity.goFirst();
        StatisticReporter.reportBehavior("close_result_page", mActivity.getName(), "retry");
    }
}
