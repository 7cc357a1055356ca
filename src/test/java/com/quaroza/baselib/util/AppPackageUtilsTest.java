/*
 * Robolectric tests for AppLauncher, AppPackageUtils, LauncherUtils and IntentUtils against a
 * shadow package manager. install adds packages with chosen ApplicationInfo flags, and resolveInfo
 * builds the fake activity entries that decide which intents resolve. The tests follow the
 * launcher's path from installed app to web store page to market link. They also cover the
 * installed and system-app checks, the app-type split, the default home lookup, and the false
 * results returned when an activity cannot be started.
 */
package com.quaroza.baselib.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPackageUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());

    @Test
    public void openOtherAppLaunchesInstalledAppElseStorePage() {
        install("com.other", 0);
        ComponentName main = new ComponentName("com.other", "com.other.Main");
        // Gives the installed package a MAIN/LAUNCHER activity, which the started intent's
        // component is then compared with.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        AppLauncher.openOtherApp(app, "com.other", "setting");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        // The application is not an Activity, so the launched intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Not installed and no market app: the web page, with the referrer encoded.
        AppLauncher.openOtherApp(app, "com.absent", "a b");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.absent&referrer=a%20b",
                started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        // Once an activity resolves the market link, openRatePage keeps it instead of falling back
        // to the web page; the package is this app's own.
        pm.addResolveInfoForIntent(market, resolveInfo("com.android.vending"));
        AppLauncher.openRatePage(app);
        assertEquals(market.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void installAndSystemChecks() {
        install("com.user", 0);
        install("com.sys", ApplicationInfo.FLAG_SYSTEM);
        // FLAG_UPDATED_SYSTEM_APP on its own also counts as a system app, per the assertion below.
        install("com.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);

        assertTrue(AppPackageUtils.isPackageInstalled(app, "com.user"));
        assertFalse(AppPackageUtils.isPackageInstalled(app, "com.absent"));
        assertFalse(AppPackageUtils.isSystemApp(app, "com.user"));
        assertTrue(AppPackageUtils.isSystemApp(app, "com.sys"));
        assertTrue(AppPackageUtils.isSystemApp(app, "com.updated"));
        // An absent package gives TYPE_UNKNOWN rather than an exception.
        assertEquals(AppPackageUtils.TYPE_UNKNOWN, AppPackageUtils.getAppType(app, "com.absent"));
    }

    @Test
    public void appTypeFollowsSystemFlag() {
        install("com.sys", ApplicationInfo.FLAG_SYSTEM);
        // A user app that has never been launched carries FLAG_STOPPED.
        install("com.fresh", ApplicationInfo.FLAG_STOPPED);
        assertEquals(AppPackageUtils.TYPE_SYSTEM, AppPackageUtils.getAppType(app, "com.sys"));
        // A flag other than the system ones still leaves the package a user app.
        assertEquals(AppPackageUtils.TYPE_USER, AppPackageUtils.getAppType(app, "com.fresh"));
    }

    @Test
    public void launcherPackageAndSafeStart() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        pm.addResolveInfoForIntent(home, resolveInfo("android"));
        // "android" is the chooser: no default home.
        assertNull(LauncherUtils.getLauncherPackage());
        // With the chooser entry removed and a real home package added, that package becomes the
        // result.
        pm.removeResolveInfosForIntent(home, "android");
        pm.addResolveInfoForIntent(home, resolveInfo("com.home"));
        assertEquals("com.home", LauncherUtils.getLauncherPackage());

        // With activity checking on, starting an intent nothing resolves throws, which
        // startActivitySafely turns into false.
        shadowOf(app).checkActivities(true);
        assertFalse(IntentUtils.startActivitySafely(app, new Intent("no.such.ACTION")));
        // openAppSettings also returns false until a settings activity resolves the details intent
        // for that package.
        assertFalse(AppPackageUtils.openAppSettings("com.user"));
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", "com.user", null));
        pm.addResolveInfoForIntent(settings, resolveInfo("com.android.settings"));
        assertTrue(AppPackageUtils.openAppSettings("com.user"));
        // The settings intent names the package through a package: URI.
        assertEquals("package:com.user", shadowOf(app).getNextStartedActivity().getDataString());
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        pm.installPackage(info);
    }

    private static ResolveInfo resolveInfo(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }
}
