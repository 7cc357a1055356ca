/*
 * Resolves the default home activity through the PackageManager and returns its package name. It
 * returns null when there is no context or PackageManager, when resolving throws or finds nothing,
 * or when it resolves to the "android" package.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.quaroza.baselib.AppContextHolder;

public class LauncherUtils {
    public static String getLauncherPackage() {
        String name = null;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                ResolveInfo resolveInfo = null;
                try {
                    resolveInfo = pm.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null) {
                    // A result in the "android" package is treated as no launcher and leaves name
                    // null.
                    if (!resolveInfo.activityInfo.packageName.equals("android")) {
                        name = resolveInfo.activityInfo.packageName;
                    }
                }
            }
        }
        return name;
    }
}
