// Stand-in for EasyPhotos' AlbumBuilder: option calls are accepted and ignored, start opens the picker; see README.
package com.cjs.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import com.cjs.easyphotos.engine.ImageEngine;
import com.cjs.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    /** Read by EasyPhotosActivity to load its thumbnails. */
    public static ImageEngine imageEngine;
    private final Activity activity;

    public AlbumBuilder(Activity activity, ImageEngine engine) {
        this.activity = activity;
        imageEngine = engine;
    }

    /** File provider authority. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    /** Maximum count; the stand-in picker always returns exactly one photo. */
    public AlbumBuilder setCount(int maxCount) {
        return this;
    }

    public AlbumBuilder r(boolean value) {
        return this;
    }

    public AlbumBuilder w(boolean value) {
        return this;
    }

    public AlbumBuilder o(boolean value) {
        return this;
    }

    /** Media type; the stand-in picker lists images only. */
    public AlbumBuilder filter(String type) {
        return this;
    }

    /** The result arrives in onActivityResult under requestCode. */
    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
    }
}
