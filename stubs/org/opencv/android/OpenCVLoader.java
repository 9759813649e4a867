// Small replacement for OpenCV's Android loader (over the served org.openpnp OpenCV): loads the
// bundled native library once with nu.pattern.OpenCV.loadLocally(); there is no manager app.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class OpenCVLoader {

    public static final String OPENCV_VERSION_3_0_0 = "3.0.0";

    private static final int INIT_FAILED = 0xff;

    private static boolean loaded;

    /** Loads the library if not loaded yet; true when it is available. */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                Log.e("OpenCVLoader", "loading OpenCV failed", t);
            }
        }
        return loaded;
    }

    /** Loads the library (any version string is served by the bundled one) and reports the result. */
    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        // Calls back synchronously and ignores version and context, while OpenCV's initAsync binds
        // the Manager service and answers later.
        boolean ok = initDebug();
        callback.onManagerConnected(ok ? LoaderCallbackInterface.SUCCESS : INIT_FAILED);
        return ok;
    }
}
