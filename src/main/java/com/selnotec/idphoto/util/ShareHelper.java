/*
 * Opens the system share sheet for one image file.
 */
package com.selnotec.idphoto.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public class ShareHelper {

    /**
     * 通过系统分享面板分享图片，Uri 由 FileProvider 提供并授予读权限。
     */
    public static void shareImage(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, ImageFileUtils.getUriForFile(context, new File(path)));
        // Without this grant, the receiving app cannot open the content Uri. createChooser shows
        // the app picker every time.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
