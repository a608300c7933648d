package com.evvemex.secret.common.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on the rows of a RecyclerView with their position and item. Each row gets the click
 * listener when it is attached, so recycled rows keep working.
 */
public class ItemClickHelper {
    private final RecyclerView recyclerView;
    private final BaseAdapter<?> adapter;
    private OnItemClickListener listener;

    public ItemClickHelper(RecyclerView recyclerView, BaseAdapter<?> adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(ItemClickHelper.this::onItemClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void onItemClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // A row being removed has no position any more; its click is dropped.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClick(view, position, adapter.getItem(position));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, BaseItem item);
    }
}
