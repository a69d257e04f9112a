/*
 * Lazily creates one instance that holds three directory paths: the external storage root, the
 * app's external "photo" files directory and a "photo_cache" folder under the external cache
 * directory. The two app folders are created on construction, and their getters create them again
 * if they have gone missing.
 */
package com.selnotec.idphoto.util;

import com.selnotec.idphoto.MainApplication;

import java.io.File;
import java.util.Objects;

public class StoragePaths {
    private String rootPath;
    private String photoPath;
    private String cachePath;
    private static StoragePaths instance;
    private StoragePaths(){
        rootPath = findStorageRoot();
        photoPath = "" + MainApplication.instance.getExternalFilesDir("photo");
        File photo = new File(photoPath);
        if(!photo.exists())photo.mkdirs();
        cachePath = MainApplication.instance.getExternalCacheDir() + File.separator + "photo_cache";
        File cache = new File(cachePath);
        if(!cache.exists())cache.mkdirs();
    }
    public static StoragePaths getInstance(){
        if(instance == null)instance = new StoragePaths();
        return instance;
    }
    // 从应用外部文件目录向上查找，直到路径中不再包含 /Android
    private String findStorageRoot(){
        // Walks up from the app's external files directory until the path no longer contains
        // /Android. For example, /storage/emulated/0/Android/data/<package>/files stops at
        // /storage/emulated/0.
        File externalFile = MainApplication.instance.getExternalFilesDir(null);
        do {
            // Throws NullPointerException if external storage is unavailable, or if the walk
            // reaches the filesystem root.
            Objects.requireNonNull(externalFile);
            externalFile = externalFile.getParentFile();
            Objects.requireNonNull(externalFile);
        } while(externalFile.getAbsolutePath().contains("/Android"));
        return externalFile.getAbsolutePath();
    }

    /**
     * Recreates the folder if it was removed after construction, so callers can write into it
     * straight away.
     */
    public String getCachePath(){
        File file = new File(cachePath);
        if(!file.exists())file.mkdirs();
        return cachePath;
    }
    public String getPhotoPath(){
        File file = new File(photoPath);
        if(!file.exists())file.mkdirs();
        return photoPath;
    }
    public String getRootPath() {
        return rootPath;
    }


}
