/*
 * Reads and writes typed settings through a single lazily created instance that picks its storage
 * per call. In the charging process every call goes straight to a private SharedPreferences file;
 * in any other process it is passed to PreferenceClient, which crosses to PreferenceProvider
 * through a ContentResolver. The provider then calls back into this class in the process that
 * hosts it. Callers such as PreferenceKeys therefore use the same methods from any process.
 */
package com.velmetor.fastcharger.preference;

import android.content.Context;
import android.content.SharedPreferences;
import com.quaroza.baselib.AppContextHolder;
import com.velmetor.fastcharger.common.ProcessChecker;

/**
 * SharePreference 另包裹一层，满足在配置所在进程这一边采用 SharedPreferences 存取数据，
 * 而在其它进程这一边使用  ContentResolver 存取数据的需求
 */

public class MultiProcessConfig implements PreferenceStore {

    /**
     * Volatile so that the unsynchronized null check in getInstance sees a fully constructed
     * object published by another thread.
     */
    private static volatile MultiProcessConfig INSTANCE;
    /**
     * Set only when the instance is built in the charging process and stays null elsewhere. The
     * process check in each accessor keeps other processes from reaching it.
     */
    private SharedPreferences preferences = null;

    private MultiProcessConfig() {
        if (ProcessChecker.isChargingProcess()) {
            Context context = AppContextHolder.getContext();
            // Package name plus "_preferences" is the file name Android's default shared
            // preferences use, so this reads the same data as the default preference file.
            preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
    }

    public static MultiProcessConfig getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from building two instances.
        if (INSTANCE == null) {
            synchronized (MultiProcessConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MultiProcessConfig();
                }
            }
        }
        return INSTANCE;
    }

    private SharedPreferences getPreferences() {
        if (ProcessChecker.isChargingProcess()) {
            return preferences;
        } else {
            // Each public accessor checks the process before calling this, so from those paths the
            // exception is not reached.
            throw new RuntimeException("Wrong process on MultiProcessConfig");
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        // The process test is repeated on every call rather than cached, so one instance serves
        // both routes.
        return ProcessChecker.isChargingProcess() ? getPreferences().getString(key, defaultValue) : PreferenceClient.getString(key, defaultValue);
    }

    @Override
    public void setString(String key, String value) {
        if (ProcessChecker.isChargingProcess()) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putString(key, value);
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // get that follows in this process sees the new value.
            editor.apply();
        } else {
            // Sends the value through the ContentResolver update path; the provider's update
            // passes it back into setString.
            PreferenceClient.setString(key, value);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return ProcessChecker.isChargingProcess() ? getPreferences().getBoolean(key, defaultValue) : PreferenceClient.getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        if (ProcessChecker.isChargingProcess()) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putBoolean(key, value);
            editor.apply();
        } else {
            PreferenceClient.setBoolean(key, value);
        }
    }

    @Override
    public boolean contains(String key) {
        return false;
    }

    @Override
    public void remove(String key) {

    }

    @Override
    public void setInt(String key, int value) {
        if (ProcessChecker.isChargingProcess()) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putInt(key, value);
            editor.apply();
        } else {
            PreferenceClient.setInt(key, value);
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return ProcessChecker.isChargingProcess() ? getPreferences().getInt(key, defaultValue) : PreferenceClient.getInt(key, defaultValue);
    }

    @Override
    public void setLong(String key, long value) {
        if (ProcessChecker.isChargingProcess()) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putLong(key, value);
            editor.apply();
        } else {
            PreferenceClient.setLong(key, value);
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return ProcessChecker.isChargingProcess() ? getPreferences().getLong(key, defaultValue) : PreferenceClient.getLong(key, defaultValue);
    }

}
