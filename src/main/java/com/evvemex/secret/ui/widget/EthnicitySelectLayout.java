/*
 * An overlay for choosing one of five ethnicity options, opened and closed with a circular reveal.
 * show stores the SelectListener and reveals the panel. Tapping an option restyles the whole list
 * to mark it, reports the choice to the listener and to StatisticReporter, and then closes the
 * panel. The close button hides the panel without a choice, and the view is set to GONE only after
 * the closing animation ends.
 */
package com.evvemex.secret.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewAnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.engine.statistic.StatisticReporter;

import facesecret.scanner.camera.R;

import java.util.List;

public class EthnicitySelectLayout extends FrameLayout {

    @BindView(R.id.tv_either)
    TextView mTvEither;
    /**
     * The order of these ids is the order ViewCollections walks the options in onEthnicityClick.
     */
    @BindViews({R.id.tv_ethnicity_asian, R.id.tv_ethnicity_african, R.id.tv_ethnicity_caucasian,
            R.id.tv_ethnicity_latino, R.id.tv_ethnicity_middle_eastern})
    List<TextView> mEthnicityViews;

    private SelectListener selectListener;

    public EthnicitySelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A clickable view consumes touches, so while the overlay is shown, taps do not reach the
        // views beneath it.
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.layout_ethnicity_select, this);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.tv_ethnicity_close)
    void onCloseSelect() {
        animateReveal(false);
    }

    @OnClick({R.id.tv_ethnicity_asian, R.id.tv_ethnicity_african, R.id.tv_ethnicity_caucasian,
            R.id.tv_ethnicity_latino, R.id.tv_ethnicity_middle_eastern})
    void onEthnicityClick(TextView target) {
        // The first pass resets every option: the chosen one gets opaque text, the others get
        // faded text, and all of them lose their check icon.
        ViewCollections.run(mEthnicityViews, (view, index) -> styleEthnicityView(target, view, index));

        // show the chosen ethnicity
        mTvEither.setText(target.getText());
        // The check icon is set after the reset pass, so only the chosen option shows it.
        target.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_ethnicity_choose, 0);
        if (selectListener != null) {
            // Each option's tag is split on '-'. Part 0 is parsed as the index passed to the
            // listener and part 1 is the label sent to statistics, so a tag with no '-' or a
            // non-numeric first part throws here.
            String[] info = ((String) target.getTag()).split("-");
            selectListener.onSelect(target.getText().toString(), Integer.parseInt(info[0]));

            // Statistics are reported only while a listener is set.
            StatisticReporter.reportBehavior("choose_ethnicity", info[1]);
        }
        animateReveal(false);
    }

    private static void styleEthnicityView(TextView target, TextView view, int index) {
        if (target.getId() == view.getId()) {
            view.setTextColor(0xFF4A4A4A);
        } else {
            // Same colour with alpha 0x80, which makes unselected options about half transparent.
            view.setTextColor(0x804A4A4A);
        }
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void show(SelectListener callback) {
        selectListener = callback;

        setVisibility(VISIBLE);
        animateReveal(true);
    }

    private void animateReveal(boolean visible) {
        // The circle is centred 140 dp from the left on the top edge, and opening grows its radius
        // from 0 to 240 dp.
        Animator animator = ViewAnimationUtils.createCircularReveal(this, SizeUtils.dpToPx(140.0F), 0,
                0f, SizeUtils.dpToPx(240.0F));

        if (!visible) {
            // Closing replaces the opening animator with the same circle reversed, 240 dp down to
            // 0. It hides the view only once the animation ends, so the shrink stays visible.
            animator = ViewAnimationUtils.createCircularReveal(this, SizeUtils.dpToPx(140.0F), 0,
                    SizeUtils.dpToPx(240.0F), 0f);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    EthnicitySelectLayout.this.setVisibility(GONE);
                }
            });
        }

        // Both directions use this easing curve over 600 ms.
        animator.setInterpolator(new PathInterpolator(.25f, .1f, .25f, 1f));
        animator.setDuration(600);
        animator.start();
    }

    public interface SelectListener {
        void onSelect(String ethnicity, int index);
    }
}
