/*
 * Clips an image view to a rounded rectangle or a circle, optionally strokes a border, and refuses
 * presses that start outside that shape. The inner shape object reads the styled attributes at
 * construction and rebuilds one shared path and touch region on each size change. That same path
 * is then used by draw for clipping, by onDraw for erasing and masking inside an offscreen layer,
 * and by dispatchTouchEvent for hit testing.
 */
package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import facesecret.scanner.camera.R;

public class RoundImageView extends AppCompatImageView {

    private RoundImageShape shape = new RoundImageShape();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        shape.init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape.onSizeChanged(this, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Clipping before super.draw limits everything the view paints, background included, to
        // the shape; it also hides the outer half of the border stroke drawn in onDraw.
        canvas.clipPath(shape.path);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制边框和蒙层
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //缓存一个新纹理
        canvas.saveLayer(shape.bounds, null, Canvas.ALL_SAVE_FLAG);
        // The offscreen layer saved just above holds only this view's image, so the DST_OUT and
        // DST_IN modes used next erase image pixels and not whatever lies beneath; restoring
        // composites the result back.
        super.onDraw(canvas);
        shape.drawBorderAndMask(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A press that begins outside the shape's region is refused, so the rest of that
            // gesture is not delivered here; with a circle in a 100x100 view, a press at (2, 2)
            // lies outside the radius 50 circle and is rejected.
            if (!shape.touchRegion.contains((int) event.getX(), (int) event.getY())) {
                return false;
            }
        }

        // Refreshing on down and up lets a state-dependent drawable follow the press; on cancel
        // the pressed flag is cleared first so the refresh shows the released state.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            refreshDrawableState();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            refreshDrawableState();
        }

        return super.dispatchTouchEvent(event);
    }

    private class RoundImageShape {
        /**
         * Eight values, an x and a y radius per corner in the order top-left, top-right,
         * bottom-right, bottom-left, as Path.addRoundRect reads them.
         */
        float[] cornerRadii = new float[8];
        boolean circle = false;
        ColorStateList borderColorStateList;
        int borderDefaultColor;
        int borderWidth;
        int borderColor;

        Paint paint;
        /**
         * 剪裁和蒙层使用的路径
         */
        Path path;
        /**
         * 剪裁和蒙层使用的矩形大小
         */
        RectF bounds;

        Region touchRegion;

        /**
         * Must run before onSizeChanged, since it creates the bounds, path and region that
         * updatePath fills.
         */
        void init(Context context, AttributeSet attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            circle = typedArray.getBoolean(R.styleable.RoundImageView_riv_shape_circle, false);

            borderColorStateList = typedArray.getColorStateList(R.styleable.RoundImageView_riv_stroke_color);
            if (borderColorStateList != null) {
                // The border uses only the list's default color; without the attribute the border
                // is white.
                borderColor = borderColorStateList.getDefaultColor();
                borderDefaultColor = borderColorStateList.getDefaultColor();
            } else {
                borderColor = Color.WHITE;
                borderDefaultColor = Color.WHITE;
            }

            borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_stroke_width, 0);

            int defaultRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_radius, 0);
            // Each corner falls back to riv_radius when its own attribute is absent, so riv_radius
            // 8dp with riv_radius_top_left 0 rounds every corner except the top left.
            int topLeft = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_radius_top_left, defaultRadius);
            int topRight = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_radius_top_right, defaultRadius);
            int bottomLeft = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_radius_bottom_left, defaultRadius);
            int bottomRight = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_radius_bottom_right, defaultRadius);

            // Recycled once every attribute has been read; the typed array must not be touched
            // after this.
            typedArray.recycle();
            cornerRadii[0] = cornerRadii[1] = topLeft;
            cornerRadii[2] = cornerRadii[3] = topRight;
            cornerRadii[4] = cornerRadii[5] = bottomRight;
            cornerRadii[6] = cornerRadii[7] = bottomLeft;

            bounds = new RectF();
            path = new Path();
            touchRegion = new Region();
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
        }

        void onSizeChanged(View view, int w, int h) {
            bounds.set(0, 0, w, h);
            updatePath(view);
        }


        void updatePath(View view) {
            int w = (int) bounds.width();
            int h = (int) bounds.height();
            // The shape is inset by padding; in a 200x100 view with 10px padding on all sides the
            // rectangle runs from 10,10 to 190,90.
            RectF viewRect = new RectF();
            viewRect.left = view.getPaddingLeft();
            viewRect.top = view.getPaddingTop();
            viewRect.right = w - view.getPaddingRight();
            viewRect.bottom = h - view.getPaddingBottom();
            path.reset();
            if (circle) {
                // The radius is half the shorter padded side while the center is the middle of the
                // whole view; for the 200x100 example above the circle has radius 40 centred at
                // (100, 50).
                float radius = viewRect.width() >= viewRect.height() ? viewRect.height() / 2 : viewRect.width() / 2;
                PointF center = new PointF(w / 2, h / 2);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    path.addCircle(center.x, center.y, radius, Path.Direction.CW);
                    // These moves add the view's corners to the path without drawing any segment.
                    path.moveTo(0, 0);
                    path.moveTo(w, h);
                } else {
                    path.moveTo(viewRect.left, center.y - radius);
                    path.addCircle(center.x, center.y - radius + radius, radius, Path.Direction.CW);
                }
            } else {
                //添加圆角矩形
                path.addRoundRect(viewRect, cornerRadii, Path.Direction.CW);
            }
            // Clipping to the padded rectangle keeps the touch region inside the area the shape
            // occupies; region coordinates are truncated to whole pixels.
            Region clip = new Region((int) viewRect.left, (int) viewRect.top, (int) viewRect.right, (int) viewRect.bottom);
            touchRegion.setPath(path, clip);
        }

        void drawBorderAndMask(Canvas canvas) {
            // A zero width, the default, skips the border entirely and leaves only the mask.
            if (borderWidth > 0) {
                //先绘制一条宽度双倍的边框, 挖出图片透明区域
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                paint.setColor(Color.WHITE);
                // The stroke is centred on the path, so a width of borderWidth*2 covers
                // borderWidth pixels on each side; with borderWidth 4 both the erase and the
                // colored stroke are 8px wide, and the clip in draw keeps only the 4px inside the
                // shape.
                paint.setStrokeWidth(borderWidth * 2);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);

                //再绘制相同宽度的边框颜色
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                // Painted over the band just erased, so a semi-transparent border color does not
                // blend with image pixels underneath.
                paint.setColor(borderColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, paint);
            }

            //绘制蒙层
            paint.setColor(Color.WHITE);
            // Only the paint's alpha matters to the mask modes, so the opaque white acts as full
            // coverage.
            paint.setStyle(Paint.Style.FILL);

            // Both branches leave only image pixels inside the path: the first keeps the
            // destination where the filled path covers it, the second erases the whole bounds
            // minus the path.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawPath(path, paint);
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                Path reverse = new Path();
                reverse.addRect(0, 0, (int) bounds.width(), (int) bounds.height(), Path.Direction.CW);
                reverse.op(path, Path.Op.DIFFERENCE);
                canvas.drawPath(reverse, paint);
            }
        }
    }
}
