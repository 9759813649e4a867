// Small replacement for OpenCV's Android loader glue (over the served org.openpnp OpenCV):
// a loader callback that screens extend; a status other than SUCCESS is logged.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    protected final Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        // Only logs the failure, while OpenCV's version shows a dialog and finishes the activity.
        if (status != SUCCESS) {
            Log.e("OpenCVLoader", "OpenCV could not be loaded, status " + status);
        }
    }
}
