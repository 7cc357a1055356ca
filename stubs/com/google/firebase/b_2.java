// Stand-in for Firebase app initialisation (firebase-core, not served by any registry here):
// only keeps the application context.
package com.google.firebase;

import android.content.Context;

public class b_2 {
    private static Context appContext;

    private b_2() {
    }

    /**
     * Called once per process from MyApplication.onCreate.
     */
    public static synchronized void b(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }
}
