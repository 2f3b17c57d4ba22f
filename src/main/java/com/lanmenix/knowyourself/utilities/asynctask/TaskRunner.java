package com.lanmenix.knowyourself.utilities.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs a CustomCallable: setUiForLoading on the main thread, call() on a background thread, then
 * setDataAfterLoading with call()'s result on the main thread.
 */
public class TaskRunner {
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <R> void executeAsync(final CustomCallable<R> callable) {
        handler.post(() -> {
            callable.setUiForLoading();
            executor.execute(() -> {
                try {
                    final R result = callable.call();
                    handler.post(() -> callable.setDataAfterLoading(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }
}
