/*
 * Sets up the charging screen's behaviour in its constructor. A SwipeView is created and given the
 * activity. When the auto-boost preference is on and usage access is granted, boostApps is posted
 * to WorkThread with the application context. boostApps queries usage stats for the last hour and
 * passes each recently used package, except this app and the default launcher, to ProcessKiller.
 */
package com.velmetor.fastcharger.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.quaroza.baselib.component.WorkThread;
import com.quaroza.baselib.util.LauncherUtils;
import com.velmetor.fastcharger.preference.PreferenceKeys;
import com.velmetor.fastcharger.util.ProcessKiller;
import com.velmetor.fastcharger.util.UsageAccessHelper;

import java.util.List;

/**
 * Set up by the charging screen once its content view exists: wraps the content in a SwipeView so
 * a swipe up, left or right dismisses the screen, and, when auto boost is on and usage access is
 * granted, kills the background apps used in the last hour.
 */
public class ChargingController {

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long BOOST_INTERVAL = 60 * 60 * 1000;

    public ChargingController(Activity activity) {
        SwipeView swipeView = new SwipeView(activity);
        swipeView.setActivity(activity);

        if (PreferenceKeys.Settings.SwitchPrefs.isAutoBoostCharging()
                && UsageAccessHelper.hasUsageStatsPermission()) {
            // The application context is captured so the posted work does not keep a reference to
            // the activity.
            final Context context = activity.getApplicationContext();
            WorkThread.post(new Runnable() {
                @Override
                public void run() {
                    boostApps(context);
                }
            });
        }
    }

    /**
     * Skips this app and the default launcher.
     */
    @SuppressLint("NewApi")
    private static void boostApps(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long end = System.currentTimeMillis();
        long begin = end - BOOST_INTERVAL;
        // INTERVAL_DAILY buckets can begin before the requested start, so entries may report a
        // last use older than an hour; the check below drops those.
        List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, begin, end);
        String selfPackage = context.getPackageName();
        // May be null when there is no default home, as the tests show. packageName.equals(null)
        // is then false, so no package is skipped as the launcher.
        String launcherPackage = LauncherUtils.getLauncherPackage();
        for (UsageStats stats : statsList) {
            String packageName = stats.getPackageName();
            if (stats.getLastTimeUsed() < begin || packageName.equals(selfPackage)
                    || packageName.equals(launcherPackage)) {
                continue;
            }
            ProcessKiller.killProcess(packageName);
        }
    }
}
