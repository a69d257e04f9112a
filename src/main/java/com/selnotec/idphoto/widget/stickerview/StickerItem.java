/*
 * Holds a bitmap and the Matrix that places it on a canvas. Callers move or scale the sticker by
 * changing the matrix returned by getMatrix, and draw paints the bitmap through it.
 */
package com.selnotec.idphoto.widget.stickerview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 贴纸：一张位图及其变换矩阵（平移、缩放）。
 */
public class StickerItem {
    protected Bitmap bitmap;
    protected final Matrix matrix = new Matrix();
    /**
     * The filter and anti-alias flags smooth the bitmap when the matrix scales it.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The live matrix: changes made through it move the sticker.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so null and recycled bitmaps are simply skipped.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
