/*
 * Runs short tasks on one shared background-priority HandlerThread that is created and started on
 * first use. Each static entry point locks the class and calls initThread before touching the
 * handler, so the thread is built once and handler is set before any post. Tasks run one after
 * another in queue order, so a slow task delays everything queued behind it.
 */
package com.quaroza.baselib.component;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * 只是运行短的简单的一次不必等待结果的任务，不然容易阻塞
 */
public class LowPriorityWorkThread extends HandlerThread {

    private static LowPriorityWorkThread instance = null;
    
    private static Handler handler = null;

    public LowPriorityWorkThread() {
        super("WorkThreadLowPriority",
                Process.THREAD_PRIORITY_BACKGROUND);
    }
    
    /**
     * Callers must hold the class lock; getLooper waits until the started thread has prepared its
     * looper, so the Handler can be made right away.
     */
    private static void initThread() {
        if (instance == null) {
            instance = new LowPriorityWorkThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }
    
    public static LowPriorityWorkThread getInstance() {
        synchronized (LowPriorityWorkThread.class) {
            initThread();
            return instance;            
        }
    }
    
    private static Handler getHandler() {
        synchronized (LowPriorityWorkThread.class) {
            initThread();
            return handler;            
        }
    }
    
    
    public static void post(Runnable r) {
        synchronized (LowPriorityWorkThread.class) {
            initThread();
            handler.post(r);
        }
    }
    
    public static void postDelayed(Runnable r, long delayMillis) {
        synchronized (LowPriorityWorkThread.class) {
            initThread();
            handler.postDelayed(r, delayMillis);
        }
    }
    
}
