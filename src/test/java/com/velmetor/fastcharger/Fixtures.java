/*
 * Shared test helpers: resetProcessState puts the static config and battery singletons back to a
 * fresh state between tests, battery builds an ACTION_BATTERY_CHANGED intent with a full set of
 * readings, field reads private state by reflection, and idleAll drains both worker loopers and
 * then the main looper. A typical test sends a battery intent, drains with idleAll, inspects
 * results with field and resets in its @After.
 */
package com.velmetor.fastcharger;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.quaroza.baselib.component.LowPriorityWorkThread;
import com.quaroza.baselib.component.WorkThread;
import com.velmetor.fastcharger.info.BatteryState;
import com.velmetor.fastcharger.preference.MultiProcessConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Constructor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests. Robolectric gives each test a new application but keeps static fields, so
 * call resetProcessState() after each test that touches preferences or BatteryState: the next
 * test then starts like a new process.
 */
public final class Fixtures {

    private Fixtures() {
    }

    /**
     * Clears MultiProcessConfig.INSTANCE to null and gives BatteryState.instance a new object made
     * through its private no-argument constructor, so no level, plug type or cached preference
     * from the previous test survives.
     */
    public static void resetProcessState() {
        try {
            Field config = MultiProcessConfig.class.getDeclaredField("INSTANCE");
            config.setAccessible(true);
            config.set(null, null);
            Field state = BatteryState.class.getDeclaredField("instance");
            state.setAccessible(true);
            Constructor<BatteryState> constructor = BatteryState.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            state.set(null, constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            // A renamed or removed field or constructor fails the test loudly instead of leaving
            // stale state behind.
            throw new AssertionError(e);
        }
    }

    /**
     * A battery broadcast with the extras that the screens and the charge monitor read.
     */
    public static Intent battery(int level, int status, int plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // Scale is fixed at 100, so level is already the percentage; a test that needs another
        // ratio overwrites this extra afterwards.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
        // Tenths of a degree Celsius, which the charging screen shows as 31.2.
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4180);
        intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        return intent;
    }

    /**
     * Reads a private field of the owner's own class.
     */
    public static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException here.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Runs what is queued on WorkThread, then on LowPriorityWorkThread, then on the main looper.
     */
    public static void idleAll() {
        shadowOf(WorkThread.getInstance().getLooper()).idle();
        shadowOf(LowPriorityWorkThread.getInstance().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
