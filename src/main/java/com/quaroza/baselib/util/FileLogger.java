/*
 * Routes file-operation messages to NLogger at info level, under either a caller's tag or the
 * fixed "File" tag.
 */
package com.quaroza.baselib.util;

/**
 * File-operation log. Hands on to NLogger, so nothing is logged until the host is ready.
 */
public class FileLogger {
    private static final String TAG = "File";

    public static void log(String tag, String msg) {
        NLogger.logInfo(tag, msg);
    }

    public static void log(String msg) {
        NLogger.logInfo(TAG, msg);
    }
}
