/*
 * Reports whether the screen is on via PowerManager, giving false when the context or the power
 * service is null.
 */
package com.quaroza.baselib.util;

import android.content.Context;
import android.os.PowerManager;

public class ScreenUtils {
    public static boolean isScreenOn(Context context) {
        boolean isScreenOn = false;
        if (context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                isScreenOn = pm.isScreenOn();
            }
        }
        return isScreenOn;
    }
}
