package com.velmetor.fastcharger.preference;

/**
 * SharePreference wraper
 */

interface PreferenceStore {
    /**
     * Each getter returns defaultValue when the key has no stored value.
     */
    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    void setBoolean(String key, boolean value);

    void setString(String key, String value);

    boolean contains(String key);

    void remove(String key);

    void setInt(String key, int value);

    int getInt(String key, int defaultValue);

    void setLong(String key, long value);

    long getLong(String key, long defaultValue);
}
