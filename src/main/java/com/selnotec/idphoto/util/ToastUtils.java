/*
 * Shows short toasts from a resource id or a string and skips null or empty text, so no blank
 * toast appears.
 */
package com.selnotec.idphoto.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * ClassName: ToastUtils
 * Description: Toast工具类统一管理
 */
public class ToastUtils {
    /**
     * 吐司通知（按资源ID）
     * @param context
     * @param id
     */
    public static void showToastResId(Context context, int id) {
        // getString throws Resources.NotFoundException for an unknown id before the empty check is
        // reached.
        String toast = context.getString(id);
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 吐司通知（按字符串）
     * @param context
     * @param toast
     */
    public static void showToast(Context context, String toast) {
        if (!TextUtils.isEmpty(toast)) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

}
