// Stand-in for the OpenCV Android helper package (org.opencv.android): default callback that only logs a failed load; see README.
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public class BaseLoaderCallback implements LoaderCallbackInterface {

    private static final String TAG = "OpenCVLoader/BaseLoaderCallback";

    public BaseLoaderCallback(Context context) {
    }

    @Override
    public void onManagerConnected(int status) {
        // This only logs, whereas OpenCV's shows a dialog and finishes the activity.
        if (status != SUCCESS) {
            Log.e(TAG, "OpenCV initialization failed, status " + status);
        }
    }
}
