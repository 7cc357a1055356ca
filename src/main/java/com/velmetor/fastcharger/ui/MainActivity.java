/*
 * Implements the main battery screen. A receiver for battery-changed, power-connected and
 * power-disconnected broadcasts writes the readings into the info item views and into the shared
 * BatteryState singleton. updateChargeState and updateChargeType then read BatteryState to choose
 * the status text, the icon and the popup. Remaining charge time starts from a
 * capacity-and-current estimate and switches to the measured average time per percent step once
 * enough steps have been timed. onCreate also starts ChargeService, schedules a periodic
 * keep-alive job, and adds a home-screen shortcut on first use.
 */
package com.velmetor.fastcharger.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaroza.baselib.component.WorkThread;
import com.quaroza.baselib.util.ToastUtil;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.ads.RewardActivity;
import com.velmetor.fastcharger.info.AmpereInfoItem;
import com.velmetor.fastcharger.info.BatteryState;
import com.velmetor.fastcharger.info.CapacityInfoItem;
import com.velmetor.fastcharger.info.ChargeInfoItem;
import com.velmetor.fastcharger.info.HealthInfoItem;
import com.velmetor.fastcharger.info.LevelInfoItem;
import com.velmetor.fastcharger.info.ModelInfoItem;
import com.velmetor.fastcharger.info.PluggedInfoItem;
import com.velmetor.fastcharger.info.TechnologyInfoItem;
import com.velmetor.fastcharger.info.TemperatureInfoItem;
import com.velmetor.fastcharger.info.VoltageInfoItem;
import com.velmetor.fastcharger.common.config.LotteryConfig;
import com.velmetor.fastcharger.monitor.ChargeService;
import com.velmetor.fastcharger.monitor.KeepLiveService;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.ChargingPrefs;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.SwitchPrefs;
import com.velmetor.fastcharger.ui.views.TipPopup;
import com.velmetor.fastcharger.util.BatteryInfo;
import com.velmetor.fastcharger.util.ShortcutHelper;

public class MainActivity extends Activity {

    private static final int ONE_VALUE = 1;

    /**
     * -1 means no charging reading has been seen in this session. It is seeded by the first
     * charging broadcast and reset on disconnect.
     */
    private int lastLevel = -1;
    /**
     * elapsedRealtime of the last seeding or percent rise; the time to the next rise is measured
     * from here.
     */
    private long startTime = -1;
    /**
     * sampleCount counts the timed percent steps and totalElapsed sums their milliseconds, so
     * their quotient is the average time per step.
     */
    private int sampleCount = 0;
    private long totalElapsed = 0;

