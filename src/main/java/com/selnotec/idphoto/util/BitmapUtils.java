/*
 * Static helpers that decode bitmaps from resources, files, URIs and Base64; scale, fit or crop
 * them; recolour them through 4x5 color matrices; cut a picture out with a mask; draw views into
 * bitmaps; and save JPEGs to a path or the public DCIM folder. For colour, applyColorAdjust asks
 * buildColorMatrix for a matrix. buildColorMatrix takes a preset from getColorPreset and folds
 * contrast and brightness into it with applyBrightnessToMatrix. decodeUriScaled, decodeFileOrNull
 * and the two save methods log their failures and return null, while decodeFile passes a missing
 * file on as an exception.
 */
package com.selnotec.idphoto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.selnotec.idphoto.MainApplication;
import com.selnotec.idphoto.widget.ColorFilterMatrices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * 位图操作静态工具方法。
 */
public class BitmapUtils {
    // 调节位图的颜色
    public static Bitmap applyColorAdjust(Context context, Bitmap bitmap, int colorIndex, int brightness, float contrast, float saturation) {

        // The result is a new ARGB_8888 bitmap of the source size, drawn through a color filter
        // that combines the preset for colorIndex with contrast and brightness. Brightness outside
        // -255..255 is rejected before anything is allocated.
        if(brightness > 255)
            throw new IllegalArgumentException("brightness can't be bigger than 255");
        if(brightness < -255)
            throw new IllegalArgumentException("brightness can't be smaller than -255");

        Bitmap returnBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(returnBitmap);
        // Resources come from MainApplication.instance, which must be set before this runs.
        BitmapDrawable drawable = new BitmapDrawable(MainApplication.instance.getResources(),bitmap);

        drawable.setColorFilter(new ColorMatrixColorFilter(buildColorMatrix(colorIndex, brightness, contrast, saturation)));
        // The bounds must equal the source size so the drawable draws 1:1 into the same-size
        // canvas rather than stretched or with zero bounds.
        drawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
        drawable.draw(canvas);
        return returnBitmap;
    }

    /**
     * Works in place on a 4x5 row-major matrix. In the R, G and B rows it multiplies the three
     * colour coefficients by contrast and adds brightness plus offset to the fifth (translate)
     * column; the alpha row and the alpha coefficients are left alone. The offset is 127.5 x (1 -
     * contrast), which keeps mid-grey fixed: with contrast 1.5 the offset is -63.75, and 127.5 x
     * 1.5 - 63.75 = 127.5. Brightness 10 then adds -53.75 to each translate entry.
     */
    private static float[] applyBrightnessToMatrix(float[] matrix, int brightness, float contrast) {
        float offset = (1.0f - contrast) / 2.0f * 255.0f;
        for (int x = 0; x < 3; x++) {
            int y = x * 5;
            for (int z = y; z < y + 3; z++) {
                matrix[z] = matrix[z] * contrast;
            }
            int i = y + 4;
            matrix[i] = (matrix[i] + ((float) brightness)) + offset;
        }
        return matrix;
    }

