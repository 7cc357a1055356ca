/*
 * Robolectric tests for WorkThread, LowPriorityWorkThread and NBaseReceiver. The first pauses
 * WorkThread's shadow looper to queue tasks, then checks their order and thread name. The others
 * send intents to a Recorder receiver, which logs into the shared calls list where onReceiveMain
 * and onReceiveAsync ran. They check that the async half runs on the low-priority thread, and that
 * a slow main half throws and skips the async half only once the host proxy reports ready.
 * tearDown clears the proxy so a ready proxy never carries into another test.
 */
package com.quaroza.baselib.component;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.quaroza.baselib.IHostProxy;
import com.quaroza.baselib.host.HostProxyHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkThreadTest {

    /**
     * Synchronised because receiver callbacks append from worker threads while the test thread
     * reads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void tearDown() {
        HostProxyHolder.setProxy(null);
    }

    @Test
    public void workThreadRunsTasksInOrderOnItsOwnThread() {
        ShadowLooper looper = shadowOf(WorkThread.getInstance().getLooper());
        // Paused so the posts queue up instead of running at once; idle then runs only what is
        // due.
        looper.pause();
        try {
            WorkThread.post(() -> calls.add("a:" + Thread.currentThread().getName()));
            WorkThread.post(() -> calls.add("b"));
            WorkThread.postAtFrontOfQueue(() -> calls.add("front"));
            WorkThread.postDelayed(() -> calls.add("late"), 1000);
            looper.idle();
            // postAtFrontOfQueue jumps ahead of a and b although it was posted last, and the
            // delayed task is not yet due.
            assertEquals(Arrays.asList("front", "a:WorkThread", "b"), calls);
            // Advancing the looper clock one second makes the 1000 ms task due, bringing the count
            // to four.
            looper.idleFor(Duration.ofSeconds(1));
            assertEquals(4, calls.size());
        } finally {
            // Unpausing in finally leaves the shared WorkThread looper usable by later tests even
            // if an assertion fails.
            looper.unPause();
        }
    }

    @Test
    public void receiverRunsMainOnCallerThenAsyncOnLowPriorityThread() {
        Application app = RuntimeEnvironment.getApplication();
        Recorder receiver = new Recorder(0);
        // A not-exported receiver plus a broadcast limited to this package keeps delivery inside
        // the app.
        app.registerReceiver(receiver, new IntentFilter("test.ACTION"), Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(new Intent("test.ACTION").setPackage(app.getPackageName()));
        // The main looper runs onReceive, which queues the async half; only then does idling the
        // low-priority looper run it.
        shadowOf(Looper.getMainLooper()).idle();
        idleLowPriority();
        assertEquals(Arrays.asList("main:main", "async:WorkThreadLowPriority"), calls);
        assertEquals("test.ACTION", receiver.asyncIntent.getAction());
    }

    @Test
    public void slowMainThrowsAndSkipsAsyncOnlyOnceHostIsReady() {
        Application app = RuntimeEnvironment.getApplication();
        // MyApplication's proxy reports not ready: slowness is tolerated. 520 ms keeps clear of
        // the 500 ms limit whatever the clock granularity.
        new Recorder(520).onReceive(app, new Intent("slow"));
        idleLowPriority();
        assertEquals(Arrays.asList("main:main", "async:WorkThreadLowPriority"), calls);

        calls.clear();
        HostProxyHolder.setProxy(readyProxy());
        try {
            // Called directly rather than by broadcast, so the exception is thrown straight to the
            // test.
            new Recorder(520).onReceive(app, new Intent("slow"));
            fail("500 ms in onReceiveMain must throw once the host is ready");
        } catch (RuntimeException e) {
            // The message must begin with the receiver's class name and ".onReceiveInter() takes",
            // so only the timing check's own exception passes.
            assertTrue(e.getMessage(), e.getMessage().startsWith(Recorder.class.getName() + ".onReceiveInter() takes"));
        }
        idleLowPriority();
        // The async half never ran: after the low-priority looper idles, only the main entry is
        // recorded.
        assertEquals(Collections.singletonList("main:main"), calls);
    }

    private static void idleLowPriority() {
        shadowOf(LowPriorityWorkThread.getInstance().getLooper()).idle();
    }

    private static IHostProxy readyProxy() {
        // A dynamic proxy that answers isReady with true and every other IHostProxy method with
        // null.
        return (IHostProxy) Proxy.newProxyInstance(IHostProxy.class.getClassLoader(), new Class<?>[]{IHostProxy.class},
                (proxy, method, args) -> "isReady".equals(method.getName()) ? Boolean.TRUE : null);
    }

    private class Recorder extends NBaseReceiver {
        private final long mainMillis;
        Intent asyncIntent;

        Recorder(long mainMillis) {
            this.mainMillis = mainMillis;
        }

        @Override
        public void onReceiveMain(Context context, Intent intent) {
            // Direct calls in the slow test must also count as main, as the assertions there
            // expect "main:main".
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "main:main" : "main:other");
            try {
                Thread.sleep(mainMillis);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onReceiveAsync(Context context, Intent intent) {
            calls.add("async:" + Thread.currentThread().getName());
            // Kept so the test can check that the async half receives the broadcast's own action.
            asyncIntent = intent;
        }
    }
}
