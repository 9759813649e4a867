/*
 * Fills one list row per WiFi scan result. Each row shows the network name, hides the more icon,
 * shows the connect control, and picks one of three signal icons from the measured strength.
 */
package com.tf.speedwifi.ui.adapter;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseAdapter;
import com.tf.speedwifi.base.BaseViewHolder;
import com.tf.speedwifi.ui.activity.MainActivity;

public class HomeWifiAdapter extends BaseAdapter<ScanResult> {

    /**
     * The list is handed to BaseAdapter unchanged, typed only as Object.
     */
    public HomeWifiAdapter(MainActivity mainActivity, int item_wifi, @Nullable Object wifiList) {
        super(mainActivity, item_wifi, wifiList);
    }

    @Override
    public void bind(@NonNull BaseViewHolder holder, ScanResult wifi, int position) {
        LinearLayout itemlayout = (LinearLayout) holder.getView(R.id.itemLayout);
        ImageView ivWifiSignal = (ImageView) holder.getView(R.id.ivWifiSignal);
        TextView tvWifiName = (TextView) holder.getView(R.id.tvWifiName);
        LinearLayout tvConnect = (LinearLayout) holder.getView(R.id.tvConnect);
        ImageView ivMore = (ImageView) holder.getView(R.id.ivMore);
        holder.setVisibility(R.id.ivMore,false);
        holder.setVisibility(R.id.tvConnect,true);
        tvWifiName.setText(wifi.SSID);
        // The RSSI in dBm is mapped to 0..2: readings at or below -100 give 0, readings at or
        // above -55 give 2, and values in between scale linearly. For example, -95 gives (5*2)/45
        // = 0 and -50 gives 2. Every result is therefore covered by a case.
        switch (WifiManager.calculateSignalLevel(wifi.level, 3)) {
            case 0:
                holder.setImageResource(R.id.ivWifiSignal, R.drawable.icon_wifi_item_one_tag);
                break;
            case 1:
                holder.setImageResource(R.id.ivWifiSignal, R.drawable.icon_wifi_item_two_tag);
                break;
            case 2:
                holder.setImageResource(R.id.ivWifiSignal, R.drawable.icon_wifi_item_three_tag);
                break;
        }
    }
}
