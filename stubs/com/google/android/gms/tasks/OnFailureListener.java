// Stand-in for the Play services Tasks failure listener (not served by any registry here).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    /**
     * Called with the task's exception once it has failed.
     */
    void onFailure(Exception e);
}
