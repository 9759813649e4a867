/*
 * Binds a list of CacheClean cards into item_cache_clean rows. Clicks on each row's handle button
 * go to one registered listener, together with the row's current adapter position. setData copies
 * the given cards into the adapter's own list and redraws everything, so later changes to the
 * caller's list are not seen until setData is called again. getData returns that internal list
 * itself, so a caller that edits it must notify the adapter.
 */
package com.common.resclean.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.resclean.R;
import com.common.resclean.common.CacheClean;

import java.util.ArrayList;

/**
 * Suggestion cards: icon, title, text, background and a handle button whose click is reported.
 */
public class CacheCleanAdapter extends RecyclerView.Adapter<CacheCleanAdapter.ViewHolder> {

    /**
     * Final and owned by the adapter; setData replaces its contents, never the reference.
     */
    private final ArrayList<CacheClean> data = new ArrayList<>();
    private IOnItemClickListener listener;

    public interface IOnItemClickListener {
        void onItemViewClick(View view, int position);
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<CacheClean> getData() {
        return data;
    }

    public void setData(ArrayList<CacheClean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cache_clean, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CacheClean cacheClean = data.get(position);
        holder.itemView.setBackgroundResource(cacheClean.getCacheBG());
        holder.icon.setImageResource(cacheClean.getCacheIcon());
        holder.title.setText(cacheClean.getCacheTitle());
        holder.toast.setText(cacheClean.getCacheToast());
        holder.handle.setText(cacheClean.getCacheBtnCont());
        holder.handle.setOnClickListener(v -> {
            // Read at click time rather than captured from position, because rows may have moved
            // since binding. NO_POSITION (for example right after setData's full refresh and
            // before the next layout) drops the click.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemViewClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView toast;
        final TextView handle;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_cache_clean_icon);
            title = itemView.findViewById(R.id.item_cache_clean_title);
            toast = itemView.findViewById(R.id.item_cache_clean_toast);
            handle = itemView.findViewById(R.id.item_cache_clean_handle);
        }
    }
}
