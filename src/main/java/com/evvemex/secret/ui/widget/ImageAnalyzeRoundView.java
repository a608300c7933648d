/*
 * Draws a ring sized to the smaller side of the view plus three layers driven by flags and
 * animators: a quarter arc that turns while spinning, a landmark tree revealed point by point, and
 * a score arc with its number. setAnalyzeResult flattens the FaceInfo tree depth-first into points
 * and parent–child links, and pointProgress decides how many of them show. Each public entry first
 * cancels the previous result animator, so at most one runs. setAnalyzeResult stops the spin when
 * it ends; showScore leaves it as it is.
 */
package com.evvemex.secret.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.model.DetectResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Round analysing overlay for a face photo: a ring with a spinning arc while analysing, then the
 * face's landmark points appearing one by one (setAnalyzeResult) or its score counting up with the
 * ring filling to it (showScore).
 */
public class ImageAnalyzeRoundView extends View {
    private RectF ringRect = new RectF();
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Landmarks in the face's own coordinates, parent before children; links pair point indexes.
     */
    private List<PointF> points = new ArrayList<>();
    /**
     * Each entry is {parent index, child index}. The child index is always larger, because a child
     * is added after its parent.
     */
    private List<int[]> links = new ArrayList<>();
    /**
     * Fraction of the points shown, from 0 to 1.
     */
    private float pointProgress;

    private boolean spinning;
    private float spinAngle;
    private boolean scoreShown;
    private float shownScore;

    private ValueAnimator spinAnimator;
    private ValueAnimator resultAnimator;

