/*
 * Shows a full-screen charging screen over the lock screen, fed by battery and power broadcasts.
 * Each ACTION_BATTERY_CHANGED becomes the shown level, plug source, temperature, state and
 * time-left text, and the derived values (level, plug type, charge state and mode, time left) go
 * into the shared BatteryState singleton. A preference read in onCreate picks between a three-step
 * view with a pulsing flash view and a ChargingProgress animation; animations start in onResume
 * while the screen is on and stop in onPause once it is off. Time left comes from the measured
 * time per level step, with a capacity/current estimate as fallback. Touches briefly raise window
 * brightness, a minute tick refreshes the clock, and the screen exits by fingerprint, a Disable
 * intent or the gift/settings clicks.
 */
package com.velmetor.fastcharger.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.util.ScreenUtils;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.ads.RewardActivity;
import com.velmetor.fastcharger.info.BatteryState;
import com.velmetor.fastcharger.common.config.LotteryConfig;
import com.velmetor.fastcharger.preference.PreferenceKeys;
import com.velmetor.fastcharger.ui.views.ChargingController;
import com.velmetor.fastcharger.ui.views.ChargingProgress;
import com.velmetor.fastcharger.ui.views.WallpaperWidget;
import com.velmetor.fastcharger.ui.views.shimmer.ShimmerAnimator;
import com.velmetor.fastcharger.ui.views.shimmer.ShimmerTextView;
import com.velmetor.fastcharger.ui.views.threesteps.ChargingThreeStepsView;
import com.velmetor.fastcharger.util.BatteryInfo;
import com.velmetor.fastcharger.util.InputMethodFixer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChargingActivity extends Activity{

    private View rootLayout;
    private TextView batteryLevelText;
    private TextView chargeSourceText;
    private TextView chargeSpeedText;
    private TextView titleTimeText;

    private ShimmerTextView shimmerText;
    private ShimmerAnimator shimmerController = new ShimmerAnimator();
    private WallpaperWidget wallpaperWidget;

    private ChargingProgress chargingProgress;
    private ChargingThreeStepsView threeStepsView;

    /**
     * Period in ms of one flash pulse; updateBatteryInfo sets it by charge state (1000 fast, 3000
     * slow, 10000 full), but it is read only when startFlashAnimation configures the animator, so
     * a change shows on the next start.
     */
    private int animationDuration = 2000;
    private boolean receiverRegistered;
    /**
     * Static, so the capacity looked up once is reused by later instances; it is fetched again
     * only while it is 0 or less.
     */
    private static int batteryCapacity = 0;
    /**
     * Pairs startProgressAnimation with stopProgressAnimation: a start runs and logs an impression
     * only when no start is outstanding, and a stop acts only after a start.
     */
    private boolean impressionLogged;
    private boolean smartCharge;
    private long lastResumeTime;
    private long lastPauseTime;
    private ValueAnimator flashAnimator;

    /**
     * Becomes true at the first level rise while charging; that rise only opens timing, because
     * the interval before it is not a full step.
     */
    private boolean hasStartedSampling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lets the window appear above the lock screen and asks the system to drop a non-secure
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView (R.layout.activity_charing_layout);
        getWindow ().setFlags (
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Returns before any receiver is registered or flashAnimator is created, which is why
        // onDestroy checks receiverRegistered and flashAnimator for null.
        if (getIntent().getBooleanExtra("Disable", false)) {
            Log.e("ChargingLog", "exit charging UI");
            finish();
            return;
        }

        new ChargingController(this);
        rootLayout = findViewById(R.id.root_layout);
        // Returning false leaves the touch free for child views; each touch only triggers the
        // brightness boost.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boostBrightness();
                return false;
            }
        });

        // Read once, so the chosen display stays fixed for this instance even if the preference
        // changes.
        smartCharge = PreferenceKeys.Settings.SwitchPrefs.isAiChargeType();
        batteryLevelText = (TextView) findViewById(R.id.battery_level);
        chargeSourceText = (TextView) findViewById(R.id.charge_source);
        chargeSpeedText = (TextView) findViewById(R.id.charge_speed);
        titleTimeText = (TextView) findViewById(R.id.title_time);


        shimmerText = (ShimmerTextView) findViewById(R.id.shimmer_tv);
        chargingProgress = (ChargingProgress) findViewById(R.id.chargingprigressView);
        threeStepsView = (ChargingThreeStepsView) findViewById(R.id.yyyyy);
        wallpaperWidget = (WallpaperWidget) findViewById(R.id.wallpaper_bg);


        if (smartCharge) {
            chargingProgress.setVisibility(View.GONE);
            findViewById(R.id.charging_flashing).setVisibility(View.VISIBLE);
        } else {
            threeStepsView.setVisibility(View.GONE);
        }

        // Animates 0 to 1 as the alpha of the flash view; it is only started in smart-charge mode.
        flashAnimator = ValueAnimator.ofFloat(0, 1);

        boolean isScreenSaverLightStyle = PreferenceKeys.Settings.SwitchPrefs.isScreenSaverLightStyle();
        if (isScreenSaverLightStyle) {
            shimmerText.setTextColor(getResources().getColor(R.color.white));
            shimmerText.setReflectionColor(getResources().getColor(R.color.light_charging));
        }else {
            shimmerText.setReflectionColor(getResources().getColor(R.color.heavy_gray));
        }


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery intent at
        // once and the texts fill without waiting for a change.
        registerReceiver(batteryReceiver, intentFilter);
        receiverRegistered = true;

        // Lowers the window to the dim level three seconds after opening.
        restoreBrightnessAfter(3000);


        // Seeds BatteryState's level before the first broadcast; a null or non-numeric capacity
        // text throws NumberFormatException, which is caught and leaves the previous level.
        try {
            String capacityText = BatteryInfo.getCapacityText();
            int value = Integer.valueOf(capacityText);
            Log.d("ChargingAAA", "progress = " + value);
            BatteryState.getInstance().setLevel(value);

        } catch (Exception e) {
            e.printStackTrace();
        }

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("charge_pv", null);

        if (LotteryConfig.Keys.isChargingEnabled()) {
            findViewById(R.id.gift_box).setVisibility(View.VISIBLE);
        }

        // ACTION_TIME_TICK first fires at the next minute boundary, so the clock is also drawn
        // right away.
        registerTimeTick();
        updateTime();
    }

    private void registerTimeTick() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, intentFilter);
    }

    private void unregisterTimeTick() {
        try {
            unregisterReceiver(timeTickReceiver);
        } catch (Exception ignore) {

        }
    }

    /**
     * 12-hour mode uses "hh" with no AM/PM marker, so 14:05 shows as "02:05".
     */
    private void updateTime() {
        SimpleDateFormat timeFormat = null;
        if (DateFormat.is24HourFormat(this)) {
            timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            timeFormat = new SimpleDateFormat("hh:mm");
        }


        Date date = new Date();
        if (titleTimeText != null) {
            titleTimeText.setText(timeFormat.format(date));
        }
    }

    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            }
        }
    };

    /**
     * Posts the dim step (10 of 255) on the handler of the calling thread and clears isBoosting,
     * so the next touch can boost again.
     */
    private void restoreBrightnessAfter(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChargingActivity.this.setBrightness(ChargingActivity.this, 10);
                isBoosting = false;
            }
        }, delay);
    }

    /**
     * Set true when the boost is applied and false when the dim runs; touches while bright are
     * ignored and do not extend the five-second window.
     */
    boolean isBoosting = false;
    private void boostBrightness() {
        if (!isBoosting) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    isBoosting = true;
                    ChargingActivity.this.setBrightness(ChargingActivity.this, 200);
                }
            });

            restoreBrightnessAfter(5000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the same Disable extra for an instance that is already running, since a new
        // intent then arrives here instead of in onCreate.
        if (intent != null && intent.getBooleanExtra("Disable", false)) {
            Log.e("ChargingLog", "exit charging UI by onNewIntent");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause, which stops the animations only when the screen is off; a pause with
        // the screen on leaves them running.
        if (ScreenUtils.isScreenOn(this)) {
            shimmerController.start(shimmerText);
            if (smartCharge) {
                startFlashAnimation();
            }
            startProgressAnimation();
        }

        // A matched fingerprint closes the screen; onPause stops listening again.
        FingerprintHelper.getInstance().startListening(this, new FingerprintHelper.FingerprintListener() {
            @Override
            public void onSucceeded() {
                Log.e("ChargingLog", "exit charging UI by fingerprint");
                finish();
            }

            @Override
            public void onFailed() {

            }
        });

        if (System.currentTimeMillis() - lastResumeTime > 2000 && smartCharge) {
            lastResumeTime = System.currentTimeMillis();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (!ScreenUtils.isScreenOn(this)) {
            shimmerController.cancel();
            if (smartCharge) {
                cancelFlashAnimation();
            }
            stopProgressAnimation();
        }

        FingerprintHelper.getInstance().stopListening();

        if (System.currentTimeMillis() - lastPauseTime > 2000 && smartCharge) {
            lastPauseTime = System.currentTimeMillis();
        }
    }

    /**
     * In smart-charge mode only the flag is reset; clearing it lets the next start log a fresh
     * impression.
     */
    private void stopProgressAnimation() {
        if (impressionLogged) {
            impressionLogged = false;
            if (chargingProgress != null) {
                if (!smartCharge)
                    chargingProgress.stopAnimations();
            }
        }
    }

    /**
     * Restarts ChargingProgress from BatteryState's stored level and logs charge_impression,
     * tagged with the mode, once per start/stop cycle.
     */
    private void startProgressAnimation() {
        if (!impressionLogged) {
            impressionLogged = true;
            if (chargingProgress != null) {
                if (!smartCharge) {
                    chargingProgress.stopAnimations();
                    chargingProgress.setDCAnimation(BatteryState.getInstance().getLevel());
                }
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("smartcharge", smartCharge);
            FirebaseAnalytics.getInstance(this).logEvent("charge_impression", bundle);
        }
    }

    /**
     * Runs 0→1→0 endlessly at a linear rate, each leg lasting animationDuration ms, and writes the
     * value as the flash view's alpha.
     */
    private void startFlashAnimation() {
        flashAnimator.setInterpolator(new LinearInterpolator());
        flashAnimator.setDuration(animationDuration);
        flashAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flashAnimator.setRepeatMode(ValueAnimator.REVERSE);

        flashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                View view = ChargingActivity.this.findViewById(R.id.charging_flashing);
                view.setAlpha(value);
            }
        });
        flashAnimator.start();
    }

    private void cancelFlashAnimation() {
        flashAnimator.cancel();
    }

    /**
     * Changes only this window's brightness override, not the system setting, and does nothing
     * when the auto-adjust preference is off.
     */
    private void setBrightness(Activity activity, int value) {
        if (!PreferenceKeys.Settings.SwitchPrefs.isAutoAdjustScreenLight()) { // not allow auto adjust brightness
            return;
        }

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Maps 0–255 onto the window's 0–1 scale: 200 gives about 0.784, and 10 gives about 0.039.
        params.screenBrightness = Float.valueOf(value) * (1f / 255f);
        activity.getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering is wrapped so a receiver that is already gone cannot break teardown.
        if (receiverRegistered) {
            try {
                unregisterReceiver(batteryReceiver);
            } catch (Exception ignore) {

            }
            receiverRegistered = false;
        }

        unregisterTimeTick();

        // onPause leaves the endless animations running while the screen is on, so they end here.
        if (flashAnimator != null) {
            cancelFlashAnimation();
        }
        stopProgressAnimation();
        shimmerController.cancel();
        shimmerController = null;
        shimmerText = null;

        InputMethodFixer.clearCurRootView();
        System.gc();
    }

    /**
     * On API 19 and later this hides the navigation bar in immersive mode.
     */
    protected void hideSystemUi(){
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT
                            ? View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Back does nothing here; the screen is closed by fingerprint, a Disable intent or the
     * gift/settings clicks.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * A value of -1 means no charging sample has been taken since charging began.
     */
    private int lastPercent = -1;
    /**
     * elapsedRealtime is monotonic, so wall-clock changes cannot distort the measured step times.
     */
    private long lastSampleTime = -1;
    /**
     * Number of measured level steps and their summed duration in ms; their quotient is the mean
     * time per step.
     */
    private int sampleCount = 0;
    private long totalElapsed = 0;

    /**
     * Power connect and disconnect only recompute the charge mode from the stored state; the texts
     * change on the next ACTION_BATTERY_CHANGED.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                updateBatteryInfo(intent);

            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                updateChargeMode();

            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                updateChargeMode();
            }
        }
    };

    /**
     * Stores plug codes 1 AC, 2 USB, 3 wireless and 0 for anything else; temperature arrives in
     * tenths of a degree, so 312 is shown as "31.2 ℃".
     */
    private void updatePlugInfo(int plugged, int temperature) {
        String plugText = "";
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugText = getString(R.string.main_charge_plug_ac);
                BatteryState.getInstance().setPlugType(1);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugText = getString(R.string.main_charge_plug_usb);
                BatteryState.getInstance().setPlugType(2);
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                plugText = getString(R.string.main_charge_plug_wireless);
                BatteryState.getInstance().setPlugType(3);
                break;
            default:
                plugText = getString(R.string.main_charge_plug_battery);
                BatteryState.getInstance().setPlugType(0);
                break;
        }
        if (chargeSourceText != null) {
            chargeSourceText.setText(plugText + ", " + String.valueOf(temperature / 10.f) + " \u2103");
        }
    }

    /**
     * Integer percent from raw level and scale, e.g. level 45 of scale 50 gives 90; scale defaults
     * to 100 when the extra is absent.
     */
    private void updateBatteryInfo(Intent batteryIntent) {
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int maxLevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int percent = (level * 100) / maxLevel;
        int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int temperature = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

        if (batteryLevelText != null) {
            batteryLevelText.setText(percent + "%");
        }

        // The progress view is set only when the percent differs from the stored level, which
        // still holds the previous value because setLevel runs afterwards; moving setLevel above
        // this would stop progress updates.
        if (smartCharge) {
            if (threeStepsView != null) {
                threeStepsView.setBatteryLevel(percent);
            }
        } else {
            if (percent != BatteryState.getInstance().getLevel()) {
                if (chargingProgress != null) {
                    chargingProgress.setProgress(percent);
                }
            }
        }

        BatteryState.getInstance().setLevel(percent);

        // Runs before the state switch; it reads the status code directly, not BatteryState.
        float timeLeft = computeTimeEstimate(status, percent, level, maxLevel, plugged);
        BatteryState.getInstance().setTimeLeft(timeLeft);

        String healthString = formatHealth(health);
        updatePlugInfo(plugged, temperature);
        // The charge state it reads is set in the switch below, so it still holds the previous
        // broadcast's state; the charging case computes the mode again once its state is set.
        updateChargeMode();

        String statesString = "";
        // State codes written here: 1 charging, 2 discharging, 3 full, 4 unknown or not charging.
        // While charging, mode 3 selects the fast text and a 1000 ms pulse, and mode 1 the slow
        // text and 3000 ms.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                statesString = getString(R.string.main_charge_states_unknow);
                BatteryState.getInstance().setChargeState(4);
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING: // 正在充电。
                statesString = getString(R.string.main_charge_states_charging);
                BatteryState.getInstance().setChargeState(1);
                updateChargeMode();

                if (BatteryState.getInstance().getChargeMode() == 3) {
                    statesString = getString(R.string.main_charge_states_fast_charging);
                    animationDuration = 1000;

                } else if (BatteryState.getInstance().getChargeMode() == 1) {
                    statesString = getString(R.string.main_charge_states_charging_slow);
                    animationDuration = 3000;

                } else {
                    animationDuration = 2000;
                }
                break;

            case BatteryManager.BATTERY_STATUS_DISCHARGING: // 放电中。
                statesString = getString(R.string.main_charge_states_discharging);
                BatteryState.getInstance().setChargeState(2);
                break;

            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statesString = getString(R.string.main_charge_states_notcharging);
                BatteryState.getInstance().setChargeState(4);
                break;

            case BatteryManager.BATTERY_STATUS_FULL: // 满电。
                statesString = getString(R.string.main_charge_states_full);
                BatteryState.getInstance().setChargeState(3);
                // A full battery slows the pulse to 10 s and stops the progress animation, which
                // also re-arms the impression log.
                animationDuration = 10000;
                stopProgressAnimation();
                break;
        }

        // Charging shows the time left; every other state shows the health text instead.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
            if (chargeSpeedText != null) {
                chargeSpeedText.setText(statesString + " " + formatTimeLeft(BatteryState.getInstance().getTimeLeft()));
            }
        } else {
            if (chargeSpeedText != null) {
                chargeSpeedText.setText(statesString + " " + healthString);
            }
        }
    }

    // Remaining minutes, from the measured time per level step once enough samples exist,
    // otherwise from the capacity/current estimate.
    private float computeTimeEstimate(int status, int percent, int level, int full, int plugged) {
        float timeEstimate = 0;

        // The first charging broadcast after start, or after any non-charging one, records the
        // baseline level and time without counting a step.
        if (lastPercent == -1 && status == BatteryManager.BATTERY_STATUS_CHARGING) {
            lastPercent = percent;
            lastSampleTime = SystemClock.elapsedRealtime();
        }

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING: // 正在充电。
                // Only a rise counts as a step; an equal or lower percent updates lastPercent but
                // keeps the timer, so the next rise is timed from the last rise.
                if (lastPercent < percent) {
                    if (hasStartedSampling) {
                        sampleCount++;
                        long thisTime = SystemClock.elapsedRealtime();
                        long elapsed = thisTime - lastSampleTime;
                        totalElapsed += elapsed;
                        // Uses raw levels; integer division runs left to right: steps of 90 000 ms
                        // twice give 180 000 / 2 = 90 000 per step, and at level 60 of 100 that is
                        // 90 000 × 40 = 3 600 000 ms, or 60 minutes.
                        long remainingTime = totalElapsed / sampleCount * (full - level);

                        // The measured mean is used from the second counted step on; for the
                        // first, the capacity estimate stands.
                        if (sampleCount > 1) {
                            // Long division truncates to whole minutes, so under 60 000 ms gives
                            // 0, which the check below replaces with the capacity estimate.
                            timeEstimate = remainingTime / 1000 / 60;

                        } else {
                            timeEstimate = estimateChargeMinutes(AppContextHolder.getContext(), level, full, plugged);
                        }

                    } else {
                        timeEstimate = estimateChargeMinutes(AppContextHolder.getContext(), level, full, plugged);
                        hasStartedSampling = true;
                    }

                    lastPercent = percent;
                    lastSampleTime = SystemClock.elapsedRealtime();
                } else {
                    lastPercent = percent;
                }

                break;

            default:
                // Sampling starts again from the next charging broadcast, so time off the
                // charger never counts as a step.
                lastPercent = -1;
                break;
        }

        // Zero covers no new step, a non-charging status and a measured result under a minute, so
        // every broadcast still yields a figure.
        if (timeEstimate == 0) {
            timeEstimate = estimateChargeMinutes(AppContextHolder.getContext(), level, full, plugged);
        }

        return timeEstimate;
    }

    // Minutes to charge from level up to scale, based on battery capacity and charging current.
    public float estimateChargeMinutes(Context context, int level, int scale, int plugged) {
        // Current defaults to 1000 for wireless or no plug; AC uses 1800 when BatteryInfo reports
        // fast charging, otherwise BatteryState's AC value, and USB uses BatteryState's USB value.
        int current = 1000;
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            if (BatteryInfo.isFastCharging()) {
                current = 1800;
            } else {
                current = BatteryState.getInstance().getAcCurrent();
            }
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            current = BatteryState.getInstance().getUsbCurrent();
        }

        // The cached capacity is fetched again while it is 0 or less.
        if (batteryCapacity <= 0) {
            batteryCapacity = BatteryInfo.getBatteryCapacity(context);
        }

        // Capacity 3000 at current 1000 gives 180 min × (100−40)/100 = 108 min.
        return (float) batteryCapacity / current * 60.0f * (scale - level) / scale;
    }

    /**
     * Whole minutes past the hour, e.g. 125.7 gives 5.
     */
    public static int minutesRemainder(float minutes) {
        return (int) (minutes % 60);
    }

    /**
     * Whole hours, e.g. 125.7 gives 2.
     */
    public static int minutesToHours(float minutes) {
        return (int) (minutes / 60);
    }

    /**
     * 125.7 minutes gives "(2 h 5 m left)"; 0.5 gives 0 h and 0 m, so the empty value and any
     * non-positive input both show the nearly-full text on a new line.
     */
    private String formatTimeLeft(float timeLeft) {
        StringBuilder format = new StringBuilder();


        if (timeLeft > 0) {
            int hours = minutesToHours(timeLeft);
            int minute = minutesRemainder(timeLeft);


            String timeLeftValue = "";
            if (hours > 0) {
                timeLeftValue = hours + " h ";
            }

            if (minute > 0) {
                timeLeftValue += minute + " m";
            }

            if (TextUtils.isEmpty(timeLeftValue)) {
                format.append ("\n");
                format.append("(");
                format.append (getString(R.string.main_charge_left_time_nearly_fully));
                format.append("");
                format.append(")");
            } else {
                format.append("(");
                format.append(timeLeftValue + " left");
                format.append(")");
            }
        } else {
            format.append ("\n");
            format.append("(");
            format.append (getString(R.string.main_charge_left_time_nearly_fully));
            format.append("");
            format.append(")");
        }

        return format.toString();

    }

    /**
     * Health codes without a case, such as unknown, give "()".
     */
    private String formatHealth(int health) {
        String healthValue = "";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthValue = getString(R.string.main_charge_health_dead);
                break;

            case BatteryManager.BATTERY_HEALTH_GOOD: // 电池状况好。
                healthValue = getString(R.string.main_charge_health_good);
                break;

            case BatteryManager.BATTERY_HEALTH_OVERHEAT: // 电池过热
                healthValue = getString(R.string.main_charge_health_over_heat);
                break;

            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: // 电池电压过高。
                healthValue = getString(R.string.main_charge_health_over_voltage);
                break;

            case BatteryManager.BATTERY_HEALTH_COLD: // 电池过冷
                healthValue = getString(R.string.main_charge_health_cold);
                break;
        }

        return "(" + healthValue + ")";
    }

    /**
     * Mode from the stored state: discharging (2) gives 1; charging (1) gives 3 when BatteryInfo
     * reports charger type 3, else 2; every other state gives 2.
     */
    private void updateChargeMode() {
        if (BatteryState.getInstance().getChargeState() == 2) {
            BatteryState.getInstance().setChargeMode(1);

        } else if (BatteryState.getInstance().getChargeState() == 1) {
            if (BatteryInfo.getChargerType() == 3) {
                BatteryState.getInstance().setChargeMode(3);
            } else {
                BatteryState.getInstance().setChargeMode(2);
            }

        } else {
            BatteryState.getInstance().setChargeMode(2);
        }
    }

    /**
     * Logs award_click with entry "charging", opens RewardActivity, asks for the lock screen to be
     * dismissed if it is locked, and finishes so this screen does not stay above the new one.
     */
    public void GiftBoxClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("entry","charging");
        FirebaseAnalytics.getInstance(this).logEvent("award_click",bundle);

        Intent intent = new Intent(this, RewardActivity.class);
        startActivity(intent);
        DismissKeyguardActivity.launch (this);
        finish();
    }

    /**
     * Opens settings the same way: dismiss the keyguard if locked, then finish this screen.
     */
    public void SettingClick(View view) {

        Intent intent = new Intent (this, SettingsActivity.class);
        startActivity(intent);
        DismissKeyguardActivity.launch (this);
        finish();
    }
}
