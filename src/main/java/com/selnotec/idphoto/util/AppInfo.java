/*
 * Reads the CHANNEL entry from the application's manifest meta-data and returns it as text.
 */
package com.selnotec.idphoto.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：渠道号来自 manifest 中 application 的 meta-data "CHANNEL"。
 */
public class AppInfo {

    /**
     * Returns "" when the meta-data is missing or cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static String getChannel(Context context) {
        try {
            // GET_META_DATA is needed here; without it, metaData comes back null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("CHANNEL");
                if (value != null) {
                    // String.valueOf also covers values that are not strings. A numeric meta-data
                    // value such as 1001 is stored as an Integer and becomes "1001".
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
