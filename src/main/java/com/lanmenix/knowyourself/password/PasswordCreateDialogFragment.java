/*
 * Collects a new password twice, a reminder question from a spinner and its answer, and stores
 * them once every check passes. onClick trims both password entries into fields before calling
 * validate(), because validate() compares those fields. validate() checks minimum lengths, that a
 * real question was chosen, that the answer is not empty and that the confirmation matches. On
 * success the question, the lowercased answer and the password are saved through PrefUtil and
 * mirrored to mPrefViewModel, the obf and password_set flags are set, and NavigationViewModel is
 * told to show PASSWORD_VALIDATION. PasswordResetDialogFragment reuses this whole flow.
 */
package com.lanmenix.knowyourself.password;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.MainActivity;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.Translator;
import com.lanmenix.knowyourself.basefragments.BaseDialogFragment;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.google.android.material.snackbar.Snackbar;

public class PasswordCreateDialogFragment extends BaseDialogFragment
    implements View.OnClickListener{

    /** VARIABLES **/

    /** The password input in UI. **/
    protected String typedPassword;
    /** The second confirmation of the typed password. **/
    private String typedPassword2;

    /** UI **/
    protected EditText password;
    private EditText password2;
    private EditText answer;
    private Spinner spinnerReminder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast to MainActivity gives access to mColor, which ColorSetter turns into the dialog
        // style; a host of another activity class would make the cast throw ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            setStyle(STYLE_NORMAL,
                    ColorSetter.setDialogPasswordStyleId(activity.mColor, activity));
        }
    }

    public int getDialogStyle() {
        return R.style.FullScreenDialogStyle;
    }

    public boolean hasNestedScrollView() { return true; }

    public boolean hasDoneOptionInToolbar() {
        return false;
    }

    public int getToolbarTitleResourceId() { return R.string.txtpasswordprotect; }

    public int getContentLayoutResourceId() { return R.layout.password_create; }

    public void addViews(View v) {

        TextView enter = v.findViewById(R.id.btn_enter);
        enter.setOnClickListener(this);

        password = v.findViewById(R.id.password_input_edit);
        password2 = v.findViewById(R.id.confirm_password_input_edit);
        answer = v.findViewById(R.id.question_input_edit);
        spinnerReminder = v.findViewById(R.id.reminder);
        // setSpinner receives spinnerReminder together with the ids that
        // PasswordReminderQuestionsSpinner returns for the question array and item layout.
        PasswordReminderQuestionsSpinner reminderQuestionsSpinner = new PasswordReminderQuestionsSpinner(getContext());
        reminderQuestionsSpinner.setSpinner(spinnerReminder, null, getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_enter) {
            // Both fields must be set before validate(), whose last check compares them. The
            // length checks read the untrimmed text, so "  abcd  " passes the 6-character minimum
            // with length 8, but is stored as the 4-character "abcd".
            typedPassword = password.getText().toString().trim();
            typedPassword2 = password2.getText().toString().trim();
            if (validate()) {
                if (getActivity() != null) {
                    String reminder = spinnerReminder.getSelectedItem().toString();
                    // The answer is lowercased before it is saved;
                    // PasswordValidationDialogFragment compares answers ignoring case.
                    String answerString = answer.getText().toString().trim().toLowerCase();
                    PrefUtil.commitStringPrefs("question", reminder, getActivity());
                    mPrefViewModel.saveStringPref("question", reminder);
                    PrefUtil.commitStringPrefs("questionAnswer", Translator.obfuscate(answerString), getActivity());
                    mPrefViewModel.saveStringPref("questionAnswer", Translator.obfuscate(answerString));
                    // Each value goes both to preferences through PrefUtil and to mPrefViewModel,
                    // so the two stay in step.
                    PrefUtil.commitStringPrefs("password", Translator.obfuscate(typedPassword), getActivity());
                    mPrefViewModel.saveStringPref("password", Translator.obfuscate(typedPassword));
                    PrefUtil.commitBooleanPrefs("obf", true, getActivity());
                    mPrefViewModel.saveBooleanPref("obf", true);
                    PrefUtil.commitBooleanPrefs("password_set", true, getActivity());
                    mPrefViewModel.saveBooleanPref("password_set", true);

                    // Saving, navigation and dismissal all need an attached activity; when
                    // detached nothing is stored and the dialog stays open.
                    new ViewModelProvider(getActivity())
                        .get(NavigationViewModel.class)
                        .updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.PASSWORD_VALIDATION));
                    dismiss();
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, focusing that field and setting its
     * error: password, then confirmation of at least 6 characters, a question other than the
     * R.string.txtreminderquestion text, a non-empty answer, and finally equal entries.
     */
    private boolean validate() {
        if (password.getText().toString().length() < 6) {
            password.requestFocus();
            password.setError(getResources().getString(R.string.txtcompletepassword));
            return false;
        }
        if (password2.getText().toString().length() < 6) {
            password2.requestFocus();
            password2.setError(getResources().getString(R.string.txtreenterpassword));
            return false;
        }
        // A selected item whose text equals R.string.txtreminderquestion counts as no choice made,
        // and the same string is shown as the snackbar; the snackbar needs a view, but false is
        // returned either way.
        if (spinnerReminder.getSelectedItem().equals(getResources().getString(R.string.txtreminderquestion))) {
            if (getView() != null) {
                Snackbar.make(getView(), R.string.txtreminderquestion, Snackbar.LENGTH_LONG).show();
            }
            return false;
        }
        if (answer.getText().toString().length() < 1) {
            answer.requestFocus();
            answer.setError(getResources().getString(R.string.txtanswerquestion));
            return false;
        }
        // both entries of the password must match
        if (!typedPassword.equalsIgnoreCase(typedPassword2)) {
            // Only the confirmation field is cleared on a mismatch; because the comparison ignores
            // case, "Secret1" and "secret1" count as matching.
            password2.setText("");
            password2.requestFocus();
            password2.setError(getResources().getString(R.string.txtpassworddidnotmatch));
            return false;
        }
        return true;
    }

}
