package com.velmetor.fastcharger.ui;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.monitor.ChargeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        activity.sendStickyBroadcast(Fixtures.battery(64, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_PLUGGED_AC));
        Fixtures.idleAll();

        assertEquals("64%", text(activity, R.id.current_ma));
        assertEquals(activity.getString(R.string.main_charge_states_charging), text(activity, R.id.charge_status));
        // Capacity 2000 mAh at the default AC current of 1000 mA, 36% to go: 43 minutes.
        assertEquals("43 m", text(activity, R.id.left_time));

        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ChargeService.class.getName(), service.getComponent().getClassName());
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(1234321);
        assertNotNull(job);
        assertEquals(30 * 60 * 1000L, job.getIntervalMillis());
        boolean shortcut = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
        }
        assertEquals(true, shortcut);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
