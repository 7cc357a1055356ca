/*
 * Robolectric tests of SettingsActivity's preference screen. JUnit makes a new instance for each
 * test, so the fields give every test a freshly set-up activity and the controller that drives its
 * lifecycle. click() finds a preference's row in the ListView by key, taps it and idles the looper
 * so its listener has run. Assertions then read SwitchPrefs, the latest toast and the next
 * activity the application started. installStore() and the package manager shadow register
 * components so that view and launch intents resolve.
 */
package com.velmetor.fastcharger.ui;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.SwitchPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setup() takes the activity through create, start and resume, and the controller is kept so a
     * test can pause and resume it later.
     */
    private final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    private final SettingsActivity activity = controller.get();

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void switchesPersistThroughSwitchPrefs() {
        // Each switch starts on, since a single click turns every one of them off.
        click("enable_screen_saver");
        click("screen_saver_style_light_background");
        click("auto_adjust_screenlight");
        click("ai_charge_type");
        assertFalse(SwitchPrefs.isScreenSaverEnabled());
        assertFalse(SwitchPrefs.isScreenSaverLightStyle());
        assertFalse(SwitchPrefs.isAutoAdjustScreenLight());
        assertFalse(SwitchPrefs.isAiChargeType());

        // A second click turns the switch back on, so the row and the stored value stay in step.
        click("enable_screen_saver");
        assertTrue(SwitchPrefs.isScreenSaverEnabled());
    }

    @Test
    public void autoBoostAsksForUsageAccessFirst() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        setUsageAccess(appOps, AppOpsManager.MODE_DEFAULT); // not granted yet
        // Without usage access, the click shows a toast naming the app and opens the usage access
        // settings instead of turning the switch on.
        click("auto_boost_charging");
        assertEquals(app.getString(R.string.main_guide_enable_usage_state_tips, app.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        controller.pause().resume(); // back from the settings without access
        // On resume the switch is read back unchecked, because access is still missing.
        assertFalse(((SwitchPreference) activity.findPreference("auto_boost_charging")).isChecked());
        assertFalse(SwitchPrefs.isAutoBoostCharging());

        // Once access is granted, the click stores the switch as on and opens no screen.
        setUsageAccess(appOps, AppOpsManager.MODE_ALLOWED);
        click("auto_boost_charging");
        assertTrue(SwitchPrefs.isAutoBoostCharging());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutRateAndTechPrinciple() {
        assertEquals("4.1.1", activity.findPreference("about_me").getSummary());
        click("about_me");
        // The summary and the toast come from the two version strings checked here.
        assertEquals("40110", ShadowToast.getTextOfLatestToast());

        click("rate_us"); // no store app: the web page
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.velmetor.fastcharger"),
                shadowOf(app).getNextStartedActivity().getData());
        // With an activity that takes the market scheme, rating uses a market link with
        // ACTION_VIEW instead of the web page.
        installStore();
        click("rate_us");
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.velmetor.fastcharger"), rate.getData());

        click("tec_principle");
        assertEquals(TecPrincipleActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendOpensOtherAppOrItsStorePage() {
        // The store is present but the other package is not, so recommend opens that package's
        // store page with a referrer.
        installStore();
        click("recommend");
        assertEquals(Uri.parse("market://details?id=com.velmetor.cleaner&referrer=setting"),
                shadowOf(app).getNextStartedActivity().getData());

        // The package gets a MAIN/LAUNCHER activity so a launch intent for it resolves, and
        // recommend then starts that activity directly.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo cleaner = new PackageInfo();
        cleaner.packageName = "com.velmetor.cleaner";
        packages.installPackage(cleaner);
        ComponentName launcher = new ComponentName("com.velmetor.cleaner", "com.velmetor.cleaner.Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, main);
        click("recommend");
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    private void setUsageAccess(AppOpsManager appOps, int mode) {
        // Sets the usage-stats operation for this app's uid and package, the check done before
        // auto boost is turned on.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** A store app that takes market:// links. */
    private void installStore() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        // addActivityIfNotPresent lets this be called more than once in a test without adding the
        // store twice.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
    }

    /** Clicks the preference's row in the list, as a tap does. */
    private void click(String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        // Only Preference items whose key matches are tapped; any other items in the list are
        // skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The list's item click is what a tap triggers, so the preference's own click
                // handling runs without a real row view.
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An unknown key fails the test with the key's name instead of passing silently.
        throw new AssertionError("no row for " + key);
    }
}
