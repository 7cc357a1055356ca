/*
 * Shows short toasts from any thread by posting each one to a handler bound to the main looper.
 */
package com.quaroza.baselib.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quaroza.baselib.AppContextHolder;

/**
 * Short toasts with the application context. Safe to call from any thread: the toast is posted to
 * the main looper.
 */
public class ToastUtil {

    /**
     * Looper.getMainLooper is reachable from any thread, so the handler is valid even if a worker
     * thread first loads the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // msg is captured as final because the runnable runs later, on the main thread.
                Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
