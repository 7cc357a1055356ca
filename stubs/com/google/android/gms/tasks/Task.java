// Stand-in for the Play services Task (not served by any registry here): a task that is
// already complete when created, so each listener is called at once, on the calling thread.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<T>(null, exception);
    }

    /**
     * Calls the listener at once if the task succeeded; returns this task.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            // The library posts listeners to the main thread even for a finished task; here they
            // run before this method returns.
            listener.onSuccess(result);
        }
        return this;
    }

    /**
     * Calls the listener at once if the task failed; returns this task.
     */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
