/*
 * Checks that the lottery entry on the main screen and the gift box on the charging screen follow
 * two remote-config switches, by overriding the remote config's defaults and reading each view's
 * visibility after a full activity setup.
 */
package com.velmetor.fastcharger.common.config;

import android.app.Activity;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.ui.ChargingActivity;
import com.velmetor.fastcharger.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The remote config never answers here, so the app's defaults decide unless a test replaces them. */
@RunWith(RobolectricTestRunner.class)
public class LotteryConfigTest {

    @After
    public void tearDown() {
        // FirebaseRemoteConfig is a process-wide singleton, so a test's overridden defaults are
        // put back to the app's own before the next test.
        FirebaseRemoteConfig.getInstance().setDefaults(LotteryConfig.getDefaults());
        Fixtures.resetProcessState();
    }

    @Test
    public void defaultsHideMainEntryAndShowChargingGiftBox() {
        // Out of the box the main-screen entry is hidden while the charging gift box is shown.
        assertEquals(View.GONE, visibility(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.lottery_entry));
        assertEquals(View.VISIBLE, visibility(Robolectric.buildActivity(ChargingActivity.class).setup().get(), R.id.gift_box));
    }

    @Test
    public void screensFollowConfigValues() {
        Map<String, Object> values = new HashMap<>();
        values.put(LotteryConfig.Keys.MAIN_ENABLE, true);
        // Given as the string false rather than a boolean, so the test also covers values read
        // back as text.
        values.put(LotteryConfig.Keys.CHARGING_ENABLE, "false");
        FirebaseRemoteConfig.getInstance().setDefaults(values);

        assertEquals(View.VISIBLE, visibility(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.lottery_entry));
        assertEquals(View.GONE, visibility(Robolectric.buildActivity(ChargingActivity.class).setup().get(), R.id.gift_box));
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }
}
