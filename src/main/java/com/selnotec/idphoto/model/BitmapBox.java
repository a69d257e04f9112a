/*
 * Mutable holder for one Bitmap, so a single reference can be handed around and replaced through
 * setBitmap.
 */
package com.selnotec.idphoto.model;

import android.graphics.Bitmap;

public class BitmapBox {

    private Bitmap bitmap;

    public BitmapBox(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