    private Handler handler = new Handler();
    /**
     * refreshStatus posts this task again each time it runs, which forms a 2-second loop that
     * lasts until onDestroy removes the callback.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            refreshStatus();
        }
    };
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        // Integer percentage: level 150 with scale 200 gives 75. The defaults
                        // (level 0, scale 100) give 0 when the extras are missing.
                        int percent = level * 100 / scale;
                        // updateChargeState later reads this level to pick the icon, so it has to
                        // be stored before that call.
                        BatteryState.getInstance().setLevel(percent);
                        currentMaText.setText(percent + "%");

                        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                        // EXTRA_VOLTAGE is in millivolts, so 4200 is shown as "4.2".
                        voltageItem.onResult(voltage, String.valueOf(voltage / 1000f));

                        // The value is in tenths of a degree Celsius, so 305 shows as "30.5".
                        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                        temperatureItem.onResult(temperature, String.valueOf(temperature / 10f));

                        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                        technologyItem.onResult(technology, technology);

                        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                        updateHealth(health);

                        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                        // updateChargeState checks the plug type stored here to choose the fast or
                        // slow label, so this call has to come first.
                        updatePlugState(plugged);

                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                        updateChargeState(status);

                        updateRemainingTime(status, percent, level, scale, plugged);
                    } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                        // updateChargeType reads the charge state stored by the previous
                        // broadcast, because updateChargeState stores the new one only afterwards.
                        // If the intent has no status extra, 0 matches no case and
                        // updateChargeState changes nothing.
                        updateChargeType();
                       int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                       updateChargeState(status);
                    } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                        // Resets the estimator for the next charging session. lastLevel -1 makes
                        // the next charging broadcast reseed it, and hasStarted false makes the
                        // first step after that use the capacity estimate again.
                        sampleCount = 0;
                        totalElapsed = 0;
                        lastLevel = -1;
                        hasStarted = false;
                        updateChargeType();
                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                        updateChargeState(status);
                    }
                }
            }
        }
    };

    ChargeInfoItem levelItem, temperatureItem, technologyItem, capacityItem, voltageItem, ampereItem, healthItem, modelItem, plugItem;
    private TextView currentMaText, chargeStatusText, leftTimeText, chargeCountText, titleText;
    private ImageView settingButton;
    private LinearLayout chargeInfoContainer;

    private TipPopup tipPopup;

    /**
     * True once the first percent rise of the current charging session has been seen.
     */
    private boolean hasStarted;
    /**
     * Static cache shared by every instance in the process; a value of 0 or less makes
     * estimateMinutes fetch it again.
     */
    private static int batteryCapacity = 0;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        currentMaText = (TextView) findViewById(R.id.current_ma);
        leftTimeText = (TextView) findViewById(R.id.left_time);
        chargeStatusText = (TextView) findViewById(R.id.charge_status);
        chargeCountText = (TextView) findViewById(R.id.charge_count);
        settingButton = (ImageView) findViewById(R.id.setting);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
        chargeInfoContainer = (LinearLayout) findViewById(R.id.charge_info_item_container);
        // The filter is registered only after createItems, because the receiver writes to the item
        // views as soon as it is registered.
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        createItems();
        addItemsToContainer();
        // Starts the 2-second loop. It calls methods on voltageItem, ampereItem and
        // temperatureItem, so it has to run after createItems.
        refreshStatus();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        registerReceiver(batteryReceiver, ifilter);
        startService(new Intent(this, ChargeService.class));
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("main_pv", null);

        scheduleKeepAliveJob();

        // The first-use check and shortcut creation run on WorkThread. markFirstUseDone comes
        // after addShortcut, so the shortcut is requested only once.
        WorkThread.post(new Runnable() {
            @Override
            public void run() {
                if (SwitchPrefs.isFirstUse()) {
                    ShortcutHelper.addShortcut(MainActivity.this, getString(R.string.feature_shortcut_title),
                            R.drawable.start_charging, 0);
                    SwitchPrefs.markFirstUseDone();
                }
            }
        });

        // The lottery entry becomes visible only when the config enables it; otherwise it keeps
        // the visibility set in the layout.
        if (LotteryConfig.Keys.isMainEnabled()) {
            findViewById(R.id.lottery_entry).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop and the receiver before System.exit ends the process. Static
        // values such as batteryCapacity therefore start over on the next launch.
        handler.removeCallbacks(updateTask);
        unregisterReceiver(batteryReceiver);
        if (tipPopup != null)
            tipPopup.dismiss();
        System.exit(0);
    }

    private void createItems() {
        levelItem = new LevelInfoItem(this);
        temperatureItem = new TemperatureInfoItem(this);
        technologyItem = new TechnologyInfoItem(this);
        capacityItem = new CapacityInfoItem(this);
        voltageItem = new VoltageInfoItem(this);
        ampereItem = new AmpereInfoItem(this);
        healthItem = new HealthInfoItem(this);
        modelItem = new ModelInfoItem(this);
        plugItem = new PluggedInfoItem(this);

    }

