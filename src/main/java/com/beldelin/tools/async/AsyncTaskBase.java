/*
 * Wraps one Task and one listener; each execute call runs the task again on a fresh thread.
 */
package com.beldelin.tools.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on a new thread and hands its result to the listener on the main thread.
 */
public class AsyncTaskBase {
    public interface Task {
        AsyncResult run();
    }

    public interface OnResultListener {
        void onResult(AsyncResult result);
    }

    /**
     * Bound to the main looper once, so a post from the worker thread runs the listener on the
     * main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Task task;
    private final OnResultListener listener;

    public AsyncTaskBase(Task task, OnResultListener listener) {
        this.task = task;
        this.listener = listener;
    }

    public void execute() {
        new Thread(() -> {
            final AsyncResult result = task.run();
            // The listener only runs after run has returned.
            MAIN.post(() -> listener.onResult(result));
        }).start();
    }
}
