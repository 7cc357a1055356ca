/*
 * Finds mounted storage volumes through StorageManager methods that are looked up by reflection.
 * The constructor resolves these methods once, using the context from AppContextHolder.
 * getExternalPath lists the volumes with the requested removable flag whose state is mounted, and
 * returns the first one that StatFs accepts. A failed lookup leaves its Method null, and the query
 * methods then return null instead of throwing.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.quaroza.baselib.AppContextHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class StorageVolumeFinder {
    private Context context = null;
    private Object storageManager = null;

    private Method getVolumeListMethod = null;
    private Method getVolumePathsMethod = null;
    private Method getVolumeStateMethod = null;

    public StorageVolumeFinder() {
        context = AppContextHolder.getContext();
        // Before Android 4.0 the fields stay null, so every query returns null.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        storageManager = context.getSystemService(Context.STORAGE_SERVICE);
        // A failure leaves that method and every later one null. Because getVolumeState is
        // resolved last, any failure here disables getMountedVolumePaths.
        try {
            getVolumeListMethod = storageManager.getClass().getMethod("getVolumeList");
            getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
            // 获得StorageManager的getVolumeState方法
            getVolumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructing a StatFs serves as a probe: a path it rejects is skipped. Null is returned when
     * no path passes or the list is null.
     */
    public String getExternalPath(boolean removable) {
        ArrayList<String> list = getMountedVolumePaths(removable);
        for (int i = 0; list != null && i < list.size(); i++) {
            String path = list.get(i);
            try {
                StatFs statFs = new StatFs(path);
                return path;
            } catch (Exception ex) {
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when nothing qualifies, so callers must null-check
     * the result.
     */
    private ArrayList<String> getMountedVolumePaths(boolean removable) {
        ArrayList<String> mountedPaths = new ArrayList<String>();
        if (storageManager == null || getVolumeListMethod == null || getVolumeStateMethod == null) {
            return null;
        }

        try {
            Object[] volumes = (Object[]) getVolumeListMethod.invoke(storageManager);
            if (volumes == null || volumes.length == 0) {
                return null;
            }
            // The method handles are taken from the first volume's class and reused for every
            // element, so all elements must share that class.
            Method getPathMethod = volumes[0].getClass().getMethod("getPath");
            Method isRemovableMethod = volumes[0].getClass().getMethod("isRemovable");
            if (getPathMethod == null || isRemovableMethod == null) {
                return null;
            }

            for (int i = 0; i < volumes.length; i++) {
                if (removable == ((Boolean) isRemovableMethod.invoke(volumes[i])).booleanValue()) {
                    String path = (String) getPathMethod.invoke(volumes[i]);
                    // getVolumeState takes the path and its result is compared with MEDIA_MOUNTED;
                    // volumes in any other state are left out.
                    Object state = getVolumeStateMethod.invoke(storageManager, path);
                    // 只有加载成功才能被处理
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        mountedPaths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // An exception partway through keeps the paths already collected.
            e.printStackTrace();
        }

        return mountedPaths.isEmpty() ? null : mountedPaths;
    }

}
