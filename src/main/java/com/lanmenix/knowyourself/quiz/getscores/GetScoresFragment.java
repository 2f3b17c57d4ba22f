/*
 * Screen where scores that one user gives about another are entered scale by scale. Two user
 * spinners choose the "by" and "about" users, a quiz spinner chooses a quiz, and the list shows
 * one row per scale of that quiz. Loading runs as a chain of LiveData observers: from the current
 * users, through the user lists and the quiz list, down to the scale scores, with each step
 * registering the next. Rows post GetScoresCommand values to a LiveData created here. SCALE saves
 * a score and DELETE removes it. When the scored scales cover the quiz's scale count, the quiz is
 * marked completed and the results button appears, which navigates to the result list.
 */
package com.lanmenix.knowyourself.quiz.getscores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListViewModel;
import com.lanmenix.knowyourself.quiz.users.UserViewModel;
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.lanmenix.knowyourself.utilities.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class GetScoresFragment extends Fragment {
    private List<Quiz> mQuizList;
    /**
     * Ids of scales scored during this session for the selected quiz. It is cleared whenever a
     * quiz is picked, and its size is compared with the quiz's scale count to decide completion.
     */
    private final List<String> mSavedScaleIds = new ArrayList<>();
    private GetScoresAdapter mGetScoresAdapter;
    private RecyclerView mRecyclerView;
    protected UserViewModel mUserViewModel;
    protected QuizListViewModel mQuizListViewModel;
    private PrefViewModel mPrefViewModel;

    private Spinner mByUserNameSpinner;
    private Spinner mAboutUserNameSpinner;
    /**
     * Id the by-user spinner last acted on. Selections with the same id (ignoring case) are
     * ignored, so re-selecting the current user does not reload.
     */
    private String mByUserId = "";
    /**
     * Same guard as mByUserId, for the about-user spinner.
     */
    private String mAboutUserId = "";
    private Spinner mQuizListSpinner;
    /**
     * Score LiveData currently observed, kept so it can be detached before another quiz's scores
     * are observed.
     */
    private LiveData<List<ScaleScore>> mScaleScoresObserverGetScores;
    /**
     * The by-user names LiveData currently observed, kept so the next user-list update can detach
     * it first.
     */
    private LiveData<List<String>> mByUsers;
    private Quiz mSelectedQuiz;
    private User mCurrentByUser;
    private User mCurrentAboutUser;
    /**
     * The get-scores pair is this screen's own by/about selection. It starts as a copy of the
     * app-wide current users and then changes through the spinners and the dialog.
     */
    private User mCurrentByUserGetScores;
    private User mCurrentAboutUserGetScores;
    private Button mResults;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.get_scores_recyclerview,
                container, false);

        mByUserNameSpinner = rootView.findViewById(R.id.by_user_name);
        mAboutUserNameSpinner = rootView.findViewById(R.id.about_user_name);

        final FragmentActivity activity = getActivity();
        // Without an activity no listeners or view models are set up, and the bare layout is
        // returned.
        if (activity == null) return rootView;
        TextView headerTV = rootView.findViewById(R.id.headerTV);
        headerTV.setText(R.string.get_scores_from_friend);

        ImageView help = rootView.findViewById(R.id.help);
        help.setOnClickListener(
                view -> Util.openOKDialog(R.string.get_scores_from_friend,
                        R.string.help_get_scores, activity));
        mQuizListSpinner = rootView.findViewById(R.id.select_test_spinner);

        mResults = rootView.findViewById(R.id.results);
        mResults.setOnClickListener(view -> launchResultsFragment(activity));

        mRecyclerView = rootView.findViewById(R.id.list);
        mRecyclerView.setNestedScrollingEnabled(true);

        final RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter hands this LiveData to every row, and onCommand handles what rows post.
        final MutableLiveData<GetScoresCommand> commands = new MutableLiveData<>();
        // Observed with the view as owner, so this observer goes with the fragment view.
        commands.observe(getViewLifecycleOwner(), this::onCommand);
        mGetScoresAdapter = new GetScoresAdapter(commands, activity);
        mRecyclerView.setAdapter(mGetScoresAdapter);

        mPrefViewModel = new ViewModelProvider(activity).get(PrefViewModel.class);

        mUserViewModel = new ViewModelProvider(activity).get(UserViewModel.class);
        // Loading is chained: by user, then about user, then the two get-scores users, then the
        // user list. Each callback registers the next observer, so earlier fields are set before
        // later steps read them, and first drops the one that its previous run registered.
        mUserViewModel.getCurrentByUser().observe(getViewLifecycleOwner(), this::onCurrentByUserLoaded);

        // This is first read inside observer callbacks, which LiveData delivers only after the
        // view lifecycle is started, so assigning it after the registration above still happens
        // before use.
        mQuizListViewModel = new ViewModelProvider(activity).get(QuizListViewModel.class);

        return rootView;
    }

    /**
     * First step: copies the app-wide current by user into this screen's get-scores by slot, so
     * the screen starts from the same user, then moves on to the about user.
     */
    private void onCurrentByUserLoaded(final User currentByUser) {
        mCurrentByUser = currentByUser;
        mUserViewModel.setCurrentByUserGetScores(mCurrentByUser);
        mUserViewModel.getCurrentAboutUser().removeObservers(getViewLifecycleOwner());
        mUserViewModel.getCurrentAboutUser().observe(getViewLifecycleOwner(), this::onCurrentAboutUserLoaded);
    }

    /**
     * Second step mirrors the first for the about user, then listens to the get-scores by user
     * that the first step has just set.
     */
    private void onCurrentAboutUserLoaded(final User currentAboutUser) {
        mCurrentAboutUser = currentAboutUser;
        mUserViewModel.setCurrentAboutUserGetScores(mCurrentAboutUser);
        mUserViewModel.getCurrentByUserGetScores().removeObservers(getViewLifecycleOwner());
        mUserViewModel.getCurrentByUserGetScores().observe(getViewLifecycleOwner(), this::onCurrentByUserGetScoresLoaded);
    }

    /**
     * Third step only records the get-scores by user. Any later change to that LiveData lands here
     * again and re-registers the steps that follow, so the spinners rebuild.
     */
    private void onCurrentByUserGetScoresLoaded(final User currentByUserGetScores) {
        mCurrentByUserGetScores = currentByUserGetScores;
        mUserViewModel.getCurrentAboutUserGetScores().removeObservers(getViewLifecycleOwner());
        mUserViewModel.getCurrentAboutUserGetScores().observe(getViewLifecycleOwner(), this::onCurrentAboutUserGetScoresLoaded);
    }

    /**
     * Last user step: with both get-scores users recorded, the full user list is observed.
     */
    private void onCurrentAboutUserGetScoresLoaded(final User currentAboutUserGetScores) {
        mCurrentAboutUserGetScores = currentAboutUserGetScores;
        mUserViewModel.getUsers().removeObservers(getViewLifecycleOwner());
        mUserViewModel.getUsers().observe(getViewLifecycleOwner(), this::onUsersLoaded);
    }

    /**
     * Builds the about-user spinner from the user list and falls back to the stored primary user
     * for any get-scores slot that is missing or has an empty name. It then observes the by-user
     * names, which fill the by-user spinner and restart quiz loading.
     */
    protected void onUsersLoaded(final List<User> users) {
        final FragmentActivity activity = getActivity();
        List<String> userNames = new ArrayList<>();
        // A null list leaves userNames empty, with no "<New User>" entry either.
        if (users != null) {
            for (User user : users) {
                userNames.add(user.name);
            }
            // Sorting ignores case and "<New User>" is always appended last, e.g. [bob, Alice]
            // becomes [Alice, bob, <New User>].
            Collections.sort(userNames, String.CASE_INSENSITIVE_ORDER);
            userNames.add(userNames.size(), "<New User>");
        }

        String primaryUser = PrefUtil.getStringPrefs("primary_user", activity);
        String primaryUserId = PrefUtil.getStringPrefs("primary_user_id", activity);
        // A slot is reset only when it is null or its name is exactly empty. A user whose name is
        // null keeps its values.
        if (mCurrentByUserGetScores == null ||
                (mCurrentByUserGetScores.name != null &&
                        mCurrentByUserGetScores.name.equalsIgnoreCase(""))) {
            if (mCurrentByUserGetScores == null) {
                mCurrentByUserGetScores = new User();
            }
            mCurrentByUserGetScores.name = primaryUser;
            mCurrentByUserGetScores.id = primaryUserId;
            // The fallback user is written back to the view model, so the slot it holds matches
            // this field.
            mUserViewModel.setCurrentByUserGetScores(mCurrentByUserGetScores);
        }
        if (mCurrentAboutUserGetScores == null ||
                (mCurrentAboutUserGetScores.name != null &&
                        mCurrentAboutUserGetScores.name.equalsIgnoreCase(""))) {
            if (mCurrentAboutUserGetScores == null) {
                mCurrentAboutUserGetScores = new User();
            }
            mCurrentAboutUserGetScores.name = primaryUser;
            mCurrentAboutUserGetScores.id = primaryUserId;
            mUserViewModel.setCurrentAboutUserGetScores(mCurrentAboutUserGetScores);
        }
        // Only the about spinner is built from userNames. The by spinner waits for getByUsers and
        // gets that separate name list.
        setSpinner(userNames, mAboutUserNameSpinner, true, users);

        if (mByUsers != null) mByUsers.removeObservers(getViewLifecycleOwner());
        mByUsers = mUserViewModel.getByUsers();
        // Each by-users emission resets the by spinner and re-observes all quizzes, which rebuilds
        // the quiz spinner and its listener.
        mByUsers.observe(getViewLifecycleOwner(), (List<String> byUserNames) -> {
            setSpinner(byUserNames, mByUserNameSpinner, false, users);
            loadAllQuizzes();
        });
    }

    /**
     * Fills a user spinner and selects the current get-scores user for that side. The listener is
     * detached while the selection is set and attached afterwards, so these programmatic
     * selections do not go through the listener's change handling.
     */
    private void setSpinner(List<String> userNames, Spinner spinner, boolean aboutUser, List<User> users) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item,
                userNames);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(null);

        spinner.setSelection(0, false);

        if (aboutUser) {
            // indexOf gives -1 when the current user's name is not in the list.
            spinner.setSelection(userNames.indexOf(mCurrentAboutUserGetScores.name), false);
        } else {
            spinner.setSelection(userNames.indexOf(mCurrentByUserGetScores.name), false);
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Picking "<New User>" opens the create dialog instead of changing the slot.
                if (spinner.getSelectedItem().toString().equalsIgnoreCase("<New User>")) {
                    openCreateUserDialog(aboutUser, userNames, users);
                } else {
                    if (aboutUser) {
                        String name = mAboutUserNameSpinner.getSelectedItem().toString();
                        User user = mUserViewModel.getUserFromSelectedName(name, users);
                        // The id guard skips the reload when the picked user is already the one in
                        // use, e.g. a repeated event for the same row.
                        if (!user.id.equalsIgnoreCase(mAboutUserId)) {
                            mAboutUserId = user.id;
                            mUserViewModel.setCurrentAboutUserGetScores(user);
                            loadAllQuizzes();
                        }
                    } else {
                        String name = mByUserNameSpinner.getSelectedItem().toString();
                        User user = mUserViewModel.getUserFromSelectedName(name, users);
                        if (!user.id.equalsIgnoreCase(mByUserId)) {
                            mByUserId = user.id;
                            mUserViewModel.setCurrentByUserGetScores(user);
                            loadAllQuizzes();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Removing first keeps one quiz-list observer. The new observer receives the current list
     * again, so the quiz spinner is rebuilt even if the list itself did not change.
     */
    private void loadAllQuizzes() {
        mQuizListViewModel.getAllQuizzes().removeObservers(getViewLifecycleOwner());
        mQuizListViewModel.getAllQuizzes().observe(getViewLifecycleOwner(), this::loadQuizList);
    }

    private void loadQuizList(final List<Quiz> quizList) {
        mQuizList = quizList;
        onQuizzesLoaded();
    }

    /**
     * Asks for a user name. A name matching an existing user, ignoring case, selects that user for
     * the chosen side and saves nothing. A new non-empty name saves a user with a random UUID,
     * selects it, and also saves a second user named with an " (Ideal)" suffix, which is not
     * selected. An empty name changes nothing.
     */
    protected void openCreateUserDialog(final boolean aboutUser, final List<String> userNames,
                                        final List<User> users) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final AlertDialog.Builder userNameDialog = new AlertDialog.Builder(activity,
                R.style.AlertDialogTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_user_name_input, null);
        AutoCompleteTextView userNameInput = (AutoCompleteTextView) dialogView.findViewById(R.id.editTextDialogUserInput);
        userNameInput.setHint("New user name");
        userNameDialog.setView(dialogView);
        userNameDialog.setTitle(getResources().getString(R.string.txt_create_new_user));

        userNameDialog.setPositiveButton(getResources().getString(R.string.btndone),
                (dialog, id) -> {
                    String userName = userNameInput.getText().toString();
                    boolean existingUser = false;
                    for (User user : users) {
                        if (userName.equalsIgnoreCase(user.name)) {
                            existingUser = true;
                            if (aboutUser) {
                                mUserViewModel.setCurrentAboutUserGetScores(user);
                            } else {
                                mUserViewModel.setCurrentByUserGetScores(user);
                            }
                            break;
                        }
                    }
                    // existingUser stops a name like "alice" from creating a duplicate of an
                    // existing "Alice".
                    if (!existingUser && !userName.equalsIgnoreCase("")) {
                        User newUser = new User();
                        newUser.id = UUID.randomUUID().toString();
                        newUser.name = userName;
                        mUserViewModel.saveUser(newUser);
                        if (aboutUser) {
                            mUserViewModel.setCurrentAboutUserGetScores(newUser);
                        } else {
                            mUserViewModel.setCurrentByUserGetScores(newUser);
                        }
                        User idealUser = new User();
                        idealUser.id = UUID.randomUUID().toString();
                        idealUser.name = userName + " (Ideal)";
                        mUserViewModel.saveUser(idealUser);
                    }
                    dialog.cancel();
                });
        userNameDialog.show();
    }

    /**
     * Navigation goes through the activity-scoped NavigationViewModel, and fromGetScores marks the
     * result list as opened from this screen.
     */
    protected void launchResultsFragment(final FragmentActivity activity) {
        NavigationCommand navCommand = new NavigationCommand(
                NavigationCommand.FragmentId.RESULT_LIST);
        navCommand.fromGetScores = true;
        NavigationViewModel navigationViewModel = new ViewModelProvider(activity)
                .get(NavigationViewModel.class);
        navigationViewModel.updateCurrentFragment(navCommand);
    }

    /**
     * Quiz names sorted case-insensitively feed the quiz spinner. A null list gives an empty
     * spinner.
     */
    protected void onQuizzesLoaded() {
        List<String> questTypes = new ArrayList<>();
        if (mQuizList != null) {
            for (Quiz quiz : mQuizList) {
                questTypes.add(quiz.name);
            }
            Collections.sort(questTypes, String.CASE_INSENSITIVE_ORDER);
        }
        setSpinner(questTypes, mQuizListSpinner);
    }

    /**
     * Unlike the user spinners, no selection is restored and the listener is attached directly, so
     * any selection event reported here starts scale loading for the selected name.
     */
    private void setSpinner(List<String> questTypes, Spinner spinner) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item,
                questTypes);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Clearing the saved ids and detaching the old quiz's score observer before
                // loading stops that quiz's updates from reaching onScaleScoresLoaded.
                mSavedScaleIds.clear();
                if (mScaleScoresObserverGetScores != null) {
                    mScaleScoresObserverGetScores.removeObservers(getViewLifecycleOwner());
                }
                loadScales(spinner.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Finds the quiz by name, ignoring case. If nothing matches, mSelectedQuiz keeps its previous
     * value. getAllScaleScoresForQuiz takes the by id before the about id, while loadScaleHolder
     * and the completion record put the about id first.
     */
    private void loadScales(final String quizType) {
        for (Quiz quiz : mQuizList) {
            if (quiz.name.equalsIgnoreCase(quizType)) {
                mSelectedQuiz = quiz;
                mQuizListViewModel.setSelectedQuizGetScores(quiz);
                break;
            }
        }
        String[] scaleIds = mSelectedQuiz.scale_ids.toArray(new String[0]);
        mScaleScoresObserverGetScores = mQuizListViewModel.getAllScaleScoresForQuiz(scaleIds,
                mCurrentByUserGetScores.id, mCurrentAboutUserGetScores.id);
        mScaleScoresObserverGetScores.observe(getViewLifecycleOwner(), this::onScaleScoresLoaded);
    }

    /**
     * A score of -1 marks an unanswered scale, and only other scores count toward completion. Each
     * emission rebuilds the whole row list, and every row with a kept id is rebound.
     */
    private void onScaleScoresLoaded(final List<ScaleScore> scaleScores) {
        List<String> completedScaleIds = new ArrayList<>();
        for (ScaleScore scaleScore : scaleScores) {
            if (scaleScore.score != -1) completedScaleIds.add(scaleScore.scale_id);
        }
        // Here completion is judged from the stored scores, not from mSavedScaleIds.
        showResults(completedScaleIds);
        List<ScaleHolder> scaleHolders = mQuizListViewModel.loadScaleHolder(mSelectedQuiz,
                mCurrentAboutUserGetScores.id, mCurrentByUserGetScores.id, scaleScores);
        mGetScoresAdapter.submitList(scaleHolders);
    }

    /**
     * DELETE clears the completion record and the stored score, and forgets the scale id. SCALE
     * saves the score, records the scale id once, scrolls back to the row and rechecks completion
     * against this session's ids.
     */
    private void onCommand(final GetScoresCommand getScoresCommand) {
        switch (getScoresCommand.command) {
            case DELETE: {
                // The completion record goes first because a removed score leaves the quiz
                // incomplete for this pair.
                deleteQuizCompleted();
                mQuizListViewModel.deleteScaleScore(getScoresCommand.scaleHolder.scale_score);
                mSavedScaleIds.remove(getScoresCommand.scaleHolder.scale.scale_id);
                break;
            }
            case SCALE: {
                saveFriendScore(getScoresCommand.scaleHolder);
                String scaleId = getScoresCommand.scaleHolder.scale.scale_id;
                // The contains check keeps each id once, so re-scoring a scale cannot inflate the
                // count that showResults compares.
                if (!mSavedScaleIds.contains(scaleId)) {
                    mSavedScaleIds.add(scaleId);
                }
                // The layout manager was set in onCreateView, before any command can arrive.
                mRecyclerView.getLayoutManager()
                        .scrollToPosition(getScoresCommand.position);
                showResults(mSavedScaleIds);
                break;
            }
            default:
                // Every other command value, including RESULTS, throws here.
                throw new UnsupportedOperationException("Unhandled command " + getScoresCommand.command);
        }
    }

    /**
     * The record id is quiz id + about user id + by user id, e.g. "q1" + "u2" + "u3" gives
     * "q1u2u3". Only the id is set before deleting.
     */
    private void deleteQuizCompleted() {
        QuizCompleted quizCompleted = new QuizCompleted();
        quizCompleted.id = mSelectedQuiz.id + mCurrentAboutUserGetScores.id + mCurrentByUserGetScores.id;
        mQuizListViewModel.deleteQuizCompleted(quizCompleted);
    }

    /**
     * The button stays hidden unless the id count equals the quiz's scale count. In that case the
     * quiz is marked completed for the current about/by pair and the button is shown. For a
     * 5-scale quiz, 5 ids show it and 4 keep it hidden.
     */
    private void showResults(List<String> scaleIds) {
        mResults.setVisibility(View.INVISIBLE);

        if (scaleIds.size() == mSelectedQuiz.scale_ids.size()) {
            mQuizListViewModel.updateQuizCompleted(true, mSelectedQuiz,
                    mCurrentAboutUserGetScores.id, mCurrentByUserGetScores.id,
                    true, mPrefViewModel, getActivity());
            mResults.setVisibility(View.VISIBLE);
        }
    }

    private void saveFriendScore(final ScaleHolder scaleHolder) {
        mQuizListViewModel.saveFriendScaleScore(scaleHolder);
    }
}
