/*
 * A vertical overscroll container. Its first child is laid out at the origin. dispatchTouchEvent
 * watches each gesture, and once the finger has moved mostly vertically past the touch slop,
 * handleMove decides each move. Either the child scrolls normally, or this layout cancels the
 * child's gesture and scrolls itself by a damped fraction of the movement; a synthetic DOWN hands
 * control back to the child when it can scroll again. On release, rebound animates the scroll
 * offset back to zero over 250 ms. Both animator listeners hold the layout weakly and stop acting
 * once it is gone, its Activity is finishing, or animating is false.
 */
package com.evvemex.secret.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class ReboundLayout extends ViewGroup {
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean dragging;      // 是否正在拖拽进行
    private int touchSlop;
    /**
     * -1 makes the update listener rebound the vertical offset and 1 the horizontal one; rebound
     * is only called with -1 here.
     */
    private int direction;
    private ValueAnimator reboundAnimator;
    private ReboundUpdateListener updateListener;
    private ReboundAnimatorListener animatorListener;
    /**
     * Read once in init, so a later change would not reach the animator.
     */
    private int duration = 250;   // 回弹动画的时常
    /**
     * Scroll offsets captured when a rebound starts; each frame scales them toward zero.
     */
    private int startScrollX;
    private int startScrollY;
    private float progress;
    /**
     * The share of finger movement applied to the layout's own scroll during overscroll.
     */
    private float dampingFactor = 0.23f;
    /**
     * Reset to true on every DOWN; while it is false, MOVE, UP and CANCEL return false without
     * dispatching.
     */
    private boolean touchActive = true;
    /**
     * Index 0 is set while the layout scrolls itself and the child's gesture has been cancelled.
     * Index 1 is set after a synthetic DOWN has handed the gesture back to the child. Both are
     * cleared on every DOWN.
     */
    private boolean[] edgeFlags = new boolean[2];
    private boolean enabled = true;           // 是否可用
    private boolean animating;                // 是否在回弹动画中

    public ReboundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // One animator from 0 to 1 is reused for every rebound; start and stop attach and remove
        // its listeners each time.
        reboundAnimator = ValueAnimator.ofFloat(0f, 1f);
        reboundAnimator.setDuration(duration);
        reboundAnimator.setInterpolator(new DecelerateInterpolator());

        updateListener = new ReboundUpdateListener(this);
        animatorListener = new ReboundAnimatorListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is placed, at 0,0 with its measured size and ignoring padding, so
        // any other children are measured but never laid out here.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;
        // The layout takes the largest width and height among its non-GONE children and merges
        // their measured states.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());

        // The height state has to be shifted into the height bits, or a too-small flag would be
        // reported as a width flag.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec,
                                    childState << View.MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With the layout disabled or without a child, touches go through plain ViewGroup
        // dispatch.
        if (!enabled || getChildCount() <= 0) {
            return super.dispatchTouchEvent(event);
        }
        // 获得点击的坐标
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch cancels any running rebound, so the finger picks up the content at
                // its current offset.
                stop();
                downX = x;
                lastX = x;
                downY = y;
                lastY = y;
                dragging = false;
                touchActive = true;
                edgeFlags[1] = false;
                edgeFlags[0] = false;
                // The child still sees the DOWN, but returning true keeps the rest of the gesture
                // coming to this layout.
                super.dispatchTouchEvent(event);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!touchActive) {
                    return false;
                }

                // Positive when the finger moves up; the fraction of a pixel is dropped.
                int dy = (int) (lastY - y);
                lastX = x;
                lastY = y;
                // With a slop of 24 px, a move of 30 px vertically and 10 px across starts a drag;
                // once set, it stays set until release or the next DOWN.
                if (!dragging && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX)) {
                    dragging = true;
                }

                if (dragging) {
                    // Any horizontal offset left by a horizontal rebound is dropped before
                    // vertical dragging continues.
                    if (getScrollX() != 0) {
                        scrollTo(0, getScrollY());
                    }
                    handleMove(event, dy);
                } else {
                    super.dispatchTouchEvent(event);
                }

                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!touchActive) {
                    return false;
                }
                // After the child has been handed a synthetic DOWN, it is sent CANCEL instead of
                // UP, so the release does not finish that gesture as a normal one.
                if (edgeFlags[1]) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                // A release without dragging falls through to default and ordinary dispatch.
                if (dragging) {
                    super.dispatchTouchEvent(event);
                    rebound(false);
                    dragging = false;
                    return true;
                }
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * For a list or ScrollView child, isTop and isBottom end up meaning whether the child can
     * still scroll up or down. For other children they compare the layout's own offset after the
     * move with zero. The edge value passed on is picked by the sign of yDistance, and damping is
     * forced while the layout is already offset against the move, so that offset is undone first.
     */
    private void handleMove(MotionEvent event, int yDistance) {
        boolean isTop = true;
        if (!isListChild() && !isScrollViewChild()) {
            isTop = !(getScrollY() + yDistance < 0);
        } else {
            isTop = ViewCompat.canScrollVertically(getChildAt(0), -1);
        }

        boolean isBottom = true;
        if (!isListChild() && !isScrollViewChild()) {
            isBottom = !(getScrollY() + yDistance > 0);
        } else {
            isBottom = ViewCompat.canScrollVertically(getChildAt(0), 1);
        }

        // 阻尼的判断应考虑到 下拉时 正常页面和到达页面顶端的情况
        boolean isPullingDown = yDistance > 0;
        boolean isDamping = isPullingDown ? getScrollY() < 0d : getScrollY() > 0d;

        dispatchMove(event, yDistance, isPullingDown ? isBottom : isTop, isDamping);
    }

    /**
     * Damping takes priority; otherwise the child only gets the move when isTouchEdge is true.
     */
    private void dispatchMove(MotionEvent event, int yDistance, boolean isTouchEdge, boolean fromDamping) {
        if (fromDamping) {
            // 阻尼阶段智能调整滑动控件的 Action 序列以达到预想效果
            scrollWithDamping(event, yDistance);
        } else if (isTouchEdge) {
            // 交给滑动控件自己处理
            sendEdgeTouch(event);
        } else {
            scrollWithDamping(event, yDistance);
        }
    }

    private void scrollWithDamping(MotionEvent event, int yDistance) {
        if (!edgeFlags[0]) {
            // 进入阻尼区域时取消滑动控件当前的手势
            edgeFlags[0] = true;
            edgeFlags[1] = false;
            // The incoming event is rewritten in place to cancel the child's current gesture, once
            // per entry into the damping phase.
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
        }

        // With 0.23, a 20 px move scrolls 4 px (4.6 truncated), and any move under 5 px scrolls
        // nothing.
        scrollBy(0, (int) (yDistance * dampingFactor));
    }

    private void sendEdgeTouch(MotionEvent event) {
        if (edgeFlags[0]) {
            // 重新滑入滑动控件的边界线
            edgeFlags[0] = false;
            edgeFlags[1] = true;
            // The current MOVE is turned into a DOWN so the child starts a fresh gesture from this
            // point; the moves after it reach the child unchanged.
            event.setAction(MotionEvent.ACTION_DOWN);
        }

        // 再次回到滚动控件的边界线时，滚动控件用原始的事件完成自身滚动
        super.dispatchTouchEvent(event);
    }

    /**
     * 回弹
     *
     * @param isHorizontal true 时回弹水平偏移，false 时回弹垂直偏移
     */
    private void rebound(boolean isHorizontal) {
        // Captured before the animator starts, because every frame interpolates from these values.
        startScrollX = getScrollX();
        startScrollY = getScrollY();
        direction = isHorizontal ? 1 : -1;
        start();
    }

    private boolean isListChild() {
        View child = getChildAt(0);
        return child != null && (child instanceof AbsListView || child instanceof RecyclerView);
    }

    private boolean isScrollViewChild() {
        View child = getChildAt(0);
        return child != null && (child instanceof ScrollView);
    }

    /**
     * stop removes all listeners, so both listeners are added again here. animating is set first
     * because the listeners ignore callbacks while it is false.
     */
    public void start() {
        stop();
        animating = true;
        if (reboundAnimator != null) {
            reboundAnimator.addUpdateListener(updateListener);
            reboundAnimator.addListener(animatorListener);
            reboundAnimator.start();
        }
    }

    /**
     * The listeners are removed before cancelling, so the cancel does not reach
     * ReboundAnimatorListener.
     */
    public void stop() {
        if (reboundAnimator != null) {
            reboundAnimator.removeAllUpdateListeners();
            reboundAnimator.removeAllListeners();
            reboundAnimator.cancel();
        }
        animating = false;
    }

    static class ReboundUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final WeakReference<ReboundLayout> layoutRef;

        ReboundUpdateListener(ReboundLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (isLayoutGone()) {
                return;
            }
            ReboundLayout layout = layoutRef.get();
            // The listener writes into the layout's fields directly, which is why it is nested in
            // this class.
            layout.progress = (float) animation.getAnimatedValue();
            if (layout.direction == -1) {
                // Scales the start offset by 1 - progress: starting at -120, the offset is -60 at
                // progress 0.5 and 0 at the end, with the horizontal offset forced to 0.
                layout.scrollTo(0, (int) (layout.startScrollY - layout.startScrollY * layout.progress));
            } else if (layout.direction == 1) {
                layout.scrollTo((int) (layout.startScrollX - layout.startScrollX * layout.progress), 0);
            }
            layout.invalidate();
        }

        /**
         * Also true when the layout is not animating, so late frames after stop have no effect.
         */
        private boolean isLayoutGone() {
            ReboundLayout layout = layoutRef.get();
            return layout == null || layout.getContext() == null ||
                    (layout.getContext() instanceof Activity && ((Activity) layout.getContext()).isFinishing()) || !layout.animating;
        }
    }

    static class ReboundAnimatorListener extends AnimatorListenerAdapter {
        private final WeakReference<ReboundLayout> layoutRef;

        ReboundAnimatorListener(ReboundLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (isLayoutGone()) {
                return;
            }
            // Marks the rebound as complete even when it was cut short.
            layoutRef.get().progress = 1f;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (isLayoutGone()) {
                return;
            }
            layoutRef.get().progress = 1f;
        }

        private boolean isLayoutGone() {
            ReboundLayout layout = layoutRef.get();
            return layout == null || layout.getContext() == null ||
                    (layout.getContext() instanceof Activity && ((Activity) layout.getContext()).isFinishing()) || !layout.animating;
        }
    }
}
