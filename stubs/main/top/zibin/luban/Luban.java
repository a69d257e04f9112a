// Stand-in for Luban: downsamples an image to at most ~1280px on its longer side and re-encodes it
// as JPEG off the main thread; files at or below the ignore size are returned as they are; see README.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Runs on the worker thread. A new uniquely named .jpg is created in targetDir (made if missing). */
    static File compress(File file, int ignoreKb, int quality, File targetDir) throws IOException {
        if (file.length() <= ignoreKb * 1024L) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // This halves the size until the longer side is at most 1280; for example, 4000px gives a
        // sample of 4 and about 1000px. Luban's own size rule is different.
        int sample = 1;
        while (longer / sample > 1280) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // EXIF orientation is not applied, unlike Luban, which rotates JPEG sources before
        // encoding.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        targetDir.mkdirs();
        File out = File.createTempFile("luban_", ".jpg", targetDir);
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    public static class Builder {
        private final Context context;
        private File file;
        private int ignoreKb = 100;
        private int quality = 60;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        /** Files of at most this many KB are passed through uncompressed. */
        public Builder ignoreBy(int ignoreKb) {
            this.ignoreKb = ignoreKb;
            return this;
        }

        /** JPEG quality, 60 when never set. */
        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /** Output folder, the context's cache dir when never set. */
        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** onStart runs on the calling thread; onSuccess / onError later on the main thread. */
        public void launch() {
            final OnCompressListener l = listener;
            final File source = file;
            final int ignore = ignoreKb;
            final int q = quality;
            final File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // A listener is required: with none set, this throws NullPointerException, whereas
            // Luban skips the callbacks.
            l.onStart();
            // Each launch gets its own thread, so jobs can overlap, unlike Luban's serial
            // executor.
            new Thread(() -> {
                try {
                    File result = compress(source, ignore, q, dir);
                    mainHandler.post(() -> l.onSuccess(result));
                } catch (Throwable e) {
                    mainHandler.post(() -> l.onError(e));
                }
            }).start();
        }
    }
}
