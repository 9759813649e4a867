// Small replacement for OpenCV's Android loader glue (over the served org.openpnp OpenCV):
// the callback told when the library is ready.
package org.opencv.android;

public interface LoaderCallbackInterface {

    /** The library loaded and can be used. */
    int SUCCESS = 0;

    /**
     * Lacks OpenCV's onPackageInstall and its other status codes.
     */
    void onManagerConnected(int status);
}
