package com.tf.speedwifi.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.common.resclean.ui.activity.AppSideWindowActivity;
import com.tf.speedwifi.manager.CodeManager;
import com.tf.speedwifi.util.WFCommonUtil;
import com.tf.speedwifi.util.WiFiCommonInfo;
import com.yzytmac.libkeepalive.ActivityUtils;

public class NetStatusChangeReceive extends BroadcastReceiver {

    public static final String TAG = "WIFI--->>>";
    private ActionReceiveCast actionListener;

    @Override
    public void onReceive(final Context context, Intent intent) {


        // wifi开关状态
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int i = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (i) {
                case WifiManager.WIFI_STATE_DISABLING://正在关闭
                    break;

                case WifiManager.WIFI_STATE_DISABLED://已关闭
                    Log.i(TAG, "关闭");
                    actionListener.onNetChangeStatus(CodeManager.WIFI_OFF);

                    if (!WiFiCommonInfo.INSTANCE.getInApp()) {
                        Intent intentNetError = new Intent(context, AppSideWindowActivity.class);
                        intentNetError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentNetError.putExtra("sideToast", "当前网络异常无法连接到网络！\n建议检查网络设置。");
                        intentNetError.putExtra("sideApplayCont", "立即检查");
                        intentNetError.putExtra("sideType", "neterror");
                        ActivityUtils.startActivityBackground(context, intentNetError, WFCommonUtil.Companion.getAppSideTime());
                    }

                    break;

                case WifiManager.WIFI_STATE_ENABLING://正在开启
                    break;

                case WifiManager.WIFI_STATE_ENABLED://已开启
                    Log.i(TAG, "打开");
                    actionListener.onNetChangeStatus(CodeManager.WIFI_UP);
                    break;

                default://未知
                    break;
            }
        }

        // 监听wifi连接状态广播
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if ((networkInfo != null)) {
                if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.i(TAG, "已连接");
                    actionListener.onNetChangeStatus(CodeManager.WIFI_CONNECT);

                    if (!WiFiCommonInfo.INSTANCE.getWFConnFlag()) {
                        int wfcs = WiFiCommonInfo.INSTANCE.getWFConnSum();
                        WiFiCommonInfo.INSTANCE.saveWFConnSum(++wfcs);
                    }
                    WiFiCommonInfo.INSTANCE.saveWFConnFlag(true);
                } else {
                    Log.i(TAG, "未连接");
                    WiFiCommonInfo.INSTANCE.saveWFConnFlag(false);
                    actionListener.onNetChangeStatus(CodeManager.DISCONNECT);
                }

            }
        }

        // wifi 扫描结果改变
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            Log.i(TAG, "列表刷新");
            actionListener.onNetChangeStatus(CodeManager.WIFI_LIST_CHANGE);
        }

    }


    public void setOnActionListener(ActionReceiveCast onActionListener) {
        this.actionListener = onActionListener;
    }

    public interface ActionReceiveCast {
        void onNetChangeStatus(int status);
    }


}
