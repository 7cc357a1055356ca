/*
 * Checks UsageAccessHelper's two jobs. Usage-stats access must count as granted only when the app
 * op for this uid and package is MODE_ALLOWED. Opening the system usage access settings screen
 * must return false when the start fails. Mode changes go through Robolectric's AppOpsManager
 * shadow, and started activities are read back from the application shadow.
 */
package com.velmetor.fastcharger.util;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.velmetor.fastcharger.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppOpsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsageAccessHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void onlyAllowedModeCountsAsGranted() {
        ShadowAppOpsManager appOps = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        // MODE_DEFAULT, which on a device defers to the permission check, must still read as not
        // granted.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        assertFalse(UsageAccessHelper.hasUsageStatsPermission());
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        assertTrue(UsageAccessHelper.hasUsageStatsPermission());
    }

    @Test
    public void startsUsageAccessSettingsAndReportsFailure() {
        // Succeeds here because Robolectric does not check whether an activity resolves the intent
        // until checkActivities is turned on.
        assertTrue(UsageAccessHelper.canStartUsageAccessSettings(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", started.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());

        // A device without that settings screen: the start throws, so false and nothing started.
        shadowOf(app).checkActivities(true);
        assertFalse(UsageAccessHelper.canStartUsageAccessSettings(app));
        // The failed start records nothing, so no intent is left queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
