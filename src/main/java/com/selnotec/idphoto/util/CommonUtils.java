/*
 * Static helpers with no shared state; each method depends only on its arguments and, for dpToPx,
 * the screen density.
 */
package com.selnotec.idphoto.util;

import android.content.Context;
import android.os.Build;

/**
 * 通用小工具：系统版本判断、字符串处理、尺寸换算。
 */
public class CommonUtils {

    /**
     * Android 6.0 (API 23) 及以上才需要运行时权限。
     */
    public static boolean isAndroidMOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Parses a decimal int; null, empty or non-numeric text gives 0.
     */
    public static int parseIntSafe(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // The text is trimmed first, so " 42 " gives 42. "4.2", or an out-of-range value such
            // as "3000000000", throws and gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNotBlank(String text) {
        // Text made only of whitespace, such as "  ", counts as blank.
        return text != null && text.trim().length() > 0;
    }

    /**
     * null 返回 ""，否则去掉首尾空白。
     */
    public static String trimOrEmpty(String text) {
        return text == null ? "" : text.trim();
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 5dp at density 1.5 is 7.5, and
        // adding 0.5 gives 8px.
        return (int) (dp * density + 0.5F);
    }

    /**
     * Only HttpUtil runs server replies through this. The reply scheme is not part of this
     * project, so no decoding is done: the text is returned as it came, and null stays null.
     */
    public static String encryptParam(Context context, String text) {
        return text;
    }
}