    /**
     * Adds the items in display order; levelItem is not added here. updateChargeType sets
     * the charge mode before the first status broadcast arrives.
     */
    private void addItemsToContainer() {
        chargeInfoContainer.addView(plugItem);
        chargeInfoContainer.addView(temperatureItem);
        chargeInfoContainer.addView(healthItem);
        chargeInfoContainer.addView(ampereItem);
        chargeInfoContainer.addView(voltageItem);
        chargeInfoContainer.addView(capacityItem);
        chargeInfoContainer.addView(technologyItem);
        chargeInfoContainer.addView(modelItem);
        updateChargeType();
        // Placeholder text shown until the first battery broadcast computes a time.
        leftTimeText.setText(R.string.main_charging_calc);
        chargeCountText.setText(String.valueOf(ChargingPrefs.getChargingCount()));
    }

    private void refreshStatus() {
        // Posting again before the other work keeps the loop going at 2000 ms intervals. The
        // charging count is reread from ChargingPrefs on every tick.
        handler.postDelayed(updateTask, 2000);

        voltageItem.onCancel();
        ampereItem.onCancel();
        temperatureItem.onCancel();
        if (chargeCountText != null) {
            chargeCountText.setText(String.valueOf(ChargingPrefs.getChargingCount()));
        }
    }

    /**
     * Maps the platform plug constant to a label and to a BatteryState plug code: AC is 1, USB is
     * 2, wireless is 3, and anything else, including 0 for unplugged, is 0 with the battery label.
     */
    private void updatePlugState(int plugState) {
        String plugStr = "";
        int plugSource = 0;
        switch (plugState) {
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugStr = getString(R.string.main_charge_plug_usb);
                plugSource = 2;
                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugStr = getString(R.string.main_charge_plug_ac);
                plugSource = 1;
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                plugStr = getString(R.string.main_charge_plug_wireless);
                plugSource = 3;
                break;
            default:
                plugStr = getString(R.string.main_charge_plug_battery);
                break;

        }
        BatteryState.getInstance().setPlugType(plugSource);
        plugItem.onResult(plugState, plugStr);
    }

    /**
     * Stores a charge-state code: charging is 1, discharging 2, full 3, and not charging or
     * unknown 4. A status outside these cases, such as the default 0, leaves statusStr empty and
     * the screen unchanged.
     */
    private void updateChargeState(int status) {
        String statusStr = "";
        switch (status) {
            case BatteryManager.BATTERY_STATUS_FULL:
                statusStr = getString(R.string.main_charge_states_full);
                BatteryState.getInstance().setChargeState(3);
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusStr = getString(R.string.main_charge_states_charging);
                BatteryState.getInstance().setChargeState(1);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusStr = getString(R.string.main_charge_states_discharging);
                BatteryState.getInstance().setChargeState(2);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusStr = getString(R.string.main_charge_states_notcharging);
                BatteryState.getInstance().setChargeState(4);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                statusStr = getString(R.string.main_charge_states_unknow);
                BatteryState.getInstance().setChargeState(4);
                break;
        }
        if (!TextUtils.isEmpty(statusStr)) {
            // The views and popup are updated only when the text differs from the current label.
            // When the label was replaced by the fast or slow text, it never equals statusStr, so
            // this block runs again on each broadcast.
            if(!statusStr.equals(chargeStatusText.getText())){
                // set working mode
                if (BatteryState.getInstance().getChargeMode() == 1) {
                    // In mode 1, plug type 3 selects the fast-charging text and plug type 1 the
                    // slow text; any other plug type keeps the plain status text.
                    if (BatteryState.getInstance().getPlugType() == 3) {
                        chargeStatusText.setText(R.string.main_charge_states_fast_charging);
                    } else if(BatteryState.getInstance().getPlugType() == 1){
                        chargeStatusText.setText(R.string.main_charge_states_charging_slow);
                    }
                    else {
                        chargeStatusText.setText(statusStr);
                    }
                } else
                    chargeStatusText.setText(statusStr);


                // Any earlier popup is dismissed before a new one is shown, so at most one stays
                // open. This happens in modes 1 and 2 only.
                if (BatteryState.getInstance().getChargeMode() == 1 || BatteryState.getInstance().getChargeMode() == 2) {
                    if (tipPopup != null) {
                            tipPopup.dismiss();
                    }
                    tipPopup = TipPopup.with(chargeStatusText).build().show();
                }

                // Modes 1 and 3 get the charging icon; every other mode gets a level icon.
                if (BatteryState.getInstance().getChargeMode() != 1 && BatteryState.getInstance().getChargeMode() != 3) {
                    // set status icon
                    Drawable drawable;
                    // Level 85 and up uses full, 51 to 84 half, 11 to 50 low, and 1 to 10 empty.
                    // Level 0 or below falls back to full. For example, level 50 fails "> 50" and
                    // gets the low icon.
                    if (BatteryState.getInstance().getLevel() >= 85) {
                        drawable = getResources().getDrawable(R.drawable.battery_full);
                    } else if (BatteryState.getInstance().getLevel() > 50) {
                        drawable = getResources().getDrawable(R.drawable.battery_half);
                    } else if (BatteryState.getInstance().getLevel() > 10) {
                        drawable = getResources().getDrawable(R.drawable.battery_low);
                    } else if (BatteryState.getInstance().getLevel() > 0) {
                        drawable = getResources().getDrawable(R.drawable.battery_empty);
                    }  else {
                        drawable = getResources().getDrawable(R.drawable.battery_full);
                    }
                    // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic
                    // size is applied first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    currentMaText.setCompoundDrawables(drawable, null, null, null);

                } else {
                    try {
                        Drawable drawable = getResources().getDrawable(R.drawable.battery_charging);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        currentMaText.setCompoundDrawables(drawable, null, null, null);
                    } catch (Exception e) {

                    }

                }
            }
        }
    }

