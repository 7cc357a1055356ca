/*
 * Writes messages to the Android log under the single tag "NLog" and puts the caller's tag in
 * brackets in front, so logDebug("Net", "ok") logs "[Net] ok" at debug level. Every level is
 * dropped entirely while HostProxyHolder.isHostReady() returns false.
 */
package com.quaroza.baselib.util;

import android.util.Log;

import com.quaroza.baselib.host.HostProxyHolder;

public class NLogger {
    private static final String TAG = "NLog";
    public static void logDebug(String logTag,String msg) {
        if (HostProxyHolder.isHostReady()) {
            Log.d(TAG,"["+logTag+"] "+msg);
        }
    }
    public static void logInfo(String logTag,String msg) {
        if (HostProxyHolder.isHostReady()) {
            Log.i(TAG,"["+logTag+"] "+msg);
        }
    }
    public static void logVerbose(String logTag,String msg) {
        if (HostProxyHolder.isHostReady()) {
            Log.v(TAG,"["+logTag+"] "+msg);
        }
    }
    public static void logError(String logTag,String msg) {
        if (HostProxyHolder.isHostReady()) {
            Log.e(TAG,"["+logTag+"] "+msg);
        }
    }
    public static void logWarning(String logTag,String msg) {
        if (HostProxyHolder.isHostReady()) {
            Log.w(TAG,"["+logTag+"] "+msg);
        }
    }
}
