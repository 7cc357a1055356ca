/*
 * Helpers for starting activities: one counts the activities that would take an intent, the other
 * starts it and turns any exception into a false result.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentUtils {

    /**
     * Returns false when starting throws, e.g. no activity handles the intent or a permission is
     * missing.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int queryActivityCount(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A null list from the package manager counts as no handler, so callers can compare the
        // count against 0.
        return list == null ? 0 : list.size();
    }
}
