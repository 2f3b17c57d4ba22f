/*
 * Shows the scale-score results of the selected quiz for one "about" user as rated by one "by"
 * user, and lets the viewer compare them with another stored test. Data arrives through a chain of
 * LiveData observers: selected quiz, then about user, then by user, then scale scores (from the
 * arguments or from storage), then results, which become holders for the adapter. A spinner lists
 * other users' tests, and picking one loads that test's scores and merges ideal, compatibility or
 * friend results into the current holders. While the fragment is started, copying non-empty text
 * opens a dialog that appends it to a section of the about user's report.
 */
package com.lanmenix.knowyourself.quiz.results.resultsScaleList;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseFragment;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.quiz.model.CompatResult;
import com.lanmenix.knowyourself.quiz.model.FriendResult;
import com.lanmenix.knowyourself.quiz.model.IdealResult;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListViewModel;
import com.lanmenix.knowyourself.quiz.users.UserViewModel;
import com.lanmenix.knowyourself.report.Report;
import com.lanmenix.knowyourself.report.ReportPopupDialogFragment;
import com.lanmenix.knowyourself.report.ReportViewModel;
import com.lanmenix.knowyourself.utilities.spinners.ResultSpinnerInteractionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A fragment for viewing the results of a quiz.
 */
public class ResultListFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read in addOnCreateView and onLoadByUser; a
     * non-null score map in the arguments replaces the stored scores.
     */
    private static final String HASH_MAP_SCALE_SCORES = "hash_map_scale_scores";
    private static final String FROM_GET_SCORES = "from_get_scores";
    /**
     * Chooses between the GetScores LiveData and the plain LiveData at each step of the quiz and
     * user chain, so both ends of the chain read the same source.
     */
    private boolean mFromGetScores;
    private Quiz mSelectedQuiz;
    private Report mReport;
    private String[] mScaleIdStringList;
    private User mAboutUser;
    private User mByUser;
    /**
     * Scores of the current test, kept so onLoadList can rebuild holders when the spinner returns
     * to the none-selected entry.
     */
    private List<ScaleScore> mScaleScores;
    private UserViewModel mUserViewModel;
    private List<Result> mResults;
    /**
     * The list last submitted to the adapter; each comparison loader passes it to the view model
     * and replaces it with the returned list.
     */
    private List<ResultHolder> mResultHolders;
    private List<CompareUserHolder> mCompareUserHolders;
    /**
     * Held so that its observers can be removed before another comparison query is observed.
     */
    private LiveData<List<ScaleScore>> mCompareScaleScores;
    private ResultListViewModel mResultListViewModel;
    private ReportViewModel mReportViewModel;
    private ResultListAdapter mResultListAdapter;
    private ClipboardManager mClipBoardManager;
    private ClipboardManager.OnPrimaryClipChangedListener mPrimaryClipChangedListener;

    /**
     * Section codes passed from the report dialog callbacks to updateReport, where each selects
     * exactly one Report field; only their distinctness matters.
     */
    private static final int BEST_QUALITIES = 1;
    private static final int EMOTIONAL_HEALTH = 2;
    private static final int HEALTH = 3;
    private static final int WORK = 4;
    private static final int RELATIONSHIPS = 5;
    private static final int IMPROVEMENT = 6;

    private Spinner mCompareToSpinner;
    /**
     * Set before the help dialog opens and cleared by its OK or cancel handlers, so repeated
     * spinner events do not stack dialogs.
     */
    private boolean mDialogShowing;
    /**
     * Filled from string resources in addOnCreateView and compared case-insensitively with the
     * selected spinner text to tell the placeholder entries from real tests.
     */
    private String NONE_SELECTED;
    private String NONE_AVAILABLE;
    private TextView mQuizTitle;

    /**
     * The map may be null, in which case stored scores are loaded; fromGetScores is unboxed by
     * putBoolean, so it must not be null.
     */
    public static ResultListFragment newInstance(final HashMap<String, Integer> hashMapScaleScores, final Boolean fromGetScores) {
        ResultListFragment fragment = new ResultListFragment();
        Bundle args = new Bundle();
        args.putSerializable(HASH_MAP_SCALE_SCORES, hashMapScaleScores);
        args.putBoolean(FROM_GET_SCORES, fromGetScores);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so one flag is shared by every instance of this class; it keeps register and
     * unregister from adding or removing the listener twice.
     */
    static boolean bHasClipChangedListener = false;

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so copies only open the report dialog while
        // this fragment is started; the manager and listener it uses are created in
        // addOnCreateView.
        registerPrimaryClipChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterPrimaryClipChanged();
    }

    private void registerPrimaryClipChanged() {
        if (!bHasClipChangedListener) {
            mClipBoardManager.addPrimaryClipChangedListener(mPrimaryClipChangedListener);
            bHasClipChangedListener = true;
        }
    }

    private void unRegisterPrimaryClipChanged() {
        if (bHasClipChangedListener) {
            mClipBoardManager.removePrimaryClipChangedListener(mPrimaryClipChangedListener);
            bHasClipChangedListener = false;
        }
    }

    @Override
    protected void addOnCreateView(View view) {
        // These views are looked up before the activity check, so mQuizTitle is set even when the
        // method returns early.
        mQuizTitle = view.findViewById(R.id.quiz_title);
        mCompareToSpinner = view.findViewById(R.id.compare_to_name);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TextView headerText = view.findViewById(R.id.headerTV);
            headerText.setText(R.string.results);
            ImageView back = view.findViewById(R.id.home);
            // Going back navigates to the quiz list and turns ads back on.
            back.setOnClickListener(v ->
            {
                NavigationCommand command = new NavigationCommand(NavigationCommand.FragmentId.QUIZ_LIST);
                NavigationViewModel navigationViewModel = new ViewModelProvider(activity).get(NavigationViewModel.class);
                navigationViewModel.updateCurrentFragment(command);
                mAdsViewModel.updateShowAd(true);
            });

            // The listener reads only the first item of the primary clip; a null clip, null text
            // or empty text is ignored, and any other text opens the report dialog.
            mClipBoardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            mPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                public void onPrimaryClipChanged() {
                    ClipData clipData = mClipBoardManager.getPrimaryClip();
                    if (clipData != null) {
                        ClipData.Item item = clipData.getItemAt(0);
                        if (item != null) {
                            if (item.getText() != null) {
                                String textToSave = item.getText().toString();
                                if (!textToSave.equalsIgnoreCase("")) {
                                    showReportDialog(textToSave, activity);
                                }
                            }
                        }
                    }
                }
            };
        } else {
            // Without an activity the adapter, the spinner strings and every observer below are
            // never set up.
            return;
        }

        // The arguments carry the GetScores flag and the optional score map, so nothing is loaded
        // without them.
        if (getArguments() != null) {
            RecyclerView recyclerView = view.findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
            // Bind the state of the items list to the adapter

            MutableLiveData<ResultCommand> commands = new MutableLiveData<>();
            // Adapter commands are observed with the fragment view as owner, so they are delivered
            // while this view is started.
            commands.observe(getViewLifecycleOwner(), (resultCommand) -> onCommand(activity, resultCommand));

            // The adapter posts VIEW and PLAY commands into this LiveData, and the observer above
            // routes them to onCommand.
            mResultListAdapter = new ResultListAdapter(commands);
            recyclerView.setAdapter(mResultListAdapter);
            NONE_SELECTED = activity.getString(R.string.none_selected);
            NONE_AVAILABLE = activity.getString(R.string.none_available);

            mUserViewModel = new ViewModelProvider(activity).get(UserViewModel.class);

            QuizListViewModel quizListViewModel = new ViewModelProvider(activity).get(QuizListViewModel.class);
            // Selects which quiz LiveData starts the chain; onLoadSelectedQuiz and onLoadAboutUser
            // read the same flag to keep to the same source.
            mFromGetScores = getArguments().getBoolean(FROM_GET_SCORES);
            if (mFromGetScores) {
                quizListViewModel.getSelectedQuizGetScores().observe(getViewLifecycleOwner(), this::onLoadSelectedQuiz);
            } else {
                quizListViewModel.getSelectedQuiz().observe(getViewLifecycleOwner(), this::onLoadSelectedQuiz);
            }
        }
    }

    /**
     * First link of the load chain: logs the launch, shows the quiz name, caches the scale ids and
     * then observes the about user.
     */
    private void onLoadSelectedQuiz(Quiz quiz) {
        analytics.logEvent(mFirebaseAnalytics,quiz.name, "ky_launch_results");
        mSelectedQuiz = quiz;
        mQuizTitle.setText(quiz.name);
        // An empty array stands in when the quiz has no scale ids, so the factory and score
        // queries below always get a non-null array.
        mScaleIdStringList = mSelectedQuiz.scale_ids != null ? quiz.scale_ids.toArray(new String[0]) : new String[0];
        if (mFromGetScores) {
            mUserViewModel.getCurrentAboutUserGetScores().observe(getViewLifecycleOwner(), this::onLoadAboutUser);
        } else {
            mUserViewModel.getCurrentAboutUser().observe(getViewLifecycleOwner(), this::onLoadAboutUser);
        }
    }

    /**
     * Second link: stores the about user, which onLoadByUser needs, then observes the by user from
     * the same source.
     */
    private void onLoadAboutUser(User aboutUser) {
        mAboutUser = aboutUser;
        if (mFromGetScores) {
            mUserViewModel.getCurrentByUserGetScores().observe(getViewLifecycleOwner(), this::onLoadByUser);
        } else {
            mUserViewModel.getCurrentByUser().observe(getViewLifecycleOwner(), this::onLoadByUser);
        }
    }

    /**
     * Last link: builds the display name "about by by", for example "Ann by Ben", which is shown
     * in the holders and used to leave this test out of the compare list.
     */
    private void onLoadByUser(User byUser) {
        mByUser = byUser;
        String currentUserDisplay = mAboutUser.name + " by " + mByUser.name;

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Unchecked cast of the map stored by newInstance; it is null when none was given.
            HashMap<String, Integer> scaleScores = (HashMap<String, Integer>) getArguments().getSerializable(HASH_MAP_SCALE_SCORES);
            mReportViewModel = new ViewModelProvider(activity).get(ReportViewModel.class);
            // The report is looked up by the about user's name and cached by onReportLoaded;
            // updateReport does nothing until it arrives.
            mReportViewModel.getReport(mAboutUser.name).observe(getViewLifecycleOwner(), this::onReportLoaded);
            // The view model is scoped to this fragment and built with the quiz's scale ids and
            // both user ids.
            ResultListViewModel.Factory factory = new ResultListViewModel.Factory(
                    activity.getApplication(), mScaleIdStringList, mByUser.id, mAboutUser.id);
            mResultListViewModel = new ViewModelProvider(this, factory).get(ResultListViewModel.class);
            // Scores passed in the arguments take precedence; otherwise the stored scores for this
            // quiz and user pair are observed.
            if (scaleScores != null) {
                loadScaleScoreList(mResultListViewModel.createScaleScoresFromHashMap(scaleScores, mAboutUser.id, mByUser.id), currentUserDisplay);
            } else {
                mResultListViewModel.getAllScaleScoresForQuiz(mScaleIdStringList, mByUser.id, mAboutUser.id)
                        .observe(getViewLifecycleOwner(), (storedScaleScores -> loadScaleScoreList(storedScaleScores, currentUserDisplay)));
            }

        }
        // The compare list is loaded even when the activity is gone, using the names resolved by
        // the chain.
        mUserViewModel.getUsersForSelectedQuiz(mSelectedQuiz.id).observe(getViewLifecycleOwner(), (users -> onCompareUsersLoaded(currentUserDisplay, users, mAboutUser.name, mByUser.name)));
    }

    /**
     * VIEW opens an article by id and PLAY opens a web view with the command's URL and scale text;
     * any other command throws.
     */
    private void onCommand(FragmentActivity activity, ResultCommand command) {
        switch (command.command) {
            case VIEW:
                launchViewFragment(command.id);
                break;
            case PLAY:
                launchViewFragment(command.url, command.scaleText);
                break;
            default:
                throw new UnsupportedOperationException("Unhandled command " + command.command);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.results_recyclerview;
    }

    public void launchViewFragment(String bookmarkId) {
        if (getActivity() != null) {
            NavigationCommand command = new NavigationCommand(NavigationCommand.FragmentId.ARTICLE);
            command.id = bookmarkId;
            // The article screen is opened with rating -1 and no title.
            command.rating = -1;
            command.title = null;
            NavigationViewModel navigationViewModel = new ViewModelProvider(getActivity()).get(NavigationViewModel.class);
            navigationViewModel.updateCurrentFragment(command);
        }
    }

    public void launchViewFragment(String url, String scaleText) {
        if (getActivity() != null) {
            NavigationCommand command = new NavigationCommand(NavigationCommand.FragmentId.WEB_VIEW);
            // The title resource is chosen by a case-insensitive match on the quiz name; every
            // other quiz gets the app name.
            command.titleID = mSelectedQuiz.name.equalsIgnoreCase("Cognitive Styles Test") ? R.string.cognitivestylestest : R.string.app_name;
            command.url = url;
            command.description = scaleText;
            NavigationViewModel navigationViewModel = new ViewModelProvider(getActivity()).get(NavigationViewModel.class);
            navigationViewModel.updateCurrentFragment(command);
        }
    }

    /**
     * Hides ads, shows the section popup as a child fragment on the back stack and routes each
     * section button to updateReport; a failure while showing is printed and ignored.
     */
    private void showReportDialog(final String textToSave, FragmentActivity activity) {
        if (activity != null) {
            mAdsViewModel.updateShowAd(false);
            ReportPopupDialogFragment alert = ReportPopupDialogFragment.newInstance(activity.getString(R.string.add_to_report));
            try {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.addToBackStack(alert.toString());
                alert.show(ft, "sectionAlert");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The click handler is attached after show is called; each section button passes its
            // code with the copied text, and No only turns ads back on.
            alert.setSectionClick(new ReportPopupDialogFragment.OnSectionClick() {
                @Override
                public void onBestQualitiesClicked() {
                    updateReport(BEST_QUALITIES, textToSave);
                }

                @Override
                public void onEmotionalHealthClicked() {
                    updateReport(EMOTIONAL_HEALTH, textToSave);
                }

                @Override
                public void onHealthClicked() {
                    updateReport(HEALTH, textToSave);
                }

                @Override
                public void onRelationshipsClicked() {
                    updateReport(RELATIONSHIPS, textToSave);
                }

                @Override
                public void onWorkClicked() {
                    updateReport(WORK, textToSave);
                }

                @Override
                public void onImprovementClicked() {
                    updateReport(IMPROVEMENT, textToSave);
                }

                @Override
                public void onNoClicked() {
                    mAdsViewModel.updateShowAd(true);
                }
            });
        }
    }

    /**
     * Caches the latest report emission; updateReport changes this object and saves it.
     */
    private void onReportLoaded(Report report) {
        mReport = report;
    }

    /**
     * Appends the copied text to one report section after a blank line, for example "A" plus "B"
     * gives "A\n\nB", and a null section becomes just "B"; the report is then saved. Nothing
     * happens, including re-showing ads, while the report is not loaded.
     */
    private void updateReport(final int section, final String textToSave) {
        if (mReport != null) {
            mAdsViewModel.updateShowAd(true);
            if (section == BEST_QUALITIES) {
                if (mReport.bestQualitiesSection != null) {
                    mReport.bestQualitiesSection = mReport.bestQualitiesSection + "\n\n" + textToSave;
                } else {
                    mReport.bestQualitiesSection = textToSave;
                }
            } else if (section == EMOTIONAL_HEALTH) {
                if (mReport.emotionalHealthSection != null) {
                    mReport.emotionalHealthSection = mReport.emotionalHealthSection + "\n\n" + textToSave;
                } else {
                    mReport.emotionalHealthSection = textToSave;
                }
            } else if (section == HEALTH) {
                if (mReport.healthSection != null) {
                    mReport.healthSection = mReport.healthSection + "\n\n" + textToSave;
                } else {
                    mReport.healthSection = textToSave;
                }
            } else if (section == WORK) {
                if (mReport.workSection != null) {
                    mReport.workSection = mReport.workSection + "\n\n" + textToSave;
                } else {
                    mReport.workSection = textToSave;
                }
            } else if (section == RELATIONSHIPS) {
                if (mReport.relationshipsSection != null) {
                    mReport.relationshipsSection = mReport.relationshipsSection + "\n\n" + textToSave;
                } else {
                    mReport.relationshipsSection = textToSave;
                }
            } else if (section == IMPROVEMENT) {
                if (mReport.improvementSection != null) {
                    mReport.improvementSection = mReport.improvementSection + "\n\n" + textToSave;
                } else {
                    mReport.improvementSection = textToSave;
                }
            }
            mReportViewModel.updateReport(mReport);
        }
    }

    /**
     * Builds the spinner entries from holders with a non-null by_name whose about_by_name differs,
     * ignoring case, from the current display name. Example: current "Ann by Ben" with holders
     * "ann by ben", "Cy by Cy" and "Bo by Al" gives [none selected, "Bo by Al", "Cy by Cy"]; with
     * no entries left the list is just [none available].
     */
    private void onCompareUsersLoaded(String currentUserName, List<CompareUserHolder> holders, String aboutName, String byName) {
        // Kept so compareTestOfSelectedUser can map a chosen name back to user ids.
        mCompareUserHolders = holders;
        List<String> users = new ArrayList<>();
        for (CompareUserHolder holder : holders) {
            if (holder.by_name != null) {
                if (!currentUserName.equalsIgnoreCase(holder.about_by_name)) {
                    users.add(holder.about_by_name);
                }
            }
        }
        Collections.sort(users, String.CASE_INSENSITIVE_ORDER);
        if (!users.isEmpty()) {
            users.add(0, NONE_SELECTED);
        } else {
            users.add(NONE_AVAILABLE);
        }
        setSpinner(users, mCompareToSpinner, currentUserName, aboutName, byName);
    }

    /**
     * The scores must be stored before results are observed, because onLoadList reads
     * mScaleScores.
     */
    private void loadScaleScoreList(List<ScaleScore> scaleScores, String currentUserName) {
        mScaleScores = scaleScores;
        mResultListViewModel.getResults().observe(getViewLifecycleOwner(), (results) -> onLoadList(results, currentUserName));
    }

    /**
     * Rebuilds holders from the current test's results and scores, expands them all by default and
     * submits them, dropping any earlier comparison.
     */
    private void onLoadList(final List<Result> results, String currentUserName) {
        mResults = results;
        mResultHolders = mResultListViewModel.loadResultHolders(currentUserName, results, mScaleScores, mColor);
        mResultListAdapter.setDefaultExpandedForItemCount(mResultHolders.size());
        mResultListAdapter.submitList(mResultHolders);
    }

    /**
     * The listener is cleared before setSelection(0, false), so resetting the adapter does not
     * fire a selection; the new listener is given the fragment in fragment_holder and the names
     * used for later comparisons.
     */
    private void setSpinner(List<String> users, Spinner compareToSpinner, String currentUserName, String aboutName, String byName) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                    android.R.layout.simple_spinner_item, users);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            compareToSpinner.setAdapter(adapter);
            compareToSpinner.setOnItemSelectedListener(null);
            compareToSpinner.setSelection(0, false);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
            ResultSpinnerInteractionListener interactionListener = new ResultSpinnerInteractionListener(
                    fragment, currentUserName, aboutName, byName);
            compareToSpinner.setOnTouchListener(interactionListener);
            compareToSpinner.setOnItemSelectedListener(interactionListener);
        }
    }

    /**
     * Hides ads on touch; when the only entry is none available it opens the help dialog once, and
     * ads come back when that dialog closes.
     */
    public void onSpinnerItemTouched() {
        mAdsViewModel.updateShowAd(false);
        if (!mDialogShowing) {
            if (mCompareToSpinner.getSelectedItem().toString().equalsIgnoreCase(NONE_AVAILABLE)) {
                mDialogShowing = true;
                openOkDialog();
            }
        }
    }

    /**
     * Does nothing while the help dialog is open. Otherwise it opens the dialog for none
     * available, compares against a chosen test, or rebuilds the plain results for none selected,
     * and then turns ads back on.
     */
    public void onSpinnerItemSelected(String currentUserName, String aboutName, String byName) {
        if (!mDialogShowing) {
            if (mCompareToSpinner.getSelectedItem().toString().equalsIgnoreCase(NONE_AVAILABLE)) {
                mDialogShowing = true;
                openOkDialog();
            } else {
                if (!mCompareToSpinner.getSelectedItem().toString().equalsIgnoreCase(NONE_SELECTED)) {
                    compareTestOfSelectedUser(mCompareToSpinner.getSelectedItem().toString(), currentUserName, aboutName, byName);
                } else if (mCompareToSpinner.getSelectedItem().toString().equalsIgnoreCase(NONE_SELECTED)) {
                    mResultHolders = mResultListViewModel.loadResultHolders(currentUserName, mResults, mScaleScores, mColor);
                    onLoadList(mResults, currentUserName);
                }
            }
            mAdsViewModel.updateShowAd(true);
        }
    }

    /**
     * Finds the chosen test's user ids by a case-insensitive name match, and the last match wins;
     * with no match both ids stay null and are passed to the query as null.
     */
    private void compareTestOfSelectedUser(final String compareUserName, final String currentUserName, String aboutName, String byName) {
        String compare_by_user_id = null;
        String compare_about_user_id = null;
        for (CompareUserHolder holder : mCompareUserHolders) {
            if (holder.about_by_name.equalsIgnoreCase(compareUserName)) {
                compare_about_user_id = holder.about_user_id;
                compare_by_user_id = holder.by_user_id;
            }
        }
        // Only the latest selection is observed, so an earlier comparison is not applied again
        // when the scores change.
        if (mCompareScaleScores != null) {
            mCompareScaleScores.removeObservers(getViewLifecycleOwner());
        }
        // The new score query uses the chosen test's by and about ids with the same scale ids as
        // the current test.
        mCompareScaleScores = mResultListViewModel.getAllScaleScoresForQuiz(mScaleIdStringList, compare_by_user_id, compare_about_user_id);
        mCompareScaleScores.observe(getViewLifecycleOwner(), (scaleScores -> loadCompareScaleScoreList(scaleScores, currentUserName, aboutName, byName, compareUserName)));
    }

    /**
     * Picks the comparison type from the names after stripping " (Ideal)". Example: current "Ann
     * (Ideal) by Ann" against "Ann by Ann" gives ideal results; against "Cy by Cy" the about names
     * differ, so compatibility; current "Ann by Ann" against "Ann by Ben" gives friend results
     * with bCompareFriend true.
     */
    private void loadCompareScaleScoreList(List<ScaleScore> scaleScores, String currentUserDisplay, String aboutName, String byName, String compareUserName) {
        // Entries must contain " by ", as the display names built in onLoadByUser do, or
        // compareUsers[1] is out of range.
        String[] compareUsers = compareUserName.split(" by ");

        if (aboutName.contains(" (Ideal)")) {
            aboutName = aboutName.replace(" (Ideal)", "");
        }

        String compareAboutName = compareUsers[0];
        if (compareAboutName.contains(" (Ideal)")) {
            compareAboutName = compareAboutName.replace(" (Ideal)", "");
        }

        // These checks look for "(Ideal)" anywhere in the full display names, not only in the
        // about part.
        boolean contains_ideal_user1 = currentUserDisplay.contains("(Ideal)");
        boolean contains_ideal_user2 = compareUserName.contains("(Ideal)");
        // True when the compared test was taken by someone other than its subject. For example, "X
        // by Y" gives true, and "X by X" and "X (Ideal) by X" give false.
        boolean bCompareFriend = !compareAboutName.equalsIgnoreCase(compareUsers[1]);

        // The observers of an earlier comparison are removed, so only this one is applied.
        mResultListViewModel.getIdealResults().removeObservers(getViewLifecycleOwner());
        // Removing all three result observers first keeps a switch from one comparison type to
        // another from applying the old type again.
        mResultListViewModel.getCompatResults().removeObservers(getViewLifecycleOwner());
        mResultListViewModel.getFriendResults().removeObservers(getViewLifecycleOwner());
        if ((contains_ideal_user1 || contains_ideal_user2) && byName.equalsIgnoreCase(compareUsers[1]) && aboutName.equalsIgnoreCase(compareAboutName)) {
            //Compare about user to the ideal of about user.
            mResultListViewModel.getIdealResults().observe(getViewLifecycleOwner(), (results -> onLoadIdealResultsList(results, scaleScores, contains_ideal_user2, compareUserName)));
        } else if (!aboutName.equalsIgnoreCase(compareAboutName)) {
            //Compare about users to each other.
            mResultListViewModel.getCompatResults().observe(getViewLifecycleOwner(), (results -> onLoadCompatResultsList(results, scaleScores, compareUserName)));
        } else {
            // Compare about user to judgements about about user.
            mResultListViewModel.getFriendResults().observe(getViewLifecycleOwner(), (results -> onLoadFriendResultsList(results, scaleScores, bCompareFriend, compareUserName)));
        }
    }

    /**
     * Merges the friend results and the compared scores into the current holders, keeps every item
     * expanded and submits a new list object apart from mResultHolders.
     */
    private void onLoadFriendResultsList(final List<FriendResult> friendResults, final List<ScaleScore> scaleScores, boolean compareFriend, String compareUserName) {
        mResultHolders = mResultListViewModel.loadFriendResultHolders(compareUserName, friendResults, scaleScores, mResultHolders, compareFriend);
        mResultListAdapter.setDefaultExpandedForItemCount(mResultHolders.size());
        mResultListAdapter.submitList(new ArrayList<>(mResultHolders));
    }

    /**
     * Same as the friend case, but with compatibility results between two different about users.
     */
    private void onLoadCompatResultsList(final List<CompatResult> compatResults, final List<ScaleScore> scaleScores, String compareUserName) {
        mResultHolders = mResultListViewModel.loadCompatResultHolders(compareUserName, compatResults, scaleScores, mResultHolders);
        mResultListAdapter.setDefaultExpandedForItemCount(mResultHolders.size());
        mResultListAdapter.submitList(new ArrayList<>(mResultHolders));
    }

    /**
     * Same as the friend case, but with ideal results; the flag tells the view model whether the
     * compared test is the ideal one.
     */
    private void onLoadIdealResultsList(final List<IdealResult> idealResults, final List<ScaleScore> scaleScores, boolean contains_ideal_user2, String compareUserName) {
        mResultHolders = mResultListViewModel.loadIdealResultHolders(contains_ideal_user2, compareUserName, idealResults, scaleScores, mResultHolders);
        mResultListAdapter.setDefaultExpandedForItemCount(mResultHolders.size());
        mResultListAdapter.submitList(new ArrayList<>(mResultHolders));
    }

    /**
     * Shows the comparison help with ads hidden; both OK and cancel clear mDialogShowing and turn
     * ads back on, so spinner events are handled again.
     */
    private void openOkDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mAdsViewModel.updateShowAd(false);
            new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setMessage(R.string.compare_tests_help)
                    .setTitle(R.string.comparing_tests)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                mDialogShowing = false;
                                mAdsViewModel.updateShowAd(true);
                            }
                    )
                    .setOnCancelListener(dialog -> {
                        dialog.dismiss();
                        mDialogShowing = false;
                        mAdsViewModel.updateShowAd(true);
                    })
                    .show();
        }
    }
}
