/*
 * Shows a read-only grid of image thumbnails in a caller-chosen item layout, hiding the cell's
 * checkbox and name so only the picture remains. The nested ViewHolder looks up the
 * item_album_photos views by id and is reused by ImageSiAdapter and WxResCacheAdapter, which show
 * or hide different parts of the same cell. Thumbnails are decoded through
 * ImageDisplay.displayFile from each ImageTime's file path.
 */
package com.common.resclean.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.resclean.R;
import com.common.resclean.utils.ImageDisplay;
import com.live.appbase.common.ImageTime;

import java.util.ArrayList;

/**
 * Preview grid of images (no selection).
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private final Context context;
    private final int layoutId;
    private ArrayList<ImageTime> data = new ArrayList<>();

    public ImageAdapter(Context context, int layoutId, int mode) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Shows a copy of the list: the caller keeps filling its own list from other threads and hands
     * it over again with each update.
     */
    public void setData(ArrayList<ImageTime> data) {
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the layout id given to the constructor, so that layout must contain the three
        // item_album_photos ids the holder looks up.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.check.setVisibility(View.GONE);
        holder.name.setVisibility(View.GONE);
        // Decodes on the binding thread each time a cell is bound; a null path clears the image
        // instead of leaving a recycled cell's old picture.
        ImageDisplay.displayFile(holder.image, data.get(position).getFilePath());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holder of the item_album_photos cell, shared by the image and file adapters.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_album_photos_image);
            check = itemView.findViewById(R.id.item_album_photos_check);
            name = itemView.findViewById(R.id.item_album_photos_name);
        }
    }
}
