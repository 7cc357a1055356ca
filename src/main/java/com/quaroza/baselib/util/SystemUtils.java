/*
 * Reads device settings, system properties and environment values, and checks runtime permissions,
 * taking the context from AppContextHolder where one is needed. getAndroidId and
 * getSecondaryStorageEnv swallow exceptions and keep their empty default, though a value that is
 * missing can still come back as null.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemProperties;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.quaroza.baselib.AppContextHolder;

public class SystemUtils {

    public static String getSystemProperty(String key, String defVal) {
        // A null or empty property falls back to defVal.
        String val = SystemProperties.get(key);
        return !TextUtils.isEmpty(val) ? val : defVal;
    }

    public static String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.System.getString(
                    AppContextHolder.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
        return androidId;
    }

    /**
     * Returns the last character of the id, e.g. "9f3a" gives "a", or empty when the id is null,
     * empty or unreadable.
     */
    public static String getAndroidIdLastChar() {
        String lastChar = "";
        final String androidId = getAndroidId();
        if (androidId != null && androidId.length() > 0) {
            try {
                lastChar = androidId.substring(androidId.length() - 1);
            } catch (Exception e) {
                lastChar = "";
                e.printStackTrace();
            }
        }
        return lastChar;
    }

    public static String getSecondaryStorageEnv() {
        String env = "";
        try {
            // getenv returns null when the variable is unset, so callers may get null rather than
            // empty.
            env = System.getenv("SECONDARY_STORAGE");
        } catch (Exception e) {

        }
        return env;
    }

    /**
     * 检查权限
     *
     * @return true:已授权 false:未授权
     */
    public static boolean hasPermission(String permission) {
        // Below Android 6.0, permissions are granted at install, so this reports true without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        Context context = AppContextHolder.getContext();
        if (context == null) return false;

        // An empty permission name reports false.
        if (!TextUtils.isEmpty(permission)) {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

}
