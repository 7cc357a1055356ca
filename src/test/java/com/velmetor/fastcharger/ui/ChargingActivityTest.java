/*
 * Tests the lock-screen charging activity under Robolectric: the readings shown for a sticky
 * battery broadcast, the smart-charge and gauge layouts, the time-left estimate, touch-driven
 * brightness, the ways the screen closes (Disable extra, fingerprint, swipe up, gift box and
 * settings) and the auto-boost kill of recent apps. Most tests post a sticky
 * ACTION_BATTERY_CHANGED first so the reading is there when the activity starts, then drive time
 * with advance, which runs no frames on the way, or with idleFor, which does. tearDown resets
 * preferences and BatteryState.
 */
package com.velmetor.fastcharger.ui;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmetor.fastcharger.Fixtures;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.ads.RewardActivity;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.SwitchPrefs;
import com.velmetor.fastcharger.ui.views.ChargingProgress;
import com.velmetor.fastcharger.ui.views.shimmer.ShimmerTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.BatteryManager.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Fixtures.resetProcessState();
    }

    @Test
    public void showsReadingsWithThreeStepsInSmartChargeMode() throws Exception {
        // Forces 24-hour format so the clock text can be compared with an HH:mm formatter.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        ChargingActivity activity = open(Fixtures.battery(64, BATTERY_STATUS_CHARGING,
                BATTERY_PLUGGED_AC));

        assertEquals("64%", text(activity, R.id.battery_level));
        // The AC source and 312 tenths of a degree, joined on one line.
        assertEquals("AC, 31.2 \u2103", text(activity, R.id.charge_source));
        // Capacity 2000 mAh at the default AC current of 1000 mA, 36% to go: 43 minutes.
        assertEquals("Charging (43 m left)", text(activity, R.id.charge_speed));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(activity, R.id.title_time));
        // Smart-charge mode, the default: the step views show and the gauge is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yyyyy).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.charging_flashing).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.chargingprigressView).getVisibility());
        assertShimmers(activity);

        // The flashing view pulses and the clock follows time ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Half a second of frames moves the alpha away from fully opaque.
        assertNotEquals(1f, activity.findViewById(R.id.charging_flashing).getAlpha(), 0.01f);
        // Moving on 61 minutes guarantees a different minute on the clock, so the assertion proves
        // the tick updated it.
        advance(61 * 60_000);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), text(activity, R.id.title_time));
    }

    @Test
    public void showsGaugeOnDarkBackgroundWithoutSmartCharge() throws Exception {
        // Smart charge off swaps the step views for the gauge; light style off gives the dark
        // background.
        SwitchPrefs.setAiChargeType(false);
        SwitchPrefs.setScreenSaverLightStyle(false);
        ChargingActivity activity = open(Fixtures.battery(30, BATTERY_STATUS_CHARGING,
                BATTERY_PLUGGED_USB));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.chargingprigressView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.yyyyy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.charging_flashing).getVisibility());
        ColorDrawable background = (ColorDrawable) activity.findViewById(R.id.wallpaper_bg).getBackground();
        assertEquals(activity.getResources().getColor(R.color.charging_bg_dark), background.getColor());
        assertShimmers(activity);
    }

    @Test
    public void gaugeFollowsEachLevelAfterResume() throws Exception {
        SwitchPrefs.setAiChargeType(false);
        SwitchPrefs.setScreenSaverLightStyle(false);
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves, as on a device
        ChargingActivity activity = Robolectric.buildActivity(ChargingActivity.class).setup().get();
        View gauge = activity.findViewById(R.id.chargingprigressView);

        // Each level change is followed by 3 s of frames, enough for the gauge to settle on the
        // new level.
        sendAndDraw(charging(60));
        assertEquals(60, Fixtures.field(gauge, "progress"));
        sendAndDraw(charging(80));
        // The second level proves the gauge keeps following broadcasts after the first, not just
        // the value it had at resume.
        assertEquals(80, Fixtures.field(gauge, "progress"));
    }

    @Test
    public void gaugeRunsOneAnimationAndFillsItsShareOfSegments() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Four segments, each 10 px high; the attribute set takes the place of a layout file.
        ChargingProgress gauge = new ChargingProgress(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.segmentCount, "4").addAttribute(R.attr.segmentHeight, "10px").build());
        // Unspecified measure specs let the view pick its own size before drawing.
        gauge.measure(0, 0);
        gauge.setDCAnimation(40);
        Animator firstBlink = (Animator) Fixtures.field(gauge, "dcAnimator");
        gauge.setDCAnimation(50);
        // A second blink call stops the first animator before starting its own, so only one runs.
        assertFalse(firstBlink.isRunning());
        Animator blink = (Animator) Fixtures.field(gauge, "dcAnimator");
        assertTrue(blink.isRunning());
        gauge.startProgressAnimation();
        // Starting the progress animation stops the blink, again leaving a single animation.
        assertFalse(blink.isRunning());

        gauge.stopAnimations(); // the progress display stays, now at the levels set here
        // Pairs of progress and expected filled segments: 50 of 100 fills half of the 4 segments,
        // so 2.
        int[][] levels = {{0, 0}, {50, 2}, {100, 4}};
        for (int[] level : levels) {
            gauge.setProgress(level[0]);
            assertEquals("progress " + level[0], level[1], filledSegments(gauge));
        }
    }

    @Test
    public void endlessAnimationsEndWhenDestroyedWithTheScreenOn() throws Exception {
        ShadowChoreographer.setPaused(true);
        // Sticky before the build, so the smart screen opens at 50% while charging and starts its
        // flash.
        app.sendStickyBroadcast(charging(50));
        ActivityController<ChargingActivity> smart = Robolectric.buildActivity(ChargingActivity.class).setup();
        Animator flash = (Animator) Fixtures.field(smart.get(), "flashAnimator");
        assertTrue(flash.isRunning());
        // Destroy runs while the screen is on; the flash animator must end rather than run
        // forever.
        smart.pause().stop().destroy();
        assertFalse(flash.isRunning());

        SwitchPrefs.setAiChargeType(false);
        ActivityController<ChargingActivity> plain = Robolectric.buildActivity(ChargingActivity.class).setup();
        // In gauge mode the endless animation is the gauge's blink.
        Animator blink = (Animator) Fixtures.field(plain.get().findViewById(R.id.chargingprigressView), "dcAnimator");
        assertTrue(blink.isRunning());
        plain.pause().stop().destroy();
        assertFalse(blink.isRunning());
    }

    @Test
    public void timeLeftFromCapacityThenFromSampledSteps() {
        // Under a minute to go: 2000 mAh * 1/200 at 1000 mA is 0.6 minutes.
        Intent almostFull = charging(199);
        almostFull.putExtra(EXTRA_SCALE, 200);
        ChargingActivity activity = open(almostFull);
        assertEquals("Charging \n(Nearly full)", text(activity, R.id.charge_speed));

        // Wireless charges at 1000 mA: 2000 mAh from 40% takes 120 * 0.6 = 72 minutes.
        assertEquals("Charging (1 h 12 m left)", after(activity, 1, charging(40)));
        // The first rise and the first sample still use the capacity: 70.8 and 69.6 minutes.
        assertEquals("Charging (1 h 10 m left)", after(activity, 60, charging(41)));
        assertEquals("Charging (1 h 9 m left)", after(activity, 120, charging(42)));
        // Two samples (120 s and 180 s) average 150 s per percent; 57 to go: 142.5 minutes.
        assertEquals("Charging (2 h 22 m left)", after(activity, 180, charging(43)));

        // Not charging: the health instead of the time.
        assertEquals("Discharging (Good)", after(activity, 1, Fixtures.battery(43, BATTERY_STATUS_DISCHARGING, 0)));
    }

    @Test
    public void touchBrightensThenDimsOnlyWithAutoAdjust() {
        ChargingActivity activity = open(charging(50));
        View root = activity.findViewById(R.id.root_layout);
        // Three seconds without a touch dim the window to 10 of 255.
        advance(3000);
        assertEquals(10 / 255f, brightness(activity), 0.001f);

        touch(root, MotionEvent.ACTION_DOWN, 100, 100);
        shadowOf(Looper.getMainLooper()).idle();
        // A touch raises brightness to 200 of 255 at once.
        assertEquals(200 / 255f, brightness(activity), 0.001f);
        advance(5000);
        // Five more seconds and it dims back.
        assertEquals(10 / 255f, brightness(activity), 0.001f);

        SwitchPrefs.setAutoAdjustScreenLight(false);
        ChargingActivity manual = open(charging(50));
        touch(manual.findViewById(R.id.root_layout), MotionEvent.ACTION_DOWN, 100, 100);
        advance(6000);
        // -1 is the window default of following the system brightness; with auto adjust off the
        // screen never overrides it, even after a touch.
        assertEquals(-1f, brightness(manual), 0f);
    }

    @Test
    public void closesOnDisableExtraAtCreateAndOnNewIntent() {
        Intent disable = new Intent(app, ChargingActivity.class).putExtra("Disable", true);
        // finish() in onCreate skips the rest of the lifecycle, so only create runs.
        assertTrue(Robolectric.buildActivity(ChargingActivity.class, disable).create().get().isFinishing());

        app.sendStickyBroadcast(charging(50));
        ActivityController<ChargingActivity> running = Robolectric.buildActivity(ChargingActivity.class).setup();
        // A new intent without the extra leaves the screen open.
        running.newIntent(new Intent(app, ChargingActivity.class));
        assertFalse(running.get().isFinishing());
        running.newIntent(disable);
        // The same extra on a running screen closes it through onNewIntent.
        assertTrue(running.get().isFinishing());
    }

    @Test
    public void closesOnFingerprintMatchOnly() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // Secure keyguard, detected hardware, one enrolled fingerprint and the permission are all
        // in place before the screen opens, so it listens for a fingerprint.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions("android.permission.USE_FINGERPRINT");
        ChargingActivity activity = open(charging(50));

        fingerprints.authenticationFails();
        // A non-matching fingerprint leaves the screen in place.
        assertFalse(activity.isFinishing());
        fingerprints.authenticationSucceeds();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeUpClosesButShortDragSpringsBack() {
        ChargingActivity activity = open(charging(50));
        // The swipe layout is the content view's parent, so touches are dispatched there.
        ViewGroup swipe = (ViewGroup) activity.findViewById(android.R.id.content).getParent();
        View content = activity.findViewById(android.R.id.content);
        int height = content.getMeasuredHeight();
        assertTrue(height > 0);

        // A drag of a tenth of the height is too short: the content springs back to zero offset.
        swipe(swipe, 0, height / 10);
        assertFalse(activity.isFinishing());
        assertEquals(0f, content.getTranslationY(), 0f);

        swipe(swipe, 0, height / 2);
        // Half the height is far enough to close.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeUpFromTheSettingsButtonAfterASidewaysSpringBackCloses() {
        ChargingActivity activity = open(charging(50));
        ViewGroup swipe = (ViewGroup) activity.findViewById(android.R.id.content).getParent();
        View content = activity.findViewById(android.R.id.content);
        // A sideways drag also springs back and, as the rest of this test checks, does not stop a
        // later swipe.
        swipe(swipe, 30, 0);
        assertEquals(0f, content.getTranslationX(), 0f);

        // The button takes the down; the first move upward takes the gesture from it.
        View settings = ((ViewGroup) activity.findViewById(R.id.root_layout)).getChildAt(3);
        int[] button = new int[2];
        int[] parent = new int[2];
        settings.getLocationInWindow(button);
        swipe.getLocationInWindow(parent);
        // The window positions of the button and the swipe layout are subtracted to get the
        // button's centre in the layout's own coordinates.
        float x = button[0] - parent[0] + settings.getWidth() / 2f;
        float y = button[1] - parent[1] + settings.getHeight() / 2f;
        touch(swipe, MotionEvent.ACTION_DOWN, x, y);
        touch(swipe, MotionEvent.ACTION_MOVE, x, y - 30);
        // Moves on to half the content height, the distance that closed the screen in the other
        // swipe test.
        touch(swipe, MotionEvent.ACTION_MOVE, x, y - content.getMeasuredHeight() / 2f);
        touch(swipe, MotionEvent.ACTION_UP, x, y - content.getMeasuredHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void giftBoxAndSettingsLeaveThroughDismissKeyguard() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setKeyguardLocked(true);
        ChargingActivity activity = open(charging(50));
        // performClick returns true only when a click listener ran.
        assertTrue(activity.findViewById(R.id.gift_box).performClick());
        // The most recent start comes first.
        assertEquals(DismissKeyguardActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(RewardActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The charging screen finishes once it hands off.
        assertTrue(activity.isFinishing());

        // Unlocked: settings open without the keyguard step.
        shadowOf(keyguard).setKeyguardLocked(false);
        ChargingActivity second = open(charging(50));
        // SettingClick is the settings button's handler, called directly with a null view.
        second.SettingClick(null);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only one start: no keyguard step when unlocked.
        assertNull(nextStarted());
        assertTrue(second.isFinishing());
    }

    @Test
    public void autoBoostKillsRecentBackgroundAppsWithUsageAccess() {
        SwitchPrefs.setAutoBoostCharging(true);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        long now = System.currentTimeMillis();
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // This app itself and an app last used two hours ago are never killed.
        addUsage(usage, app.getPackageName(), now - 60_000, now);
        addUsage(usage, "com.example.old", now - 2 * 3_600_000, now);
        // Usage access is granted but no app qualifies, so nothing is killed.
        grantUsageAccess(AppOpsManager.MODE_ALLOWED);
        open(charging(50));
        // getBackgroundPackage stays null until killBackgroundProcesses is called.
        assertNull(shadowOf(am).getBackgroundPackage());

        addUsage(usage, "com.example.game", now - 60_000, now);
        // MODE_DEFAULT counts as no usage access: the recently used game survives.
        grantUsageAccess(AppOpsManager.MODE_DEFAULT);
        open(charging(50));
        assertNull(shadowOf(am).getBackgroundPackage());

        grantUsageAccess(AppOpsManager.MODE_ALLOWED);
        open(charging(50));
        // getBackgroundPackage is the package last passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    /** The hint draws through a gradient whose sweep differs from the text colour. */
    private static void assertShimmers(Activity activity) throws Exception {
        ShimmerTextView shimmer = (ShimmerTextView) activity.findViewById(R.id.shimmer_tv);
        // One draw into a small bitmap is enough for the view to build its gradient shader.
        shimmer.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertNotNull(shimmer.getPaint().getShader());
        assertNotEquals(shimmer.getCurrentTextColor(), Fixtures.field(shimmer, "reflectionColor"));
    }

    /** Sends the broadcast, then runs about 3 s of frames in 100 ms steps, as a device draws. */
    private void sendAndDraw(Intent battery) {
        // Thirty 100 ms steps; each step lets the paused choreographer deliver the frames due
        // within it.
        app.sendStickyBroadcast(battery);
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Draws the gauge and counts the segments painted in the fill colour below the cap. */
    private static int filledSegments(ChargingProgress gauge) throws Exception {
        // The gauge's own fill colour and segment height, read privately so the test keeps no copy
        // of them.
        int fill = (int) Fixtures.field(gauge, "fillColor");
        float cap = (float) Fixtures.field(gauge, "segmentHeight");
        Set<Float> tops = new HashSet<>();
        // A Canvas that paints nothing and only records filled round rects; the set keeps one
        // entry per segment top even if a segment is drawn twice.
        gauge.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                if (paint.getStyle() == Paint.Style.FILL && paint.getColor() == fill) {
                    // Fills must start at or below the cap's height, segmentHeight pixels from the
                    // top.
                    assertTrue("drawn over the cap", rect.top >= cap);
                    tops.add(rect.top);
                }
            }
        });
        return tops.size();
    }

    private ChargingActivity open(Intent battery) {
        // Sticky first, so the reading is there when the activity registers for it; idleAll then
        // drains the worker threads.
        app.sendStickyBroadcast(battery);
        ChargingActivity activity = Robolectric.buildActivity(ChargingActivity.class).setup().get();
        Fixtures.idleAll();
        return activity;
    }

    private static Intent charging(int level) {
        // Wireless, whose default current the time-left comments rely on.
        return Fixtures.battery(level, BATTERY_STATUS_CHARGING,
                BATTERY_PLUGGED_WIRELESS);
    }

    /** Lets the given seconds pass, sends the broadcast and returns the status line. */
    private String after(Activity activity, int seconds, Intent battery) {
        advance(seconds * 1000L);
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        return text(activity, R.id.charge_speed);
    }

    /** Moves the clock on without running animation frames on the way, then runs what is due. */
    private static void advance(long millis) {
        // Counts from uptimeMillis, so repeated calls add up: calls of 3000 and then 5000 end 8000
        // ms on.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static float brightness(Activity activity) {
        // screenBrightness is the window override, from 0 to 1, or negative for none.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time 0 and meta state 0; the event is recycled once dispatched, since obtain takes
        // it from a pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void swipe(View view, int left, int up) {
        // Always starts at (150, 400) in the layout; left and up are subtracted to give the end
        // point.
        touch(view, MotionEvent.ACTION_DOWN, 150, 400);
        touch(view, MotionEvent.ACTION_MOVE, 150 - left, 400 - up);
        touch(view, MotionEvent.ACTION_UP, 150 - left, 400 - up);
        // One second lets a spring-back or closing animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Intent nextStarted() {
        // Pops the next recorded start, or null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void grantUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the usage-stats app op for this app's uid and package, the check that usage access
        // goes through.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static void addUsage(UsageStatsManager usage, String packageName, long lastUsed, long now) {
        // Each entry spans the last day, with lastUsed deciding how recent the app looks.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder()
                .setPackageName(packageName).setFirstTimeStamp(now - 86_400_000L).setLastTimeStamp(now)
                .setLastTimeUsed(lastUsed).build());
    }
}
