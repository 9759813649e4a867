/*
 * Shows a grid of image thumbnails with a checkbox each, reusing ImageAdapter's holder and a
 * caller-chosen layout. Selection lives in the ImageTime objects themselves: a tap flips
 * isSelected on the bound item and updates its checkbox directly, without rebinding. setData keeps
 * the caller's list by reference and getData returns it, so callers and ImageItemAdapter see the
 * same objects.
 */
package com.common.resclean.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.resclean.utils.ImageDisplay;
import com.live.appbase.common.ImageTime;

import java.util.ArrayList;

/**
 * Grid of selectable images. Each tap toggles the image's isSelected and reports the whole list.
 */
public class ImageSiAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private final Context context;
    private final int layoutId;
    private ArrayList<ImageTime> data = new ArrayList<>();
    private IMediaItemClickListener listener;

    public interface IMediaItemClickListener {
        /** Gets a copy of the list of all images, each with its current isSelected. */
        void onMediaDel(ArrayList<ImageTime> list);
    }

    public ImageSiAdapter(Context context, int layoutId, int mode) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setIMediaItemClickListener(IMediaItemClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<ImageTime> getData() {
        return data;
    }

    public void setData(ArrayList<ImageTime> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageAdapter.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdapter.ViewHolder holder, int position) {
        ImageTime imageTime = data.get(position);
        // Only the name is hidden; the checkbox stays, unlike in ImageAdapter.
        holder.name.setVisibility(View.GONE);
        holder.check.setChecked(imageTime.isSelected());
        ImageDisplay.displayFile(holder.image, imageTime.getFilePath());
        holder.itemView.setOnClickListener(v -> {
            // Flips the captured item instead of looking up the position. The checkbox is set by
            // hand, so no rebind or new thumbnail decode is needed.
            imageTime.setSelected(!imageTime.isSelected());
            holder.check.setChecked(imageTime.isSelected());
            if (listener != null) {
                // The listener gets a fresh copy of the list, so it cannot add to or remove from
                // this adapter's list, though the items themselves are shared.
                listener.onMediaDel(new ArrayList<>(data));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
