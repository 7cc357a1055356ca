/*
 * Checks BatteryInfo under Robolectric. Empty sysfs reads must give zero or false values. Battery
 * capacity comes from the framework PowerProfile, with 2000 used when the profile says 1000. Plug
 * state falls back to the sticky battery broadcast. The capacity test swaps in BigPowerProfile, a
 * shadow of the hidden PowerProfile class, so the profile reports 3100.
 */
package com.velmetor.fastcharger.util;

import android.content.Context;
import android.os.BatteryManager;

import com.velmetor.fastcharger.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void emptySysfsReadsGiveDefaults() {
        // At SDK 35 every sysfs node reads as "".
        assertFalse(BatteryInfo.isFastCharging());
        assertEquals(0, BatteryInfo.getChargerType());
        assertEquals(0, BatteryInfo.getCurrentNow());
        assertEquals(0, BatteryInfo.getCapacityPercent());
        assertEquals(0f, BatteryInfo.getTemperature(), 0f);
        assertEquals(0f, BatteryInfo.getVoltage(), 0f);
        // The framework's power profile says 1000 mAh, which counts as unknown.
        assertEquals(2000, BatteryInfo.getBatteryCapacity(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(shadows = BigPowerProfile.class)
    public void capacityAbove1000ComesFromPowerProfile() {
        assertEquals(3100, BatteryInfo.getBatteryCapacity(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void pluggedInFallsBackToStickyBroadcast() {
        // No sticky battery broadcast has been sent yet, so this reads as not plugged in.
        assertFalse(BatteryInfo.isPluggedIn());
        RuntimeEnvironment.getApplication().sendStickyBroadcast(Fixtures.battery(50,
                BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        assertTrue(BatteryInfo.isPluggedIn());
    }

    /**
     * isInAndroidSdk = false lets Robolectric shadow a framework class that is named only by
     * string.
     */
    @Implements(className = "com.android.internal.os.PowerProfile", isInAndroidSdk = false)
    public static class BigPowerProfile {
        @Implementation
        protected void __constructor__(Context context) {
        }

        @Implementation
        protected double getAveragePower(String type) {
            // Only the battery.capacity key gives 3100; every other power figure reads 0.
            return "battery.capacity".equals(type) ? 3100 : 0;
        }
    }
}
