/*
 * Works like LowPriorityWorkThread but at default priority, and adds postAtFrontOfQueue. The
 * thread and its Handler are created lazily under the class lock by whichever static method runs
 * first. All posted tasks then run one at a time on that thread.
 */
package com.quaroza.baselib.component;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * 异步线程.
 * 
 * 对HandlerThread做了简单封装，
 * 使用时简单的调用此类的post方法即可。
 */
public class WorkThread extends HandlerThread {

    private static WorkThread instance = null;

    private static Handler handler = null;

    public WorkThread() {
        super("WorkThread", Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Only called while holding the WorkThread class lock, which keeps two callers from starting
     * two threads.
     */
    private static void initThread() {
        if (instance == null) {
            instance = new WorkThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static WorkThread getInstance() {
        synchronized (WorkThread.class) {
            initThread();
            return instance;
        }
    }

    private static Handler getHandler() {
        synchronized (WorkThread.class) {
            initThread();
            return handler;
        }
    }

    public static void post(Runnable r) {
        synchronized (WorkThread.class) {
            initThread();
            handler.post(r);
        }
    }

    /**
     * Puts r ahead of everything already waiting: if A and B are queued and not yet started, a
     * runnable posted here runs before both.
     */
    public static void postAtFrontOfQueue(Runnable r) {
        synchronized (WorkThread.class) {
            initThread();
            handler.postAtFrontOfQueue(r);
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        synchronized (WorkThread.class) {
            initThread();
            handler.postDelayed(r, delayMillis);
        }
    }

}
