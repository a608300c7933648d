package com.evvemex.secret.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvemex.secret.common.util.SizeUtils;

/**
 * Scanning rectangle drawn over the photo while it is analysed: a frame on the 1/8 inset used by
 * ImageMaskView.getClipRect(), with a bright line and a fading band sweeping down and up inside it.
 */
public class ImageAnalyzeRectView extends View {
    private RectF rect = new RectF();
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bandPaint = new Paint();
    /**
     * Position of the scan line, 0 at the top of the rectangle and 1 at the bottom.
     */
    private float progress;
    private ValueAnimator animator;

    public ImageAnalyzeRectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        framePaint.setColor(0x80FFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(SizeUtils.dpToPx(1));

        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(SizeUtils.dpToPx(2));

        bandPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(getWidth() / 8, getHeight() / 8, getWidth() * 7 / 8, getHeight() * 7 / 8);
        canvas.drawRect(rect, framePaint);

        float lineY = rect.top + rect.height() * progress;
        // the band trails the line by 1/6 of the rectangle, getting fainter towards its tail
        float bandHeight = rect.height() / 6;
        int steps = 6;
        for (int i = 0; i < steps; i++) {
            float top = Math.max(rect.top, lineY - bandHeight * (i + 1) / steps);
            float bottom = Math.max(rect.top, lineY - bandHeight * i / steps);
            bandPaint.setColor(Color.argb(80 * (steps - i) / steps, 255, 255, 255));
            canvas.drawRect(rect.left, top, rect.right, bottom, bandPaint);
        }
        canvas.drawLine(rect.left, lineY, rect.right, lineY, linePaint);
    }

    public void startRectAnimation() {
        stopAnimator();
        // Sweeps down in 1.5 s and back up in 1.5 s until stopRectAnimation or reset.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(this::onScanProgress);
        animator.start();
    }

    private void onScanProgress(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * Stops the sweep and fades the rectangle out.
     */
    public void stopRectAnimation() {
        stopAnimator();
        animate().alpha(0).setDuration(300).start();
    }

    /**
     * Hidden until the next scan, which sets the alpha back to 1 before startRectAnimation.
     */
    public void reset() {
        stopAnimator();
        animate().cancel();
        progress = 0;
        setAlpha(0);
        invalidate();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
