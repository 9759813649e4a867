/*
 * Lists WxRes files as checkable rows in a caller-chosen layout built on ImageAdapter's holder,
 * with the thumbnail hidden and the name and size on two lines. Selection is stored in each
 * WxRes's isSelected, so a caller reads getData afterwards to find the chosen files; no listener
 * is told of taps.
 */
package com.common.resclean.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.resclean.utils.FileUtil;
import com.live.appbase.common.WxRes;

import java.util.ArrayList;

/**
 * Selectable file rows (name and size); a tap toggles the row's isSelected.
 */
public class WxResCacheAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private final Context context;
    private final int layoutId;
    private ArrayList<WxRes> data = new ArrayList<>();

    public WxResCacheAdapter(Context context, int layoutId, int mode) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public ArrayList<WxRes> getData() {
        return data;
    }

    public void setData(ArrayList<WxRes> data) {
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
        WxRes wxRes = data.get(position);
        holder.image.setVisibility(View.GONE);
        // For example, a file named a.log of 2048 bytes shows a.log on the first line and 2.0KB on
        // the second.
        holder.name.setText(wxRes.getResName() + "\n" + FileUtil.Companion.formatSize(wxRes.getResLength()));
        holder.check.setChecked(wxRes.isSelected());
        holder.itemView.setOnClickListener(v -> {
            // Flips the captured item and updates the checkbox directly, avoiding a rebind.
            wxRes.setSelected(!wxRes.isSelected());
            holder.check.setChecked(wxRes.isSelected());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
