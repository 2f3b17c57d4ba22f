package com.lanmenix.knowyourself.utilities;

/**
 * The fragment framework never calls these; code holding the implementer must invoke them itself.
 */
public interface FragmentLifecycle {

    void onPauseFragment();

    void onResumeFragment();
}
