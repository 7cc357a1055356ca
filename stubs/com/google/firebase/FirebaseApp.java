// Stand-in for Firebase app initialisation (firebase-core, not served by any registry here):
// only keeps the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context appContext;

    private FirebaseApp() {
    }

    /**
     * Called once per process from MyApplication.onCreate.
     */
    public static synchronized void initializeApp(Context context) {
        // Unlike the library, this reads no Firebase options and returns no FirebaseApp.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }
}
