/*
 * Reacts to battery, power-plug and screen broadcasts in two passes. onReceiveMain keeps the
 * shared BatteryState singleton current and opens the charging or disconnected screen.
 * onReceiveAsync logs analytics events and may show a nearly-full toast. Only battery-changed
 * broadcasts write level, charge state and plug type here, so the power-connected toast and the
 * screen on/off checks read whatever the latest battery-changed broadcast stored. Both screens
 * open only while the screen-saver preference is on.
 */
package com.velmetor.fastcharger.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaroza.baselib.component.NBaseReceiver;
import com.quaroza.baselib.util.IntentUtils;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.info.BatteryState;
import com.velmetor.fastcharger.preference.PreferenceKeys;
import com.velmetor.fastcharger.ui.ChargingActivity;
import com.velmetor.fastcharger.util.BatteryInfo;
import com.velmetor.fastcharger.util.KeyguardUtils;

public class ChargeReceiver extends NBaseReceiver {

    /**
     * Fetched again from the context at the start of every onReceiveAsync pass that has an action,
     * before any event is logged.
     */
    private FirebaseAnalytics analytics;

    @Override
    public void onReceiveMain(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (null == action) {
            return;
        }
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Turns the raw level into a percentage of the reported scale by integer division:
            // level 45 on scale 50 gives 45*100/50 = 90. A missing level reads as 0 and a missing
            // scale as 100.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int percent = level * 100 / scale;
            BatteryState.getInstance().setLevel(percent);

            int chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int chargeSource = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // Charge state and plug type are stored here because the connect and screen branches
            // below read no extras of their own.
            updateChargeState(chargeStatus);
            updateChargeSource(context, chargeSource);
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            // The plug code comes from the last battery-changed broadcast, not from this intent. 2
            // is USB, 1 is AC and 3 is wireless; code 0 shows no toast.
            if (BatteryState.getInstance().getPlugType() == 2) {
                Toast.makeText(context, R.string.charging_low_power_toast, Toast.LENGTH_LONG).show();
            } else if (BatteryState.getInstance().getPlugType() == 1) {
                Toast.makeText(context, R.string.charging_normal_power_toast, Toast.LENGTH_LONG).show();
            } else if (BatteryState.getInstance().getPlugType() == 3) {
                Toast.makeText(context, R.string.charging_wireless_power_toast, Toast.LENGTH_LONG).show();
            }

            // On connect, the charging screen opens only when KeyguardUtils reports
            // keyguard-restricted mode.
            if (KeyguardUtils.isInKeyguardRestrictedMode(context)) {
                showChargingScreen(context);
            }
        } else if(Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            // Every disconnect goes to showDisconnectedScreen, which still checks the screen-saver
            // preference.
            showDisconnectedScreen(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // State 2 means discharging, so screen on or off opens the charging screen for
            // charging, full, not-charging and unknown states alike.
            if(BatteryState.getInstance().getChargeState() != 2) {
                showChargingScreen(context);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if(BatteryState.getInstance().getChargeState() != 2) {
               showChargingScreen(context);
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (KeyguardUtils.isDeviceSecure(context)) {
            }
        }
    }

    /**
     * Maps the platform plug constant to the app's plug code: AC 1, USB 2, wireless 3, and
     * anything else, including 0 for on battery, becomes 0.
     */
    private void updateChargeSource(Context context, int chargeSource) {
        switch (chargeSource) {
            case BatteryManager.BATTERY_PLUGGED_USB:
                BatteryState.getInstance().setPlugType(2);
                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                BatteryState.getInstance().setPlugType(1);
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                BatteryState.getInstance().setPlugType(3);
                break;
            default:
                BatteryState.getInstance().setPlugType(0);
                break;
        }
    }

    /**
     * Maps the platform status to the app's charge state: charging 1, discharging 2, full 3, and
     * not charging and unknown both 4. An unrecognised status leaves the previous state in place.
     */
    private void updateChargeState(int chargeStatus) {
        switch (chargeStatus) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                BatteryState.getInstance().setChargeState(1);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                BatteryState.getInstance().setChargeState(2);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                BatteryState.getInstance().setChargeState(3);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                BatteryState.getInstance().setChargeState(4);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                BatteryState.getInstance().setChargeState(4);
                break;
            default:
                break;
        }
    }

    private void showChargingScreen(Context context) {
        if (PreferenceKeys.Settings.SwitchPrefs.isScreenSaverEnabled()) {
            Intent intent = new Intent(context, ChargingActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's non-activity context.
            // EXCLUDE_FROM_RECENTS keeps the charging screen out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            IntentUtils.startActivitySafely(context, intent);
        }
    }

    private void showDisconnectedScreen(Context context) {
        if (PreferenceKeys.Settings.SwitchPrefs.isScreenSaverEnabled()) {
            Intent intent = new Intent(context, ChargingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The Disable extra tells ChargingActivity that this launch follows a disconnect.
            // Unlike the charging launch, it carries only NEW_TASK.
            intent.putExtra("Disable", true);

            IntentUtils.startActivitySafely(context, intent);
        }
    }

    @Override
    public void onReceiveAsync(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();
        if (null == action) {
            return;
        }
        analytics = FirebaseAnalytics.getInstance(context);
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            PreferenceKeys.Settings.ChargingPrefs.incrementChargingCount();
            Bundle bundle = new Bundle();
            bundle.putString("action_type", "power_on");
            // This logs the plug code stored by the last battery-changed broadcast, the same value
            // the main pass uses to pick its toast.
            bundle.putInt("charge_source",BatteryState.getInstance().getPlugType());
            analytics.logEvent("charge_action", bundle);

            // show a toast when the battery is nearly full
            try {
                // The capacity text must parse as an integer; any failure, such as a non-numeric
                // string, skips the toast without notice. At 98 or more, the toast is posted to
                // the main looper so it is shown from a Looper thread, whichever thread runs this
                // method.
                int batteryCap = Integer.valueOf(BatteryInfo.getCapacityText());
                if (batteryCap >= 98) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.main_charge_left_time_nearly_fully, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception ex) {
            }


        } else if(Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            Bundle bundle = new Bundle();
            bundle.putString("action_type", "power_off");
            analytics.logEvent("charge_action", bundle);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Screen on and screen off share the screen_pv event and are told apart by its type
            // parameter. Other actions log nothing.
            Bundle bundle = new Bundle();
            bundle.putString("type", "screen_on");
            analytics.logEvent("screen_pv", bundle);
        }else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "screen_off");
            analytics.logEvent("screen_pv", bundle);
        }
    }
}
