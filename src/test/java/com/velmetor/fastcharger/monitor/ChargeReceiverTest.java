/*
 * Exercises the charge monitor from outside: ChargeService is created before each test, then real
 * broadcasts go through the application and the test checks what changed in BatteryState, which
 * toasts were shown, which activities were started and what ChargingPrefs counted. Every send is
 * followed by idling the main looper and both worker loopers, so work the monitor hands off is
 * finished before asserting.
 */
package com.velmetor.fastcharger.monitor;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.info.BatteryState;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.ChargingPrefs;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.SwitchPrefs;
import com.velmetor.fastcharger.ui.ChargingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startMonitor() {
        // Only created, never started; the tests rely on create() alone for the monitor to begin
        // receiving the broadcasts below.
        Robolectric.buildService(ChargeService.class).create();
    }

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void powerConnectedUnderKeyguardToastsCountsAndOpensChargingScreen() {
        send(Fixtures.battery(64, BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(64, BatteryState.getInstance().getLevel());
        // Charging and AC both read back as 1 after this broadcast.
        assertEquals(1, BatteryState.getInstance().getChargeState());
        assertEquals(1, BatteryState.getInstance().getPlugType());

        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The keyguard shadow reports restricted input mode, the locked-screen state under which a
        // connection also opens the charging screen.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));

        assertEquals(app.getString(R.string.charging_normal_power_toast), ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), started.getComponent().getClassName());
        // Started from a receiver with no activity behind it, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // No Disable extra: the screen stays open instead of closing itself.
        assertFalse(started.hasExtra("Disable"));
        // The count reads 1 before anything is stored, so the first connection stores 2.
        assertEquals(2, ChargingPrefs.getChargingCount());
    }

    @Test
    public void connectWithoutKeyguardToastsTheSourceOnly() {
        Intent usb = Fixtures.battery(101, BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // Overwrites the scale of 100 that Fixtures sets.
        usb.putExtra(BatteryManager.EXTRA_SCALE, 200);
        send(usb);
        assertEquals(50, BatteryState.getInstance().getLevel()); // 101 * 100 / 200, truncated
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // USB gets the low-power toast; with the keyguard unlocked nothing else follows.
        assertEquals(app.getString(R.string.charging_low_power_toast), ShadowToast.getTextOfLatestToast());

        send(Fixtures.battery(50, BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(app.getString(R.string.charging_wireless_power_toast), ShadowToast.getTextOfLatestToast());

        send(Fixtures.battery(50, BATTERY_STATUS_DISCHARGING, 0));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Toasts so far: the USB one and the wireless one.
        assertEquals(2, ShadowToast.shownToastCount()); // unplugged source: no toast
        assertNull(shadowOf(app).getNextStartedActivity());
        // Three connections counted up from the unstored 1: 2, 3, 4, so the unplugged connection
        // is still counted.
        assertEquals(4, ChargingPrefs.getChargingCount());
    }

    @Test
    public void disconnectAndScreenEventsOpenChargingScreenOnlyWhileScreenSaverOn() {
        // Unplugging opens the charging screen with Disable set, which tells it to close.
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("Disable", false));

        // A full battery still on AC counts as charging for the screen events below.
        send(Fixtures.battery(80, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(ChargingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(ChargingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // On battery power the screen events start nothing.
        send(Fixtures.battery(80, BATTERY_STATUS_DISCHARGING, 0));
        send(new Intent(Intent.ACTION_SCREEN_ON));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the screen saver switched off, none of these events, not even a locked connection
        // while charging, opens the screen.
        SwitchPrefs.setScreenSaverEnabled(false);
        send(Fixtures.battery(80, BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        send(new Intent(Intent.ACTION_SCREEN_ON));
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void send(Intent intent) {
        // The broadcast goes out on the main looper; the worker loopers then run what the
        // receivers queued, and idleAll ends with the main looper again for anything posted back.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Fixtures.idleAll();
    }
}
