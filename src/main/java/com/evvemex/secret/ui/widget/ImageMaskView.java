/*
 * Darkens the whole view except an oval hole in the middle and draws white corner marks on a
 * rounded rectangle around that hole. Both shapes are sized from radiusRatio and rebuilt on every
 * onDraw, so changing that field and invalidating is all an animation needs to do. fadeOut shrinks
 * radiusRatio from 0.3 to 0, closing the hole, then hides the view and runs its callback. reset
 * makes the view visible again and animates radiusRatio back up to 0.3. getClipRect does not
 * depend on radiusRatio.
 */
package com.evvemex.secret.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.evvemex.secret.common.util.SizeUtils;

import facesecret.scanner.camera.R;

public class ImageMaskView extends View {
    // 画虚线用的 path
    private Path dashedPath = new Path();
    /**
     * Shared by drawDashedBorder and appendSegment; it measures roundRectPath, which must be built
     * before it is set here.
     */
    PathMeasure pathMeasure = new PathMeasure();
    private RectF maskRect = new RectF();
    private Path segmentPath = new Path();
    private Path roundRectPath = new Path();
    /**
     * Half the hole's extent as a fraction of each view dimension: at 0.30 a 1000 px wide view
     * gets a hole from 200 to 800 px, and at 0 the hole has no size.
     */
    private float radiusRatio = 0.30f;
    /**
     * Recomputed on every draw as 8% of maskRect's width, so the corner marks scale with the hole
     * while it animates.
     */
    private float cornerRadius;
    /**
     * A full-view rectangle with the oval added in the opposite direction, which leaves the oval
     * unfilled under the default winding fill.
     */
    private Path maskPath = new Path();

    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Its color and width are set again on each border draw, not here.
     */
    private Paint strokePaint;

    public ImageMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);

        maskPaint.setColor(context.getResources().getColor(R.color.background_main));
        maskPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centered on the view with a half-size of radiusRatio times each dimension: a 1000 by
        // 1000 view at 0.3 gives 200..800, which is the 600 px, 48 px radius case worked through
        // in drawDashedBorder.
        maskRect.set(getWidth() * (0.5f - radiusRatio), getHeight() * (0.5f - radiusRatio),
                     getWidth() * (0.5f + radiusRatio), getHeight() * (0.5f + radiusRatio));
        cornerRadius = maskRect.width() * 0.08f;
        roundRectPath.reset();
        roundRectPath.addRoundRect(maskRect, cornerRadius, cornerRadius, Path.Direction.CCW);

        // roundRectPath has to be rebuilt above before drawDashedBorder measures it, or the marks
        // would trace the previous frame's size.
        buildMaskPath();
        canvas.drawPath(maskPath, maskPaint);

        drawDashedBorder(canvas);
    }

    /**
     * Uses the same bounds as maskRect, so the oval sits inside the rounded rectangle that the
     * corner marks follow.
     */
    private void buildMaskPath() {
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addOval(getWidth() / 2 - getWidth() * radiusRatio,
                         getHeight() / 2 - getHeight() * radiusRatio,
                         getWidth() / 2 + getWidth() * radiusRatio,
                         getHeight() / 2 + getHeight() * radiusRatio,
                         Path.Direction.CCW);
    }

    /**
     * A fixed inset of one eighth on each side that ignores radiusRatio: an 800 by 800 view gives
     * (100, 100, 700, 700).
     */
    public Rect getClipRect() {
        return new Rect(getWidth() / 8, getHeight() / 8, getWidth() * 7 / 8, getHeight() * 7 / 8);
    }

    /**
     * Making the view clickable lets it take the taps that reach it during the fade and
     * afterwards, until reset clears this again.
     */
    public void fadeOut(final Runnable endAction) {
        setClickable(true);
        ValueAnimator animator = ValueAnimator.ofFloat(0.3f, 0f).setDuration(400);
        animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        animator.addUpdateListener(this::onFadeUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the hole has shrunk to nothing, the view is hidden and only then is
                // endAction run, which may be null.
                setAlpha(0);
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        animator.start();
    }

    /**
     * onDraw reads the new ratio, so invalidating here is enough to redraw both the hole and the
     * marks.
     */
    private void onFadeUpdate(ValueAnimator animation) {
        radiusRatio = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * An animator given one value runs up to it, here 0.3, over the default duration. Alpha and
     * clickability are restored at once.
     */
    public void reset() {
        setAlpha(1f);
        setClickable(false);
        ValueAnimator animation = ValueAnimator.ofFloat(0.3f);
        animation.addUpdateListener(this::onResetUpdate);
        animation.start();
    }

    private void onResetUpdate(ValueAnimator animation) {
        radiusRatio = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Walks along roundRectPath from its start, alternately drawing and skipping. The first drawn
     * piece is only cornerRadius long, and the last piece asks for more length than is left. For
     * the 600 px example the path is about 2016 + 2π·48 ≈ 2318 px long, and the last piece starts
     * at 48 + 4·408 + 3·171 ≈ 2194. getSegment clamps it to about 124 px, and 124 + 48 ≈ 171
     * rebuilds the fourth mark across the path's start point.
     */
    private void drawDashedBorder(Canvas canvas) {
        dashedPath.reset();
        segmentPath.reset();

        pathMeasure.setPath(roundRectPath, false);
        // This length includes the four arcs, and cornerLength is derived from it.
        float pathLength = pathMeasure.getLength();
        // For a 600 px rectangle with a 48 px radius, each straight edge is 504 px. That leaves
        // 408 px skipped in the middle and 96 px of straight line per corner mark, and cornerLength
        // comes to about 171 px.
        float leftRightLength = maskRect.width() - 4 * cornerRadius;
        // Taken from the height, while leftRightLength comes from the width, so a non-square hole
        // still skips the right middle of each edge.
        float topBottomLength = maskRect.height() - 4 * cornerRadius;
        // length of one drawn corner: its arc plus a straight piece of cornerRadius on both sides
        float cornerLength = (pathLength - leftRightLength * 2 - topBottomLength * 2) / 4;

        // The running distance along the path at which the next piece starts.
        float stopPosition = 0;

        // only the corners are drawn, the middle of every edge is skipped
        stopPosition = appendSegment(stopPosition, cornerRadius);
        stopPosition += topBottomLength;
        stopPosition = appendSegment(stopPosition, cornerLength);
        stopPosition += leftRightLength;
        stopPosition = appendSegment(stopPosition, cornerLength);
        stopPosition += topBottomLength;
        stopPosition = appendSegment(stopPosition, cornerLength);
        stopPosition += leftRightLength;
        appendSegment(stopPosition, cornerLength);

        // Every appendSegment call adds to segmentPath without resetting it, so by this point it
        // holds all the marks.
        dashedPath.addPath(segmentPath);

        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(SizeUtils.dpToPx(2));

        canvas.drawPath(dashedPath, strokePaint);
    }

    /**
     * getSegment appends the piece from start to start + stopLength with a leading moveTo, so the
     * pieces stay apart. The end distance is returned so the calls can be chained.
     */
    private float appendSegment(float start, float stopLength) {
        pathMeasure.getSegment(start, start + stopLength, segmentPath, true);
        return start + stopLength;
    }
}
