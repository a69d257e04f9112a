/*
 * Opens the hardware camera with the requested facing, sets its flash mode, preview size and
 * display orientation, then shows the preview on a TextureView. A static field records which
 * instance holds the camera, so starting a new instance first releases the old one. start goes
 * through applyParameters, setDisplayOrientation and the onCameraOpened callback before
 * attachTexture starts the preview, either at once or when the surface arrives. pause and resume
 * stop and restart the preview without closing the camera, and release frees the camera. Every
 * failure goes through error, which logs it and passes it to the callback.
 */
package com.selnotec.idphoto.widget.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

/**
 * Camera (android.hardware.Camera) preview on a TextureView. Settings are fixed at build time;
 * build a new instance to change facing or flash. start() opens the camera even when the texture
 * has no surface yet; the surface is attached when it arrives.
 */
@SuppressWarnings("deprecation")
public class CameraPreview {
    /** The instance holding the open camera, released when another one opens. */
    private static CameraPreview active;

    /**
     * This is the size of the view asking for the preview, and only its aspect ratio is used. If
     * it is null or has a side of zero or less, the camera keeps its default preview size.
     */
    private final Point previewSize;
    /**
     * A Surface.ROTATION_* constant, turned into degrees by rotationDegrees.
     */
    private final int rotation;
    private final int facing;
    private final boolean flashOn;
    private final TextureView textureView;
    private final CameraCallback callback;
    /**
     * The camera is null until start succeeds and again after release; every public method checks
     * it before using it.
     */
    private Camera camera;

    private CameraPreview(Builder builder) {
        this.previewSize = builder.previewSize;
        this.rotation = builder.rotation;
        this.facing = builder.facing;
        this.flashOn = builder.flashOn;
        this.textureView = builder.textureView;
        this.callback = builder.callback;
    }

    public Camera getCamera() {
        return camera;
    }

