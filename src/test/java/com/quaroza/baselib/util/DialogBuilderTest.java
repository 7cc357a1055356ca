/*
 * Builds dialogs through DialogBuilder from a Config whose button callbacks record into the shared
 * clicks list, then clicks them under Robolectric to check button visibility, dismissal and
 * callback order. A second test checks that a toast posted from WorkThread reaches the main
 * looper. The clicks list belongs to the test instance and grows across the three dialogs, so each
 * check includes the earlier entries. Each Config builds its own Activity with an AppCompat theme,
 * which the AppCompat AlertDialog needs.
 */
package com.quaroza.baselib.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quaroza.baselib.component.WorkThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {

    /**
     * Shared by every Config in a test; the order of its entries is the order in which the
     * callbacks fired.
     */
    private final List<String> clicks = new ArrayList<>();

    @Test
    public void buttonsDismissAndCallBackAndEmptyOnesAreLeftOut() {
        // A null neutral text leaves the neutral button GONE. The test also expects buildDialog to
        // return a dialog that is already showing the config's message.
        AlertDialog dialog = DialogBuilder.buildDialog(new Config("Yes", null, "No"));
        assertTrue(dialog.isShowing());
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());

        // The click must both call onNegativeClick and dismiss the dialog. click idles the main
        // looper so that anything the click posted has run before the checks.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("[negative]", clicks.toString());

        // An empty string is treated like null: the negative button is GONE, so only the positive
        // one remains.
        AlertDialog okOnly = DialogBuilder.buildDialog(new Config("OK", null, ""));
        assertEquals(View.GONE, okOnly.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        click(okOnly, DialogInterface.BUTTON_POSITIVE);
        assertFalse(okOnly.isShowing());
        assertEquals("[negative, positive]", clicks.toString());

        // With only neutral text, the neutral button shows it, and its callback appends "neutral"
        // after the two earlier entries.
        AlertDialog later = DialogBuilder.buildDialog(new Config(null, "Later", null));
        assertEquals("Later", later.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(later, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(later.isShowing());
        assertEquals("[negative, positive, neutral]", clicks.toString());
    }

    @Test
    public void toastFromWorkerThreadShowsOnMainLooper() {
        // The toast is queued on the WorkThread looper and must then be handed to the main looper,
        // so both loopers are idled in that order. Idling only the worker would leave no toast.
        WorkThread.post(() -> ToastUtil.show("+20"));
        shadowOf(WorkThread.getInstance().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+20", ShadowToast.getTextOfLatestToast());
    }

    /**
     * performClick returns true only when a click listener is attached, so the assert also catches
     * a button that has no listener. Idling the main looper afterwards runs what the click posted,
     * such as the dismiss.
     */
    private static void click(AlertDialog dialog, int which) {
        assertTrue(dialog.getButton(which).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private class Config implements DialogBuilder.DialogConfig {
        private final String positive;
        private final String neutral;
        private final String negative;
        private final Activity activity;

        Config(String positive, String neutral, String negative) {
            this.positive = positive;
            this.neutral = neutral;
            this.negative = negative;
            // setup() moves the activity through create, start and resume, so its window can host
            // a dialog.
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        }

        public Context getContext() { return activity; }
        public String getTitle() { return "Title"; }
        public String getMessage() { return "Message"; }
        public String getPositiveText() { return positive; }
        public String getNeutralText() { return neutral; }
        public String getNegativeText() { return negative; }
        public void onPositiveClick() { clicks.add("positive"); }
        public void onNeutralClick() { clicks.add("neutral"); }
        public void onNegativeClick() { clicks.add("negative"); }
    }
}
