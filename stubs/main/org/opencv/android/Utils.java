// Stand-in for the OpenCV Android helper package (org.opencv.android): Bitmap/Mat conversion through Bitmap.getPixels and setPixels, so it works
// with any Bitmap implementation; see README.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /**
     * Fills mat with the bitmap's pixels as CV_8UC4 in R, G, B, A byte order (the colour values
     * are not premultiplied by alpha).
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        // getPixels gives unpremultiplied colours, so translucent pixels differ from OpenCV's
        // default, which copies the bitmap's premultiplied bytes.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            data[i * 4] = (byte) (color >> 16);
            data[i * 4 + 1] = (byte) (color >> 8);
            data[i * 4 + 2] = (byte) color;
            data[i * 4 + 3] = (byte) (color >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /**
     * Writes mat into bmp, which must be mutable and of the same size. Accepts CV_8UC4 (R, G, B, A),
     * CV_8UC3 (R, G, B, written opaque) and CV_8UC1 (gray, written opaque).
     */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // This throws IllegalArgumentException, where OpenCV's version fails a native assertion
        // and raises CvException.
        if (mat.cols() != width || mat.rows() != height) {
            throw new IllegalArgumentException("Mat is " + mat.cols() + "x" + mat.rows()
                    + " but Bitmap is " + width + "x" + height);
        }
        int type = mat.type();
        int channels;
        if (type == CvType.CV_8UC4) {
            channels = 4;
        } else if (type == CvType.CV_8UC3) {
            channels = 3;
        } else if (type == CvType.CV_8UC1) {
            channels = 1;
        } else {
            throw new IllegalArgumentException("Unsupported Mat type " + CvType.typeToString(type));
        }
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = i * channels;
            int r;
            int g;
            int b;
            int a = 0xff;
            if (channels == 1) {
                r = g = b = data[p] & 0xff;
            } else {
                r = data[p] & 0xff;
                g = data[p + 1] & 0xff;
                b = data[p + 2] & 0xff;
                if (channels == 4) {
                    a = data[p + 3] & 0xff;
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        // setPixels premultiplies by alpha as it stores, while OpenCV's default writes the bytes
        // unchanged, so translucent results differ.
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
