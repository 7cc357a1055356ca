/*
 * Holds an application-wide Context and ApplicationInfo in static fields so library code can reach
 * them without passing them around. init must run before either getter is used. Each getter throws
 * a RuntimeException while its field is still null, so passing null to init leaves that getter
 * failing.
 */
package com.quaroza.baselib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppContextHolder {
    private static Context context;
    private static ApplicationInfo applicationInfo = null;

    /**
     * The private constructor keeps the class static-only.
     */
    private AppContextHolder() {
    }

    /**
     * update static application variable
     *
     * @param context context
     */
    public static void init(Context context, ApplicationInfo applicationInfo) {
        AppContextHolder.context = context;
        AppContextHolder.applicationInfo = applicationInfo;
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        } else {
            throw new RuntimeException(
                    "Context must be init first!!");
        }
    }

    public static ApplicationInfo getApplicationInfo() {
        if (applicationInfo != null) {
            return applicationInfo;
        } else {
            throw new RuntimeException(
                    "ApplicationInfo must be init first!!");
        }
    }
}
