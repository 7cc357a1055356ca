/*
 * Checks that content set on an AppCompatPreferenceActivity lands in AppCompat's content frame and
 * that its title reaches the support action bar.
 */
package com.velmetor.fastcharger.ui;

import android.os.Bundle;
import android.support.v7.widget.ContentFrameLayout;
import android.widget.ListView;

import com.velmetor.fastcharger.Fixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppCompatPreferenceActivityTest {

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void contentAndTitleGoThroughAppCompatActionBar() {
        // setup() runs the full start-up, so the support action bar exists before the title is
        // set.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        // PreferenceActivity needs its list in any content it is given.
        ListView content = new ListView(screen);
        content.setId(android.R.id.list);
        screen.setContentView(content);
        // AppCompat's own content frame, not the platform window's.
        assertTrue(content.getParent() instanceof ContentFrameLayout);
        screen.setTitle("Charging");
        // The support action bar, not the platform one, must show the new title.
        assertEquals("Charging", screen.getSupportActionBar().getTitle());
    }

    /** Not in the manifest, so it sets an AppCompat theme itself. */
    public static class Screen extends AppCompatPreferenceActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the AppCompat delegate finds an AppCompat
            // theme when it installs its decor.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
        }
    }
}
