/*
 * Client half of the cross-process preference bridge, with every call going through the
 * ContentResolver to PreferenceProvider.CONTENT_URI. Reads use insert because it is the call that
 * hands back a value. The client sends a type code, key and default, and the provider encodes the
 * stored value as the last segment of the returned Uri, which is cut off at URI_PREFIX_LENGTH and
 * parsed. Writes send type, key and value through update. On a null Uri or a caught exception,
 * reads return the caller's default.
 */
package com.velmetor.fastcharger.preference;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;
import com.quaroza.baselib.AppContextHolder;

/**
 * ContentProvider 实现多进程共享 SharedPreference - CLient端
 */

public class PreferenceClient {

    /**
     * The provider reads the request fields under these column names, so they must match on both
     * sides.
     */
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_VALUE = "value";

    private static ContentResolver getResolver() {
        return AppContextHolder.getContext().getContentResolver();
    }

    /**
     * Sends the same request as getLong with a default of 0 and reports only whether a Uri came
     * back. The caught exceptions are printed and yield false.
     */
    public static boolean createLongKey(String longKey) {
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, PreferenceProvider.TYPE_LONG);
        values.put(COLUMN_KEY, longKey);
        values.put(COLUMN_VALUE, 0);

        try {
            Uri uri = getResolver().insert(PreferenceProvider.CONTENT_URI, values);

            if (uri != null) result = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, PreferenceProvider.TYPE_BOOLEAN);
        values.put(COLUMN_KEY, key);
        // The default is sent along because the provider does the lookup and needs it for a
        // missing key.
        values.put(COLUMN_VALUE, defaultValue);
        Uri uri;
        try {
            uri = getResolver().insert(PreferenceProvider.CONTENT_URI, values);

            if (uri == null) {
                return defaultValue;
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            return defaultValue;
        }
        return Boolean.valueOf(uri.toString().substring(PreferenceProvider.URI_PREFIX_LENGTH));
    }

    public static String getString(String key, String defaultValue) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, PreferenceProvider.TYPE_STRING);
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, defaultValue);
        Uri uri;
        try {
            uri = getResolver().insert(PreferenceProvider.CONTENT_URI, values);
            if (uri == null) {
                return defaultValue;
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            return defaultValue;
        }
        return String.valueOf(uri.toString().substring(PreferenceProvider.URI_PREFIX_LENGTH));
    }

    public static int getInt(String key, int defaultValue) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, PreferenceProvider.TYPE_INT);
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, defaultValue);
        Uri uri;
        try {
            uri = getResolver().insert(PreferenceProvider.CONTENT_URI, values);
            if (uri == null) {
                return defaultValue;
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            return defaultValue;
        }
        // Integer.valueOf throws NumberFormatException if the remaining text is not a number, and
        // that exception is not caught here.
        return Integer.valueOf(uri.toString().substring(PreferenceProvider.URI_PREFIX_LENGTH));
    }

    public static long getLong(String key, long defaultValue) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, PreferenceProvider.TYPE_LONG);
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, defaultValue);
        Uri uri;
        try {
            uri = getResolver().insert(PreferenceProvider.CONTENT_URI, values);
            if (uri == null) {
                return defaultValue;
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            return defaultValue;
        }

        String uriStr = uri.toString();
        // Guards the substring: a Uri no longer than the prefix plus separator has no value
        // segment, so the default is returned.
        if (!TextUtils.isEmpty(uriStr) && uriStr.length() > PreferenceProvider.URI_PREFIX_LENGTH) {
            return Long.valueOf(uri.toString().substring(PreferenceProvider.URI_PREFIX_LENGTH));
        }
        return defaultValue;
    }

    public static void setBoolean(String key, boolean value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, PreferenceProvider.TYPE_BOOLEAN);
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);

        try {
            // Selection arguments are null because the provider picks the entry only from the key
            // and type in values.
            getResolver().update(PreferenceProvider.CONTENT_URI, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void setString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, PreferenceProvider.TYPE_STRING);
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);

        try {
            // Only IllegalStateException is caught here, so an IllegalArgumentException from the
            // resolver reaches the caller.
            getResolver().update(PreferenceProvider.CONTENT_URI, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void setInt(String key, int value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, PreferenceProvider.TYPE_INT);
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);

        try {
            getResolver().update(PreferenceProvider.CONTENT_URI, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static void setLong(String key, long value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE, PreferenceProvider.TYPE_LONG);
        values.put(COLUMN_KEY, key);
        values.put(COLUMN_VALUE, value);

        try {
            getResolver().update(PreferenceProvider.CONTENT_URI, values, null, null);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
