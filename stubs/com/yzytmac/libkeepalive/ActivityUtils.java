// Small replacement for libkeepalive's ActivityUtils: starts an activity from the background after
// a delay, posted on the main looper, as a new task.
package com.yzytmac.libkeepalive;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivityBackground(Context context, final Intent intent, int delayMs) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                app.startActivity(intent);
            }
        }, delayMs);
    }
}
