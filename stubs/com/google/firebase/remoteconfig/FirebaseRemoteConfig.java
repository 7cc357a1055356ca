// Stand-in for Firebase Remote Config (firebase-config, not served by any registry here): there
// is no server to fetch from, so every fetch fails and values stay the defaults set by the app.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /**
     * Returns the single instance.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Applies the settings.
     */
    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Replaces the default values, which every getter reads.
     */
    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        if (defaults != null) {
            this.defaults.putAll(defaults);
        }
    }

    /**
     * Starts a fetch; values fetched within cacheSeconds would be reused. There is no server to
     * reach here, so the returned task has already failed.
     */
    public Task<Void> fetch(long cacheSeconds) {
        // This fails even on the first call and ignores cacheSeconds, and the failure listeners
        // run as soon as they are added, not later as with the library.
        return Task.failed(new IOException("Remote config fetch failed: no remote config server to reach"));
    }

    /**
     * Activates the values of the last fetch. No fetch ever succeeds here, so there is nothing to
     * activate and the defaults stay in force.
     */
    public boolean activateFetched() {
        return false;
    }

    /**
     * Returns the value as a string, or "" when the key has no value.
     */
    public String getString(String key) {
        Object value = value(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Returns the value as a boolean: a Boolean as it is, anything else parsed as text
     * ("true", any case), and false when the key has no value.
     */
    public boolean getBoolean(String key) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only "true", in any case, gives true here; the library also accepts values such as "1",
        // "yes" and "on".
        return value != null && Boolean.parseBoolean(String.valueOf(value).trim());
    }

    /**
     * Returns the value as a long: a Number as its long value, text parsed, and 0 when the key
     * has no value or it is not a number.
     */
    public long getLong(String key) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }

    private synchronized Object value(String key) {
        return defaults.get(key);
    }
}
