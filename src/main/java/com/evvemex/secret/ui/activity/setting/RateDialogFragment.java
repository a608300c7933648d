/*
 * Shows a star rating dialog. A static entry point builds it with a source label for statistics,
 * and the RatingBar listener rounds the user's choice, sends high ratings to the store and reveals
 * a feedback link for low ones. Each user rating is reported with that source and marks the app as
 * already rated through RatingUtil. The feedback link and the close icon both end by dismissing
 * the dialog.
 */
package com.evvemex.secret.ui.activity.setting;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvemex.secret.common.base.BaseDialog;
import com.evvemex.secret.common.util.AppFlags;
import com.evvemex.secret.common.util.RxUtils;
import com.evvemex.secret.engine.rating.RatingUtil;
import com.evvemex.secret.engine.statistic.StatisticReporter;

import facesecret.scanner.camera.R;

public class RateDialogFragment extends BaseDialog<androidx.appcompat.app.AppCompatActivity> {

    @BindView(R.id.rb_app_rating)
    RatingBar mRatingBar;
    @BindView(R.id.tv_send_feedback)
    TextView mTvFeedback;

    /**
     * Label sent with the statistics events. Only the static entry points set it, so a dialog
     * built with the plain constructor reports null.
     */
    private String source;

    public static void showForQuit(FragmentManager fm) {
        RateDialogFragment dialog = new RateDialogFragment();
        dialog.source = "quit";
        dialog.show(fm, "RateDialogFragment");
        RatingUtil.countRatingDialogShown();
        StatisticReporter.reportBehavior("rate_show", dialog.source);
    }

    public static void showForCloseResult(FragmentManager fm, Runnable closeCallback) {
        RateDialogFragment dialog = new RateDialogFragment();
        dialog.closeCallback = closeCallback;
        dialog.source = "close_result_page";
        dialog.show(fm, "RateDialogFragment");
        RatingUtil.countRatingDialogShown();
        StatisticReporter.reportBehavior("rate_show", dialog.source);
    }

    public static void showForRating(FragmentManager fm, int rateTime, Runnable closeCallback) {
        RateDialogFragment dialog = new RateDialogFragment();
        dialog.closeCallback = closeCallback;
        // For this entry point, source is the incoming rateTime written as text, for example 3
        // becomes "3".
        dialog.source = String.valueOf(rateTime);
        dialog.show(fm, "RateDialogFragment");
        StatisticReporter.reportBehavior("rate_show", String.valueOf(rateTime));
    }

    @Override
    protected void setupViews() {
        mRatingBar.setOnRatingBarChangeListener(this::onRatingChanged);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Programmatic changes, such as the setRating call below, arrive with fromUser false and
        // stop here, so the clamp does not re-enter this method.
        if (!fromUser) return;
        // Round to whole stars, at least one
        int curRating = (int) (rating + 0.5f);
        // For example, 3.5 becomes 4 and 0.3 becomes 0; the 0 is then raised to 1 before it is
        // shown and used.
        ratingBar.setRating(curRating = curRating < 1 ? 1 : curRating);
        // Four or five stars show a toast, report rate_GP, dismiss the dialog and then open the
        // store through RxUtils.runDelayed with 100L. Lower ratings keep the dialog open and show
        // the feedback link, so the user can pick again, which triggers another report.
        if (curRating >= 4) {
            Toast.makeText(activity, R.string.rate_to_GP_toast, Toast.LENGTH_SHORT).show();
            StatisticReporter.reportBehavior("rate_GP", source);
            dismissAllowingStateLoss();
            RxUtils.runDelayed(100L, this::openAppStore);
        } else {
            mTvFeedback.setVisibility(View.VISIBLE);
        }
        StatisticReporter.reportBehavior("rate_star", String.valueOf(curRating), source);
        RatingUtil.markAlreadyRated();
    }

    private void openAppStore() {
        AppFlags.openGooglePlay(activity);
    }

    @OnClick({R.id.tv_send_feedback, R.id.iv_pop_close})
    void onClose(View view) {
        // Both the feedback text and the close icon land here. Only feedback sends mail and
        // reports an event, and both then dismiss.
        if (view.getId() == R.id.tv_send_feedback) {
            AppFlags.sendFeedback(activity);
            StatisticReporter.reportBehavior("user_feedback", "rate_show");
        }
        dismissAllowingStateLoss();
    }

    @Override
    protected boolean isCancelableOnBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rate_dialog;
    }
}
