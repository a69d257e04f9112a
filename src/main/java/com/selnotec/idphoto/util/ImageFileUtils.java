/*
 * Static file helpers for photos, with no shared state. Paths come in as a String or a File, and
 * Uris for sharing go through FileProvider with AUTHORITY. Write and copy failures are printed and
 * swallowed, while readFileBytes throws IOException to its caller.
 */
package com.selnotec.idphoto.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 图片文件相关工具：FileProvider Uri、删除、复制、读写和大小格式化。
 */
public class ImageFileUtils {
    /** Must match the provider authority declared in the manifest. */
    public static final String AUTHORITY = "com.selnotec.idphoto.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    /**
     * Deletes a file, or a folder with everything in it. A missing path is ignored.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children are deleted first because File.delete fails on a folder that still has
            // entries. listFiles returns null on an I/O error, and then only the folder's own
            // delete is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        // The result is ignored, so a file that cannot be deleted stays in place without notice.
        file.delete();
    }

    /**
     * "file" Uris give their path; "content" Uris give the MediaStore DATA column when the
     * resolver has it. Anything else gives null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is taken as a bare path: Uri.parse("/sdcard/a.jpg") gives
        // "/sdcard/a.jpg".
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndex returns -1 when the provider lacks the column, and the method
                    // then falls through to null.
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                // Query failures, such as a SecurityException, are printed and give null.
                e.printStackTrace();
            } finally {
                // The finally block closes the cursor on every path, including the early return
                // inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 保存为 PNG，失败只打印日志。
     */
    public static void saveBitmapAsPng(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 has no effect. An existing file at the path is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] readFileBytes(File file) throws IOException {
        // The buffer is sized from length() before reading. The loop keeps going because read may
        // return fewer bytes than asked for. If the file ends early, the rest of the buffer stays
        // zero.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        }
        return data;
    }

    /**
     * 512 -> "512B", 46387 -> "45.3KB", 1258291 -> "1.20MB".
     */
    public static String formatFileSize(long bytes) {
        // At the boundaries, 1023 gives "1023B", 1024 gives "1.0KB" and 1048576 gives "1.00MB".
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        } else {
            return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024.0));
        }
    }

    /**
     * 复制文件，失败只打印日志。
     */
    public static void copyFile(String src, String dst) {
        File dstFile = new File(dst);
        File parent = dstFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The input stream opens first, so a missing src throws FileNotFoundException before dst
        // is opened. No dst file is created, though its parent folders already were. An existing
        // dst is overwritten.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dstFile)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
