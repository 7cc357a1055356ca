// Stand-in for the Play services Tasks success listener (not served by any registry here).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    /**
     * Called with the task's result once it has succeeded.
     */
    void onSuccess(TResult result);
}
