/*
 * A FrameLayout whose content is cut to a rounded rectangle, with corner radii read from XML.
 * onSizeChanged rebuilds clipPath for each new size, and both drawing steps rely on it. draw clips
 * everything, the background included, to the path. dispatchDraw also draws the children into a
 * separate layer and masks it with an anti-aliased DST_IN fill of the same path.
 */
package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import facesecret.scanner.camera.R;

public class RoundFrameLayout extends FrameLayout {
    private int radiusAll;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    private Path clipPath;
    private Paint clipPaint;
    
    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.setColor(Color.WHITE);
        clipPaint.setStyle(Paint.Style.FILL);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clipPath = new Path();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundFrameLayout);
        // A positive radiusAll overrides all four per-corner values.
        radiusAll = array.getDimensionPixelSize(R.styleable.RoundFrameLayout_rfl_radius, 0);
        topLeftRadius = array.getDimensionPixelSize(R.styleable.RoundFrameLayout_rfl_radius_top_left, 0);
        topRightRadius = array.getDimensionPixelSize(R.styleable.RoundFrameLayout_rfl_radius_top_right, 0);
        // The bottom_end and bottom_start attributes are always applied to the right and left
        // corners, whatever the layout direction.
        bottomRightRadius = array.getDimensionPixelSize(R.styleable.RoundFrameLayout_rfl_radius_bottom_end, 0);
        bottomLeftRadius = array.getDimensionPixelSize(R.styleable.RoundFrameLayout_rfl_radius_bottom_start, 0);
        array.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the new size from the origin; padding does not shrink the rounded area.
        RectF rect = new RectF(0, 0, w, h);
        float[] radii;
        if (radiusAll > 0) {
            // Eight values, an x and a y radius for each corner, going clockwise from top-left.
            radii = new float[] { radiusAll, radiusAll, radiusAll, radiusAll, radiusAll, radiusAll, radiusAll, radiusAll };
        } else {
            // With a top-left and top-right radius of 16 and both bottom values at 0, only the top
            // corners are rounded.
            radii = new float[] { topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius };
        }
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Clipping here also cuts the background and foreground drawn by super.draw, not just the
        // children.
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn in a layer of their own, so DST_IN leaves the parent's pixels
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // DST_IN with an opaque white fill keeps the children's pixels inside the path unchanged
        // and clears those outside it, with smooth edges.
        canvas.drawPath(clipPath, clipPaint);
        // This restore composites the masked layer back onto the canvas.
        canvas.restore();
    }
}
