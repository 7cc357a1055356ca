/*
 * Checks that starting ShortcutActivity, with a sticky battery broadcast already sent, leads to
 * one of two outcomes. Plugged in, it starts ChargingActivity and shows no toast. On battery, it
 * starts nothing and shows the no-power toast. Both paths must finish the activity and log a
 * start_charging event whose text carries the matching ischarging value. The broadcast has to go
 * out before start(), because start() builds the activity and drains the queues straight away.
 */
package com.velmetor.fastcharger.ui;

import android.app.Application;
import android.os.BatteryManager;
import android.os.Looper;

import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActivityTest {

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pluggedInOpensChargingScreenAndFinishes() {
        app.sendStickyBroadcast(Fixtures.battery(70, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_PLUGGED_AC));
        ShortcutActivity activity = start();

        assertEquals(ChargingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(loggedStartCharging("ischarging=true"));
    }

    @Test
    public void onBatteryToastsNoPowerAndFinishes() {
        app.sendStickyBroadcast(Fixtures.battery(70, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        ShortcutActivity activity = start();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.feature_charging_no_power), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(loggedStartCharging("ischarging=false"));
    }

    private static ShortcutActivity start() {
        // setup() takes the activity through resume, so by the time it returns the activity has
        // already acted on the battery state.
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        Fixtures.idleAll();
        // Idling the main looper runs anything posted during startup, so its effects are in place
        // before the assertions look.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean loggedStartCharging(String param) {
        // The FirebaseAnalytics stub logs each event as "event <name> <bundle>", so the parameter
        // is matched anywhere in the bundle's text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("event start_charging") && item.msg.contains(param)) {
                return true;
            }
        }
        return false;
    }
}
