/*
 * Row holder used by BaseAdapter, with a per-holder view cache and the click callback interfaces
 * the adapter invokes.
 */
package com.tf.speedwifi.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that looks its views up by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        // A miss is cached as null, so an id not in the row is looked up again on every call, and
        // the setters then throw NullPointerException.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setVisibility(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The view must be an ImageView, or the cast throws ClassCastException.
     */
    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    public interface OnItemClickListener<T> {
        /**
         * BaseAdapter always passes null for value.
         */
        void onItemClick(BaseViewHolder viewHolder, int position, T data, Object value);

        void onItemLongClick(BaseViewHolder viewHolder, int position, T data, Object value);
    }

    public interface OnItemViewClickListener<T> {
        void onItemViewClick(BaseViewHolder viewHolder, View view, int position, T data, Object value);

        void onItemViewLongClick(BaseViewHolder viewHolder, View view, int position, T data, Object value);
    }
}
