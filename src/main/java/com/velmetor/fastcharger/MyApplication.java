/*
 * Sets up process-wide state when the app process starts: the context holder and process flags
 * first, then a host proxy, a one-time install timestamp in the charging process, Firebase, and a
 * background remote-config fetch. attachBaseContext runs before onCreate, so ProcessChecker's
 * flags are already set when onCreate reads isChargingProcess.
 */
package com.velmetor.fastcharger;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.IHostProxy;
import com.quaroza.baselib.component.WorkThread;
import com.quaroza.baselib.host.HostProxyHolder;
import com.velmetor.fastcharger.common.ProcessChecker;
import com.velmetor.fastcharger.common.config.LotteryConfig;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.SwitchPrefs;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // ProcessChecker.getProcessName falls back to the holder's ApplicationInfo, so the holder
        // must be initialised before ProcessChecker.init runs.
        AppContextHolder.init(MyApplication.this, getApplicationInfo());
        ProcessChecker.init();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.init(MyApplication.this, getApplicationInfo());
        // The proxy answers with fixed values: never ready, no session, no features, events
        // dropped, and the current process name as user id.
        HostProxyHolder.setProxy(new IHostProxy() {
            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public void logEvent(String category, String action, String label) {

            }

            @Override
            public String getUserId() {
                return ProcessChecker.getProcessName();
            }

            @Override
            public String getSessionId() {
                return null;
            }

            @Override
            public boolean checkFeature(String userId, String feature) {
                return false;
            }
        });

        if (ProcessChecker.isChargingProcess()) {
            // A negative stored install time means none has been recorded yet. Only the charging
            // process records it, and RewardActivity.canDraw scales its coin cap from this time.
            if (SwitchPrefs.getInstallTime() < 0) {
                SwitchPrefs.recordInstallTime();
            }
        }
        FirebaseApp.initializeApp(this);
        WorkThread.post(new Runnable() {
            @Override
            public void run() {
                LotteryConfig.fetchConfig();
            }
        });
    }
}
