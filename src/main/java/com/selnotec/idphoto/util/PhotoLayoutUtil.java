package com.selnotec.idphoto.util;

import android.widget.LinearLayout;

import com.selnotec.idphoto.model.PhotoSizeEntity;

public class PhotoLayoutUtil {
    public static LinearLayout.LayoutParams fitLayoutParams(float maxWidth, float maxHeight, PhotoSizeEntity photoSizeEntity){
        float widthPx = photoSizeEntity.getWidthPx();
        float heightPx = photoSizeEntity.getHeightPx();
        float width, height;
        // The side that overflows more is clamped and the other divided by the same factor. For
        // example, 600x800 into 300x500 gives 300x400, and 600x2000 gives 150x500.
        if (widthPx > maxWidth || heightPx > maxHeight) {
            if (widthPx / maxWidth >= heightPx / maxHeight) {
                width = maxWidth;
                height = heightPx / (widthPx / maxWidth);
            } else {
                width = widthPx / (heightPx / maxHeight);
                height = maxHeight;
            }
        } else {
            // 取两个方向中较小的放大比例，使照片比例不变且不超出最大值
            float scale = maxWidth / widthPx < maxHeight / heightPx ?
                    maxWidth / widthPx : maxHeight / heightPx;
            // Example: 100x100 into 300x500 scales by 3 to 300x300, keeping the photo's ratio.
            width = (int) (widthPx * scale);
            height = (int) (heightPx * scale);
            if (width > maxWidth) width = maxWidth;
            if (height > maxHeight) height = maxHeight;
        }

        return new LinearLayout.LayoutParams((int)width, (int)height);
    }
}
