/*
 * Checks small helpers with fixed inputs and exact outputs: password strength bands and padding,
 * the IntentObjectStore hand-off, array copies, MiscUtils md5 and vibration, relative date text,
 * reflective field access and account lookup. Robolectric shadows stand in for the vibrator, the
 * clock and the account manager, and the default time zone is restored after use.
 */
package com.quaroza.baselib.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.TimeZone;

import static com.quaroza.baselib.util.PasswordUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void passwordStrengthBandsAndPadding() {
        // Five letters stay WEAK, but swapping in one digit gives LOW. Six mixed characters or
        // fourteen letters give MEDIUM. Eleven characters with a digit give HIGH, and fifteen with
        // a digit give MAX.
        assertEquals(STRENGTH_WEAK, getPasswordStrength("ab1"));
        assertEquals(STRENGTH_WEAK, getPasswordStrength("abcde"));
        assertEquals(STRENGTH_LOW, getPasswordStrength("abc1e"));
        assertEquals(STRENGTH_MEDIUM, getPasswordStrength("abc123"));
        assertEquals(STRENGTH_MEDIUM, getPasswordStrength("abcdefghijklmn"));
        assertEquals(STRENGTH_HIGH, getPasswordStrength("abcdefghij1"));
        assertEquals(STRENGTH_MAX, getPasswordStrength("abcdefghijklmn1"));

        // Padding brings short inputs to 10 characters, with at least 4 added.
        String padded = padIfWeak("abc");
        assertEquals(10, padded.length());
        assertTrue(padded.startsWith("abc"));
        assertTrue(padded.substring(3).matches("[a-zA-Z0-9\\-+!@*]{7}"));
        // Twelve characters gain the minimum of four, giving 16. A password already rated HIGH
        // comes back unchanged.
        assertEquals(16, padIfWeak("abcdefghijkl").length());
        assertEquals("abcdefghij1", padIfWeak("abcdefghij1"));
    }

    @Test
    public void intentObjectStoreHandsEachObjectOutOnce() {
        // getInstance returns one shared store, so objects put in by one test stay there until
        // they are taken out.
        IntentObjectStore store = IntentObjectStore.getInstance();
        Object first = new Object();
        Intent a = new Intent();
        Intent b = new Intent();
        store.putExtra("obj", first, a);
        store.putExtra("obj", "second", b);
        // getExtra hands the object out once and then forgets it, so the second read is null. An
        // unknown name also gives null.
        assertSame(first, store.getExtra("obj", a));
        assertNull(store.getExtra("obj", a));
        assertNull(store.getExtra("absent", a));

        // The freed key is reused for the next object.
        Intent c = new Intent();
        store.putExtra("obj", "third", c);
        // The string stored in the intent is the store key. Once a's object was taken, c gets the
        // same key a had, while b's entry is unaffected.
        assertEquals(a.getStringExtra("obj"), c.getStringExtra("obj"));
        assertEquals("second", store.getExtra("obj", b));
        assertEquals("third", store.getExtra("obj", c));
    }

    @Test
    public void arrayAndMiscRules() throws Exception {
        String[] source = {"a", "b"};
        // toStringList makes a copy: changing source afterwards does not reach the list, and the
        // list can grow.
        ArrayList<String> copy = ArrayUtils.toStringList(source);
        copy.add("c");
        source[0] = "z";
        assertEquals("[a, b, c]", copy.toString());
        assertTrue(ArrayUtils.toStringArray(copy) instanceof String[]);

        assertEquals(FileUtilsTest.md5Hex("charging"), MiscUtils.md5("charging"));
        // Unlike FileCryptoUtils.md5, this md5 returns an empty string for null input.
        assertEquals("", MiscUtils.md5(null));

        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // true selects the 50 ms pulse and false the 300 ms pulse, as read back from the shadow
        // vibrator.
        MiscUtils.vibrateByLength(app, true);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        MiscUtils.vibrateByLength(app, false);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void relativeDatesUseDaysUpToAWeek() {
        // The framework reads Robolectric's clock: set it to 2023-11-14 22:13 UTC. ICU puts a
        // narrow no-break space before PM.
        long now = 1_700_000_000_000L;
        SystemClock.setCurrentTimeMillis(now);
        // The old default zone is kept and restored in finally, because TimeZone.setDefault
        // changes the zone for the whole JVM.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // Two days back is shown as a count of days. Ten days back is more than a week, so the
            // month and day are shown instead.
            assertEquals("2 days ago, 10:13\u202fPM", DateTimeUtils.getRelativeDateTime(now - 2 * DateUtils.DAY_IN_MILLIS));
            assertEquals("Nov 4, 10:13\u202fPM", DateTimeUtils.getRelativeDateTime(now - 10 * DateUtils.DAY_IN_MILLIS));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void reflectionAndAccounts() {
        Child child = new Child();
        // getFieldValue walks up to the superclass; swapField returns the old value.
        assertEquals("old", ReflectionUtils.getFieldValue("secret", child));
        // swapField gets Base's class name because the field is declared in Base, not in Child.
        assertEquals("old", ReflectionUtils.swapField(Base.class.getName(), "secret", child, "new"));
        assertEquals("new", ReflectionUtils.getFieldValue("secret", child));
        // An unknown field gives null instead of an exception.
        assertNull(ReflectionUtils.swapField(Base.class.getName(), "absent", child, "x"));

        // With no accounts the result is empty. Afterwards only the second account is returned: it
        // has the com.google type and an email-shaped name, while the first has neither.
        assertEquals("", AccountUtils.getAccountEmail());
        shadowOf(AccountManager.get(app)).addAccount(new Account("nickname", "com.x"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("user@example.com", "com.google"));
        assertEquals("user@example.com", AccountUtils.getAccountEmail());
    }

    static class Base {
        private String secret = "old";
    }

    static class Child extends Base {
    }
}
