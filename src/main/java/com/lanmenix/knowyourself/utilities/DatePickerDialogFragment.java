/*
 * Shows a platform date picker preset to a given instant and hands the chosen date back to the
 * hosting activity as epoch millis. newInstance splits the millis into year, month and day
 * arguments, and setArguments copies them into the fields that onCreateDialog reads. The host
 * activity must implement DatePickedListener, which onAttach checks. The picked value goes to that
 * listener together with the target fragment that asked for the dialog. Dates later than the
 * current moment are not passed on; the user gets an alert instead.
 */
package com.lanmenix.knowyourself.utilities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanmenix.knowyourself.R;

import java.util.Calendar;
import java.util.Objects;

public class DatePickerDialogFragment extends DialogFragment {

    // date parts
    private int year, month, day;

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so it is non-null only while
     * the dialog is attached.
     */
    private DatePickedListener listener;

    public static DatePickerDialogFragment newInstance(final long dateInMillis,
                                                       final Fragment frag) {
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        // Kept as the target fragment, so the fragment manager restores it after the screen or
        // the process is recreated; the dialog is shown through frag's own fragment manager.
        datePickerDialogFragment.setTargetFragment(frag, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);

        Bundle b = new Bundle();
        b.putInt("year", calendar.get(Calendar.YEAR));
        b.putInt("month", calendar.get(Calendar.MONTH));
        // Calendar.MONTH is zero-based (January is 0), and DatePickerDialog expects the same, so
        // the value is passed through unchanged.
        b.putInt("day", calendar.get(Calendar.DATE));
        datePickerDialogFragment.setArguments(b);
        return datePickerDialogFragment;
   }

   /**
    * Copies the three date parts into fields; args must be non-null, or the getInt calls throw
    * NullPointerException.
    */
   @Override
   public void setArguments(final Bundle args){
        super.setArguments(args);

        year = args.getInt("year");
        month = args.getInt("month");
        day = args.getInt("day");
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireNonNull throws if the fragment has no activity at the moment the dialog is built.
        return new DatePickerDialog(Objects.requireNonNull(getActivity()), ondate,  year, month, day);
   }

   // only dates up to now are accepted
   private final DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
       @Override
       public void onDateSet(DatePicker view, int calYear, int calMonth, int calDay) {
           // The picked date keeps the current time of day, so picking today yields a value from a
           // moment ago and is accepted, while tomorrow is about a day ahead and is rejected.
           if (getDateInMillis(calYear, calMonth, calDay)<=Calendar.getInstance().getTimeInMillis()) {
               long dateInMillis = getDateInMillis(calYear, calMonth, calDay);
               // Passing the target fragment lets the activity tell which fragment requested the
               // date.
               listener.onDatePicked(dateInMillis, getTargetFragment());
           } else {
               wrongDateMessage();
           }
       }
   };

    public interface DatePickedListener {
        void onDatePicked(final long dateInMillis, final Fragment fragment);
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here, with a message naming the
            // required interface.
            listener = (DatePickedListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + DatePickedListener.class.getName());
        }
    }

    private void wrongDateMessage() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.txtwrongdatainput))
                .setMessage(getResources().getString(R.string.txtselectdifferentdate))
                .setNeutralButton(getResources().getString(R.string.btnok), (dialog, which) -> {
                })
                .show();
    }

    /**
     * Starts from the current instant and replaces only year, month and day, so the hour, minute,
     * second and millisecond come from the moment of the call.
     */
    private long getDateInMillis(int calYear, int calMonth, int calDay) {
        Calendar selected = Calendar.getInstance();
        selected.set(calYear, calMonth, calDay);
        return selected.getTimeInMillis();
    }

    @Override
    public void onDetach() {
        // Dropped so the dialog keeps no reference to the activity once detached.
        listener = null;
        super.onDetach();
    }
}
