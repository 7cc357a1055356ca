/*
 * Declares the callbacks a host supplies to this library: readiness, user and session ids, event
 * logging and per-user feature checks.
 */
package com.quaroza.baselib;

/**
 * 1. 特定功能回调（宿主实现）
 * 2. 主动请求宿主提供的功能
 */
public interface IHostProxy {

    boolean isReady();

    String getUserId();

    String getSessionId();

    void logEvent(String category, String action, String label);

    boolean checkFeature(String userId, String feature);
}
