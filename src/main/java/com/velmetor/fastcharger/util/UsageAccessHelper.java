/*
 * Works with the usage-access permission. One method opens the system usage-access settings
 * screen, one only tests whether any activity can handle that screen, and one asks AppOpsManager
 * whether this app may read usage stats.
 */
package com.velmetor.fastcharger.util;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.util.IntentUtils;

/**
 * NewApi is suppressed because the API 21 settings action and usage-stats op are each used behind
 * a LOLLIPOP version check.
 */
@SuppressLint("NewApi")
public class UsageAccessHelper {

    /**
     * Created lazily from the application context on first use, then reused.
     */
    private static AppOpsManager appOpsManager = null;

    private static AppOpsManager getAppOpsManager() {
        if (null == appOpsManager) {
            appOpsManager = (AppOpsManager) AppContextHolder.getContext().getSystemService(Context.APP_OPS_SERVICE);
        }
        return appOpsManager;
    }

    /**
     * Starts the settings screen and returns whether the start succeeded. A null context or an API
     * below 21 returns false without trying.
     */
    public static boolean canStartUsageAccessSettings(Context context) {
        boolean retValue = false;
        if (null != context && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
            retValue = IntentUtils.startActivitySafely(context, intent);
        }
        return retValue;
    }

    public static boolean canResolveUsageAccessSettings(Context context) {
        boolean retValue = false;
        if (null == context || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return retValue;
        }
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Checks without launching: returns true when at least one activity answers the
        // usage-access settings action.
        retValue = IntentUtils.queryActivityCount(context, intent) > 0;
        return retValue;
    }

    public static boolean hasUsageStatsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only MODE_ALLOWED counts as granted, so MODE_DEFAULT or MODE_IGNORED both return
            // false.
            return getAppOpsManager().checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), AppContextHolder.getContext().getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } else {
            return false;
        }
    }
}
