// Stand-in for the OpenCV Android helper package (org.opencv.android): loads the desktop natives bundled in the openpnp OpenCV jar
// (nu.pattern.OpenCV.loadLocally) instead of the Android ones; see README.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {

    /** Outcome of the first load attempt, or null before any attempt. */
    private static Boolean loaded;

    /**
     * Loads the natives on the first call and remembers the outcome; later calls return it
     * without trying again.
     */
    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                loaded = false;
            }
        }
        return loaded;
    }

    /**
     * Loads synchronously (the version is ignored) and reports the outcome to the callback before
     * returning it.
     */
    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        boolean result = initDebug();
        callback.onManagerConnected(result ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return result;
    }
}
