/*
 * Abstract base that fills a Spinner from a string-array resource named by the subclass. Each item
 * uses the subclass layout, which must contain R.id.spinnertext, and the drop-down uses one shared
 * layout. The adapter exists only after setSpinner has run with a non-null activity, so
 * notifyDataChanged depends on that call. The constructor does nothing with the context.
 */
package com.lanmenix.knowyourself.utilities.spinners;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.Utilities;

import java.util.ArrayList;

public abstract class SpinnersUtil {

    private Spinner mSpinner;
    private ArrayAdapter<String> mAdapter;

    public SpinnersUtil(Context context) {

    }

    protected abstract int getFindViewByID();
    protected abstract int getLayoutId();
    protected abstract int getSpinnerArray();

    private ArrayAdapter<String> getAdapter(final Activity activity) {
        return new ArrayAdapter<String>(activity, getLayoutId(), R.id.spinnertext);
    }

    /**
     * With a null activity the spinner is stored but gets no adapter or items.
     */
    public void setSpinner(final Spinner spinner, String lastPosition, final Activity activity) {
        mSpinner = spinner;
        if (activity != null) {
            ArrayList<String> myStringArray = Utilities.createArrayFromStringList(activity.getResources().getStringArray(getSpinnerArray()));
            setSpinnerAdapter(spinner, activity);
            addItemListToAdapter(myStringArray);
            // The saved value is matched by item text through getPosition, not by index.
            if (lastPosition != null) spinner.setSelection(mAdapter.getPosition(lastPosition));
        }
    }

    private void addItemListToAdapter(ArrayList<String> myStringArray) {
        // Items are added after the adapter is attached; ArrayAdapter by default notifies the
        // spinner on each add.
        for (int i = 0, size = myStringArray.size(); i < size; i++) {
            mAdapter.add(myStringArray.get(i));
        }
    }

    private void setSpinnerAdapter(final Spinner spinner, final Activity activity) {
        mAdapter = getAdapter(activity);
        mAdapter.setDropDownViewResource(R.layout.spinner_textview_dropdown);
        spinner.setAdapter(mAdapter);
    }

    public int getSelectedPosition() {
        // Returns 0 before setSpinner, the same as when the first item is selected.
        if (mSpinner == null) return 0;
        return mSpinner.getSelectedItemPosition();
    }

    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
