package com.evvemex.secret.common.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of BaseItem rows. Each row's view type comes from its item, and the holder
 * for a type comes from createItemViewHolder.
 */
public abstract class BaseAdapter<T extends BaseItem> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> items = new ArrayList<>();

    protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    T getItem(int position) {
        return items.get(position);
    }
}
