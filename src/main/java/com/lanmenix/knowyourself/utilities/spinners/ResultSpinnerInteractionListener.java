/*
 * Listens to both touches and selections on one spinner and passes a selection on to a
 * ResultListFragment only when a touch came before it. Because of this, selections made in code,
 * such as setSelection, are ignored. The three names are passed on unchanged, and nothing is
 * forwarded for any other fragment type.
 */
package com.lanmenix.knowyourself.utilities.spinners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.lanmenix.knowyourself.quiz.results.resultsScaleList.ResultListFragment;

public class ResultSpinnerInteractionListener implements
        AdapterView.OnItemSelectedListener, View.OnTouchListener{

    private final Fragment fragment;
    private final String displayName;
    private final String aboutUserName;
    private final String byUserName;
    // Turn on when spinner is pressed
    private boolean userSelect = false;

    public ResultSpinnerInteractionListener(final Fragment fragment,
                                            final String displayName, final String aboutUserName, final String byUserName) {
        this.fragment = fragment;
        this.displayName = displayName;
        this.aboutUserName = aboutUserName;
        this.byUserName = byUserName;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        // The flag stays set until the next onItemSelected. Spinner does not report the position
        // that is already selected, so if the user opens the spinner and changes nothing, the next
        // selection made in code is passed on as well.
        userSelect = true;
        if (fragment instanceof ResultListFragment) {
            ((ResultListFragment) fragment).onSpinnerItemTouched();
        }

        // Must return false so that the spinner handles it
        // to view the options before the selection is made
        return false;
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (userSelect) {
            if (fragment instanceof ResultListFragment) {
                ((ResultListFragment) fragment).onSpinnerItemSelected(displayName, aboutUserName, byUserName);
            }

            // Cleared after one forwarded selection, so that later changes made in code do not
            // count as the user's.
            userSelect = false;
        }
    }

    @Override public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