    public static Bitmap decodeBase64Image(String imgString) {
        // Malformed Base64 throws IllegalArgumentException, and bytes that are not an image give
        // null.
        byte[] imageAsBytes = Base64.decode(imgString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * Reads outWidth and outHeight, so a bounds-only decode must already have filled them. It
     * returns 1 when the image fits, otherwise the larger of the rounded ratios: 4000x3000 against
     * 1000x1000 gives 3 and 4, so 4. Because of rounding, 1400 wide against 1000 still gives 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize=1;
        if (height <= reqHeight && width <= reqWidth) {
            //分辨率小于缩放尺寸，不用缩放
            inSampleSize = 1;
        } else {
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);

            // 选一个大一些的比例，即图片会小一些
            inSampleSize = heightRatio <= widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    private static float[] buildColorMatrix(int colorType, int brightness,float contrast,float saturation) {

        // The preset is chosen first, and contrast and brightness are then written into that same
        // array.
        float[] colorMatrix = getColorPreset(colorType, saturation);

        colorMatrix = applyBrightnessToMatrix(colorMatrix, brightness, contrast);

        return colorMatrix;
    }

    /**
     * Capture view into bitmap
     *
     * @param view
     * @return Bitmap
     */
    public static Bitmap captureView(View view) {

        // UNSPECIFIED specs let the view take its own preferred size, and laying it out at the
        // origin applies that size, so a view not yet shown on screen can still be captured.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // set layout to the view
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();

        // The returned bitmap is the view's own drawing cache, so it lives and changes with the
        // view.
        return view.getDrawingCache();
    }

    /**
     * View转Bitmap
     * @param view
     * @param w
     * @param h
     * @return
     */
    public static Bitmap drawViewToBitmap(View view, int w, int h) {
        // Nothing is measured or laid out here, so the view draws at its current layout from the
        // top-left. Parts beyond w x h are clipped, and areas it does not paint stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * The region starts one third of the way across the top edge; it is half the shorter side wide
     * and that width divided by 1.2 tall. For 900x1200: m=900, retX=300, rw=450, rh=375, covering
     * x 300..749 and y 0..374. It always fits inside the bitmap, since w/3 + m/2 is at most 5w/6
     * and rw/1.2 stays below h.
     */
    private Bitmap cropCenter(Bitmap bmp)
    {
        int w = bmp.getWidth(); // 得到图片的宽，高
        int h = bmp.getHeight();

        int m = w < h ? w:h;

        int retX = w/3;//基准点的X坐标
        int retY = 0;//基准点的Y坐标

        int rw = m/2;//裁剪区域的宽度
        int rh=(int) (rw/1.2);
        return Bitmap.createBitmap(bmp, retX, retY, rw, rh, null, false);
    }

    public static Bitmap decodeResource(Context context, int resid) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Asks for RGB_565, which uses 2 bytes per pixel and has no alpha channel, halving memory
        // compared with ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resid);
        Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
        // The stream is closed whether or not a bitmap came out; null means the data was not a
        // decodable image.
        closeQuietly(is);
        return bm;
    }

    /**
     * A missing file surfaces as FileNotFoundException to the caller, while content that is not an
     * image returns null.
     */
    public static Bitmap decodeFile(String filePath) throws IOException {
        File file = new File(filePath);
        InputStream is = new FileInputStream(file);

        Bitmap bm = BitmapFactory.decodeStream(is);
        is.close();
        return bm;
    }

    /**
     * Close failures are only logged, so callers never see them.
     */
    private static void closeQuietly(InputStream is) {
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks an integer sample ratio and then decodes with it into RGB_565. Any Throwable from the
     * decode, OutOfMemoryError included, is logged and becomes null.
     */
    public static Bitmap decodeUriScaled(Context context, Uri uri, int targetWidth, int targetHeight) {
        int sampleRatio = 1;

        BitmapFactory.Options opts = new BitmapFactory.Options();//用来设置BitmapFactory要怎么去解析bitmap资源
        opts.inJustDecodeBounds = true;//只解码图片边框
        readBounds(context, uri, opts);
        // Raises the ratio by one while either side divided by it is still above 1.4 times its
        // target; the plain greater-than-target test is implied by that. For bounds 4000x3000 and
        // a 1000x1000 target, ratio 1 gives 4000 and ratio 2 gives 2000. Ratio 3 gives 1333 and
        // 1000, both within 1400, so the ratio is 3.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {//设置最大值，循环拿到合适的缩放比
            if ((opts.outWidth/sampleRatio > targetWidth && opts.outWidth/sampleRatio > targetWidth*1.4)
                    || (opts.outHeight/sampleRatio > targetHeight && opts.outHeight/sampleRatio > targetHeight*1.4))
                sampleRatio++;
            else
                break;
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so a ratio of 3 decodes as 2.
        opts.inSampleSize = sampleRatio;
        // Bounds mode must be switched off, or the decode would again return only sizes and no
        // pixels.
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return decodeUriStream(context, uri, opts);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void readBounds(Context context, Uri uri, BitmapFactory.Options opts) {

    }

    private static Bitmap decodeUriStream(Context context, Uri uri,
                                          BitmapFactory.Options opts) {
        return null;
    }

    /**
     * 将图片的像素矩阵进行变换
     *
     * @param originalBitmap 原始图片
     * @param hh 色相 即颜色
     * @param ss 饱和度 即鲜明度
     * @param vv 明度 即亮度
     * @return 变换后的图片
     */
    public static Bitmap applyColorTransform(Bitmap originalBitmap, float hh, float ss, float vv) {
        // 颜色矩阵，保存着关于颜色的信息
        ColorMatrix hueMatrix = new ColorMatrix();
        // 分别对红、绿、蓝进行颜色变换
        hueMatrix.setRotate(0, hh);
        hueMatrix.setRotate(1, hh);
        hueMatrix.setRotate(2, hh);

        // 饱和度矩阵，保存着关于饱和度的信息
        ColorMatrix saturationMatrix = new ColorMatrix();
        // A saturation of 0 gives greyscale and 1 leaves colors unchanged.
        saturationMatrix.setSaturation(ss);

        // 亮度矩阵，保存着关于亮度的信息
        ColorMatrix valueMatrix = new ColorMatrix();
        // Scales R, G and B by vv and keeps alpha at 1, so transparency survives; 1 means no
        // change and 0 means black.
        valueMatrix.setScale(vv, vv, vv, 1);

        // 总的颜色矩阵，将上面三个矩阵按一定的规则进行组合
        ColorMatrix imageMatrix = new ColorMatrix();
        // postConcat applies its argument after what the matrix already holds, so colors pass
        // through hue, then saturation, then the value scale.
        imageMatrix.postConcat(hueMatrix);
        imageMatrix.postConcat(saturationMatrix);
        imageMatrix.postConcat(valueMatrix);

        // 画笔，将画笔的颜色过滤器设置为由颜色矩阵生成的颜色过滤器
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));

        // 获取图片信息
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // 创建一个纯色的Bitmap，大小与原始图片的大小相同
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 画布，画布的作用就是将原始图片画在纯色图片上，画的时候会使用到画笔的信息
        Canvas canvas = new Canvas(outBitmap);
        // 画的过程，也就是生成像素矩阵的过程。通过计算，纯色图片的像素矩阵逐步转换为新图片的像素矩阵
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        // 返回新生成的图片
        return outBitmap;
    }

    /**
     * Only a missing file is caught and turned into null. A file that is not an image also gives
     * null, from the decoder.
     */
    public static Bitmap decodeFileOrNull(String filePath) {
        try {
            File file = new File(filePath);
            InputStream is = new FileInputStream(file);

            Bitmap bm = BitmapFactory.decodeStream(is);
            closeQuietly(is);
            return bm;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static float[] getColorPreset(int colorType, float saturation) {
        // -1 and any colorType outside 1..9 fall back to the original matrix.
        // applyBrightnessToMatrix then changes the returned array in place.
        float[] colorMatrix = ColorFilterMatrices.original();
        switch (colorType) {
            case -1 :
                colorMatrix = ColorFilterMatrices.original();
                break;
            case 1 :
                colorMatrix = ColorFilterMatrices.forColorType1();
                break;
            case 2 :
                colorMatrix = ColorFilterMatrices.forColorType2();
                break;
            case 3 :
                colorMatrix = ColorFilterMatrices.forColorType3();
                break;
            case 4 :
                colorMatrix = ColorFilterMatrices.forColorType4();
                break;
            case 5 :
                colorMatrix = ColorFilterMatrices.forColorType5();
                break;
            case 6 :
                colorMatrix = ColorFilterMatrices.forColorType6();
                break;
            case 7 :
                colorMatrix = ColorFilterMatrices.forColorType7();
                break;
            case 8 :
                colorMatrix = ColorFilterMatrices.forColorType8();
                break;
            case 9 :
                colorMatrix = ColorFilterMatrices.forColorType9();
                break;
        }

        return colorMatrix;
    }

    public static Bitmap loadScaledResource(Activity context, int resId, int inWidth, int inHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = context.getResources().openRawResource(resId);
        options.inSampleSize = calculateInSampleSize(options, inWidth, inHeight);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeStream(is);
        closeQuietly(is);
        // The final bitmap keeps its aspect ratio and just fits inside inWidth x inHeight.
        return scaleDownToFit(bm,inWidth,inHeight);
    }

    /**
     * Divides both sides by the larger of the two ratios, so the result fits the box with one side
     * touching it. 2000x1000 into 500x500: ratio max(4, 2) = 4, giving 500x250. A smaller source
     * is enlarged: 100x50 gives ratio 0.2 and again 500x250.
     */
    private static Bitmap scaleDownToFit(Bitmap src, int width, int height ){
        float ratio = Math.max((float) src.getWidth()  / (float) width,
                (float) src.getHeight() / (float) height);

        return Bitmap.createScaledBitmap(src, (int) (src.getWidth()/ratio), (int) (src.getHeight()/ratio), true);
    }

    /**
     * Scale bitmap into provided size while maintaining its original aspect ratio
     * @param ctx
     * @param src
     * @param targetWidth
     * @param targetHeight
     * @param forceBg
     * @return
     */
    public static Bitmap fitIntoCanvas(Context ctx, Bitmap src, int targetWidth,
                                       int targetHeight, int forceBg) {

        // Returns null for a null source or a non-positive target size.
        if (src == null || targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        // Both aspect ratios are height over width, rounded to 4 decimals. A source relatively
        // taller than the target is scaled to the target height, otherwise to the target width, so
        // the scaled picture fits inside the canvas.
        BigDecimal srcScale = new BigDecimal(height).divide(new BigDecimal(width), 4,
                BigDecimal.ROUND_HALF_UP);
        BigDecimal targetScale = new BigDecimal(targetHeight).divide(new BigDecimal(targetWidth), 4,
                BigDecimal.ROUND_HALF_UP);

        float s = 1f;
        if (srcScale.floatValue() > targetScale.floatValue()) {
            s = (float) targetHeight / height;
        } else {
            s = (float) targetWidth / width;
        }
        // Both sides are scaled by s, so the aspect ratio is kept.
        int resizedWidth = (int) (width * s);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(src, resizedWidth,
                (int) (height * s), true);
        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        // offX centres the picture horizontally, while offY is the whole height difference, so the
        // picture sits on the bottom edge. 600x800 into 300x300: s = 0.375, size 225x300, offX 37,
        // offY 0. 800x400 into 300x300: size 300x150, offX 0, offY 150.
        float offX = Math.abs((output.getWidth() - resizedBitmap.getWidth()) / 2f);
        float offY = Math.abs(output.getHeight() - resizedBitmap.getHeight());

        Canvas cvs = new Canvas(output);
        // forceBg is a color resource id, not a color value; it fills the margins left around the
        // picture.
        cvs.drawColor(ctx.getResources().getColor(forceBg));
        cvs.drawBitmap(resizedBitmap, (int) offX, (int) offY, null);
        return output;

    }

    /**
     * The mask must be at least as large as the original, since w x h pixels are read from it.
     */
    public static Bitmap applyMask(Bitmap original, Bitmap mask) {
        int w = original.getWidth();
        int h = original.getHeight();

        int[] originalPixels = new int[w * h];
        int[] maskPixels = new int[w * h];

        original.getPixels(originalPixels, 0, w, 0, 0, w, h);
        mask.getPixels(maskPixels, 0, w, 0, 0, w, h);

        for (int i = 0; i < originalPixels.length; i++) {
            // The arithmetic shift leaves the sign-extended alpha: alpha 0..127 gives 0..127, and
            // alpha 128..255 gives -128..-1. Pixels whose mask alpha is below 128 therefore become
            // 0, fully transparent, and the rest keep their color.
            if ((maskPixels[i] >> 24) > -1) {
                originalPixels[i] = 0;
            }
        }

        return Bitmap.createBitmap(originalPixels, 0, w, w, h,
                Bitmap.Config.ARGB_8888);
    }

    /**
     * Finds a box around the non-zero pixels by scanning columns outward from the middle. Only
     * every second column is tested, and inside a column zero pixels are skipped two rows at a
     * time, so thin details can be missed. Any pixel other than 0 counts as content, even a
     * transparent one with color bits set.
     */
    public static Bitmap cropToContent(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int top = 0, bottom = 0, left = 0, right = width - 1;

        // Search top and right: right is the first fully transparent column right of center
        borders:
        for(int xSearch = width / 2; xSearch < bitmap.getWidth(); xSearch += 2) {
            int ySearch = 0;
            for(; ySearch < bitmap.getHeight(); ySearch ++) {
                if(bitmap.getPixel(xSearch, ySearch) != 0) {
                    if (top == 0) top = ySearch;
                    top = Math.min(top, ySearch);
                    break;
                } else {
                    ySearch += 1;
                }
            }
            if (ySearch >= bitmap.getHeight() - 1) {
                right = xSearch;
                break borders;
            }
        }

        // Search top and left: left is the first fully transparent column left of center
        borders:
        for(int xSearch = width / 2 - 1; xSearch >= 0; xSearch -= 2) {
            int ySearch = 0;
            for(; ySearch < bitmap.getHeight(); ySearch ++) {
                if(bitmap.getPixel(xSearch, ySearch) != 0) {
                    if (top == 0) top = ySearch;
                    top = Math.min(top, ySearch);
                    break;
                } else {
                    ySearch += 1;
                }
            }
            if (ySearch >= bitmap.getHeight() - 1) {
                left = xSearch;
                break borders;
            }
        }

        // Search bottom
        for(int xSearch = left; xSearch <= right; xSearch ++) {
            for(int ySearch = bitmap.getHeight() - 1; ySearch >= top; ySearch --) {
                if((bitmap.getPixel(xSearch, ySearch) != 0)) {
                    bottom = Math.max(bottom, ySearch);
                    break;
                }
            }
        }
        // The clamps keep the region inside the bitmap; if it still overflows, that axis falls
        // back to the full size.
        int xcrop = Math.max(left, 0);
        int ycrop = Math.max(top, 0);

        int wcrop = Math.min(right - left,
                bitmap.getWidth() - xcrop);
        int hcrop = Math.min(bottom - top,
                bitmap.getHeight() - ycrop);

        if (xcrop + wcrop > bitmap.getWidth()) {
            wcrop = bitmap.getWidth();
            xcrop = 0;
        }

        if (ycrop + hcrop > bitmap.getHeight()) {
            hcrop = bitmap.getHeight();
            ycrop = 0;
        }

        // Trims 6 pixels from the left and right and moves the top edge up by 6; the bottom edge
        // moves up by 12. Left 40, right 360, top 20, bottom 380 gives x 46, y 14, w 308, h 354.
        // top must be at least 6 for the region to be accepted.
        xcrop += 6;
        ycrop -= 6;
        wcrop -= 12;
        hcrop -= 6;
        bitmap = Bitmap.createBitmap(bitmap, xcrop,
                ycrop, wcrop,
                hcrop);
        return bitmap;

    }

    public static String saveBitmapToPath(Context context, Bitmap bitmap, String filePath) {

        File file = new File(filePath);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG keeps no alpha. The method returns filePath on success, or null after any
            // exception, such as a missing parent directory.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();
            fos.close();
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }



    public static String saveBitmapToGallery(Context context, Bitmap bitmap) {

        // The name is the current time in milliseconds; a second save in the same millisecond
        // overwrites the first file.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // From KitKat on, only this file is scanned. Older versions first broadcast a
            // media-mounted intent for all of external storage, then scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 通知图库更新
                String[] paths = new String[]{filePath};
                MediaScannerConnection.scanFile(context, paths, null, null);
            } else {
                final Intent intent;
                intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                context.sendBroadcast(intent);
                // 通知图库更新
                String[] paths = new String[]{filePath};
                MediaScannerConnection.scanFile(context, paths, null, null);
            }
            return filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap scaleToCover(Bitmap src, int viewWidth, int viewHeight) {
        if (src == null) {
            return null;
        }
        int bmpWidth = src.getWidth();
        int bmpHeight = src.getHeight();
        float widthScale = (float)viewWidth / bmpWidth;
        float heightScale = (float)viewHeight / bmpHeight;
        // Takes the larger factor so both sides cover the view while keeping the aspect ratio; the
        // overflow is not cropped. 400x300 into 200x200: factors 0.5 and about 0.667, so the
        // result is about 267x200.
        float scale = widthScale < heightScale ? heightScale : widthScale;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(src, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }
}
