package com.evvemex.secret.common.base;

/**
 * A row of a BaseAdapter. The view type picks the holder the adapter creates for it.
 */
public class BaseItem {
    private final int viewType;

    public BaseItem(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
