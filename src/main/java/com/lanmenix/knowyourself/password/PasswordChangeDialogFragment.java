/*
 * Extends the password validation dialog with two choices that exclude each other: removing the
 * password or setting a new one, acted on once the current password is verified. The Enter button
 * runs the inherited validate(). On success, a checked no-password box opens a confirmation list
 * that clears the stored question, answer and password and the password_set flag. A checked
 * new-password box instead asks NavigationViewModel to show PASSWORD_RESET. Every click then goes
 * on to the parent's onClick, so keyboard hiding and the forgot-password view still apply.
 */
package com.lanmenix.knowyourself.password;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.google.android.material.snackbar.Snackbar;

public class PasswordChangeDialogFragment extends PasswordValidationDialogFragment
        implements View.OnClickListener {

    /** UI **/
    private Button enter;
    private CheckBox noPassword;
    private CheckBox newPassword;

    /**
     *
     * DialogFragment overrides
     *
     */

    public int getToolbarTitleResourceId() { return R.string.txtpasswordreset; }

    public int getContentLayoutResourceId() { return R.layout.password_change; }

    public void addViews(View v) {
        // The parent binds the password field, forgot-password link and done button first; this
        // layout's own button has id enter, which the parent's onClick has no branch for, so there
        // it only hides the keyboard.
        super.addViews(v);
        enter = v.findViewById(R.id.enter);
        enter.setOnClickListener(this);
        newPassword = v.findViewById(R.id.new_password);
        noPassword = v.findViewById(R.id.no_password);

        // the two options exclude each other
        noPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a check clears the other box; unchecking one leaves both unchecked, a state
            // onClick answers with a snackbar.
            if (isChecked) {
                newPassword.setChecked(false);
            }
        });

        newPassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                noPassword.setChecked(false);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();

        if (id == R.id.enter) {
            // validate() is the parent's comparison of the typed password with the stored one; on
            // failure it has already marked the field, so nothing more happens here.
            if (validate()) {
                if (noPassword.isChecked()) {
                    openDeletePassword();
                } else if (newPassword.isChecked()) {
                    // Navigation needs an attached activity, but dismiss() runs either way.
                    if (getActivity() != null) {
                        new ViewModelProvider(getActivity())
                                .get(NavigationViewModel.class)
                                .updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.PASSWORD_RESET));
                    }
                    dismiss();
                } else
                    Snackbar.make(v, R.string.txtcheckoneoption, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
            }
        } else if (id == R.id.btn_forgot_password) {
            // Forgot-password hides both options and this Enter button; the parent's onClick,
            // reached below, then shows the reminder question and answer field.
            noPassword.setVisibility(View.GONE);
            newPassword.setVisibility(View.GONE);
            enter.setVisibility(View.GONE);
        }
        super.onClick(v);
    }

    private void openDeletePassword() {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogThemePassword)
                .setTitle(getResources().getString(R.string.txtdeletepassword))
                .setItems(R.array.delete, (dialog, which) -> {
                    // The 'which' argument contains the index position
                    if (which == 1 && getActivity() != null) {
                        // Only the item at index 1 of R.array.delete clears anything; any other
                        // item closes the list with the password still set. Each key is written
                        // through PrefUtil and mirrored to mPrefViewModel so both hold the same
                        // empty values, and password_set false undoes what
                        // PasswordCreateDialogFragment sets.
                        PrefUtil.commitStringPrefs("question", "", getActivity());
                        mPrefViewModel.saveStringPref("question", "");
                        PrefUtil.commitStringPrefs("password", "", getActivity());
                        mPrefViewModel.saveStringPref("password", "");
                        PrefUtil.commitStringPrefs("questionAnswer", "", getActivity());
                        mPrefViewModel.saveStringPref("questionAnswer", "");
                        PrefUtil.commitBooleanPrefs("password_set", false, getActivity());
                        mPrefViewModel.saveBooleanPref("password_set", false);;
                        // RESULT_OK is set on the hosting activity before the dialog closes.
                        getActivity().setResult(Activity.RESULT_OK);
                        dismiss();
                    }
                })
                .show();
    }

}
