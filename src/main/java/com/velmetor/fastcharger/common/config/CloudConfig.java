/*
 * Wraps one Firebase Remote Config instance seeded with LotteryConfig's defaults. Each getter
 * first starts an asynchronous fetch and then reads the currently active value. A value fetched
 * now is activated in the success callback and seen only by later reads, and until the first
 * activation the defaults are returned. The singleton is created lazily under a class lock.
 */
package com.velmetor.fastcharger.common.config;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.quaroza.baselib.util.NLogger;

public class CloudConfig {
    private static final String TAG = "CloudConfigInternal";
    private static CloudConfig instance = null;
    private FirebaseRemoteConfig remoteConfig;
    private FirebaseRemoteConfigSettings settings;

    /**
     * Double-checked creation: the unlocked test skips locking once the instance exists, and the
     * locked re-test stops two threads that both saw null from building two instances.
     */
    public static CloudConfig getInstance() {
        if (instance == null) {
            synchronized (CloudConfig.class) {
                if (instance == null) {
                    instance = new CloudConfig();
                }
            }
        }
        return instance;
    }

    private CloudConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        settings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(settings);
        remoteConfig.setDefaults(LotteryConfig.getDefaults());
    }

    protected void fetch() {
        // With this cache expiry the library serves cached values and skips the network while the
        // last fetch is younger than the limit. On success, activateFetched makes the fetched
        // values visible to getString, getBoolean and getLong.
        remoteConfig.fetch(21600L) // 6 hours
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "Fetch Succeeded");
                        remoteConfig.activateFetched();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "Fetch failed " + e);
                    }
                });
    }


    protected String getString(String key) {
        fetch();
        String value = remoteConfig.getString(key);
        NLogger.logInfo("CloudConfig", key + ":" + value);
        return value;
    }

    protected boolean getBoolean(String key) {
        fetch();
        boolean value = remoteConfig.getBoolean(key);
        NLogger.logInfo("CloudConfig", key + ":" + value);
        return value;
    }

    protected long getLong(String key) {
        fetch();
        long value = remoteConfig.getLong(key);
        NLogger.logInfo("CloudConfig", key + ":" + value);
        return value;
    }

}
