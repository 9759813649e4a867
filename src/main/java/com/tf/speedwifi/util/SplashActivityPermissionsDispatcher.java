/*
 * Gates the scanning screen on both storage permissions. When they are already held, the target's
 * permissionRequest runs at once; otherwise a system request goes out. The activity forwards the
 * result to onRequestPermissionsResult, which picks permissionRequest or onPermissionDenied. The
 * splash screen only triggers the request, and MainActivity only checks location without asking.
 * Every check requires all listed permissions to be granted.
 */
package com.tf.speedwifi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.SplashActivityTest;
import com.tf.speedwifi.ui.activity.anim.ScanningActivity;

/**
 * Runtime-permission dispatch for the @NeedsPermission / @OnPermissionDenied methods, in the
 * form PermissionsDispatcher generates: run the method when the permissions are held, else ask
 * for them and route the answer.
 */
public final class SplashActivityPermissionsDispatcher {

    /**
     * One request code serves both request paths; results carrying any other code are ignored.
     */
    private static final int REQUEST_PERMISSIONREQUEST = 0;

    private static final String[] PERMISSION_PERMISSIONREQUEST = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Scanning nearby Wi-Fi networks needs fine location.
     */
    private static final String[] PERMISSION_WIFI_SCAN = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private SplashActivityPermissionsDispatcher() {
    }

    /**
     * The activity must forward its onRequestPermissionsResult here, or a first-time request never
     * reaches permissionRequest.
     */
    public static void permissionRequestWithCheck(ScanningActivity target) {
        if (hasSelfPermissions(target, PERMISSION_PERMISSIONREQUEST)) {
            target.permissionRequest();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONREQUEST, REQUEST_PERMISSIONREQUEST);
        }
    }

    /**
     * Denial of either permission, or an empty result from an interrupted request, goes to
     * onPermissionDenied.
     */
    public static void onRequestPermissionsResult(ScanningActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONREQUEST) {
            if (verifyPermissions(grantResults)) {
                target.permissionRequest();
            } else {
                target.onPermissionDenied();
            }
        }
    }

    /**
     * SplashActivityTest has no method to run once granted, so this only asks when not held.
     */
    public static void permissionRequestWithCheck(SplashActivityTest target) {
        // Nothing runs here when both permissions are already held.
        if (!hasSelfPermissions(target, PERMISSION_PERMISSIONREQUEST)) {
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONREQUEST, REQUEST_PERMISSIONREQUEST);
        }
    }

    /**
     * A pure check that never asks, so the caller decides what to do without location.
     */
    public static boolean hasPermissions(MainActivity target) {
        return hasSelfPermissions(target, PERMISSION_WIFI_SCAN);
    }

    /**
     * Stops at the first missing permission; an empty list counts as held.
     */
    private static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean verifyPermissions(int... grantResults) {
        // An empty array means the request was cancelled or interrupted, so it counts as denied.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
