// Stand-in for Firebase Analytics (not served by any registry here): logs events to
// android.util.Log, as there is no analytics server here.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Writes the event name and its parameters (may be null) to the log.
     */
    public void logEvent(String name, Bundle params) {
        // Where the library uploads events, this only logs them, and the tests look for the "event
        // <name>" prefix.
        Log.i(TAG, "event " + name + " " + (params == null ? "{}" : params.toString()));
    }
}
