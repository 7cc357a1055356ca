/*
 * Static helpers that read device identity values and the current wallpaper. They return fallbacks
 * such as the model name, an empty string or null instead of throwing.
 */
package com.velmetor.fastcharger.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceUtils {

    /**
     * Falls back first to Build.MODEL, so defaultValue is returned only when both the property and
     * the model name are empty.
     */
    public static String getDeviceProperty(String property, String defaultValue) {
        String value = SystemProperties.get(property);
        if (TextUtils.isEmpty(value)) {
            value = Build.MODEL;
        }
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    public static String getAndroidId(Context context) {
        String retValue = "";
        try {
            // Any exception gives an empty string, so callers should treat empty as unknown.
            retValue = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            retValue = "";
        }
        return retValue;
    }

    /**
     * Synchronized, so only one thread at a time loads the wallpaper through the manager and
     * releases it.
     */
    public static synchronized Bitmap getWallpaperBitmap(final Context context, boolean forceReload) {
        WallpaperManager wallpaperManager = null;
        try {
            wallpaperManager = WallpaperManager.getInstance(context);
            final Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            // A missing wallpaper or any drawable that is not a BitmapDrawable gives null.
            if (null == wallpaperDrawable || !(wallpaperDrawable instanceof BitmapDrawable)) {
                return null;
            }
            Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
            if (null == bitmap || bitmap.isRecycled()) {
                bitmap = null;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every return path once the manager was obtained, and asks it to drop its
            // loaded wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && null != wallpaperManager) {
                wallpaperManager.forgetLoadedWallpaper();
            }
        }
    }
}
