/*
 * Handles a launch from the home-screen shortcut. On WorkThread it checks whether a charger is
 * plugged in: if so it opens ChargingActivity, and if not it shows a toast. Both paths log a
 * start_charging event whose ischarging flag tells them apart, and both then finish this activity,
 * so it only passes control on.
 */
package com.velmetor.fastcharger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.component.WorkThread;
import com.quaroza.baselib.util.ToastUtil;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.util.BatteryInfo;

public class ShortcutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);

        // The plug check, startActivity and finish all run on WorkThread rather than on the main
        // thread.
        WorkThread.post(new Runnable() {
            @Override
            public void run() {
                if(BatteryInfo.isPluggedIn()){
                    Intent intent = new Intent(ShortcutActivity.this, ChargingActivity.class);
                    startActivity(intent);
                    Bundle param = new Bundle();
                    param.putBoolean("ischarging", true);
                    FirebaseAnalytics.getInstance(AppContextHolder.getContext())
                    .logEvent("start_charging", param);
                    finish();
                } else {
                    ToastUtil.show(getString(R.string.feature_charging_no_power));
                    Bundle param = new Bundle();
                    param.putBoolean("ischarging", false);
                    FirebaseAnalytics.getInstance(AppContextHolder.getContext())
                            .logEvent("start_charging", param);
                    finish();
                }
            }
        });

    }
}
