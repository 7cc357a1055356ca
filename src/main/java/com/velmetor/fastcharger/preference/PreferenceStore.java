package com.velmetor.fastcharger.preference;

/**
 * SharePreference wraper
 */

interface PreferenceStore {
    /**
     * A getter ending in 2 returns defaultValue when the key has no stored value.
     */
    String getString2(String key, String defaultValue);

    boolean getBoolean2(String key, boolean defaultValue);

    void setBoolean(String key, boolean value);

    void setString(String key, String value);

    boolean contains(String key);

    void remove(String key);

    void setInt(String key, int value);

    int getInt2(String key, int defaultValue);

    void setLong(String key, long value);

    long getLong2(String key, long defaultValue);
}
