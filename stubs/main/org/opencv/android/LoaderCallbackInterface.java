// Stand-in for the OpenCV Android helper package (org.opencv.android): the status callback used by OpenCVLoader.initAsync; see README.
package org.opencv.android;

public interface LoaderCallbackInterface {

    /**
     * OpenCV's other status codes are absent here.
     */
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
