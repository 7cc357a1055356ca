/*
 * Robolectric tests of HostProxyHolder and NLogger gating. setUp clears ShadowLog, and tearDown
 * removes any proxy, so each test starts with no captured logs and no proxy left by another. The
 * tests show that NLogger writes "[tag] message" under the NLog tag, at the matching level, only
 * while a ready proxy is set. They also show that checkFeature forwards to the proxy, and that a
 * null proxy reads as not ready with features off.
 */
package com.quaroza.baselib.host;

import android.util.Log;

import com.quaroza.baselib.IHostProxy;
import com.quaroza.baselib.util.NLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HostProxyHolderTest {

    @Before
    public void setUp() {
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        HostProxyHolder.setProxy(null);
    }

    @Test
    public void nloggerDropsMessagesUntilHostIsReady() {
        // MyApplication installs a proxy that reports not ready.
        NLogger.logInfo("T", "early");
        assertTrue(ShadowLog.getLogsForTag("NLog").isEmpty());

        HostProxyHolder.setProxy(readyProxy());
        NLogger.logWarning("T", "late");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NLog");
        assertEquals(1, logs.size());
        // The logger's own tag is NLog; the caller's tag moves into the message in brackets.
        assertEquals("[T] late", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(0).type);
        assertTrue(HostProxyHolder.checkFeature("user", "on"));
        assertFalse(HostProxyHolder.checkFeature("user", "off"));
    }

    @Test
    public void missingProxyReadsAsNotReadyWithFeaturesOff() {
        HostProxyHolder.setProxy(null);
        assertFalse(HostProxyHolder.isHostReady());
        assertFalse(HostProxyHolder.checkFeature("user", "on"));
        NLogger.logError("T", "dropped");
        assertTrue(ShadowLog.getLogsForTag("NLog").isEmpty());
        // NLog stays empty, but the missing proxy itself is reported under BaseLib.
        assertEquals("IHostProxy is null", ShadowLog.getLogsForTag("BaseLib").get(0).msg);
    }

    private static IHostProxy readyProxy() {
        // isReady returns true; any other method returns whether its second argument equals "on",
        // which is how checkFeature gets answered.
        return (IHostProxy) Proxy.newProxyInstance(IHostProxy.class.getClassLoader(),
                new Class<?>[]{IHostProxy.class}, (p, method, args) -> "isReady".equals(method.getName())
                        ? Boolean.TRUE : "on".equals(args[1]));
    }
}
