/*
 * Lists WxRes categories in item_wx_res rows, each showing a logo resource, a name and a size
 * formatted by FileUtil.formatSize. A tap hands the row's type string to the single listener,
 * which decides what to open; the adapter itself keeps no selection. setData keeps the caller's
 * list by reference, so edits to it show after the caller notifies the adapter.
 */
package com.common.resclean.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.resclean.R;
import com.common.resclean.utils.FileUtil;
import com.live.appbase.common.WxRes;

import java.util.ArrayList;

/**
 * Category rows (logo, name, size); a tap reports the row's type.
 */
public class WxResAdapter extends RecyclerView.Adapter<WxResAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<WxRes> data = new ArrayList<>();
    private IWxResItemClickListener listener;

    public interface IWxResItemClickListener {
        void onItemClick(String type);
    }

    public WxResAdapter(Context context, int layoutId, int mode) {
        this.context = context;
    }

    public void setIWxResItemClickListener(IWxResItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<WxRes> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wx_res, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WxRes wxRes = data.get(position);
        holder.logo.setImageResource(wxRes.getResLogo());
        holder.name.setText(wxRes.getResName());
        // The byte count is shown with one decimal in B, KB, MB or GB; for example, 5242880 shows
        // as 5.0MB.
        holder.size.setText(FileUtil.Companion.formatSize(wxRes.getResLength()));
        // The item is captured at bind time, so a click reports the type of the row as last bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(wxRes.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final TextView size;

        ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.item_wx_res_logo);
            name = itemView.findViewById(R.id.item_wx_res_name);
            size = itemView.findViewById(R.id.item_wx_res_size);
        }
    }
}
