package com.tf.speedwifi.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.common.resclean.ui.activity.AppSidePowerActivity;
import com.common.resclean.ui.activity.AppSideWindowActivity;
import com.tf.speedwifi.util.WFCommonUtil;
import com.tf.speedwifi.util.WiFiCommonInfo;
import com.yzytmac.libkeepalive.ActivityUtils;

import java.util.Random;

public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

    private final String TAG = "HLockScreenBR";

    static final String SYSTEM_REASON = "reason";
    static final String SYSTEM_HOME_KEY = "homekey";
    static final String SYSTEM_RECENT_APPS = "recentapps";
    static final String SYSTEM_GESTURE = "fs_gesture";


    private WifiManager wifiManager;
    private WifiInfo wifiInfo;
    private NetworkInfo info;


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("MEMETAG-onReceive", "DDDD:HOME-oo-reason:" + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_REASON);
            Log.i("MEMETAG-onReceive", "DDDD:HOME-reason:" + reason);
            if (reason != null) {
                // Home键
                if (reason.equals(SYSTEM_HOME_KEY)) {

                    Log.i("MEMETAG-onReceive", "DDDD:HOME:homekey");
                    WiFiCommonInfo.INSTANCE.saveInApp(false);
                    WiFiCommonInfo.INSTANCE.saveSideWTime(WFCommonUtil.Companion.getNetTime());
                    // 长按Home键或者activity切换键
                } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                    Log.i("MEMETAG-onReceive", "DDDD:RECENT:recentapps");
                    WiFiCommonInfo.INSTANCE.saveInApp(false);
                    WiFiCommonInfo.INSTANCE.saveSideWTime(WFCommonUtil.Companion.getNetTime());
                    // 全面屏手势
                } else if (reason.equals(SYSTEM_GESTURE)) {
                    Log.i("MEMETAG-onReceive", "DDDD:HOME:fs_gesture");
                    WiFiCommonInfo.INSTANCE.saveInApp(false);
                    WiFiCommonInfo.INSTANCE.saveSideWTime(WFCommonUtil.Companion.getNetTime());
                }

            }
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

            Log.i(TAG, "LockScreenBroadcastReceiver => ACTION_BATTERY_CHANGED ");
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN);
            Log.i(TAG, "BATTERYBroadcastReceiver => status :: " + status);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            Log.i(TAG, "BATTERYBroadcastReceiver => health :: " + health);

            //sd卡信息
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            long blockSize = sf.getBlockSizeLong();
            long blockCount = sf.getBlockCountLong();
            long availCount = sf.getAvailableBlocksLong();
            double totalSpace = (double) (blockSize * blockCount) * 0.01 / 1024;
            double freeSpace = (double) (blockSize * availCount) * 0.01 / 1024;
            Log.i(TAG, "BATTERYBroadcastReceiver => totalSpace :: " + totalSpace);
            Log.i(TAG, "BATTERYBroadcastReceiver => freeSpace :: " + freeSpace);
            double freePercent = freeSpace / totalSpace;
            Log.i(TAG, "BATTERYBroadcastReceiver => freePercent :: " + freePercent);

            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
            int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4); //获取wifi信号强度，分0，1，2，3四个等级

            Log.i(TAG, "BATTERYBroadcastReceiver => level :: " + level);
            if (WFCommonUtil.Companion.getNetTime() - WiFiCommonInfo.INSTANCE.getSideWTime() < 5000) {
                return;
            }

            int[] rI = new int[]{1, 2, 3, 4};

            Random random = new Random();
            int i = random.nextInt(4);
            int rn = rI[i];
            Log.i(TAG, "BATTERYBroadcastReceiver => rn :: " + rn);

            WiFiCommonInfo.INSTANCE.saveSideWTime(WFCommonUtil.Companion.getNetTime());

            if (level < 2 && !WiFiCommonInfo.INSTANCE.getInApp()&& rn==1) {

                NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if ((networkInfo != null)) {
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()
                            && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        //wifi
                        Intent intentNetError = new Intent(context, AppSideWindowActivity.class);
                        intentNetError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentNetError.putExtra("sideToast", "当前网络异常无法连接到网络！\n建议检查网络设置。");
                        intentNetError.putExtra("sideApplayCont", "立即检查");
                        intentNetError.putExtra("sideType", "neterror");
                        ActivityUtils.startActivityBackground(context, intentNetError, WFCommonUtil.Companion.getAppSideTime());
                    } else {
                        Intent intentNetError = new Intent(context, AppSideWindowActivity.class);
                        intentNetError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentNetError.putExtra("sideToast", "当前网络有点慢呢，\n试试给网络加速一下吧。");
                        intentNetError.putExtra("sideApplayCont", "网络加速");
                        intentNetError.putExtra("sideType", "netSpeed");
                        ActivityUtils.startActivityBackground(context, intentNetError, WFCommonUtil.Companion.getAppSideTime());
                    }
                } else {
                    Intent intentNetError = new Intent(context, AppSideWindowActivity.class);
                    intentNetError.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentNetError.putExtra("sideToast", "当前网络有点慢呢，\n试试给网络加速一下吧。");
                    intentNetError.putExtra("sideApplayCont", "网络加速");
                    intentNetError.putExtra("sideType", "netSpeed");
                    ActivityUtils.startActivityBackground(context, intentNetError, WFCommonUtil.Companion.getAppSideTime());
                }
            }

            if (freePercent < 0.2 && !WiFiCommonInfo.INSTANCE.getInApp()&& rn==2) {

                Intent intentCool = new Intent(context, AppSideWindowActivity.class);
                intentCool.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentCool.putExtra("sideToast", "手机卡顿了吧！\n试试加速手机让系统运行更流畅");
                intentCool.putExtra("sideApplayCont", "立即加速");
                intentCool.putExtra("sideType", "phoneSpeed");
                ActivityUtils.startActivityBackground(context, intentCool, WFCommonUtil.Companion.getAppSideTime());
            }

            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT && !WiFiCommonInfo.INSTANCE.getInApp()&& rn==3) {
                Intent intentCool = new Intent(context, AppSideWindowActivity.class);
                intentCool.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentCool.putExtra("sideToast", "当前手机温度过高，\n建议立即开启手机降温！");
                intentCool.putExtra("sideApplayCont", "手机降温");
                intentCool.putExtra("sideType", "cooling");
                ActivityUtils.startActivityBackground(context, intentCool, WFCommonUtil.Companion.getAppSideTime());
            }

            if (!WiFiCommonInfo.INSTANCE.getInApp()&& rn==4) {
                Intent intentPower = new Intent(context, AppSidePowerActivity.class);
                intentPower.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivityBackground(context, intentPower, WFCommonUtil.Companion.getAppSideTime());
            }
        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            Log.i(TAG, "LockScreenBroadcastReceiver => ACTION_BATTERY_OKAY ");
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            Log.i(TAG, "LockScreenBroadcastReceiver => ACTION_BATTERY_LOW ");
        }
    }

}
