/*
 * Base RecyclerView holder: the constructor inflates the row layout into the parent without
 * attaching it, since RecyclerView attaches rows itself, and each setter finds a child by id
 * inside that row and changes it.
 */
package com.evvemex.secret.common.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that inflates its own item layout. The setters look the view up by id in the item.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public abstract void bindData(T data, int position);

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * The id must name a TextView in this row; an id not in the row gives null from getView, and a
     * view of another type fails the cast.
     */
    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextResource(int id, int res) {
        ((TextView) getView(id)).setText(res);
    }

    public void setBackgroundResource(int id, int res) {
        getView(id).setBackgroundResource(res);
    }

    public void setImageResource(int id, int res) {
        ((ImageView) getView(id)).setImageResource(res);
    }

    public void setVisible(int id, boolean visible) {
        // Hidden means GONE, so the view also gives up its space in the row.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hideViews(int... ids) {
        for (int id : ids) {
            setVisible(id, false);
        }
    }

    public void showViews(int... ids) {
        for (int id : ids) {
            setVisible(id, true);
        }
    }
}