    public ImageAnalyzeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ringPaint.setColor(0x4DFFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(SizeUtils.dpToPx(3));

        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(SizeUtils.dpToPx(3));

        pointPaint.setColor(Color.WHITE);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeWidth(SizeUtils.dpToPx(1));

        scorePaint.setColor(Color.WHITE);
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setFakeBoldText(true);
        scorePaint.setTextSize(SizeUtils.spToPx(32));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by the stroke width so the stroke stays inside the view. Example: a
        // 300×400 view with a 6 px stroke gives size 288 and the rect (6, 56, 294, 344).
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - inset * 2;
        ringRect.set((getWidth() - size) / 2, (getHeight() - size) / 2,
                     (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawOval(ringRect, ringPaint);

        if (spinning) {
            // drawArc measures angles clockwise from 3 o'clock, so onSpin's −90 makes a sweep
            // start at the top.
            canvas.drawArc(ringRect, spinAngle, 90, false, arcPaint);
        }
        drawPoints(canvas);
        if (scoreShown) {
            // the ring fills to the score: 100 is a full circle, starting at the top
            canvas.drawArc(ringRect, -90, 360 * shownScore / 100, false, arcPaint);
            // ascent is negative and descent positive, so subtracting their mean centres the text
            // vertically. Example: −30 and 8 give a mean of −11 and a baseline 11 px below the
            // centre.
            float baseline = getHeight() / 2f - (scorePaint.ascent() + scorePaint.descent()) / 2;
            canvas.drawText(String.valueOf(Math.round(shownScore)), getWidth() / 2f, baseline, scorePaint);
        }
    }

    /**
     * Fits the landmarks' bounding box into the middle 60% of the ring, keeping its aspect ratio.
     */
    private void drawPoints(Canvas canvas) {
        // Example: 10 points at progress 0.26 round to 3 shown. The bounding box below uses every
        // point, so the figure does not shift as points appear.
        int count = Math.round(points.size() * pointProgress);
        if (count == 0) {
            return;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (PointF p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        float box = ringRect.width() * 0.6f;
        // Scaling by the longer side keeps the aspect ratio, and the max with 1 keeps the scale
        // finite when all points coincide. Example: a 288 px ring gives a 172.8 px box, and a
        // 200×100 spread gives a scale of 0.864.
        float scale = box / Math.max(1f, Math.max(maxX - minX, maxY - minY));
        // The offsets move the centre of the scaled box onto the centre of the ring.
        float dx = ringRect.centerX() - (minX + maxX) / 2 * scale;
        float dy = ringRect.centerY() - (minY + maxY) / 2 * scale;

        pointPaint.setStrokeWidth(SizeUtils.dpToPx(1));
        for (int[] link : links) {
            // A link appears once its child is shown, and its parent, having a smaller index, is
            // already shown.
            if (link[1] < count) {
                PointF a = points.get(link[0]);
                PointF b = points.get(link[1]);
                canvas.drawLine(a.x * scale + dx, a.y * scale + dy, b.x * scale + dx, b.y * scale + dy, pointPaint);
            }
        }
        // With a round cap and a 4 dp stroke, each point is drawn as a dot 4 dp across.
        pointPaint.setStrokeWidth(SizeUtils.dpToPx(4));
        for (int i = 0; i < count; i++) {
            PointF p = points.get(i);
            canvas.drawPoint(p.x * scale + dx, p.y * scale + dy, pointPaint);
        }
    }

    public void startAnalyze() {
        startAnalysis();
    }

    public void startAnalysis() {
        // resetAnalysis cancels a pending result without running its end action. stopAnalyze
        // cancels the old spin, so two spin animators never run together.
        resetAnalysis();
        stopAnalyze();
        spinning = true;
        // one turn per second until stopped
        spinAnimator = ValueAnimator.ofFloat(0f, 360f).setDuration(1000);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // A null interpolator makes the animator linear, so the jump from 360 back to 0 is not
        // visible.
        spinAnimator.setInterpolator(null);
        spinAnimator.addUpdateListener(this::onSpin);
        spinAnimator.start();
    }

    private void onSpin(ValueAnimator animation) {
        // The −90 puts angle 0 of the animation at 12 o'clock.
        spinAngle = (float) animation.getAnimatedValue() - 90;
        invalidate();
    }

    /**
     * Can be called when nothing is spinning; then it only clears the flag and redraws.
     */
    public void stopAnalyze() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        spinning = false;
        invalidate();
    }

    /**
     * Shows the landmarks one by one over 1.5 s while the ring keeps spinning, then stops the
     * spinning and runs onEnd. A null face shows no points.
     */
    public void setAnalyzeResult(DetectResult.FaceInfo face, Runnable onEnd) {
        resetAnalysis();
        // A null face or node list gives no points, but the animation still runs its full 1.5 s
        // before onEnd.
        if (face != null && face.nodeList != null) {
            for (DetectResult.LandmarkNode node : face.nodeList) {
                // −1 marks a root node, so no link leads to it.
                addPoint(node, -1);
            }
        }
        resultAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        resultAnimator.addUpdateListener(this::onPointProgress);
        // Runs only on a natural end, so the spin stops here only when the points finish, not when
        // a reset cancels them.
        resultAnimator.addListener(new EndAction(() -> {
            stopAnalyze();
            if (onEnd != null) {
                onEnd.run();
            }
        }));
        resultAnimator.start();
    }

    /**
     * Adds the points in pre-order, depth-first; recursion depth equals the depth of the tree.
     */
    private void addPoint(DetectResult.LandmarkNode node, int parent) {
        int index = points.size();
        points.add(new PointF(node.x, node.y));
        if (parent >= 0) {
            links.add(new int[]{parent, index});
        }
        if (node.nodeList != null) {
            for (DetectResult.LandmarkNode child : node.nodeList) {
                addPoint(child, index);
            }
        }
    }

    private void onPointProgress(ValueAnimator animation) {
        pointProgress = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Counts the score up from 0 over 1 s, then runs onEnd. A null face counts to 0.
     */
    public void showScore(DetectResult.FaceInfo face, Runnable onEnd) {
        resetAnalysis();
        scoreShown = true;
        // The score is read on a 0–100 scale for the ring: 75 sweeps 270°.
        resultAnimator = ValueAnimator.ofFloat(0f, face == null ? 0f : face.score).setDuration(1000);
        resultAnimator.addUpdateListener(this::onScoreProgress);
        // EndAction skips a null onEnd.
        resultAnimator.addListener(new EndAction(onEnd));
        resultAnimator.start();
    }

    private void onScoreProgress(ValueAnimator animation) {
        shownScore = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Clears the points and the score; a running result animation is cancelled without running
     * its end action.
     */
    public void resetAnalysis() {
        if (resultAnimator != null) {
            resultAnimator.cancel();
            resultAnimator = null;
        }
        points.clear();
        links.clear();
        pointProgress = 0;
        scoreShown = false;
        shownScore = 0;
        invalidate();
    }

    public void reset() {
        resetAnalysis();
        stopAnalyze();
    }

    /**
     * Runs the action when the animation ends on its own, not when it is cancelled.
     */
    private static class EndAction extends AnimatorListenerAdapter {
        private final Runnable action;
        /**
         * Each EndAction belongs to one animator run, so the flag is never reset.
         */
        private boolean cancelled;

        EndAction(Runnable action) {
            this.action = action;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Animator.cancel calls onAnimationCancel before onAnimationEnd, so the flag is
            // already set when the end arrives.
            cancelled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!cancelled && action != null) {
                action.run();
            }
        }
    }
}
