/*
 * Stops another package's processes through ActivityManager, and can post an empty task to
 * WorkThread.
 */
package com.velmetor.fastcharger.util;

import android.app.ActivityManager;
import android.content.Context;

import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.component.WorkThread;

public class ProcessKiller {
    public static void warmUp(){
        WorkThread.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    private static void doNothing(){


    }
    public static void killProcess(String packageName){
        // restartPackage runs first, with SecurityException and NullPointerException swallowed.
        // Any exception from killBackgroundProcesses is not caught and reaches the caller.
        restartPackageSafely(getActivityManager(),packageName);
        getActivityManager().killBackgroundProcesses(packageName);
    }

    private static void restartPackageSafely(final ActivityManager am, final String restartingPackageName) {
        try {
            am.restartPackage(restartingPackageName);
        } catch (SecurityException e) {
        } catch (NullPointerException e) {
        }
    }

    private static ActivityManager getActivityManager(){
        return (ActivityManager)
                AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }
}
