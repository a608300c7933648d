/*
 * Builds its two choice views in code and keeps them in choiceViews by index. A tap restyles every
 * choice so only the tapped one looks selected, then passes the index to the listener. The layout
 * stores no selected index, so the listener is the only record of the choice.
 */
package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvemex.secret.common.util.SizeUtils;

/**
 * Two choices side by side, index 0 "Boy" and index 1 "Girl". Nothing is selected at first; a tap
 * selects one choice and reports its index.
 */
public class GenderSelectLayout extends LinearLayout {
    /**
     * The order here sets both the on-screen order and the index the listener receives.
     */
    private static final String[] CHOICES = {"Boy", "Girl"};

    private final TextView[] choiceViews = new TextView[CHOICES.length];
    private OnSelectedChangeListener listener;

    public GenderSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CHOICES.length; i++) {
            final int index = i;
            TextView view = new TextView(context);
            view.setText(CHOICES[i]);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(16);
            view.setPadding(0, SizeUtils.dpToPx(10), 0, SizeUtils.dpToPx(10));
            view.setOnClickListener(v -> select(index));
            // A zero width with weight 1 gives each choice an equal share of the width.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.leftMargin = params.rightMargin = SizeUtils.dpToPx(8);
            addView(view, params);
            choiceViews[i] = view;
            style(view, false);
        }
    }

    /**
     * Tapping the choice that is already selected restyles and reports it again. With no listener
     * set, the look changes silently.
     */
    private void select(int index) {
        for (int i = 0; i < choiceViews.length; i++) {
            style(choiceViews[i], i == index);
        }
        if (listener != null) {
            listener.onSelectedChange(index);
        }
    }

    /**
     * Selected: white text on a filled pill. Otherwise grey text on an outlined pill.
     */
    private static void style(TextView view, boolean selected) {
        view.setSelected(selected);
        // Each view gets a new drawable because a GradientDrawable is mutable, and sharing one
        // would restyle both choices together.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(SizeUtils.dpToPx(22));
        background.setStroke(SizeUtils.dpToPx(1), 0xFF4A90E2);
        background.setColor(selected ? 0xFF4A90E2 : Color.TRANSPARENT);
        view.setBackground(background);
        view.setTextColor(selected ? Color.WHITE : 0xFF4A4A4A);
    }

    /**
     * Replaces any earlier listener. Passing null stops notifications.
     */
    public void setOnSelectedChangeListener(OnSelectedChangeListener l) {
        listener = l;
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(int index);
    }
}
