/*
 * Drives a collapsing toolbar header from the vertical nested scrolls of a sibling inside a
 * CoordinatorLayout. Consumed scroll distance is summed into an offset, turned into a progress
 * from 0 to 1 against the toolbar frame's height, and applied directly to the title size, the
 * description's size, position and alpha, and the background's alpha. Once the offset passes the
 * range, or a scroll that moved down stops, value animators finish the collapse over the remaining
 * share of the duration; when the scroller returns to its top the same animators are rebuilt and
 * reversed. The collapseState and animating flags decide which of these paths may run, and the
 * views are looked up on the first callback.
 */
package com.evvemex.secret.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import facesecret.scanner.camera.R;

public class ToolbarBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private CustomFontTextView descriptionView, titleView;
    private FrameLayout toolbarFrame;
    private View toolbarBackground;
    private int scrollOffset = 0;
    /**
     * Replaced by the toolbar frame's height in the first bindViews call, before any progress is
     * computed.
     */
    private int scrollRange = 130;
    private float titleMaxSize = 25;
    private float titleMinSize = 21;
    private float descriptionBaseY;
    private int titleHeight;
    /**
     * 0 while expanded or partly collapsed by scrolling, 1 once a collapse has been completed or
     * handed to the animators.
     */
    private int collapseState = 0;
    private ValueAnimator titleSizeAnimator, descriptionYAnimator, descriptionSizeAnimator;
    private long animationDuration = 250;
    private boolean animating, scrolledPastTop;
    private float collapseProgress = 0;

    public ToolbarBehavior(Context c, AttributeSet set) {
        super(c, set);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        bindViews(child);

        // if the target is at its top, reset scrollOffset
        if (!target.canScrollVertically(-1)) {
            scrollOffset = 0;
        }

        // track scrollOffset
        scrollOffset += dyConsumed;

        // if beyond scrollRange, finish the collapse with animations
        if (scrollRange < scrollOffset) {
            // Clearing the flag keeps onStopNestedScroll from starting the collapse a second time;
            // progress is not recomputed here, so the animation starts from the last progress
            // applied.
            scrolledPastTop = false;
            if (!animating && collapseState == 0)
                startAnimations();
            return;
        }

        // calculate scroll progress
        collapseProgress = scrollOffset * 1.0f / (scrollRange * 1.0f);

        // avoid negative values
        if (collapseProgress <= 0)
            collapseProgress = 0;

        // scroll down
        if (dyConsumed > 0) {
            // if not animating and collapseState = 0
            if (!animating && collapseState == 0) {
                // scrolledPastTop true
                scrolledPastTop = true;
                // change view
                applyProgress();
                // fully collapsed when progress reaches 1
                if (collapseProgress == 1.0f)
                    collapseState = 1;
            }
        }

        // scroll up
        else if (dyConsumed < 0) {
            // keep the flag only for small upward scrolls
            if (scrolledPastTop && Math.abs(dyConsumed) < 3)
                scrolledPastTop = true;
            else
                scrolledPastTop = false;
            // a partial collapse follows the scroll back, so it is undone at the top
            if (!animating && collapseState == 0)
                applyProgress();
        }
    }

    /**
     * Runs when a nested scroll ends: it expands again if the scroller is back at its top with
     * content still below, otherwise it finishes a collapse begun by a downward scroll.
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        // get views
        bindViews(child);

        // reverse animations when the target is back at its top
        if (!target.canScrollVertically(-1) && target.canScrollVertically(1)) {
            // reset scroll offset
            scrollOffset = 0;
            reverseAnimations();
            return;
        }

        // finish the collapse
        if (scrolledPastTop)
            startAnimations();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        // Only an axes value equal to the vertical flag is accepted, so the behavior receives
        // vertical nested scrolls and nothing else.
        return ((axes == ViewCompat.SCROLL_AXIS_VERTICAL));
    }

    private void applyProgress() {

        // set textSize
        float sizeDiff = (titleMaxSize - titleMinSize);
        // The description rises by at most half the frame's height; with a 120px frame and
        // progress 0.5 it moves up 30px.
        float scrollDistance = (titleHeight / 2) * collapseProgress;

        // Title size is interpolated linearly between maximum and minimum; at progress 0.5 it is
        // 25 - 4 * 0.5 = 23.
        titleView.setTextSize(titleMaxSize - sizeDiff * collapseProgress);
        // The description shrinks from 12 to 0 and fades out at the same rate as the background
        // fades in.
        descriptionView.setTextSize(12 - 12 * collapseProgress);

        descriptionView.setY(descriptionBaseY - scrollDistance);
        descriptionView.setAlpha(1 - collapseProgress);

        //set background opacity
        toolbarBackground.setAlpha(collapseProgress);

    }

    /**
     * Finishes the collapse from wherever scrolling left it: each animator starts at the value
     * applyProgress set for the current progress, ends at the collapsed value, and its duration is
     * shortened in proportion.
     */
    private void startAnimations() {

        //title text size animation
        titleSizeAnimator = ValueAnimator.ofFloat(titleMaxSize - (titleMaxSize - titleMinSize) * collapseProgress, titleMinSize);
        // With progress 0.4 the title animates from 23.4 to 21 over 250 - 100 = 150 ms.
        titleSizeAnimator.setDuration((long) (animationDuration - animationDuration * collapseProgress));
        titleSizeAnimator.setInterpolator(new LinearInterpolator());
        titleSizeAnimator.addUpdateListener(this::updateTitleSize);

        // description move animation
        descriptionYAnimator = ValueAnimator.ofFloat(descriptionBaseY - (titleHeight / 2) * collapseProgress, descriptionBaseY - titleHeight / 2);
        descriptionYAnimator.setDuration((long) (animationDuration - animationDuration * collapseProgress));
        descriptionYAnimator.setInterpolator(new LinearInterpolator());
        descriptionYAnimator.addUpdateListener(this::updateDescriptionY);

        // description text size animation
        descriptionSizeAnimator = ValueAnimator.ofFloat(12 - 12 * collapseProgress, 0);
        descriptionSizeAnimator.setDuration((long) (animationDuration - animationDuration * collapseProgress));
        descriptionSizeAnimator.setInterpolator(new LinearInterpolator());
        descriptionSizeAnimator.addUpdateListener(this::updateDescriptionTextSize);

        // Only the description size animator reports start and end; all three share one duration
        // and interpolator, so its listener stands for the whole set.
        descriptionSizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }
        });

        // The animators above are built even when this guard skips starting them;
        // reverseAnimations relies on that to get fresh animators while the state is already 1.
        if (collapseState != 1 && !animating) {
            ViewCompat.animate(toolbarBackground).alpha(1)
                    .setDuration((long) (animationDuration - animationDuration * collapseProgress))
                    .setInterpolator(new LinearInterpolator())
                    .start();

            ViewCompat.animate(descriptionView).alpha(0)
                    .setDuration((long) (animationDuration - animationDuration * collapseProgress))
                    .setInterpolator(new LinearInterpolator())
                    .start();

            titleSizeAnimator.start();
            descriptionYAnimator.start();
            descriptionSizeAnimator.start();


            // Set at once rather than on animation end, so further scroll callbacks during the
            // animation do not start it again.
            collapseState = 1;
        }
    }

    private void updateTitleSize(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        titleView.setTextSize(value);
    }

    private void updateDescriptionY(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        descriptionView.setY(value);
    }

    private void updateDescriptionTextSize(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        descriptionView.setTextSize(value);
    }

    private void reverseAnimations() {

        // Only a collapsed toolbar with no running animation is expanded again.
        if (collapseState != 0 && !animating) {
            // Since collapseState is 1 here, this call only rebuilds the three animators from the
            // current progress without starting them.
            startAnimations();

            // reverse() plays each animator from its end value back to its start, for example the
            // title from 21 back to the size matching the current progress.
            titleSizeAnimator.reverse();
            descriptionYAnimator.reverse();
            descriptionSizeAnimator.reverse();

            // The alpha animations ignore progress and always run for the full duration.
            ViewCompat.animate(toolbarBackground).alpha(0)
                    .setDuration(animationDuration)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            ViewCompat.animate(descriptionView).alpha(1)
                    .setDuration(animationDuration)
                    .setInterpolator(new LinearInterpolator())
                    .start();

            // From here the scroll-driven applyProgress path is active again.
            collapseState = 0;
        }

    }

    //get view elements from toolbar
    private void bindViews(View v) {
        // Views and measurements are read once, on the first callback, so descriptionBaseY and the
        // frame height come from the layout at that moment; a null descriptionView marks that
        // first call.
        if (descriptionView == null) {
            descriptionView = v.findViewById(R.id.main_description);
            titleView = v.findViewById(R.id.main_title);
            toolbarFrame = v.findViewById(R.id.frame_toolbar);
            toolbarBackground = v.findViewById(R.id.toolbar_bg);
            descriptionBaseY = descriptionView.getY();
            titleHeight = toolbarFrame.getHeight();
            // The same frame height serves as the scroll range and as twice the description's
            // travel.
            scrollRange = toolbarFrame.getHeight();
        }
    }
}
