/*
 * Robolectric tests that drive MainActivity with sticky battery broadcasts and read back its
 * status texts, level icon and numbered info rows. send() idles the main looper after each
 * broadcast so the activity's receiver has run before anything is asserted. after() also sets the
 * clock first, so time-left estimates built from timed level rises can be checked. The helpers
 * text, item and icon only read views, and tearDown resets process-wide state so counts and
 * samples from one test never reach the next.
 */
package com.velmetor.fastcharger.ui;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.monitor.ChargeService;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.ChargingPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.BatteryManager.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void showsBatteryBroadcastAndStartsMonitor() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.sendStickyBroadcast(Fixtures.battery(64, BATTERY_STATUS_CHARGING,
                BATTERY_PLUGGED_AC));
        // Runs all queued work so the broadcast has been handled and the monitor service and job
        // requested at setup are recorded.
        Fixtures.idleAll();

        // Despite its id, the current_ma view holds the level percentage, and its left drawable is
        // the level icon.
        assertEquals("64%", text(activity, R.id.current_ma));
        assertEquals(activity.getString(R.string.main_charge_states_charging), text(activity, R.id.charge_status));
        // Capacity 2000 mAh at the default AC current of 1000 mA, 36% to go: 43 minutes.
        assertEquals("43 m", text(activity, R.id.left_time));

        Application app = RuntimeEnvironment.getApplication();
        // The first started service must be the monitor, and a periodic job must be pending under
        // this id with a 30 minute interval.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ChargeService.class.getName(), service.getComponent().getClassName());
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(1234321);
        assertNotNull(job);
        assertEquals(30 * 60 * 1000L, job.getIntervalMillis());
        // Counts every broadcast sent so far with the launcher's install-shortcut action.
        assertEquals(1, shortcutBroadcasts(app));
        // Only the first use adds the shortcut.
        Robolectric.buildActivity(MainActivity.class).setup();
        Fixtures.idleAll();
        assertEquals(1, shortcutBroadcasts(app));

        // Row order: 0 plug, 1 temperature, 2 health, 3 current, 4 voltage, 5 capacity, 6
        // technology, 7 model with brand.
        assertEquals(R.drawable.battery_half, icon(activity));
        assertEquals("AC", item(activity, 0));
        assertEquals("31.2 \u2103", item(activity, 1));
        assertEquals("Good", item(activity, 2));
        assertEquals("4.18 V", item(activity, 4));
        assertEquals("2000 mAh", item(activity, 5));
        assertEquals("Li-ion", item(activity, 6));
        assertEquals(Build.MODEL + "(" + Build.BRAND + ")", item(activity, 7));
        assertEquals("1", text(activity, R.id.charge_count));
        // The 2 s refresh shows a new charge count, and on AC with no current reading 600-899 mA.
        ChargingPrefs.incrementChargingCount();
        // Moving the looper clock 2 s fires the periodic refresh once; the count is read again,
        // not taken from the broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", text(activity, R.id.charge_count));
        // The current is only known as a range, so it is matched by pattern, and the failure
        // message shows the actual text.
        assertTrue(item(activity, 3), item(activity, 3).matches("[6-8]\\d\\d mA"));
    }

    @Test
    public void startOpensChargingScreenOnlyOnPower() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.sendStickyBroadcast(Fixtures.battery(50, BATTERY_STATUS_DISCHARGING, 0));
        Fixtures.idleAll();
        // The view argument is not used by the handler, so null stands in for the tapped button.
        activity.clickStart(null);
        // Idling lets the toast be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.feature_charging_no_power), ShadowToast.getTextOfLatestToast());

        activity.sendStickyBroadcast(Fixtures.battery(50, BATTERY_STATUS_CHARGING,
                BATTERY_PLUGGED_USB));
        Fixtures.idleAll();
        activity.clickStart(null);
        assertEquals(ChargingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labelsAndLevelIconFollowBroadcast() {
        // Level boundaries are tested on both sides: 85/84, 51/50, 11/10 and 1/0. Dock plugging
        // reads as Battery, and unspecified failure reads as an empty label.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // level, status, plug, health; then the icon, status, plug and health shown. Each row
        // changes the status label, as the icon is only redrawn with it.
        Object[][] rows = {
                {85, BATTERY_STATUS_FULL, BATTERY_PLUGGED_AC,
                        BATTERY_HEALTH_GOOD, R.drawable.battery_full, "Full", "AC", "Good"},
                {84, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB,
                        BATTERY_HEALTH_COLD, R.drawable.battery_half, "Charging", "USB", "Cold"},
                {51, BATTERY_STATUS_DISCHARGING, 0,
                        BATTERY_HEALTH_DEAD, R.drawable.battery_half, "Discharging", "Battery", "Dead"},
                {50, BATTERY_STATUS_NOT_CHARGING, BATTERY_PLUGGED_WIRELESS,
                        BATTERY_HEALTH_OVERHEAT, R.drawable.battery_low, "Not charging", "Wireless", "Overheat"},
                {11, BATTERY_STATUS_UNKNOWN, BATTERY_PLUGGED_DOCK,
                        BATTERY_HEALTH_OVER_VOLTAGE, R.drawable.battery_low, "Unknown", "Battery", "Over voltage"},
                {10, BATTERY_STATUS_FULL, 0,
                        BATTERY_HEALTH_UNSPECIFIED_FAILURE, R.drawable.battery_empty, "Full", "Battery", ""},
                {1, BATTERY_STATUS_DISCHARGING, 0,
                        BATTERY_HEALTH_GOOD, R.drawable.battery_empty, "Discharging", "Battery", "Good"},
                {0, BATTERY_STATUS_FULL, 0,
                        BATTERY_HEALTH_GOOD, R.drawable.battery_full, "Full", "Battery", "Good"},
        };
        for (Object[] row : rows) {
            Intent battery = Fixtures.battery((int) row[0], (int) row[1], (int) row[2]);
            battery.putExtra(EXTRA_HEALTH, (int) row[3]);
            send(activity, battery);
            // The level is put in each failure message so a broken row can be told apart.
            String at = "level " + row[0];
            assertEquals(at, row[4], icon(activity));
            assertEquals(at, row[5], text(activity, R.id.charge_status));
            assertEquals(at, row[6], item(activity, 0));
            assertEquals(at, row[7], item(activity, 2));
        }

        // Plugging in from discharging: AC then reads as slow charging, with the charging icon.
        send(activity, Fixtures.battery(40, BATTERY_STATUS_DISCHARGING, 0));
        // The connected event falls between the two level broadcasts, so the activity sees a
        // switch from discharging to charging.
        send(activity, new Intent(Intent.ACTION_POWER_CONNECTED));
        send(activity, Fixtures.battery(40, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC));
        assertEquals("Slow charging", text(activity, R.id.charge_status));
        assertEquals(R.drawable.battery_charging, icon(activity));
    }

    @Test
    public void timeLeftFromCapacityThenFromSampledSteps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Wireless charges at 1000 mA: 2000 mAh from 40% takes 120 * 0.6 = 72 minutes.
        assertEquals("1 h 12 m", after(activity, 0, charging(40)));
        // The first rise and the first sample still use the capacity: 70.8 and 69.6 minutes.
        assertEquals("1 h 10 m", after(activity, 60, charging(41)));
        assertEquals("1 h 9 m", after(activity, 120, charging(42)));
        // Two samples (120 s and 180 s) average 150 s per percent; 57 to go: 142.5 minutes.
        assertEquals("2 h 22 m", after(activity, 180, charging(43)));

        // Unplugging drops the samples: the next rise is a first rise again (120 * 0.55 = 66).
        send(activity, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Minutes are truncated, not rounded: 56 to go gives 120 * 0.56 = 67.2, shown as 7 m, just
        // as 70.8, 69.6 and 142.5 show 10, 9 and 22.
        assertEquals("1 h 7 m", after(activity, 1, charging(44)));
        // A single sample after unplugging still uses the capacity: 55 to go gives 66 minutes.
        assertEquals("1 h 6 m", after(activity, 60, charging(45)));

        // A discharging battery shows a dash instead of a time.
        assertEquals("-", after(activity, 1, Fixtures.battery(45, BATTERY_STATUS_DISCHARGING, 0)));
        // Under a minute to go: 2000 mAh * 1/200 at 1000 mA is 0.6 minutes.
        Intent almostFull = charging(199);
        // A scale of 200 turns level 199 into 199/200, leaving half a percent.
        almostFull.putExtra(EXTRA_SCALE, 200);
        assertEquals(activity.getString(R.string.main_charge_left_time_nearly_fully), after(activity, 1, almostFull));
    }

    /**
     * Counts every matching broadcast since the start of the test, not only new ones.
     */
    private static int shortcutBroadcasts(Application app) {
        int count = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            count += "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()) ? 1 : 0;
        }
        return count;
    }

    /**
     * Wireless plugging is used because its fixed 1000 mA rate keeps the capacity-based figures
     * easy to work out.
     */
    private static Intent charging(int level) {
        return Fixtures.battery(level, BATTERY_STATUS_CHARGING,
                BATTERY_PLUGGED_WIRELESS);
    }

    /** Moves the clock on by the given seconds (without running the 2 s refreshes on the way). */
    private static String after(MainActivity activity, int seconds, Intent battery) {
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + seconds * 1000L);
        send(activity, battery);
        // Returns the time-left text as shown after this one broadcast.
        return text(activity, R.id.left_time);
    }

    private static void send(MainActivity activity, Intent intent) {
        activity.sendStickyBroadcast(intent);
        // Sticky broadcasts are delivered through the main looper, so idling here makes the view
        // update before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(MainActivity activity) {
        Drawable drawable = ((TextView) activity.findViewById(R.id.current_ma)).getCompoundDrawables()[0];
        // Compares the resource id the drawable was created from, which is simpler than comparing
        // drawable images.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Content of the info row at the given position: plug, temperature, health, current, ... */
    private static String item(MainActivity activity, int index) {
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.charge_info_item_container);
        return ((TextView) rows.getChildAt(index).findViewById(R.id.charge_info_content)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
