package com.lanmenix.knowyourself.utilities.asynctask;

/**
 * A task for TaskRunner that does nothing until a subclass overrides its steps.
 */
public class BaseTask implements CustomCallable<Object> {

    @Override
    public Object call() throws Exception {
        return null;
    }

    @Override
    public void setUiForLoading() {
    }

    @Override
    public void setDataAfterLoading(final Object result) {
    }
}
