// Stand-in for EasyPhotos (entry class as the app calls it): starts the stand-in album picker; see README.
package com.cjs.easyphotos;

import android.app.Activity;

import com.cjs.easyphotos.builder.AlbumBuilder;
import com.cjs.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /** The two flags are accepted and ignored. */
    public static AlbumBuilder createAlbum(Activity activity, boolean showCamera, boolean useWidth, ImageEngine engine) {
        return new AlbumBuilder(activity, engine);
    }
}
