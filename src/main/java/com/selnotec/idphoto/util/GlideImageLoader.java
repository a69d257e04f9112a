/*
 * Adapts Glide to the album picker's ImageEngine, so all of the picker's thumbnails load through
 * one shared loader.
 */
package com.selnotec.idphoto.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cjs.easyphotos.engine.ImageEngine;

/**
 * Image engine handed to the album picker; it loads each thumbnail with Glide. Lazy singleton
 * without locking.
 */
public class GlideImageLoader implements ImageEngine {
    private static GlideImageLoader instance;

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        if (instance == null) instance = new GlideImageLoader();
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String path, ImageView imageView) {
        // The path string is passed to Glide unchanged. Glide.with(context) ties the request to
        // the lifecycle of that context.
        Glide.with(context).load(path).into(imageView);
    }
}