    public void start() {
        // Calling start again on an instance that already has the camera does nothing.
        if (camera != null) {
            return;
        }
        // 同一时刻只能有一个实例占用相机（切换闪光灯/摄像头时会新建实例）
        if (active != null && active != this) {
            // The other instance's release also sends its own callback onCameraClosed.
            active.release();
        }
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            error(new RuntimeException("No camera available"));
            return;
        }
        try {
            // If no camera has the requested facing, camera 0 is used.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    cameraId = i;
                    break;
                }
            }
            // The info is read again because, when the loop found no match, info still holds the
            // last camera it looked at, not camera 0.
            Camera.getCameraInfo(cameraId, info);
            // If Camera.open throws (for example, the camera is in use), camera stays null and
            // active is not set, so a later start tries again.
            camera = Camera.open(cameraId);
            active = this;

            int degrees = rotationDegrees(rotation);
            int displayOrientation;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front cameras are mirrored, so the angle is counted the other way. For example,
                // with sensor orientation 270 and display rotation 0: (270 + 0) % 360 = 270, then
                // (360 − 270) % 360 = 90.
                displayOrientation = (360 - (info.orientation + degrees) % 360) % 360; // 前置镜像
            } else {
                // Example: back sensor at 90 with display rotation 90 gives (90 − 90 + 360) % 360
                // = 0. The + 360 keeps the value non-negative when the display angle is larger
                // than the sensor angle.
                displayOrientation = (info.orientation - degrees + 360) % 360;
            }

            // Parameters and orientation are set before attachTexture starts the preview.
            // chooseSize needs displayOrientation to know whether to turn the requested size
            // round.
            applyParameters(displayOrientation);
            camera.setDisplayOrientation(displayOrientation);
            if (callback != null) {
                // The third argument is the display rotation in degrees, not the Surface constant.
                callback.onCameraOpened(camera, displayOrientation, degrees);
            }
            attachTexture();
        } catch (RuntimeException e) {
            error(e);
        }
    }

    /**
     * Flash and preview size. A failure here is reported but leaves the camera open.
     */
    private void applyParameters(int displayOrientation) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Torch mode keeps the light on for the whole preview, not only for the shot.
            String flashMode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> flashModes = parameters.getSupportedFlashModes();
            // A mode the camera does not list (for example, a front camera with no flash) is
            // skipped, and the current mode stays.
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
            Camera.Size size = chooseSize(parameters.getSupportedPreviewSizes(), displayOrientation);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            // If the camera rejects the combination, the error is reported and the camera keeps
            // its previous parameters.
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            error(e);
        }
    }

    /**
     * Attaches the texture now when it is available, otherwise when it arrives.
     */
    private void attachTexture() {
        if (textureView == null) {
            return;
        }
        if (textureView.isAvailable()) {
            startPreview(textureView.getSurfaceTexture());
            return;
        }
        // This replaces any listener already set on the view. It is the only place the preview
        // starts when the surface arrives after the camera has opened.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                startPreview(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself once it is
                // destroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void startPreview(SurfaceTexture surface) {
        // The surface can arrive after release has run; in that case nothing is started.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            error(e);
        }
    }

    /**
     * After release, resume reopens the camera through start, including the release of any other
     * active instance.
     */
    public void resume() {
        if (camera == null) {
            start();
            return;
        }
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            error(e);
        }
    }

    public void pause() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (RuntimeException e) {
            error(e);
        }
    }

    public void release() {
        if (camera == null) {
            return;
        }
        try {
            // stopPreview and release are in separate try blocks, so a failing stopPreview still
            // lets the camera be released.
            camera.stopPreview();
        } catch (RuntimeException e) {
            error(e);
        }
        try {
            camera.release();
        } catch (RuntimeException e) {
            error(e);
        }
        // The field is cleared even if release threw, so a later start opens the camera again.
        camera = null;
        // An older instance being released must not clear the record of a newer one that holds the
        // camera.
        if (active == this) {
            active = null;
        }
        if (callback != null) {
            callback.onCameraClosed();
        }
    }

    /**
     * Picks the supported size whose aspect ratio is closest to the requested one (sizes are
     * landscape, so a portrait request is turned round first); ties go to the larger size.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, int displayOrientation) {
        // A null return tells applyParameters to leave the preview size unchanged.
        if (sizes == null || sizes.isEmpty() || previewSize == null || previewSize.x <= 0 || previewSize.y <= 0) {
            return null;
        }
        // Example: a view of 1080 × 1920 with display orientation 90 gives a target of 1920 / 1080
        // ≈ 1.778. Then 1920 × 1080 and 1280 × 720 both differ by 0 and the larger one wins, while
        // 640 × 480 (1.333) loses.
        boolean swap = displayOrientation == 90 || displayOrientation == 270;
        float target = swap ? (float) previewSize.y / previewSize.x : (float) previewSize.x / previewSize.y;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - target);
            // Differences within 0.001 count as a tie, so float rounding between equal ratios
            // cannot hide the larger size.
            if (best == null || diff < bestDiff - 0.001F
                    || (Math.abs(diff - bestDiff) <= 0.001F && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * Any value other than the three listed rotations counts as 0 degrees.
     */
    private static int rotationDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private void error(Exception e) {
        e.printStackTrace();
        if (callback != null) {
            callback.onCameraError(e);
        }
    }

    /**
     * Facing defaults to the back camera and rotation to 0. Without a textureView the camera opens
     * but no preview is started.
     */
    public static class Builder {
        private Point previewSize;
        private int rotation;
        private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        private boolean flashOn;
        private TextureView textureView;
        private CameraCallback callback;

        public Builder previewSize(Point previewSize) {
            this.previewSize = previewSize;
            return this;
        }

        /** @param rotation the display rotation, e.g. Surface.ROTATION_0 */
        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        /** @param facing Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT */
        public Builder facing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder flashOn(boolean flashOn) {
            this.flashOn = flashOn;
            return this;
        }

        public Builder textureView(TextureView textureView) {
            this.textureView = textureView;
            return this;
        }

        public Builder callback(CameraCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Building does not touch the camera; only start opens it.
         */
        public CameraPreview build() {
            return new CameraPreview(this);
        }
    }
}
