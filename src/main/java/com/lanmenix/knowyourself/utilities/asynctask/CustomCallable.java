package com.lanmenix.knowyourself.utilities.asynctask;

import java.util.concurrent.Callable;

/**
 * A Callable that also has hooks for showing loading and receiving the result.
 */
public interface CustomCallable<R> extends Callable<R> {
    void setUiForLoading();
    void setDataAfterLoading(R result);
}
