/*
 * Handles the JPEG step of Camera.takePicture, and every shot posts exactly one event. The
 * receiver learns of success and failure through the same event id, and a null path means nothing
 * was saved.
 */
package com.selnotec.idphoto.widget.camera;

import android.hardware.Camera;

import com.selnotec.idphoto.event.EventPoster;
import com.selnotec.idphoto.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Writes the JPEG from takePicture to "<uuid>.jpg" in the cache folder and posts event 1002 with
 * its path, or with null when there is no data or the write fails. The preview is not restarted
 * here; the activity does that when the photo is cancelled.
 */
public class PictureTakenCallback implements Camera.PictureCallback {
    /** The preview is taken as the camera screen builds it; nothing here needs it. */
    public PictureTakenCallback(CameraPreview cameraPreview) {
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        String path = null;
        // An empty array is treated like null: no file is written.
        if (data != null && data.length > 0) {
            // A random name means successive shots never overwrite each other in the cache folder.
            File file = new File(StoragePaths.getInstance().getCachePath(), UUID.randomUUID() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
                // The path is set only after the write returns, so a failed write posts null even
                // if a partial file is left.
                path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        EventPoster.post(EventPoster.EVENT_PICTURE_TAKEN, path);
    }
}
