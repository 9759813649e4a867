// Small replacement for libkeepalive's WallpaperUtil: sets the app's wallpaper image through
// WallpaperManager and reports whether the app's wallpaper is the one in use.
package com.yzytmac.libkeepalive.wallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class WallpaperUtil {

    private static final String PREFS = "libkeepalive_wallpaper";
    private static final String KEY_SET = "wallpaper_set";

    private WallpaperUtil() {
    }

    /** True when the current live wallpaper belongs to this app or this app set the wallpaper. */
    public static boolean isUsed(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        if (info != null && context.getPackageName().equals(info.getPackageName())) {
            return true;
        }
        return prefs(context).getBoolean(KEY_SET, false);
    }

    /**
     * Sets the image in raw resource rawRes as wallpaper; which is WallpaperManager.FLAG_SYSTEM
     * and/or FLAG_LOCK, 0 for the home screen.
     */
    public static void setLiveWallpaper(Context context, int rawRes, int which) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            boolean set;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                set = manager.setStream(in, null, true,
                        which == 0 ? WallpaperManager.FLAG_SYSTEM : which) != 0;
            } else {
                manager.setStream(in);
                set = true;
            }
            if (set) {
                prefs(context).edit().putBoolean(KEY_SET, true).apply();
            }
        } catch (IOException e) {
            Log.e("WallpaperUtil", "setting the wallpaper failed", e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
