/*
 * Keeps one static IHostProxy that the host sets through setProxy and that all callers share. The
 * isHostReady and checkFeature wrappers report false while no proxy is set, so callers need not
 * null-check them. getProxy, by contrast, may return null.
 */
package com.quaroza.baselib.host;

import android.util.Log;

import com.quaroza.baselib.IHostProxy;

public class HostProxyHolder {
    private static IHostProxy proxy;

    public static void setProxy(IHostProxy proxy) {
        HostProxyHolder.proxy = proxy;
    }

    public static IHostProxy getProxy() {
        return proxy;
    }

    public static boolean isHostReady() {
        if (proxy != null) {
            return proxy.isReady();
        } else {
            // Only this path logs the missing proxy; checkFeature returns false silently.
            Log.e("BaseLib", "IHostProxy is null");
            return false;
        }
    }

    public static boolean checkFeature(String userId, String feature) {
        if (proxy != null) {
            return proxy.checkFeature(userId, feature);
        } else {
            return false;
        }
    }
}
