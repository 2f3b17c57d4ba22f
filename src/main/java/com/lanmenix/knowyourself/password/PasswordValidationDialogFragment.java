/*
 * Asks for the stored password before letting the user in, with a fallback that checks the
 * reminder answer and then sends the user to PASSWORD_RESET. When the activity is created, it
 * restores the current user from the primary_user_id and primary_user preferences. If no id is
 * stored, it observes the user list and opens a dialog that can't be cancelled, where the user
 * picks or names the primary user; when no name matches, that user is created along with an
 * "(Ideal)" companion. A correct password sets RESULT_OK, reports true through the activity's
 * OnDataPass and dismisses. onDismiss runs both checks again and, if both fail, closes the
 * activity and ends the process.
 */
package com.lanmenix.knowyourself.password;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.MainActivity;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.Translator;
import com.lanmenix.knowyourself.basefragments.BaseDialogFragment;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.users.UserViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.lanmenix.knowyourself.utilities.Util;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PasswordValidationDialogFragment extends BaseDialogFragment
        implements View.OnClickListener {

    /** VARIABLES **/
    OnDataPass dataPasser;
    /**
     * Latest list emitted by UserViewModel.getUsers(). The picker builds its suggestions from it
     * when it opens and matches the typed name against it on Done; it stays null until the first
     * emission.
     */
    private List<User> mUsers;

    /** ROOM  **/
    private UserViewModel mUserViewModel;

    /**UI**/
    private TextView btnEnter;
    private TextView btnForgotPassword;
    private TextInputLayout passwordLabel;
    private TextInputLayout answerLabel;
    private EditText passwordET;
    private EditText answerET;
    private Button done;
    private TextView validationQuestion;
    /**
     * Set once the primary-user picker is created; onUsersLoaded and onActivityCreated check it so
     * the picker is built at most once per instance.
     */
    private AlertDialog mAlertDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnDataPass, or this cast throws ClassCastException;
        // passData relies on the stored reference.
        dataPasser = (OnDataPass) context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            setStyle(STYLE_NORMAL,
                    ColorSetter.setDialogPasswordStyleId(activity.mColor, activity));
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            mUserViewModel = new ViewModelProvider(getActivity()).get(UserViewModel.class);
            String primaryUserId = PrefUtil.getStringPrefs("primary_user_id", getActivity());
            String primaryUser = PrefUtil.getStringPrefs("primary_user", getActivity());
            // A missing or empty primary_user_id means no primary user is chosen yet, so the user
            // list is observed and the picker opens after it loads; this happens only while no
            // picker exists.
            if (mAlertDialog == null && ((primaryUserId == null) || (primaryUserId.equalsIgnoreCase("")))) {
                mUserViewModel.getUsers().observe(getViewLifecycleOwner(), this::onUsersLoaded);
            } else {
                // Otherwise a User is rebuilt from the two stored preferences and made current for
                // both roles, without reading the list.
                User user = new User();
                user.id = primaryUserId;
                user.name = primaryUser;
                mUserViewModel.setCurrentByUser(user);
                mUserViewModel.setCurrentAboutUser(user);
            }
        }
    }

    private void onUsersLoaded(List<User> users) {
        mUsers = users;
        // The dialog is opened once; later emissions only refresh the list it matches names in.
        if (mAlertDialog == null) openPrimaryUserDialog();
    }

    public int getToolbarTitleResourceId() { return R.string.txtpasswordrequired; }

    public int getDialogStyle() {
        return R.style.FullScreenDialogStyle;
    }

    public int getContentLayoutResourceId() { return R.layout.password_validation; }

    public boolean hasDoneOptionInToolbar() {
        return false;
    }

    public boolean hasNestedScrollView() { return true; }

    public void addViews(View v) {
        btnEnter = v.findViewById(R.id.btn_enter);
        // The null check lets a layout without R.id.btn_enter still bind; the other views are
        // looked up without checks and must be present.
        if (btnEnter != null) { btnEnter.setOnClickListener(this); }
        btnForgotPassword = v.findViewById(R.id.btn_forgot_password);
        btnForgotPassword.setOnClickListener(this);
        passwordLabel = v.findViewById(R.id.password_input);
        passwordET = v.findViewById(R.id.password_input_edit);
        answerET = v.findViewById(R.id.answer);
        answerLabel = v.findViewById(R.id.answer_input);
        done = v.findViewById(R.id.doneBtn);
        done.setOnClickListener(this);
        validationQuestion = v.findViewById(R.id.validation_question);
    }

    /**
     * Implemented by the host activity; the code here only ever sends true, after a correct
     * password.
     */
    public interface OnDataPass {
        void onDataPass(final boolean data);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();

        if (getActivity() != null) {
            // The keyboard is hidden on every click before any branch runs, including clicks a
            // subclass passes up through super.onClick.
            Util.hideKeyboard(getActivity(), v);
        }

        if (id == R.id.btn_enter) {
            if (validate()) {
                if (getActivity() != null) {
                    // dismiss() leads to onDismiss, which runs validate() again; the same password
                    // passes, so the activity is kept.
                    getActivity().setResult(Activity.RESULT_OK);
                    passData(true);
                    dismiss();
                }
            }
        }
        else if (id == R.id.btn_forgot_password) {
            if (btnEnter != null) { btnEnter.setVisibility(View.GONE); }
            answerLabel.requestFocus();
            btnForgotPassword.setVisibility(View.GONE);
            passwordLabel.setVisibility(View.GONE);
            answerLabel.setVisibility(View.VISIBLE);
            done.setVisibility(View.VISIBLE);
            validationQuestion.setVisibility(View.VISIBLE);
            // The shown question is the question preference written by
            // PasswordCreateDialogFragment.
            validationQuestion.setText(PrefUtil.getStringPrefs("question", getActivity()));
        }
        else if (id == R.id.doneBtn) {
            if (validateAnswer()) {
                if (getActivity() != null) {
                    // The password layout is restored before closing. In onDismiss validate() then
                    // fails on the password field, but validateAnswer() passes again, so the app
                    // keeps running and PASSWORD_RESET is shown.
                    answerLabel.setVisibility(View.GONE);
                    validationQuestion.setVisibility(View.GONE);
                    btnForgotPassword.setVisibility(View.VISIBLE);
                    done.setVisibility(View.GONE);
                    passwordLabel.setVisibility(View.VISIBLE);

                    new ViewModelProvider(getActivity())
                        .get(NavigationViewModel.class)
                        .updateCurrentFragment(new NavigationCommand(NavigationCommand.FragmentId.PASSWORD_RESET));
                    dismiss();
                }
            }
        }
    }

    public void passData(boolean data) {
        dataPasser.onDataPass(data);
    }

    //VALIDATION
    boolean validate() {
        // Inputs of fewer than 6 characters of untrimmed text are rejected first; only then is the
        // trimmed input compared.
        if (passwordET.getText().toString().length() < 6) {
            passwordET.requestFocus();
            passwordET.setError(getResources().getString(R.string.txtcompletepassword));
            return false;
        }
        String storedPassword = PrefUtil.getStringPrefs("password", getActivity());
        String typedPassword = passwordET.getText().toString().trim();
        if ((storedPassword != null) && (!storedPassword.equalsIgnoreCase(""))) {
            if (!typedPassword.equalsIgnoreCase(Translator.unobfuscate(storedPassword)) && (!typedPassword.equalsIgnoreCase(Translator.unobfuscate(Translator.unobfuscate(storedPassword))))) {
                passwordET.requestFocus();
                passwordET.setError(getResources().getString(R.string.txtpassworddidnotmatch));
                return false;
            }
        }

        return true;
    }

    private boolean validateAnswer() {
        String typedAnswer = answerET.getText().toString();
        // hasFocusable() is false while the answer field is hidden, so the empty-answer error only
        // appears in the forgot-password view; otherwise an empty answer goes on to the
        // comparison.
        if (answerET.hasFocusable()) {
            if (typedAnswer.length() < 1) {
                answerET.requestFocus();
                answerET.setError(getResources().getString(R.string.txtanswerquestion));
                return false;
            }
        }
        // Unlike the password, the typed answer is not trimmed, while stored answers were trimmed
        // and lowercased: "Paris " fails against a stored "paris". With no stored answer, any text
        // passes.
        String storedAnswer = PrefUtil.getStringPrefs("questionAnswer", getActivity());
        if ((storedAnswer != null) && (!storedAnswer.equalsIgnoreCase(""))) {
            if (!typedAnswer.equalsIgnoreCase(Translator.unobfuscate(storedAnswer))
                        && (!typedAnswer.equalsIgnoreCase(Translator.unobfuscate(Translator.unobfuscate(storedAnswer))))) {
                answerET.requestFocus();
                answerET.setError(getResources().getString(R.string.txtanswerincorrect)
                        + "\n\n" + getResources().getString(R.string.txtneedpassword)
                        + "\n");
                return false;
            }
        }
        return true;
    }

    private void openPrimaryUserDialog() {
        // Suggestions are a snapshot of mUsers when the picker opens; a null list gives an empty
        // dropdown.
        List<String> userNames = new ArrayList<>();
        if (mUsers != null) {
            for (User user: mUsers) {
                userNames.add(user.name);
            }
        }

        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_user_name_input, null);
            builder.setView(dialogView);

            // Cannot be cancelled, so the Done button is the only way to close the picker.
            builder.setCancelable(false);

            final AutoCompleteTextView userInputET = dialogView.findViewById(R.id.editTextDialogUserInput);
            userInputET.setHint("Me");
            ArrayAdapter<String> adapter = new ArrayAdapter<>
                    (getActivity(), android.R.layout.simple_dropdown_item_1line, userNames);

            userInputET.setAdapter(adapter);

            builder.setTitle(getResources().getString(R.string.txt_primary_user));
            builder.setPositiveButton(getResources().getString(R.string.btndone), (dialog, which) -> {
                // Blank input falls back to "Me", the same text as the hint.
                String currentPrimaryUser = "Me";
                if (!userInputET.getText().toString().equalsIgnoreCase("")) {
                    currentPrimaryUser = userInputET.getText().toString();
                }
                PrefUtil.commitStringPrefs("primary_user", currentPrimaryUser, getActivity());
                mPrefViewModel.saveStringPref("primary_user", currentPrimaryUser);
                if (mUsers != null) {
                    // The first user whose name matches ignoring case becomes current for both
                    // roles, and its id is stored; for example, typing "me" selects an existing
                    // "Me".
                    for (User u : mUsers) {
                        if (u.name.equalsIgnoreCase(currentPrimaryUser)) {
                            mUserViewModel.setCurrentByUser(u);
                            mUserViewModel.setCurrentAboutUser(u);
                            PrefUtil.commitStringPrefs("primary_user_id", u.id, getActivity());
                            mPrefViewModel.saveStringPref("primary_user_id", u.id);
                            break;
                        }
                    }
                }
                // primary_user_id is read back to tell whether the loop stored a match. If it is
                // still empty, a new user with a random UUID is created, made current and stored,
                // and a second user named with " (Ideal)" appended is saved, for example "Me
                // (Ideal)".
                String primaryUserId = PrefUtil.getStringPrefs("primary_user_id", getActivity());
                if ((primaryUserId == null) || (primaryUserId.equalsIgnoreCase(""))) {
                    User user = new User();
                    user.id = UUID.randomUUID().toString();
                    user.name = currentPrimaryUser;
                    mUserViewModel.saveUser(user);
                    mUserViewModel.setCurrentByUser(user);
                    mUserViewModel.setCurrentAboutUser(user);
                    mUserViewModel.saveUser(user);
                    PrefUtil.commitStringPrefs("primary_user_id", user.id, getActivity());
                    mPrefViewModel.saveStringPref("primary_user_id", user.id);
                    User idealUser = new User();
                    idealUser.id = UUID.randomUUID().toString();
                    idealUser.name = currentPrimaryUser + " (Ideal)";
                    mUserViewModel.saveUser(idealUser);
                }
                if (!currentPrimaryUser.equalsIgnoreCase("")) {
                    dialog.cancel();
                }
            });

            // Assigning mAlertDialog here is what stops later list emissions from opening a second
            // picker.
            mAlertDialog = builder.create();
            mAlertDialog.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (!validate() && !validateAnswer()) {
            cancel();
        } else {
            dismiss();
        }
    }

    /**
     * When attached, sends the task to the back, finishes the activity and then ends the whole
     * process with System.exit(0); when detached it does nothing.
     */
    protected void cancel() {
        if (getActivity() != null) {
            getActivity().moveTaskToBack(true);
            getActivity().finish();
            System.exit(0);
        }
    }

}
