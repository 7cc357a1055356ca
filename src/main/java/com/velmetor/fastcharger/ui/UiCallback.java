/*
 * Callback interface for results tagged with an id, messages, completion and cancellation.
 */
package com.velmetor.fastcharger.ui;

public interface UiCallback {
    void onResult(Object feedback,String id);
    void onMessage(String msg);
    void onComplete();
    void onCancel();
}
