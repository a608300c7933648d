package com.evvemex.secret.ui.widget;

import android.content.Context;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evvemex.secret.common.util.SizeUtils;

/**
 * TextView that shows at most COLLAPSED_LINES lines until expanded. The state lives in an
 * ExpandStateHolder so a recycled row shows its own item's state: 0 not checked yet, 1 collapsed
 * with more text hidden, 2 showing everything (it fits, or it was expanded).
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 4;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        super.setText(text);
    }

    /**
     * Works out the state on the first call for a holder and applies the holder's state.
     * Before layout the line width is taken from the screen width.
     */
    public int checkExpandState(ExpandStateHolder holder) {
        if (holder.getExpandState() == 0) {
            int width = getWidth() > 0 ? getWidth() : SizeUtils.getScreenWidth();
            width = Math.max(1, width - getPaddingLeft() - getPaddingRight());
            CharSequence text = getText();
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .build();
            // Also counted from the text widths, paragraph by paragraph: a lower bound that does
            // not depend on the line breaker.
            int lines = 0;
            for (String paragraph : text.toString().split("\n", -1)) {
                lines += Math.max(1, (int) Math.ceil(getPaint().measureText(paragraph) / width));
            }
            lines = Math.max(lines, layout.getLineCount());
            holder.setExpandState(lines > COLLAPSED_LINES ? 1 : 2);
        }
        setMaxLines(holder.getExpandState() == 1 ? COLLAPSED_LINES : Integer.MAX_VALUE);
        return holder.getExpandState();
    }

    /**
     * Shows the full text, records state 2 and hides the "more" view that was tapped.
     */
    public void expand(ExpandStateHolder holder, View moreView) {
        holder.setExpandState(2);
        setMaxLines(Integer.MAX_VALUE);
        moreView.setVisibility(View.GONE);
    }

    public interface ExpandStateHolder {
        void setExpandState(int state);

        int getExpandState();
    }
}
