/*
 * Locates external storage, chiefly a removable card, and checks free space and writability on it.
 * getStoragePath tries several discovery sources in turn and caches the result in static fields.
 * initialized marks that cache as filled, so later calls and the space and writability checks
 * built on it reuse the same answer. getWritableStoragePath probes the card root and then the
 * app's Android/data files folder by creating and deleting a temp file, and it caches the first
 * path that works.
 */
package com.quaroza.baselib.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.component.PackageUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SdCardUtils {

    /**
     * The result of discovery. Null or empty means no separate external storage was found, or that
     * what was found equals the primary storage.
     */
    private static String cachedStoragePath = null;
    /**
     * Set only once a probe succeeds, so a failed writability check is repeated on every call.
     */
    private static String cachedWritablePath = null;
    /**
     * Setting this public flag back to false makes the next getStoragePath call run discovery
     * again.
     */
    public static boolean initialized = false;

    public static boolean hasEnoughSpace(long size, String path) {
        // Passes only when size plus a 20 MiB reserve is strictly below the free bytes. E.g. with
        // 100 MiB free, a 79 MiB request passes but an 80 MiB request fails.
        long extra = 20 * 1024 * 1024; // 多保留20M空间
        // Paths under the discovered card are measured on the card. Anything else, including null,
        // is measured on the primary external storage.
        if (extra + size < (isOnStoragePath(path) ? getAvailableBytes(SdCardUtils.getStoragePath()) : getAvailableBytes(getExternalStorageDir()))) {
            return true;
        } else {
            return false;
        }
    }

    public static long getAvailableBytes(String path) {
        long availableBytesInUnit = 1; // 出错时返回1
        if (path == null) {
            availableBytesInUnit = 2; // 路径为空时返回2
        } else {
            try {
                StatFs statFs = new StatFs(path);
                // blockSize is widened to long before the multiply, so the product is computed in
                // long arithmetic.
                long blockSize = statFs.getBlockSize();

                availableBytesInUnit = statFs.getAvailableBlocks() * blockSize;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return availableBytesInUnit;
    }

    /**
     * 返回sdcard根目录
     */
    public static String getExternalStorageDir() {
        String path = Environment.getExternalStorageDirectory().getPath();
        if (TextUtils.isEmpty(path) || path.equalsIgnoreCase("null")) {
            path = "/mnt/sdcard"; // 避免返回错误路径
        }
        // A path that does not exist also falls back to /mnt/sdcard, which is returned without an
        // existence check of its own.
        boolean isExist = true;
        File file = new File(path);
        if (!file.exists()) {
            isExist = false;
        }
        if (!isExist) {
            path = "/mnt/sdcard";
        }

        return path;
    }

    public static String getStoragePath() {
        // Discovery runs only once; after that the cached value is returned even if it is null or
        // empty.
        if (!initialized) {
            // The sources are tried in order, each only when the previous one gave null or empty:
            // StorageUtils.findExternalStoragePath, the first removable StorageManager volume,
            // StorageVolumeFinder's first mounted removable volume, and then the SECONDARY_STORAGE
            // environment variable.
            cachedStoragePath = StorageUtils.findExternalStoragePath(new String[]{"mount"}, "/").trim();
            if (TextUtils.isEmpty(cachedStoragePath)) {
                cachedStoragePath = getSecondaryStoragePath(AppContextHolder.getContext());
            }
            if (TextUtils.isEmpty(cachedStoragePath)) {
                cachedStoragePath = new StorageVolumeFinder().getExternalPath(true);
            }
            if (TextUtils.isEmpty(cachedStoragePath)) {
                cachedStoragePath = SystemUtils.getSecondaryStorageEnv();
            }

            // 如果和内置路径一样,则认为没有外置
            if (!TextUtils.isEmpty(cachedStoragePath)) {
                String emulatedPath = getExternalStorageDir();
                // E.g. if the only path found is the primary storage directory itself, the cache
                // becomes empty and hasStoragePath reports false.
                if (!TextUtils.isEmpty(emulatedPath) && emulatedPath.equals(cachedStoragePath)) {
                    cachedStoragePath = "";
                }
            }

            initialized = true;
        }

        return cachedStoragePath;
    }

    public static boolean isOnStoragePath(String currentPath) {
        // Empty paths on either side yield false; otherwise the match is a plain string prefix
        // test against the cached card path.
        return !TextUtils.isEmpty(getStoragePath()) && !TextUtils.isEmpty(currentPath) && currentPath.startsWith(getStoragePath());
    }

    /**
     * 获取sdcard可写路径
     */
    public static String getWritableStoragePath() {
        // Without a discovered card there is nothing to probe, so null is returned before the
        // writable cache is consulted.
        String storagePath = getStoragePath();
        if (TextUtils.isEmpty(storagePath)) {
            return null;
        }
        // 如果已经验证过,则直接返回
        if (!TextUtils.isEmpty(cachedWritablePath)) {
            return cachedWritablePath;
        }

        // A missing permission is only logged; the probes below still run and decide the result.
        boolean hasPermission = SystemUtils
                .hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission) {
            FileLogger.log("SDCard", "simpleCheckSelfPermission WRITE_EXTERNAL_STORAGE false");
        }

        // 1.检测根路径是否可写
        boolean canWriteAble = isWritable(storagePath);
        if (canWriteAble) {
            cachedWritablePath = storagePath;
            FileLogger.log("SDCard", cachedWritablePath + " WriteAble!!!");
            return storagePath;
        }

        // 2.检测Android/data路径是否可写
        storagePath = storagePath + "/Android/data/" + PackageUtils.getPackageName() + "/files/";
        boolean canWriteAbleInAndroidDataDir = isWritable(storagePath);
        if (canWriteAbleInAndroidDataDir) {
            cachedWritablePath = storagePath;
            FileLogger.log("SDCard", cachedWritablePath + " WriteAble!!!");
            return storagePath;
        }
        FileLogger.log("SDCard", "No paths writeAble in ext sdcard :(");
        return null;
    }

    public static boolean hasWritablePath() {
        return !TextUtils.isEmpty(getWritableStoragePath());
    }

    public static boolean hasStoragePath() {
        return !TextUtils.isEmpty(getStoragePath());
    }

    /**
     * Writability is decided by whether creating a timestamp-named temp file throws an
     * IOException. The file is deleted right after it is created.
     */
    private static boolean isWritable(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // 尝试在此目录下新建临时文件，然后删除
            File tempFile = new File(file, String.valueOf(System.currentTimeMillis()) + "_.tmp");
            tempFile.createNewFile();
            tempFile.delete();
            return true;
        } catch (IOException e) {
            FileLogger.log("SDCard", "SDK: " + Build.VERSION.SDK_INT + ", Not WriteAble, " + e.getMessage() + " " + path);
            return false;
        }
    }

    /**
     * Asks for the first volume that reports itself removable.
     */
    public static String getSecondaryStoragePath(Context context) {
        return SdCardUtils.findStorageVolumePath(context, true);
    }

    /**
     * Uses reflection on StorageManager.getVolumeList and on StorageVolume.getPath and
     * isRemovable. Returns the path of the first volume whose removable flag equals isRemovable,
     * or null when none matches or reflection fails.
     */
    private static String findStorageVolumePath(Context context, boolean isRemovable) {
        String storageVolumePath = null;
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // isRemovable为false表示内置SDCard; true为外置SDCard
            Class<?> storageVolume = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = storageVolume.getMethod("getPath");
            Method isRemovableMethod = storageVolume.getMethod("isRemovable");
            Object result = getVolumeList.invoke(sm);

            // getVolumeList returns an array, which is read through java.lang.reflect.Array so its
            // element type need not be known at compile time.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovableMethod.invoke(storageVolumeElement);
                if (isRemovable == removable) {
                    storageVolumePath = path;
                    return storageVolumePath;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return storageVolumePath;
    }
}
