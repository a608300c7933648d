/*
 * Stand-in for com.aigestudio.wheelpicker.WheelPicker (AigeStudio's WheelPicker), which no package
 * registry serves. A plain working wheel: it shows VISIBLE_ITEMS items with the selected one in
 * the middle between two indicator lines; a vertical drag moves the selection one item per item
 * height, and on release the listener gets the selected item. Only the members the app calls.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint();
    private final int itemHeight;

    private List data = new ArrayList();
    private int selected;
    private boolean indicator;
    private OnItemSelectedListener listener;

    /** Drag state: the y and selection at ACTION_DOWN, and the pixel offset left over. */
    private float downY;
    private int downPosition;
    private float offset;

    /**
     * The attrs only reach View here, so text size, colours and the number of visible items stay
     * fixed, unlike the library's WheelPicker, which reads its own XML attributes.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF4A4A4A);
        indicatorPaint.setColor(Color.LTGRAY);
        itemHeight = (int) (textPaint.getTextSize() * 2);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorPaint.setStrokeWidth(size);
        invalidate();
    }

    /**
     * Keeps the selected position, moved to the last item when the new data is shorter.
     */
    public void setData(List data) {
        this.data = data;
        selected = clamp(selected);
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = clamp(position);
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : data) {
            textWidth = Math.max(textWidth, textPaint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float textShift = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int position = selected + i;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // items fade with their distance from the middle
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2 + 1)));
            textPaint.setAlpha((int) (255 * (1 - distance)));
            canvas.drawText(String.valueOf(data.get(position)), getWidth() / 2f, y + textShift, textPaint);
        }
        if (indicator) {
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, indicatorPaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, indicatorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                downPosition = selected;
                break;
            case MotionEvent.ACTION_MOVE:
                // dragging down brings earlier items to the middle
                float dy = event.getY() - downY;
                selected = clamp(downPosition - Math.round(dy / itemHeight));
                offset = dy - (downPosition - selected) * itemHeight;
                offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
                invalidate();
                break;
            // The wheel stops at once on release, with no fling, unlike the library, which keeps
            // scrolling after a fling and reports the item only once the wheel has settled.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (selected != downPosition && listener != null && !data.isEmpty()) {
                    listener.onItemSelected(this, data.get(selected), selected);
                }
                break;
        }
        return true;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
