/*
 * RecyclerView adapter base: subclasses fill each row in bind, while this class inflates rows and
 * wires clicks once per holder. Click handlers read the holder's current adapter position at click
 * time and look up the item then, so a row that moved reports its present data. Long clicks on the
 * row and on long-clickable children are always consumed, even with no listener set.
 */
package com.tf.speedwifi.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout. A tap on the row reports onItemClick; a tap on a child the
 * layout marks clickable reports onItemViewClick with that child.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    private final int layoutId;
    protected List<T> mData;
    private BaseViewHolder.OnItemClickListener<T> onItemClickListener;
    private BaseViewHolder.OnItemViewClickListener<T> onItemViewClickListener;

    @SuppressWarnings("unchecked")
    public BaseAdapter(Context context, int layoutId, Object data) {
        this.mContext = context;
        this.layoutId = layoutId;
        // A null list becomes an empty one. An argument that is not a List throws
        // ClassCastException here.
        this.mData = data == null ? new ArrayList<>() : (List<T>) data;
    }

    public abstract void bind(@NonNull BaseViewHolder holder, T data, int position);

    /**
     * Shows the given list. It may be the list this adapter already holds.
     */
    public void refreshAdapter(List<T> data) {
        // The list is used directly, not copied, so later changes to it show on the next refresh.
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemViewClickListener(BaseViewHolder.OnItemViewClickListener<T> listener) {
        this.onItemViewClickListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the layout's own layout params without
        // adding the view twice.
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION occurs while a holder is being removed or before layout catches up, so
            // those taps are ignored.
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(holder, position, mData.get(position), null);
            }
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemLongClick(holder, position, mData.get(position), null);
            }
            return true;
        });
        // Only a ViewGroup root has children, so a single-view row gets just the row handlers.
        if (view instanceof ViewGroup) {
            bindChildClicks(holder, (ViewGroup) view);
        }
        return holder;
    }

    /**
     * Walks the whole row tree depth-first, once per holder. A clickable child, such as a button
     * inside the row, takes taps on it instead of the row. Clickability is checked only here, so
     * flags changed later in bind are not seen.
     */
    private void bindChildClicks(BaseViewHolder holder, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.isClickable()) {
                child.setOnClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (onItemViewClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemViewClickListener.onItemViewClick(holder, v, position, mData.get(position), null);
                    }
                });
            }
            if (child.isLongClickable()) {
                child.setOnLongClickListener(v -> {
                    int position = holder.getAdapterPosition();
                    if (onItemViewClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemViewClickListener.onItemViewLongClick(holder, v, position, mData.get(position), null);
                    }
                    return true;
                });
            }
            if (child instanceof ViewGroup) {
                bindChildClicks(holder, (ViewGroup) child);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bind(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
