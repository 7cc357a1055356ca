/*
 * Checks the launcher shortcut that ShortcutHelper.addShortcut installs. It should send one
 * INSTALL_SHORTCUT broadcast carrying the name, a bitmap icon, duplicate set to false, and a
 * launch intent for ShortcutActivity. The launch intent's action depends on the default home app.
 * launchActionWithHome sets that app by registering a home activity with the shadow package
 * manager, then removes it so later calls find no default. Sent broadcasts are read back from the
 * application shadow, newest last.
 */
package com.velmetor.fastcharger.util;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.ui.ShortcutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void sendsInstallBroadcastThatOpensShortcutActivity() {
        ShortcutHelper.addShortcut(app, "Fast Charge", R.drawable.start_charging, 0);

        Intent sent = lastBroadcast();
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
        assertEquals("Fast Charge", sent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The fallback here is true, so a false result shows the helper set the extra itself.
        assertFalse(sent.getBooleanExtra("duplicate", true));
        // The drawable id reaches the launcher as a decoded Bitmap, not as a resource reference.
        assertNotNull((Bitmap) sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
        Intent launch = sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ShortcutActivity.class.getName(), launch.getComponent().getClassName());
        // No default home app: the generic launch intent.
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        // The flags are compared exactly, so any added flag fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED,
                launch.getFlags());

        // Without a name or an icon nothing is sent.
        int count = shadowOf(app).getBroadcastIntents().size();
        // Comparing the count before and after shows that neither bad call sent anything, whatever
        // was sent earlier.
        ShortcutHelper.addShortcut(app, "", R.drawable.start_charging, 0);
        // A drawable id of 0 counts as no icon.
        ShortcutHelper.addShortcut(app, "Fast Charge", 0, 0);
        assertEquals(count, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void launchActionFollowsDefaultLauncher() {
        // Launchers matched by prefix or listed by name get ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, launchActionWithHome("com.android.launcher3"));
        assertEquals(Intent.ACTION_VIEW, launchActionWithHome("com.teslacoilsw.launcher"));
        // A home app that is neither prefix-matched nor listed keeps the generic ACTION_MAIN.
        assertEquals(Intent.ACTION_MAIN, launchActionWithHome("com.example.home"));
        // "android" is the chooser shown when no default home is set.
        assertEquals(Intent.ACTION_MAIN, launchActionWithHome("android"));
    }

    private String launchActionWithHome(String homePackage) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = homePackage;
        info.activityInfo.name = homePackage + ".Home";
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // With a single match, the package manager resolves the home intent to this package, so it
        // becomes the default home.
        pm.addResolveInfoForIntent(home, info);
        try {
            ShortcutHelper.addShortcut(app, "Fast Charge", R.drawable.start_charging, 0);
            Intent launch = lastBroadcast().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            return launch.getAction();
        } finally {
            // Removing the home activity in finally means an exception from addShortcut cannot
            // leave it registered for the next call.
            pm.removeResolveInfosForIntent(home, homePackage);
        }
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The shadow's list is in send order, so the newest broadcast is last.
        return sent.get(sent.size() - 1);
    }
}
