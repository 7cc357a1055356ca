/*
 * Robolectric test that builds DismissKeyguardActivity and checks that its window asks to dismiss
 * the keyguard, runs fullscreen and has a fully transparent background. It then steps the main
 * looper's clock to confirm the activity finishes itself exactly at the 300 ms mark. tearDown
 * resets process-wide state after each test so nothing carries into later tests.
 */
package com.velmetor.fastcharger.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowManager;

import com.velmetor.fastcharger.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DismissKeyguardActivityTest {

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void transparentDismissesKeyguardAndFinishesAfter300Ms() {
        DismissKeyguardActivity activity = Robolectric.buildActivity(DismissKeyguardActivity.class).setup().get();

        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ColorDrawable background = (ColorDrawable) shadowOf(activity.getWindow()).getBackgroundDrawable();
        assertEquals(0, background.getAlpha());

        // Idling 299 ms and then 1 more pins the delay down: a finish scheduled any earlier fails
        // the first check, and any later fails the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }
}
