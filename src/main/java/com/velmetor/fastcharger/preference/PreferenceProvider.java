/*
 * Server half of the cross-process preference bridge, reached by PreferenceClient through
 * CONTENT_URI. Insert serves reads and update serves writes. Each one switches on the type code in
 * the values and forwards the key and value to the MultiProcessConfig singleton in this provider's
 * process. Query, getType and delete do nothing and return null or 0.
 */
package com.velmetor.fastcharger.preference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

/**
 * ContentProvider 实现多进程共享 SharedPreference
 */

public class PreferenceProvider extends ContentProvider {

    /**
     * Type codes carried in PreferenceClient.COLUMN_TYPE; the client sends these same constants.
     */
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_STRING = 2;
    public static final int TYPE_INT = 3;
    public static final int TYPE_LONG = 4;

    public static final Uri CONTENT_URI = Uri.parse("content://com.velmetor.fastcharger.provider.multipro.config");
    /**
     * The extra 1 covers the "/" that insert puts between CONTENT_URI and the value, so a
     * substring from this index leaves only the value.
     */
    public static final int URI_PREFIX_LENGTH = CONTENT_URI.toString().length() + 1 ;

    public PreferenceProvider() {
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here because the store is fetched from MultiProcessConfig on each
        // call.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    // Reads the value and returns it appended to CONTENT_URI as the last path part
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String result = "";
        // getAsInteger returns a boxed Integer that is unboxed here, so the request must carry a
        // type.
        int type = values.getAsInteger(PreferenceClient.COLUMN_TYPE);
        if (type == TYPE_BOOLEAN) {
            // String concatenation turns the typed result into text. A boolean becomes "true" or
            // "false" and an int such as 42 becomes "42".
            result += MultiProcessConfig.getInstance().getBoolean(values.getAsString(PreferenceClient.COLUMN_KEY), values.getAsBoolean(PreferenceClient.COLUMN_VALUE));
        } else if (type == TYPE_STRING) {
            result += MultiProcessConfig.getInstance().getString(values.getAsString(PreferenceClient.COLUMN_KEY), values.getAsString(PreferenceClient.COLUMN_VALUE));
        } else if (type == TYPE_INT) {
            result += MultiProcessConfig.getInstance().getInt(values.getAsString(PreferenceClient.COLUMN_KEY), values.getAsInteger(PreferenceClient.COLUMN_VALUE));
        } else if (type == TYPE_LONG) {
            result += MultiProcessConfig.getInstance().getLong(values.getAsString(PreferenceClient.COLUMN_KEY), values.getAsLong(PreferenceClient.COLUMN_VALUE));
        }

        // For an unmatched type code the result stays empty and the returned Uri ends with the
        // bare "/".
        return Uri.parse(CONTENT_URI.toString() + "/" + result);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same type dispatch as insert, but the value is stored instead of read.
        int type = values.getAsInteger(PreferenceClient.COLUMN_TYPE);
        if (type == TYPE_BOOLEAN) {
            MultiProcessConfig.getInstance().setBoolean(values.getAsString(PreferenceClient.COLUMN_KEY), values.getAsBoolean(PreferenceClient.COLUMN_VALUE));
        } else if (type == TYPE_STRING) {
            MultiProcessConfig.getInstance().setString(values.getAsString(PreferenceClient.COLUMN_KEY), values.getAsString(PreferenceClient.COLUMN_VALUE));
        } else if (type == TYPE_INT) {
            MultiProcessConfig.getInstance().setInt(values.getAsString(PreferenceClient.COLUMN_KEY), values.getAsInteger(PreferenceClient.COLUMN_VALUE));
        } else if (type == TYPE_LONG) {
            MultiProcessConfig.getInstance().setLong(values.getAsString(PreferenceClient.COLUMN_KEY), values.getAsLong(PreferenceClient.COLUMN_VALUE));
        }

        // Returns 1 whatever the type code, so the count does not show whether anything was
        // written.
        return 1;
    }

}
