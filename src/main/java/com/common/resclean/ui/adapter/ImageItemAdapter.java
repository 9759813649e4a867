/*
 * Shows images grouped by day: each group row has a date header and a nested three-column grid
 * driven by its own ImageSiAdapter. The nested adapters share the ImageTime objects of the groups
 * list, so a tap in any grid flips that image's isSelected in place. The group adapter then
 * rebuilds a flat list across all groups and passes it to the listener. setData keeps the caller's
 * list by reference, so the caller sees the same selection state it handed in.
 */
package com.common.resclean.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.resclean.R;
import com.common.resclean.utils.DateUtils;
import com.live.appbase.common.ImageTime;
import com.live.appbase.common.ImageTimes;

import java.util.ArrayList;

/**
 * Day groups: a header with the day and a grid of selectable images. Each tap toggles the image's
 * isSelected and reports a new list of all images of all groups.
 */
public class ImageItemAdapter extends RecyclerView.Adapter<ImageItemAdapter.GroupHolder> {

    private final Context context;
    private final int layoutId;
    private ArrayList<ImageTimes> data = new ArrayList<>();
    private IMediaItemGClickListener listener;

    public interface IMediaItemGClickListener {
        /** Gets a new list of every image of every group, each with its current isSelected. */
        void onMediaDel(ArrayList<ImageTime> list);
    }

    public ImageItemAdapter(Context context, int layoutId, int mode) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public void setIMediaItemClickListener(IMediaItemGClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list: callers edit it and then notify this adapter.
     */
    public void setData(ArrayList<ImageTimes> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Walks the groups in list order, so the reported list runs group by group, each in its grid
     * order. With no listener, nothing is built.
     */
    private void reportSelection() {
        if (listener == null) {
            return;
        }
        ArrayList<ImageTime> all = new ArrayList<>();
        for (ImageTimes group : data) {
            all.addAll(group.getImageTimes());
        }
        listener.onMediaDel(all);
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_image_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        ImageTimes group = data.get(position);
        // Group times are DATE_ADDED seconds.
        holder.time.setText(DateUtils.INSTANCE.getFriendlyTime(group.getTime() * 1000));
        // Hands the group's own list to the reused grid adapter, so a recycled holder shows the
        // new group's images and their selection.
        holder.gridAdapter.setData(group.getImageTimes());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        final TextView time;
        /**
         * One grid adapter per holder, built with this adapter's item layout, so recycled group
         * rows keep their adapter and only swap its data.
         */
        final ImageSiAdapter gridAdapter = new ImageSiAdapter(context, layoutId, 0);

        GroupHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.item_image_group_time);
            RecyclerView grid = itemView.findViewById(R.id.item_image_group_grid);
            grid.setLayoutManager(new GridLayoutManager(context, 3));
            // The grid's own list is ignored; reportSelection collects from every group, so the
            // listener always sees all images, not just this day's.
            gridAdapter.setIMediaItemClickListener(list -> reportSelection());
            grid.setAdapter(gridAdapter);
        }
    }
}
