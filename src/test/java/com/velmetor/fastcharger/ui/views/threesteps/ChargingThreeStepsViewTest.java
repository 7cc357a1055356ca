/*
 * Each test sets a battery level by sending a charging, AC-plugged sticky broadcast to the
 * ChargingActivity built in setUp, then idling the main looper. It then checks the view's state:
 * the alpha of each phase's text, icon and arrow, and how much of each phase ring is faded. The
 * faded amount is read from the ring's radian field by reflection. A last test builds a ring from
 * an attribute set alone and reads its strokeWidth field.
 */
package com.velmetor.fastcharger.ui.views.threesteps;

import android.app.Activity;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.AttributeSet;

import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.ui.ChargingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Driven through the charging screen, which passes each battery percent to the view in smart
 * charge mode (the default).
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingThreeStepsViewTest {

    /**
     * Views whose alpha changes with the level, in the column order of expected. The fast-phase
     * text is left out because it is checked separately to stay at 1.
     */
    private static final int[] DIMMABLE = {R.id.charging_text_cycle, R.id.charging_icon_cycle_alpha,
            R.id.charging_text_trickle, R.id.charging_icon_trickle_alpha, R.id.charging_fast_arrow,
            R.id.charging_cycle_arrow};

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ChargingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void laterPhasesAndArrowsLightUpAt60And98() {
        // Alphas of cycle text/icon, trickle text/icon, fast arrow, cycle arrow; 0.4 is dimmed.
        float[][] expected = {
                {.4f, .4f, .4f, .4f, .4f, .4f},
                {1f, 1f, .4f, .4f, 1f, .4f},
                {1f, 1f, .4f, .4f, 1f, .4f},
                {1f, 1f, 1f, 1f, 1f, 1f},
        };
        // Each threshold is checked one percent below it and exactly at it.
        int[] levels = {59, 60, 97, 98};
        for (int i = 0; i < levels.length; i++) {
            level(levels[i]);
            assertEquals(1f, activity.findViewById(R.id.charging_text_fast).getAlpha(), 0f);
            for (int j = 0; j < DIMMABLE.length; j++) {
                assertEquals("level " + levels[i] + " view " + j, expected[i][j],
                        activity.findViewById(DIMMABLE[j]).getAlpha(), 0.001f);
            }
        }
    }

    @Test
    public void ringFadesTheShareOfThePhaseStillToGo() {
        level(59);
        // 4.5 degrees per percent below 60.
        assertEquals(4.5f, faded(R.id.charging_battery_fast_ring), 0.001f);
        assertEquals(360f, faded(R.id.charging_battery_cycle_ring), 0.001f);
        level(97);
        assertEquals(0f, faded(R.id.charging_battery_fast_ring), 0.001f);
        assertEquals(18f, faded(R.id.charging_battery_cycle_ring), 0.001f);
        // At the start of the cycle phase all of its ring is still to go, and no more than that.
        level(60);
        assertEquals(360f, faded(R.id.charging_battery_cycle_ring), 0.001f);
    }

    @Test
    public void ringInflatedFromALayoutReadsItsStrokeWidth() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.borderWidth, "3dp").build();
        // 3dp reads as 3 because Robolectric's default screen density is 1.
        assertEquals(3f, (float) ReflectionHelpers.getField(new ChargingPhaseImage(activity, attrs), "strokeWidth"), 0.001f);
    }

    private void level(int percent) {
        activity.sendStickyBroadcast(Fixtures.battery(percent, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_PLUGGED_AC));
        // The activity's receiver runs on the main looper, so idling it applies the new level
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private float faded(int ringId) {
        // The tests treat radian as the faded angle in degrees, with 360 meaning the whole ring.
        return ReflectionHelpers.getField(activity.findViewById(ringId), "radian");
    }
}
