/*
 * Round-trips one key of each type through PreferenceClient, checks the values reached the app's
 * default shared preferences file, and checks that unknown keys fall back to the caller's default.
 */
package com.velmetor.fastcharger.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmetor.fastcharger.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** PreferenceClient writes through update and reads through insert on the registered provider. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceProviderTest {

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void eachTypeRoundTripsThroughProviderAndMissingKeysReadDefaults() {
        PreferenceClient.setBoolean("b", true);
        // Slash, question mark and equals sign carry meaning in a URI, so this string checks that
        // values reach the provider unaltered.
        PreferenceClient.setString("s", "a/b?c=d");
        PreferenceClient.setInt("i", -7);
        // 2^40 does not fit in an int, so a long path that narrowed the value would fail here.
        PreferenceClient.setLong("l", 1L << 40);

        assertTrue(PreferenceClient.getBoolean("b", false));
        assertEquals("a/b?c=d", PreferenceClient.getString("s", "x"));
        assertEquals(-7, PreferenceClient.getInt("i", 0));
        assertEquals(1L << 40, PreferenceClient.getLong("l", 0));

        Context app = RuntimeEnvironment.getApplication();
        // The package name plus _preferences is the default shared preferences file name, so this
        // reads the same file the provider wrote.
        SharedPreferences file = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        assertTrue(file.getBoolean("b", false));
        assertEquals("a/b?c=d", file.getString("s", null));
        assertEquals(-7, file.getInt("i", 0));
        assertEquals(1L << 40, file.getLong("l", 0));

        // Keys never stored read the caller's default.
        assertTrue(PreferenceClient.getBoolean("none", true));
        // Asking with both defaults shows the result is the default, not a stored false.
        assertFalse(PreferenceClient.getBoolean("none", false));
        assertEquals("def", PreferenceClient.getString("none", "def"));
        assertEquals(42, PreferenceClient.getInt("none", 42));
        assertEquals(-3L, PreferenceClient.getLong("none", -3L));
    }
}
