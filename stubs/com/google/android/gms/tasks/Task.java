// Stand-in for the Play services Task type, under the short method names GpgsManager calls:
// b = on complete, q = is successful, n = result, g = on success, e = on failure. Every task is
// complete at creation; listeners are posted to the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Task {
    public interface OnComplete {
        void onComplete(Task task);
    }

    public interface OnSuccess {
        void onSuccess(Object result);
    }

    public interface OnFailure {
        void onFailure(Exception error);
    }

    private final Object result;
    private final Exception error;

    private Task(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static Task success(Object result) {
        return new Task(result, null);
    }

    public static Task failure(Exception error) {
        return new Task(null, error);
    }

    public boolean q() {
        return error == null;
    }

    /** The result; null for a failed task. */
    public Object n() {
        return result;
    }

    public Task b(OnComplete listener) {
        post(() -> listener.onComplete(this));
        return this;
    }

    public Task g(OnSuccess listener) {
        if (q()) {
            post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task e(OnFailure listener) {
        if (!q()) {
            post(() -> listener.onFailure(error));
        }
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
