/*
 * Checks that ProcessKiller.killProcess asks ActivityManager to kill the background processes of
 * the given package. The test reads the request back from Robolectric's ActivityManager shadow,
 * which records the last package passed to killBackgroundProcesses.
 */
package com.velmetor.fastcharger.util;

import android.app.ActivityManager;
import android.content.Context;

import com.velmetor.fastcharger.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProcessKillerTest {

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void killsBackgroundProcessesOfPackage() {
        ProcessKiller.killProcess("com.example.game");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps only the last package, so this shows the package was passed but not how
        // many calls were made.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }
}
