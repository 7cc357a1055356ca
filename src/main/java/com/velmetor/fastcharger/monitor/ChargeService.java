/*
 * Service whose only job is to hold a BroadcastReceiver. onCreate registers one ChargeReceiver for
 * battery, power-connection, screen and unlock actions, and onDestroy unregisters that same
 * instance. START_STICKY asks the system to recreate the service after it is killed, and the
 * recreated service re-registers through onCreate.
 */
package com.velmetor.fastcharger.monitor;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Started service that keeps one ChargeReceiver registered for battery, power and screen
 * broadcasts while it runs.
 */
public class ChargeService extends Service {

    private ChargeReceiver chargeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        chargeReceiver = new ChargeReceiver();
        // Screen on and off broadcasts reach only receivers registered at runtime, not ones
        // declared in the manifest.
        registerReceiver(chargeReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(chargeReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is only ever started.
        return null;
    }
}
