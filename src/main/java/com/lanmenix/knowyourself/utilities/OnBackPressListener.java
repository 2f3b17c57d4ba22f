package com.lanmenix.knowyourself.utilities;

/**
 * Single callback that returns a boolean for the caller to act on.
 */
public interface OnBackPressListener {
    boolean onBackPressed();
}
