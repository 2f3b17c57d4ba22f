/*
 * Base for quiz list screens with two user spinners, one for who answers the quiz (the by-user)
 * and one for who it is about. After addViews, loading runs as a chain of LiveData observers: the
 * current by-user, then the current about-user, then all users, which fills the about spinner,
 * then the by-user names, which fill the by spinner and start observing released quizzes. Each
 * quiz emission is stored in mQuizList and passed on through onQuizzesLoaded. Touching a spinner
 * hides ads through the shared AdsViewModel, and finished selections or closed dialogs show them
 * again.
 */
package com.lanmenix.knowyourself.basefragments;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListViewModel;
import com.lanmenix.knowyourself.quiz.users.UserViewModel;
import com.lanmenix.knowyourself.report.ReportViewModel;
import com.lanmenix.knowyourself.utilities.PrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class BaseQuizListFragment extends BaseFragment {

    protected UserViewModel mUserViewModel;
    protected QuizListViewModel mQuizListViewModel;
    protected User mCurrentByUser;
    protected User mCurrentAboutUser;
    protected Spinner mAboutUserNameSpinner;
    protected Spinner mByUserNameSpinner;
    protected List<Quiz> mQuizList;
    private LiveData<List<String>> mByUsers;
    /**
     * Ids of the last selection each spinner handled. Because they start empty, the first real
     * selection counts as a change and loads quizzes.
     */
    private String mAboutUserId = "";
    private String mByUserId = "";

    @Override
    protected void addOnCreateView(View view) {

        mByUserNameSpinner = view.findViewById(R.id.by_user_name);
        mAboutUserNameSpinner = view.findViewById(R.id.about_user_name);
        // addViews runs before the view models are fetched, so subclasses cannot use
        // mUserViewModel or mQuizListViewModel inside it.
        addViews(view);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            mUserViewModel = new ViewModelProvider(activity).get(UserViewModel.class);
            mUserViewModel.getCurrentByUser().observe(getViewLifecycleOwner(), this::onCurrentByUserLoaded);
            mQuizListViewModel = new ViewModelProvider(activity).get(QuizListViewModel.class);
        }

    }

    protected abstract void addViews(View view);

    private void onCurrentByUserLoaded(User currentByUser) {
        this.mCurrentByUser = currentByUser;
        // Observed only after the by-user arrives, so mCurrentByUser is set when later steps in
        // the chain run. Each step drops the observer that its previous run added.
        mUserViewModel.getCurrentAboutUser().removeObservers(getViewLifecycleOwner());
        mUserViewModel.getCurrentAboutUser().observe(getViewLifecycleOwner(), this::onCurrentAboutUserLoaded);
    }

    private void onCurrentAboutUserLoaded(User currentAboutUser) {
        this.mCurrentAboutUser = currentAboutUser;
        mUserViewModel.getUsers().removeObservers(getViewLifecycleOwner());
        mUserViewModel.getUsers().observe(getViewLifecycleOwner(), this::onUsersLoaded);
    }

    protected void onUsersLoaded(List<User> users) {

        FragmentActivity activity = getActivity();
        List<String> userNamesList = new ArrayList<>();
        // With a null list the names stay empty, with no "<New User>" entry, and the report update
        // is skipped.
        if (users != null) {
            updateDatabaseForReports(users, activity);

            for (User user:users) {
                    userNamesList.add(user.name);
            }
            // Names are sorted ignoring case, and "<New User>" is appended after them. For
            // example, Bob and alice give alice, Bob, <New User>.
            Collections.sort(userNamesList, String.CASE_INSENSITIVE_ORDER);
            userNamesList.add(userNamesList.size(), "<New User>");
        }
        String primaryUserName = PrefUtil.getStringPrefs("primary_user", activity);
        String primaryUserID = PrefUtil.getStringPrefs("primary_user_id", activity);

        // A by-user whose name is null is kept as it is; only a missing by-user or one with an
        // empty name takes the saved primary user's values.
        if (mCurrentByUser == null ||
                (mCurrentByUser.name != null && mCurrentByUser.name.equalsIgnoreCase(""))) {
            //fall back to the primary user
            if (mCurrentByUser == null) mCurrentByUser = new User();
            mCurrentByUser.name = primaryUserName;
            mCurrentByUser.id = primaryUserID;
            mUserViewModel.setCurrentByUser(mCurrentByUser);
        }

        // A null about-user is passed to setCurrentAboutUser unchanged; only an existing one with
        // an empty name takes the primary user's name and id.
        if (mCurrentAboutUser == null ||
                (mCurrentAboutUser.name != null && mCurrentAboutUser.name.equalsIgnoreCase(""))) {
            if (mCurrentAboutUser != null) {
                mCurrentAboutUser.name = primaryUserName;
                mCurrentAboutUser.id = primaryUserID;
            }
            mUserViewModel.setCurrentAboutUser(mCurrentAboutUser);
        }
        setSpinner(userNamesList, mAboutUserNameSpinner, true, users);
        // Dropping the previous observer stops repeated user emissions from stacking handlers that
        // would each reload quizzes.
        if (mByUsers != null) mByUsers.removeObservers(getViewLifecycleOwner());
        mByUsers = mUserViewModel.getByUsers();
        mByUsers.observe(getViewLifecycleOwner(), byUserNames -> onByUsersLoaded(byUserNames, users));
    }

    private void updateDatabaseForReports(List<User> users, FragmentActivity activity) {
        //one-time update that adds all users to the report table
        //  so that by default users show up in the reports screen
        if (!PrefUtil.getBooleanPrefs("update_database_4_1", activity) && users != null) {
            // ReportViewModel is scoped to this fragment, unlike the activity-scoped models. The
            // flag is written both directly and through PrefViewModel, and once it is set this
            // block does not run again.
            ReportViewModel reportViewModel = new ViewModelProvider(this).get(ReportViewModel.class);
            reportViewModel.addAllUsersToReportTable(users);
            PrefUtil.commitBooleanPrefs("update_database_4_1", true, activity);
            mPrefViewModel.saveBooleanPref("update_database_4_1", true);
        }
    }

    private void onByUsersLoaded(List<String> userNamesList, final List<User> users) {
        // The by spinner shows the names from getByUsers, but its selections are looked up in the
        // full users list.
        setSpinner(userNamesList, mByUserNameSpinner, false, users);
        loadAllQuizzes();
    }

    private void setSpinner(final List<String> userNamesList, final Spinner spinner, boolean aboutUser, final List<User> users) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(activity,
                    android.R.layout.simple_spinner_item, userNamesList);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
            // The listener is detached while the adapter and the starting selection are set, and a
            // new one is attached at the end. mCurrentAboutUser may be null and is then skipped.
            // mCurrentByUser is non-null here because onUsersLoaded fills it before the by-user
            // names are observed.
            spinner.setOnItemSelectedListener(null);
            spinner.setSelection(0, false);
            if (aboutUser) {
                if (mCurrentAboutUser != null) {
                    spinner.setSelection(userNamesList.indexOf(mCurrentAboutUser.name), false);
                }
            } else {
                spinner.setSelection(userNamesList.indexOf(mCurrentByUser.name), false);
            }
            spinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Touching a spinner hides ads while its dropdown is in use; returning false
                    // still lets the spinner handle the touch.
                    mAdsViewModel.updateShowAd(false);
                    return false;
                }
            });
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    String spinnerValue = spinner.getSelectedItem().toString();

                    // Choosing "<New User>" opens the create dialog and returns before ads are
                    // restored; the dialog's dismiss listener restores them instead.
                    if (spinnerValue.equalsIgnoreCase("<New User>")) {
                        openCreateUserDialog(aboutUser, userNamesList, users);
                        return;
                    } else if (aboutUser) {
                        String name = mAboutUserNameSpinner.getSelectedItem().toString();
                        User selectedUser = mUserViewModel.getUserFromSelectedName(name, users);
                        // Quizzes reload only when the chosen id differs from the last one this
                        // spinner handled, so picking the same user again does nothing.
                        if (!selectedUser.id.equalsIgnoreCase(mAboutUserId)) {
                            mAboutUserId = selectedUser.id;
                            mUserViewModel.setCurrentAboutUser(selectedUser);
                            loadAllQuizzes();
                        }
                    } else {
                        String name = mByUserNameSpinner.getSelectedItem().toString();
                        User selectedUser = mUserViewModel.getUserFromSelectedName(name, users);
                        if (!selectedUser.id.equalsIgnoreCase(mByUserId)) {
                            mByUserId = selectedUser.id;
                            mUserViewModel.setCurrentByUser(selectedUser);
                            loadAllQuizzes();
                        }
                    }
                    mAdsViewModel.updateShowAd(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    mAdsViewModel.updateShowAd(true);
                }
            });
        }

    }

    private void loadAllQuizzes() {
        // Removing observers first leaves one observer per reload, since this runs on every
        // selection change and every emission of by-user names.
        mQuizListViewModel.getAllObservedReleasedQuizzes().removeObservers(getViewLifecycleOwner());
        mQuizListViewModel.getAllObservedReleasedQuizzes().observe(getViewLifecycleOwner(), this::loadQuizList);
    }

    private void loadQuizList(List<Quiz> quizList) {
        mQuizList = quizList;
        onQuizzesLoaded();
    }

    protected abstract void onQuizzesLoaded();

    /**
     * The typed name is compared case-insensitively with existing users. A match becomes the
     * current user for the spinner that opened the dialog, and nothing is saved. Otherwise a
     * non-empty name creates a user with a random UUID and selects it, while an empty name saves
     * nothing and just closes the dialog.
     */
    protected void openCreateUserDialog(boolean isAboutUser, List<String> userNamesList, List<User> users) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            LayoutInflater dialogInflater = getLayoutInflater();
            View dialogView = dialogInflater.inflate(R.layout.dialog_user_name_input, null);
            final AutoCompleteTextView input =  dialogView.findViewById(R.id.editTextDialogUserInput);
            input.setHint("New user name");
            builder.setView(dialogView);
            builder.setTitle(getResources().getString(R.string.txt_create_new_user));
            builder.setPositiveButton(getResources().getString(R.string.btndone),
                    (dialog, which) -> {
                        String userInput = input.getText().toString();
                        for (User user : users) {
                            if (userInput.equalsIgnoreCase(user.name)) {
                                if (isAboutUser) mUserViewModel.setCurrentAboutUser(user);
                                else  mUserViewModel.setCurrentByUser(user);
                                dialog.cancel();
                                return;
                            }
                        }
                        if (!userInput.equalsIgnoreCase("")) {
                            User user = new User();
                            user.id = UUID.randomUUID().toString();
                            user.name = userInput;
                            mUserViewModel.saveUser(user);
                            if (isAboutUser) mUserViewModel.setCurrentAboutUser(user);
                            else  mUserViewModel.setCurrentByUser(user);
                            //create an "ideal user" as well
                            User idealUser = new User();
                            idealUser.id = UUID.randomUUID().toString();
                            // For the input Sam this saves both Sam and Sam (Ideal), each with its
                            // own id; the ideal user is saved but not selected.
                            idealUser.name = userInput + " (Ideal)";
                            mUserViewModel.saveUser(idealUser);
                            mAdsViewModel.updateShowAd(true);
                        }
                        dialog.cancel();
                    });

            // Ads come back however the dialog closes, including through the back button or a tap
            // outside it.
            builder.setOnDismissListener(dialog -> mAdsViewModel.updateShowAd(true));

            builder.show();
        }
    }


    protected void launchResultsFragment(final FragmentActivity activity) {
        // Asks the activity-scoped NavigationViewModel to switch to the results list, with
        // fromGetScores set to false, and shows ads again.
        NavigationCommand navigationCommand = new NavigationCommand(NavigationCommand.FragmentId.RESULT_LIST);
        navigationCommand.fromGetScores = false;

        NavigationViewModel navigationViewModel = new ViewModelProvider(activity).get(NavigationViewModel.class);
        navigationViewModel.updateCurrentFragment(navigationCommand);
        mAdsViewModel.updateShowAd(true);
    }
}
