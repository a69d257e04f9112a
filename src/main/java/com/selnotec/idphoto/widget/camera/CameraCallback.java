/*
 * CameraPreview calls onCameraOpened after the camera opens and its orientation is set,
 * onCameraClosed from release, and onCameraError for every failure it catches. None of these
 * failures is thrown to the caller.
 */
package com.selnotec.idphoto.widget.camera;

import android.hardware.Camera;

/**
 * CameraPreview 的状态回调。
 */
public interface CameraCallback {

    /**
     * @param displayOrientation degrees passed to Camera.setDisplayOrientation
     * @param layoutOrientation  the display rotation in degrees (0, 90, 180, 270)
     */
    void onCameraOpened(Camera camera, int displayOrientation, int layoutOrientation);

    void onCameraClosed();

    void onPreviewFrame(byte[] data, Camera camera);

    void onCameraError(Exception e);

    void onPreviewOffset(int top, int left);
}