    /**
     * Health values outside these five cases, such as unknown, give an empty label, but the raw
     * value is still passed to the item.
     */
    private void updateHealth(int health) {
        String healthStr = "";
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthStr = getString(R.string.main_charge_health_cold);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthStr = getString(R.string.main_charge_health_dead);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthStr = getString(R.string.main_charge_health_good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthStr = getString(R.string.main_charge_health_over_heat);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthStr = getString(R.string.main_charge_health_over_voltage);
                break;
        }
        healthItem.onResult(health, healthStr);
    }

    /**
     * Derives the charge mode from the stored charge state. State 2 (discharging) gives mode 1.
     * State 1 (charging) gives mode 3 when BatteryInfo.getChargerType() returns 3, and mode 2
     * otherwise. Any other state gives mode 2.
     */
    private void updateChargeType() {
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
     * Estimates the remaining charge time and shows it in leftTimeText. The estimate is shown only
     * while charging; other statuses show "-", except when it rounds down to under a minute.
     */
    private void updateRemainingTime(int status, int percent, int level, int scale, int plugged) {
        float estimateMin = 0;
        // Seeding sets lastLevel to the current percent, so the switch below takes the no-rise
        // branch until the percent goes up.
        if (lastLevel == -1 && status == BatteryManager.BATTERY_STATUS_CHARGING) {
            lastLevel = percent;
            startTime = SystemClock.elapsedRealtime();
        }

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                // Only a rise in percent counts as a completed step; an equal or lower reading
                // just updates lastLevel.
                if (lastLevel < percent) {
                    if (!hasStarted) { // 第一次
                        // The time from seeding to the first rise covers only part of a step, so
                        // it is not sampled and the capacity estimate is used instead.
                        estimateMin = estimateMinutes(MainActivity.this, level, scale, plugged);
                        hasStarted = true;
                    } else {
                        ++sampleCount;
                        totalElapsed += SystemClock.elapsedRealtime() - startTime;

                        // Average ms per step times the remaining steps. For example, 3 samples
                        // totalling 540000 ms give 180000 ms per step; with level 80 and scale 100
                        // that is 20 × 180000 = 3600000 ms, or 60 minutes.
                        long timePerStep = totalElapsed / sampleCount;
                        long remainingTime = timePerStep * (scale - level);
                        // The measured average is used only from the second timed sample; with a
                        // single sample the capacity estimate is used.
                        if(sampleCount > 1)
                            estimateMin = remainingTime / (1000 * 60);
                        else
                            estimateMin = estimateMinutes(MainActivity.this, level, scale, plugged);
                    }
                    lastLevel = percent;
                    startTime = SystemClock.elapsedRealtime();
                } else { // 当前电量没有结束，时间不变
                    lastLevel = percent;
                }
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case BatteryManager.BATTERY_STATUS_FULL:
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                break;
        }
        // Falls back to the capacity estimate when no measured value was produced, for example
        // when the status is not charging, the percent did not rise, or the measured time rounds
        // down to 0 minutes.
        if (estimateMin == 0) {
            estimateMin = estimateMinutes(MainActivity.this, level, scale, plugged);
        }
        // 95.5 minutes gives 1 h and 35 m, shown as "1 h 35 m". Under one minute both parts are 0
        // and m stays empty, so the nearly-full text is shown whatever the status.
        if (estimateMin > 0) {
            int hour = MainActivity.toHours(estimateMin);
            int minute = MainActivity.toMinutes(estimateMin);
            String m = "";
            if (hour > 0) {
                m = hour + " h ";
            }
            if (minute > 0) {
                m += minute + " m";
            }

            if (!TextUtils.isEmpty(m)) {
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    leftTimeText.setText(m);
                } else {
                    leftTimeText.setText("-");
                }
            } else {
                leftTimeText.setText(R.string.main_charge_left_time_nearly_fully);
            }

        } else {
            // An estimate of 0 or below, for example when the fetched capacity is 0 or the level
            // is above the scale, shows "-".
            leftTimeText.setText("-");
        }
    }

    /**
     * Truncates toward zero: 125.7 minutes gives 2 hours, and toMinutes gives 125.7 % 60 = 5.7,
     * truncated to 5.
     */
    public static int toHours(float minutes) {
        return (int) (minutes / 60);
    }

    public static int toMinutes(float minutes) {
        return (int) (minutes % 60);
    }

    /**
     * Capacity divided by charging current gives the hours for a full charge, which is scaled by
     * the fraction still missing. Example: capacity 3000, current 1500, level 40, scale 100 gives
     * 3000 / 1500 × 60 × 60 / 100 = 72 minutes. The current is 1000 unless the charger is AC (1800
     * when fast charging, otherwise the stored AC current) or USB (the stored USB current).
     */
    public float estimateMinutes(Context context, int level, int scale, int plugged) {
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
        // The capacity is fetched only while the cached value is not positive, so a successful
        // read is reused by every later call.
        if (batteryCapacity <= 0) {
            batteryCapacity = BatteryInfo.getBatteryCapacity(context);
        }
        float estimateMin = (float) batteryCapacity / current * 60.0f * (scale - level) / scale;

        return estimateMin;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void scheduleKeepAliveJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses a fixed job id with a 30-minute period (1800000 ms). cancelAll removes every
            // job this app has scheduled, so only this job remains afterwards. schedule returns 1
            // on success and 0 on failure, and the result is logged.
            JobInfo.Builder builder = new JobInfo.Builder(1234321, new ComponentName(this, KeepLiveService.class));
            builder.setPeriodic(30 * 60 * 1000);

            JobInfo pendingJob = builder.build();
            JobScheduler jobScheduler = (JobScheduler) this.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            jobScheduler.cancelAll();
            int result = jobScheduler.schedule(pendingJob);
            Log.d("JobS", "scheduleJob " + result);
        }
    }

    /**
     * Logs an award_click event with entry "main", then opens RewardActivity.
     */
    public void GiftBoxClick(View view) {
        Bundle param = new Bundle();
        param.putString("entry", "main");
        FirebaseAnalytics.getInstance(this)
                .logEvent("award_click", param);
        startActivity(new Intent(this, RewardActivity.class));
    }

    /**
     * Opens ChargingActivity only while a charger is plugged in; otherwise shows a toast.
     */
    public void clickStart(View view) {
        if(BatteryInfo.isPluggedIn()){
            Intent intent = new Intent(this,ChargingActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.show(getString(R.string.feature_charging_no_power));
        }
    }
}
