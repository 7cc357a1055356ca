/*
 * Uses reflection on the InputMethodManager singleton to set its mCurRootView field to null below
 * API 23 and its mNextServedView field to null below API 24. Each method returns false if any
 * reflective step throws. It returns true otherwise, including when the API level skips the work.
 */
package com.velmetor.fastcharger.util;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InputMethodFixer {
    public static boolean clearCurRootView() {
        boolean result = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class clazz = Class.forName("android.view.inputmethod.InputMethodManager");
                Method m = clazz.getDeclaredMethod("peekInstance");
                m.setAccessible(true);
                // If the returned instance is null, the set call below throws
                // NullPointerException, which the catch turns into false.
                Object inputMethodManager = m.invoke(null);

                Field mCurRootViewField = clazz.getDeclaredField("mCurRootView");
                mCurRootViewField.setAccessible(true);
                // The value read here is discarded, and only the write below changes state.
                mCurRootViewField.get(inputMethodManager);
                mCurRootViewField.set(inputMethodManager, null);
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean clearNextServedView() {
        boolean result = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                Class clazz = Class.forName("android.view.inputmethod.InputMethodManager");
                // Same lookup as in clearCurRootView, repeated on each call with nothing cached.
                Method m = clazz.getDeclaredMethod("peekInstance");
                m.setAccessible(true);
                Object inputMethodManager = m.invoke(null);

                Field mNextServedViewField = clazz.getDeclaredField("mNextServedView");
                mNextServedViewField.setAccessible(true);
                mNextServedViewField.get(inputMethodManager);
                mNextServedViewField.set(inputMethodManager, null);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}
