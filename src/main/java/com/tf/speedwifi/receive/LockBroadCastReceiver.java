package com.tf.speedwifi.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tf.speedwifi.ui.activity.BaiduContAdActivity;
import com.tf.speedwifi.util.WFCommonUtil;
import com.yzytmac.libkeepalive.ActivityUtils;

public class LockBroadCastReceiver extends BroadcastReceiver {

    private final String TAG = "HLockScreenDo";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("MEMETAG-onReceive", "DDDD:HOME-oo-reason:" + action);
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            Log.i(TAG, "LockScreenBroadcastReceiver => ACTION_SCREEN_ON ");
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.i(TAG, "LockScreenBroadcastReceiver => ACTION_SCREEN_OFF ");
            Intent intentLockAd = new Intent(context, BaiduContAdActivity.class);
            intentLockAd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivityBackground(context, intentLockAd, WFCommonUtil.Companion.getAppSideTime());
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Log.i(TAG, "LockScreenBroadcastReceiver => USER_PRESENT ");
        }

    }
}
