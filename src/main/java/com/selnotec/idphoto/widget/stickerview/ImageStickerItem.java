/*
 * Wraps a bitmap as a StickerItem; drawing and transforms all come from the base class.
 */
package com.selnotec.idphoto.widget.stickerview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片贴纸（服装）。
 */
public class ImageStickerItem extends StickerItem {

    public ImageStickerItem(Context context, Bitmap bitmap) {
        super(bitmap);
    }
}
