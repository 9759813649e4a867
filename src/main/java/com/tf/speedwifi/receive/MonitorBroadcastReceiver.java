package com.tf.speedwifi.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.resclean.ui.activity.AppSideWindowActivity;
import com.tf.speedwifi.util.WFCommonUtil;
import com.tf.speedwifi.util.WiFiCommonInfo;
import com.yzytmac.libkeepalive.ActivityUtils;

public class MonitorBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = "LockScreenBR";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Log.i(TAG, "LockScreenBroadcastReceiver => receiver => [action : " + action + "]");
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                Log.i(TAG, "LockScreenBroadcastReceiver => ACTION_PACKAGE_REMOVED ");
                if (!WiFiCommonInfo.INSTANCE.getInApp()) {
                    Intent intentCool = new Intent(context, AppSideWindowActivity.class);
                    intentCool.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentCool.putExtra("sideToast", "该App已卸载，残留多个垃圾文件，\n建议立即清理。");
                    intentCool.putExtra("sideApplayCont", "立即清理");
                    intentCool.putExtra("sideType", "uninstall");
                    ActivityUtils.startActivityBackground(context, intentCool, WFCommonUtil.Companion.getAppSideTime());
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                Log.i(TAG, "LockScreenBroadcastReceiver => ACTION_PACKAGE_ADDED ");
                if (!WiFiCommonInfo.INSTANCE.getInApp()) {
                    Intent intentCool = new Intent(context, AppSideWindowActivity.class);
                    intentCool.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentCool.putExtra("sideToast", "垃圾文件较多影响手机运行速度，\n建议立即清理。");
                    intentCool.putExtra("sideApplayCont", "立即清理");
                    intentCool.putExtra("sideType", "install");
                    ActivityUtils.startActivityBackground(context, intentCool, WFCommonUtil.Companion.getAppSideTime());
                }
            } else if (Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
                Log.i(TAG, "LockScreenBroadcastReceiver => ACTION_PACKAGE_RESTARTED ");
            }
        }

    }

}
