// Stand-in for EasyPhotos' ImageEngine: how the picker loads its thumbnails; see README.
package com.cjs.easyphotos.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    /**
     * The library's interface also has methods for GIFs and bitmaps.
     */
    void loadPhoto(Context context, String path, ImageView imageView);
}
