/*
 * Supplies SpinnersUtil with the ids of the reminder spinner view, the reminder question array and
 * the item layout for the password reminder question spinner.
 */
package com.lanmenix.knowyourself.password;

import android.content.Context;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.utilities.spinners.SpinnersUtil;

public class PasswordReminderQuestionsSpinner extends SpinnersUtil {

    PasswordReminderQuestionsSpinner(Context context) {
        super(context);
    }

    @Override
    protected int getFindViewByID() {
        return R.id.reminder;
    }

    @Override
    protected int getSpinnerArray() {
        return R.array.passwordreminderquestions;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.spinner_textview;
    }

}
