/*
 * A titled text block listed with item type 4100 that also stores the expand state
 * ExpandableTextView reads and writes, so the state is kept with the data rather than the view.
 */
package com.evvemex.secret.model;

import com.evvemex.secret.common.base.BaseItem;
import com.evvemex.secret.ui.widget.ExpandableTextView;

public class FortuneSection extends BaseItem implements ExpandableTextView.ExpandStateHolder {

    private String title;

    private String content;

    /**
     * Starts at 0; ExpandableTextView defines what each value means.
     */
    private int expandState;

    public FortuneSection(String t, String c) {
        super(4100);
        title = t;
        content = c;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void setExpandState(int state) {
        expandState = state;
    }

    @Override
    public int getExpandState() {
        return expandState;
    }
}
