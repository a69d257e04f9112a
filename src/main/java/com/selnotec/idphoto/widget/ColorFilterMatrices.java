/*
 * Supplies the colour matrices for the photo filters, building a fresh array on every call. Each
 * row gives one output channel as a weighted sum of R, G, B and A, plus the fifth entry as an
 * offset on the 0-255 scale.
 */
package com.selnotec.idphoto.widget;

/**
 * 4x5 ColorMatrix presets (20 floats, row-major R, G, B, A). Every call returns a new array, so
 * callers may modify the result.
 */
public class ColorFilterMatrices {

    public static float[] original() {
        return new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0};
    }

    /** 灰度 */
    public static float[] forColorType1() {
        // Each channel becomes the same weighted brightness: pure red (255, 0, 0) gives about 76
        // in every channel.
        return new float[]{
                0.299F, 0.587F, 0.114F, 0, 0,
                0.299F, 0.587F, 0.114F, 0, 0,
                0.299F, 0.587F, 0.114F, 0, 0,
                0, 0, 0, 1, 0};
    }

    /** 怀旧 (sepia) */
    public static float[] forColorType2() {
        // The rows sum to more than 1, so white saturates: R and G clip at 255, and B becomes
        // about 239.
        return new float[]{
                0.393F, 0.769F, 0.189F, 0, 0,
                0.349F, 0.686F, 0.168F, 0, 0,
                0.272F, 0.534F, 0.131F, 0, 0,
                0, 0, 0, 1, 0};
    }

    /** 暖色 */
    public static float[] forColorType3() {
        // Red is raised and blue is lowered: a mid grey of 128 becomes about 151, 133 and 105.
        return new float[]{
                1.1F, 0, 0, 0, 10,
                0, 1.0F, 0, 0, 5,
                0, 0, 0.9F, 0, -10,
                0, 0, 0, 1, 0};
    }

    /** 冷色 */
    public static float[] forColorType4() {
        return new float[]{
                0.9F, 0, 0, 0, -10,
                0, 1.0F, 0, 0, 5,
                0, 0, 1.1F, 0, 10,
                0, 0, 0, 1, 0};
    }

    /** 反色 */
    public static float[] forColorType5() {
        // Each channel becomes 255 minus itself, so 200 turns into 55 and black turns into white.
        return new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0};
    }

    /** 高对比度 */
    public static float[] forColorType6() {
        // Stretches values away from mid grey: 128 stays 128, 64 drops to 32 and 192 rises to 224.
        return new float[]{
                1.5F, 0, 0, 0, -64,
                0, 1.5F, 0, 0, -64,
                0, 0, 1.5F, 0, -64,
                0, 0, 0, 1, 0};
    }

    /** 提亮 */
    public static float[] forColorType7() {
        // Adds 30 to each channel, so 240 would become 270 and clips to 255.
        return new float[]{
                1, 0, 0, 0, 30,
                0, 1, 0, 0, 30,
                0, 0, 1, 0, 30,
                0, 0, 0, 1, 0};
    }

    /** 鲜艳 (saturation 1.5) */
    public static float[] forColorType8() {
        // Each row sums to 1, so greys stay the same while differences between colours grow.
        return new float[]{
                1.6505F, -0.5835F, -0.067F, 0, 0,
                -0.1495F, 1.2165F, -0.067F, 0, 0,
                -0.1495F, -0.5835F, 1.733F, 0, 0,
                0, 0, 0, 1, 0};
    }

    /** 淡雅 (saturation 0.5) */
    public static float[] forColorType9() {
        return new float[]{
                0.6745F, 0.2915F, 0.0335F, 0, 0,
                0.0745F, 0.8915F, 0.0335F, 0, 0,
                0.0745F, 0.2915F, 0.6335F, 0, 0,
                0, 0, 0, 1, 0};
    }
}
