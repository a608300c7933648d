/*
 * Draws dotted links and round dots for a face's key points, revealed in stages.
 * startLinkAnimation passes keyPoints to BranchPath.buildPaths with the face, then runs progress
 * from 0 to 4 over 5 s. Each frame rebuilds linkPath and points from every BranchPath whose level
 * is not above the current progress. onDraw draws them shifted by one eighth of the view size.
 * reset clears what is drawn but leaves keyPoints as they are.
 */
package com.evvemex.secret.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.evvemex.secret.common.util.SizeUtils;
import com.evvemex.secret.model.BranchPath;
import com.evvemex.secret.model.DetectResult;

import java.util.ArrayList;
import java.util.List;

public class KeyPointLinkView extends View {
    private List<Point> points = new ArrayList<>();
    private List<BranchPath> keyPoints = new ArrayList<>();
    private Path linkPath = new Path();
    private Paint linkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint;

    public KeyPointLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linkPaint.setColor(Color.WHITE);
        linkPaint.setStyle(Paint.Style.STROKE);
        // The dash intervals are raw pixels, 3 on and 5 off, and do not scale with density.
        linkPaint.setPathEffect(new DashPathEffect(new float[]{3, 5}, 0));
        linkPaint.setStrokeWidth(SizeUtils.dpToPx(1));

        pointPaint = new Paint();
        pointPaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        // With a round cap and a 4 dp stroke, each drawPoint renders as a filled round dot.
        pointPaint.setStrokeWidth(SizeUtils.dpToPx(4f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // shift the origin by 1/8 of the view size
        canvas.translate(getWidth() / 8, getHeight() / 8);
        canvas.drawPath(linkPath, linkPaint);
        for (Point point : points) {
            canvas.drawPoint(point.x, point.y, pointPaint);
        }
        canvas.restore();
    }

    public void startLinkAnimation(DetectResult.FaceInfo face, final Runnable onEnd) {
        BranchPath.buildPaths(face, keyPoints);

        // Levels are compared against this 0..4 value, so a branch whose level is above 4 never
        // appears.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 4f).setDuration(5000);
        animator.addUpdateListener(this::onLinkProgress);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onEnd runs 250 ms after the last frame has been drawn.
                postDelayed(onEnd, 250);
            }
        });
        animator.start();
    }

    private void onLinkProgress(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        linkPath.reset();
        points.clear();
        for (BranchPath keyPoint : keyPoints) {
            // At progress 2.5, a level-2 branch gets 0.5 and is drawn, while a level-3 branch gets
            // -0.5 and is skipped until progress reaches 3.
            final float percent = progress - keyPoint.getLevel();
            if (percent >= 0) {
                points.add(keyPoint.getPoint());
                linkPath.addPath(keyPoint.getSegment(percent));
            }
        }
        invalidate();
    }

    /**
     * keyPoints is kept, and the next startLinkAnimation passes the same list to buildPaths again.
     */
    public void reset() {
        linkPath.reset();
        points.clear();
        invalidate();
    }
}
