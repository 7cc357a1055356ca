/*
 * Reports whether the lock screen is secured and whether keyguard input restriction is active.
 * isDeviceSecure uses KeyguardManager on API 18 and later. Below that it compares a password
 * quality read through LockPatternUtils by reflection, and any failure counts as not secure.
 */
package com.velmetor.fastcharger.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class KeyguardUtils {
    
    private static KeyguardManager keyguardManager = null;
    
    public static boolean isDeviceSecure(Context context) {
        // This local shadows the static field, so the cached manager used by
        // isInKeyguardRestrictedMode is not filled here.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isSecure = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                isSecure = keyguardManager.isKeyguardSecure();
            } else {
                // A quality above 1 counts as secure, and a reflection failure gives quality 0 and
                // so false.
                isSecure = getSecurityLevel(context) > 1;
            }
        } catch (Throwable th) {
        }
        return isSecure;
    }

    private static int getSecurityLevel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isDeviceSecure(context) ? 7 : 1;
        }
        return getLockPatternQuality(context);
    }

    private static int getLockPatternQuality(Context context) {
        int quality = 0;
        try {
            Class<?> lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> constructor = lockPatternUtilsClass.getConstructor(Context.class);
            Object lockPatternUtils = constructor.newInstance(context);
            Method getQualityMethod = lockPatternUtilsClass.getMethod("getActivePasswordQuality");
            quality = (Integer) getQualityMethod.invoke(lockPatternUtils);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return quality;
    }
    
    public static boolean isInKeyguardRestrictedMode(Context context) {
        // The first caller's context fixes the cached manager for all later calls.
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        }
        
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
