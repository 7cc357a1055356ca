/*
 * Checks that KeyguardUtils reports the keyguard's secure flag and restricted input mode as
 * KeyguardManager does. Each test reads the helper, flips the flag on Robolectric's
 * KeyguardManager shadow, then reads it again. Both flags start false in a fresh test.
 */
package com.velmetor.fastcharger.util;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;

import com.velmetor.fastcharger.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyguardUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets the shadow of the current
     * application's KeyguardManager.
     */
    private final ShadowKeyguardManager keyguard =
            shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE));

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void deviceSecureFollowsKeyguardSecure() {
        assertFalse(KeyguardUtils.isDeviceSecure(app));
        keyguard.setIsKeyguardSecure(true);
        assertTrue(KeyguardUtils.isDeviceSecure(app));
    }

    @Test
    public void restrictedModeFollowsKeyguard() {
        assertFalse(KeyguardUtils.isInKeyguardRestrictedMode(app));
        keyguard.setinRestrictedInputMode(true);
        assertTrue(KeyguardUtils.isInKeyguardRestrictedMode(app));
    }
}
