/*
 * Writes Android log lines, gated by the static enabled flag. The flag starts true, and
 * refreshEnabled sets it to whether the app was built debuggable.
 */
package com.selnotec.idphoto.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 打印日志信息
 */
public class LogUtil {

    private static final String TAG = "MyLog";

    public static boolean enabled = true;

    public static void logError(String text) {
        // Null or empty text is skipped even when logging is on.
        if (enabled && !TextUtils.isEmpty(text)) {
            Log.e(TAG, text);
        }
    }

    public static void logErrorWithTag(String tag,String text) {
        if (enabled && !TextUtils.isEmpty(text)) {
            Log.e(tag, text);
        }
    }

    public static void refreshEnabled(Context context) {
        enabled = isDebuggable(context);
    }

    private static boolean isDebuggable(Context context) {
        try {
            // If reading the application info fails, the app counts as not debuggable, and logging
            // is turned off.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void logInfoWithTime(String tag,String message){
        if (enabled) {
            // Appends the current time, down to milliseconds, after a comma.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            Log.i(tag, message + "," + format.format(new Date()));
        }
    }

    public static void logInfo(String tag,String message){
        // Writes whatever the enabled flag says.
        Log.i(tag, message);
    }
}
