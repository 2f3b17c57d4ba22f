package com.lanmenix.knowyourself.utilities.asynctask;

/**
 * A callback to show and hide progress and to pass a result to the page.
 */
public interface OnDataSaved {
    void showProgressBar();
    void hideProgressBar();
    void setDataInPageWithResult(Object result);
}
