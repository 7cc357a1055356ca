/*
 * Starts RecommendAppsActivity under Robolectric and lays out its list at a fixed size so that
 * rows get bound. It then checks the row content, the store link opened by clicks, and closing
 * through the back icon. A second test compares every static field in the ResourceIds nested
 * classes with the field of the same name in the generated R classes, skipping names that are
 * declared there but not generated. Fixtures.resetProcessState runs after each test to clear
 * process-wide state.
 */
package com.quaroza.recommendlib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendAppsActivityTest {

    /**
     * The link both clicks must open: a market details page for the listed app, carrying a
     * referrer that names this app.
     */
    private static final String STORE_PAGE =
            "market://details?id=com.velmetor.cleaner&referrer=family_apps_com.velmetor.fastcharger";

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void listsOtherAppsOpensStorePageAndClosesOnBack() {
        RecommendAppsActivity activity = Robolectric.buildActivity(RecommendAppsActivity.class).setup().get();
        // A store app that takes market links, so the market page is chosen over the web page.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), store);

        RecyclerView list = activity.findViewById(R.id.recommend_item_list);
        // A RecyclerView creates no child rows until it has been measured and laid out, so the
        // list is sized to 480 by 800 by hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(activity.getString(R.string.family_apps_title),
                text(activity.getWindow().getDecorView(), R.id.title_text));
        // This app's own row (com.velmetor.fastcharger) is left out.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals(activity.getString(R.string.recommend_appname_rainbow_clean), text(row, R.id.content_title));
        assertEquals(activity.getString(R.string.recommend_desc_rainbow_clean), text(row, R.id.content_desc));
        assertEquals(activity.getString(R.string.common_download), text(row, R.id.btn_action));
        ImageView icon = row.findViewById(R.id.iv_icon);
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.app_icon_rainbow_clean, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Clicking the whole row and clicking the download button start the same store intent.
        // Each getNextStartedActivity call takes one started intent off the queue.
        row.performClick();
        assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
        row.findViewById(R.id.btn_action).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(STORE_PAGE, started.getDataString());

        activity.findViewById(R.id.back_icon).performClick();
        // isFinishing is true once the back icon has called finish on the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resourceIdsEqualGeneratedIds() throws Exception {
        // Declared but unused by the code, so not pinned to R: RecyclerView's own attrs (and the
        // Styleable.RecyclerView array holding them), item_touch_helper ids and dimens,
        // IntegerRes.scale, and the ids layout_about and title_ that no layout defines.
        Set<String> unpinned = new HashSet<>(Arrays.asList("attr.layoutManager", "attr.spanCount",
                "attr.reverseLayout", "attr.stackFromEnd", "styleable.RecyclerView",
                "id.item_touch_helper_previous_elevation", "id.layout_about", "id.title_"));
        String[][] pairs = {{"StringRes", "string"}, {"IdRes", "id"}, {"LayoutRes", "layout"},
                {"DrawableRes", "drawable"}, {"ArrayRes", "array"}, {"AttrRes", "attr"},
                {"Styleable", "styleable"}};
        int checked = 0;
        for (String[] pair : pairs) {
            // Nested classes are loaded by binary name, outer$inner. For example,
            // ResourceIds$StringRes is paired with R$string.
            Class<?> ours = Class.forName(ResourceIds.class.getName() + "$" + pair[0]);
            Class<?> generated = Class.forName(R.class.getName() + "$" + pair[1]);
            for (Field field : ours.getDeclaredFields()) {
                String name = pair[1] + "." + field.getName();
                // Instance fields are not resource constants, so they are skipped along with the
                // unpinned names.
                if (!Modifier.isStatic(field.getModifiers()) || unpinned.contains(name)) {
                    continue;
                }
                // getField throws when R lacks the name, so a constant with no generated
                // counterpart fails the test.
                Object expected = generated.getField(field.getName()).get(null);
                Object actual = field.get(null);
                // Styleable entries are int arrays and are compared element by element, because
                // assertEquals on two arrays would compare references.
                if (expected instanceof int[]) {
                    assertTrue(name, Arrays.equals((int[]) expected, (int[]) actual));
                } else {
                    assertEquals(name, expected, actual);
                }
                checked++;
            }
        }
        // The count keeps the test from passing while checking nothing, as it would if every field
        // were skipped.
        assertTrue(checked > 50);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
