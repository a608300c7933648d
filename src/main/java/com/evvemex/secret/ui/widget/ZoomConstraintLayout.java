/*
 * Makes a layout appear to sink away from the viewer while pressed and spring back on release. A
 * Scroller animates a depth value with an overshoot interpolator, computeScroll turns each step
 * into a Camera translation along z, and draw applies the resulting matrix around the view center.
 */
package com.evvemex.secret.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ZoomConstraintLayout extends ConstraintLayout {
    private Point center = new Point();
    private int scrollLimit = 35;
    private int scrollX;
    private Camera camera;
    private Matrix mMatrix;
    private Scroller scroller;

    public ZoomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this a ViewGroup may skip draw, and the matrix applied there would have no
        // effect.
        setWillNotDraw(false);
        camera = new Camera();
        mMatrix = new Matrix();
        //使用回弹插值器驱动缩放
        scroller = new Scroller(context, new OvershootInterpolator());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(mMatrix);

        super.draw(canvas);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                //手指抬起的时候恢复原大小
                scrollOut();
                break;
            case MotionEvent.ACTION_DOWN:
                //手指按下的时候开始缩放
                scrollIn();
                break;
        }
        return super.onTouchEvent(event);
    }

    //缩放到最大深度
    public void scrollIn() {
        // Depth animates from its current value toward 35, so a press during the spring-back
        // continues from where it is; the Scroller's default duration applies.
        scroller.startScroll(scrollX, 0, scrollLimit - scrollX, 0);
        invalidate();
    }

    //恢复到原始深度
    public void scrollOut() {
        scroller.startScroll(scrollX, 0, 0 - scrollX, 0);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center.x = w / 2;
        center.y = h / 2;
    }

    /**
     * Called during drawing; invalidating while the scroller still runs keeps frames coming until
     * the depth reaches its target.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            applyZoom(scrollX);
            invalidate();
        }
    }

    private void applyZoom(float scrollX) {
        final Camera camera = this.camera;
        final Matrix mMatrix = this.mMatrix;

        camera.save();
        // A positive z moves the content away from the camera, so larger depths draw it smaller.
        camera.translate(0, 0, scrollX);
        camera.getMatrix(mMatrix);
        camera.restore();

        // The camera projects around the origin; shifting to the center before and back after
        // keeps the shrink centred on the middle of the view.
        mMatrix.preTranslate(-center.x, -center.y);
        mMatrix.postTranslate(center.x, center.y);

    }
}
