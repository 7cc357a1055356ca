/*
 * Wraps PackageManager and AppContextHolder's context to query installed packages (presence,
 * system flag, label, installer, type) and to start activities that launch an app, open its
 * settings details page or request its uninstall. Lookups swallow exceptions and fall back to
 * false, null, the package name or TYPE_UNKNOWN instead of throwing. The only shared state is a
 * cached installer name for the running app, read and filled by getInstallerPackage under the
 * class lock.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.quaroza.baselib.AppContextHolder;

import java.util.List;

public class AppPackageUtils {

    /**
     * Cache for getInstallerPackage; empty or null means not yet resolved, so the lookup is tried
     * again on the next call.
     */
    private static String installerPackage = "";
    private static final int appFlagBit = ApplicationInfo.FLAG_SYSTEM;
    public static int TYPE_UNKNOWN = 0;
    public static int TYPE_SYSTEM = 1;
    public static int TYPE_USER = 2;

    /**
     * check the app package whether installed
     *
     * @param packageName package name
     * @param context     context
     * @return true if exsist, otherwise false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isExist = false;
        if (context != null && packageName != null) {
            try {
                // The returned info is discarded: only whether getPackageInfo throws matters, so
                // any failure, not just a missing package, reads as not installed.
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
                isExist = true;
            } catch (Exception e) {
                isExist = false;
            }
        }
        return isExist;
    }

    /**
     * detecting system app
     *
     * @param context context
     * @param pkgName package name
     * @return return true or false
     */
    public static boolean isSystemApp(Context context, String pkgName) {
        boolean isSysApp = false;
        try {
            // Only NameNotFoundException is caught, so the context must be non-null.
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);

            // Either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP counts as system here, whereas
            // getAppType tests FLAG_SYSTEM alone.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                isSysApp = true;
            } else if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                isSysApp = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSysApp;
    }

    public static boolean isScreenOn(Context context) {
        return ScreenUtils.isScreenOn(context);
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (context != null && packageName != null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            } catch (Exception e) {
            }
        }
        return packageInfo;
    }

    public static String getAppLabel(String packageName) {
        try {
            Context appContext = AppContextHolder.getContext();
            // getPackageInfo returns null for an unknown package, so the dereference below throws
            // and the catch falls back to returning packageName itself.
            PackageInfo packageInfo = AppPackageUtils.getPackageInfo(appContext, packageName);
            return packageInfo.applicationInfo.loadLabel(appContext.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    public static void launchApp(String packageName) {
        try {
            Context appContext = AppContextHolder.getContext();
            Intent launcherIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
            // The context comes from AppContextHolder rather than an activity, so a new-task flag
            // is needed to start an activity from it. If the package has no launcher entry the
            // intent is null and the resulting exception is silently swallowed.
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(launcherIntent);
        } catch (Exception e) {
        }
    }

    public static synchronized String getInstallerPackage() {
        // TextUtils.isEmpty treats null as empty, so when the platform reports no installer (null)
        // the lookup repeats on every call and null is returned.
        if (TextUtils.isEmpty(installerPackage)) {
            try {
                Context appContext = AppContextHolder.getContext();
                installerPackage = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        return installerPackage;
    }

    public static String getInstallerOf(PackageManager packageManager, String packageName) {
        String installer = null;
        try {
            installer = packageManager.getInstallerPackageName(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installer;
    }

    public static boolean openAppSettings(String pckName) {
        boolean launched = false;
        Context app = AppContextHolder.getContext();
        if (app != null && pckName != null) {
            Intent it = new Intent();
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            it.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", pckName, null);
            it.setData(uri);
            PackageManager pm = app.getPackageManager();
            // Checking for a resolving activity first means false is returned without any start
            // attempt when nothing handles the details action for this package.
            List<ResolveInfo> list = pm.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
            if (list != null && list.size() != 0) {
                launched = IntentUtils.startActivitySafely(app, it);
            }
        }
        return launched;
    }

    public static void uninstallPackage(Context app, String packageName) {
        // Asks the system to show its uninstall prompt for the package named in the "package:"
        // URI.
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(packageURI);
        IntentUtils.startActivitySafely(app, intent);
    }

    public static int getAppType(Context app, String packageName) {
        int type = TYPE_UNKNOWN;
        // TYPE_UNKNOWN is kept when the package is missing or has no applicationInfo; otherwise
        // FLAG_SYSTEM alone picks TYPE_SYSTEM over TYPE_USER.
        PackageInfo info = getPackageInfo(app, packageName);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            if (appInfo != null) {
                if ((appInfo.flags & appFlagBit) != 0) {
                    type = TYPE_SYSTEM;
                } else {
                    type = TYPE_USER;
                }
            }
        }
        return type;
    }
}
