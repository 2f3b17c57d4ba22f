/*
 * Shows a quiz's result list for one rater and subject, lets the user compare it with another
 * rater and subject pair chosen from a spinner, and appends copied text to a report section.
 * addOnCreateView reads the fragment arguments, builds the adapter and observes three sources: the
 * report, the subject's scale scores (whose arrival then loads the result list), and the compare
 * users for the quiz id (which fill the spinner). Spinner events come back through
 * onSpinnerItemTouched and onSpinnerItemSelected, which show a help dialog, rebuild the plain
 * list, or start a comparison that loads ideal, compatibility or friend results. mResults,
 * mScaleScores and mResultHolders hold the latest list state shared by these callbacks, so each
 * comparison is built on the holders already on screen. While the fragment is started, a clipboard
 * listener offers any non-empty copied text for a report section, and the chosen section is
 * appended to mReport and saved.
 */
package com.lanmenix.knowyourself.quiz.results;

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
import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.users.UserViewModel;
import com.lanmenix.knowyourself.report.Report;
import com.lanmenix.knowyourself.report.ReportPopupDialogFragment;
import com.lanmenix.knowyourself.report.ReportViewModel;
import com.lanmenix.knowyourself.utilities.Utilities;
import com.lanmenix.knowyourself.utilities.spinners.ResultSpinnerInteractionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultListFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read back in addOnCreateView; both sides must use the
     * same constant for a value to arrive.
     */
    private static final String QUIZ_NAME = "quiz_name";
    private static final String ABOUT_USER_NAME = "about_user_name";
    private static final String BY_USER_NAME = "by_user_name";
    private static final String QUIZ_ID = "quiz_id";
    private static final String ABOUT_USER_ID = "about_user_id";
    private static final String BY_USER_ID = "by_user_id";
    private static final String SCALE_IDS = "scale_ids";

    private ResultsViewModel mResultsViewModel;
    private ReportViewModel mReportViewModel;

    private ResultListAdapter mResultListAdapter;
    /**
     * Scale ids taken from the SCALE_IDS argument; they are reused to load scores for a compared
     * pair, so a comparison always covers the same scales as the main list.
     */
    private String[] mScaleIdStringList;

    /**
     * Latest report delivered by the report LiveData; updateReport edits this object in place and
     * writes it back, so it must have been delivered before a section is chosen.
     */
    private Report mReport;

    /**
     * Last result list and subject scores, kept so that picking NONE_SELECTED can rebuild the
     * plain list without loading them again.
     */
    private List<Result> mResults;
    private List<ScaleScore> mScaleScores;
    private ClipboardManager.OnPrimaryClipChangedListener mPrimaryClipChangedListener;
    private ClipboardManager mClipBoardManager;
    /**
     * Compare candidates from the same-quiz query; compareTestOfSelectedUser searches it by
     * about_by_name to find the ids behind the chosen spinner label.
     */
    private List<CompareUserHolder> mCompareUserHolders;
    /**
     * LiveData of the current comparison's scores, kept so its observer can be removed when
     * another label is chosen.
     */
    private LiveData<List<ScaleScore>> mCompareScaleScores;

    /**
     * True while the compare help dialog is open; both spinner handlers check it so the dialog is
     * not stacked and no selection is applied meanwhile.
     */
    private boolean mDialogShowing;
    /**
     * Localized spinner labels, set in addOnCreateView and matched case-insensitively against the
     * selected item.
     */
    private String NONE_SELECTED;
    private String NONE_AVAILABLE;
    private Spinner mCompareToSpinner;
    /**
     * Static, so the flag is shared by every instance in the process; the register and unregister
     * methods check it so the listener is added at most once and removed only after being added.
     */
    static boolean bHasClipChangedListener;

    /**
     * Holders the adapter currently shows; comparison loaders receive this list and replace it
     * with what the view model returns.
     */
    private List<ResultHolder> mResultHolders;

    /**
     * Section codes passed from the dialog callbacks to updateReport to choose which report field
     * gets the text.
     */
    private static final int BEST_QUALITIES = 1;
    private static final int EMOTIONAL_HEALTH = 2;
    private static final int HEALTH = 3;
    private static final int WORK = 4;
    private static final int RELATIONSHIPS = 5;
    private static final int IMPROVEMENT = 6;

    /**
     * Packs all values into the argument bundle; a null userId or aboutUserId makes
     * addOnCreateView fall back to the primary_user preference, because Bundle.getString with a
     * default returns the default for null too.
     */
    public static ResultListFragment newInstance(String quizName, String quizId, ArrayList<String> scaleIds, String userId, String aboutUserId, String userName, String aboutUserName) {
        ResultListFragment fragment = new ResultListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(SCALE_IDS, scaleIds);
        args.putString(QUIZ_NAME, quizName);
        args.putString(QUIZ_ID, quizId);
        args.putString(BY_USER_ID, userId);
        args.putString(ABOUT_USER_ID, aboutUserId);
        args.putString(BY_USER_NAME, userName);
        args.putString(ABOUT_USER_NAME, aboutUserName);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Clipboard changes are only acted on between onStart and onStop, which pair registration with
     * removal.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerPrimaryClipChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        unRegisterPrimaryClipChanged();
    }

    /**
     * Guarded by the static flag, so a second start without a stop does not add the same listener
     * twice.
     */
    private void registerPrimaryClipChanged() {
        if(!bHasClipChangedListener) {
            mClipBoardManager.addPrimaryClipChangedListener(mPrimaryClipChangedListener);
            bHasClipChangedListener = true;
        }
    }

    private void unRegisterPrimaryClipChanged() {
        if(bHasClipChangedListener) {
            mClipBoardManager.removePrimaryClipChangedListener(mPrimaryClipChangedListener);
            bHasClipChangedListener = false;
        }
    }

    /**
     * All setup happens only with an attached activity and non-null arguments; otherwise the
     * adapter, spinner labels and observers stay unset.
     */
    @Override
    protected void addOnCreateView(View view) {
        TextView quiz_name = view.findViewById(R.id.quiz_title);
        mCompareToSpinner = view.findViewById(R.id.compare_to_name);

        FragmentActivity activity = getLifecycleActivity();

        if(activity != null) {
            TextView header = view.findViewById(R.id.headerTV);
            header.setText(R.string.results);

            ImageView home = view.findViewById(R.id.home);
            // Home goes back to the quiz list through the activity-scoped NavigationViewModel and
            // turns ads back on.
            home.setOnClickListener(view1 -> {
                NavigationCommand navigationCommand = new NavigationCommand(NavigationCommand.FragmentId.QUIZ_LIST);
                ViewModelProvider viewModelProvider = new ViewModelProvider(activity);
                NavigationViewModel navigationViewModel = viewModelProvider.get(NavigationViewModel.class);
                navigationViewModel.updateCurrentFragment(navigationCommand);
                mAdsViewModel.updateShowAd(true);
            });

            // The listener reads the clip from the same manager it is registered with, once per
            // change of the primary clip.
            mClipBoardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            mPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    ClipData clipData = mClipBoardManager.getPrimaryClip();

                    if(clipData != null) {
                        // non-text clips (images, URIs) carry no text
                        CharSequence clipText = clipData.getItemAt(0).getText();
                        if(clipText != null) {
                            String textToSave = clipText.toString();
                            // Empty text is ignored, so clearing the clipboard opens no dialog.
                            if(!textToSave.equalsIgnoreCase("")) {
                                showReportDialog(textToSave, activity);
                            }
                        }
                    }
                }
            };

            if (getArguments() != null) {
                String quiz_id = getArguments().getString(QUIZ_ID);
                quiz_name.setText(getArguments().getString(QUIZ_NAME));


                ArrayList<String> ids = getArguments().getStringArrayList(SCALE_IDS);
                // A missing scale id list becomes an empty array, so the view model gets an empty
                // array rather than null.
                mScaleIdStringList = ids != null ? ids.toArray(new String[]{}) : new String[]{};
                String primaryUser = Utilities.getStringPrefs("primary_user", activity);

                String userId = getArguments().getString(BY_USER_ID, primaryUser);
                String aboutUserId = getArguments().getString(ABOUT_USER_ID, primaryUser);
                String aboutUserName = getArguments().getString(ABOUT_USER_NAME);
                String byUserName = getArguments().getString(BY_USER_NAME);

                // display_name has the form "<about> by <by>", the same shape as
                // CompareUserHolder.about_by_name; it is used to drop the pair on screen from the
                // spinner and to label the plain list.
                String display_name = aboutUserName + " by " + byUserName;

                RecyclerView recyclerView = view.findViewById(R.id.list);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

                // The adapter posts item commands to this LiveData; onCommand handles them here in
                // the fragment.
                MutableLiveData<ResultCommand> resultCommand = new MutableLiveData<>();
                // The command LiveData is observed with the view lifecycle as owner, so it goes
                // with the view it serves.
                resultCommand.observe(getViewLifecycleOwner(), command -> onCommand(activity, command));

                mResultListAdapter = new ResultListAdapter(resultCommand);
                recyclerView.setAdapter(mResultListAdapter);

                // The report is activity-scoped and looked up by the subject's name, so copied
                // text goes to that subject's report.
                mReportViewModel = new ViewModelProvider(activity).get(ReportViewModel.class);
                mReportViewModel.getReport(aboutUserName).observe(getViewLifecycleOwner(), this::onReportLoaded);

                // Assigned before the users observer is registered below, since
                // onCompareUsersLoaded puts these labels into the spinner list.
                NONE_SELECTED = activity.getString(R.string.none_selected);
                NONE_AVAILABLE = activity.getString(R.string.none_available);

                // The results view model is scoped to this fragment and built with the scale and
                // user ids; its score LiveData drives loadScaleScoreList, which then requests the
                // result list.
                ResultsViewModel.Factory factory = new ResultsViewModel.Factory(activity.getApplication(), mScaleIdStringList, userId, aboutUserId);
                mResultsViewModel = new ViewModelProvider(this, factory).get(ResultsViewModel.class);
                mResultsViewModel.getAllScaleScoresForQuiz(mScaleIdStringList, userId, aboutUserId).observe(getViewLifecycleOwner(), (List<ScaleScore> scaleScores) -> loadScaleScoreList(scaleScores, display_name));

                // Compare users come from the activity-scoped UserViewModel and feed the spinner
                // through onCompareUsersLoaded.
                ViewModelProvider provider = new ViewModelProvider(activity);
                UserViewModel userViewModel = provider.get(UserViewModel.class);
                userViewModel.getUsersForSameQuiz(quiz_id).observe(getViewLifecycleOwner(), (List<CompareUserHolder> compareUserHolders) -> onCompareUsersLoaded(display_name, compareUserHolders, aboutUserName, byUserName));
            }
        }
    }

    /**
     * Only VIEW is handled; any other command throws UnsupportedOperationException.
     */
    private void onCommand(FragmentActivity activity, ResultCommand resultCommand) {
        switch (resultCommand.command) {
            case VIEW:
                launchViewFragment(resultCommand.id);
                break;
            default:
                throw new UnsupportedOperationException("Unhandled command " + resultCommand.command);
        }
    }

    /**
     * Opens the article screen for the given id through the activity-scoped NavigationViewModel;
     * does nothing when detached.
     */
    public void launchViewFragment(String id) {
        if(getLifecycleActivity() != null) {
            NavigationCommand navigationCommand = new NavigationCommand(NavigationCommand.FragmentId.ARTICLE);
            navigationCommand.id = id;
            navigationCommand.rating = (float)-1;
            navigationCommand.title = null;
            ViewModelProvider provider = new ViewModelProvider(getLifecycleActivity());
            NavigationViewModel navigationViewModel = provider.get(NavigationViewModel.class);
            navigationViewModel.updateCurrentFragment(navigationCommand);
        }
    }

    /**
     * Hides ads, then shows the section dialog through a child fragment transaction added to the
     * back stack; an exception from show is printed and swallowed, and the section callbacks are
     * attached afterwards either way.
     */
    private void showReportDialog(String textToSave, FragmentActivity activity) {
        if(activity != null) {
            mAdsViewModel.updateShowAd(false);
            ReportPopupDialogFragment alert =
                    ReportPopupDialogFragment.newInstance(activity.getString(R.string.add_to_report));

            try {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.addToBackStack(alert.toString());
                alert.show(ft, "sectionAlert");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each section callback passes its code and the captured clip text to updateReport,
            // which turns ads back on.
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
                    // Declining only turns ads back on; the report is left untouched.
                    mAdsViewModel.updateShowAd(true);
                }
            });
        }
    }

    private void onReportLoaded(Report report) {
        mReport = report;
    }

    /**
     * Appends the text to the chosen section, separated from earlier text by a blank line; a null
     * section takes the text as is. Example: WORK holding "A" and copied "B" becomes "A\n\nB". A
     * code matching no section leaves the fields unchanged, but the report is still written back.
     */
    private void updateReport(int section, String textToSave) {
        mAdsViewModel.updateShowAd(true);
        if(section == BEST_QUALITIES) {
            if(mReport.bestQualitiesSection != null) {
                mReport.bestQualitiesSection = mReport.bestQualitiesSection + "\n\n" + textToSave;
            }
            else {
                mReport.bestQualitiesSection = textToSave;
            }
        }
        else if(section == EMOTIONAL_HEALTH) {
            if(mReport.emotionalHealthSection != null) {
                mReport.emotionalHealthSection = mReport.emotionalHealthSection + "\n\n" + textToSave;
            }
            else {
                mReport.emotionalHealthSection = textToSave;
            }
        }
        else if(section == HEALTH) {
            if(mReport.healthSection != null) {
                mReport.healthSection = mReport.healthSection + "\n\n" + textToSave;
            }
            else {
                mReport.healthSection = textToSave;
            }
        }
        else if(section == WORK) {
            if(mReport.workSection != null) {
                mReport.workSection = mReport.workSection + "\n\n" + textToSave;
            }
            else {
                mReport.workSection = textToSave;
            }
        }
        else if(section == RELATIONSHIPS) {
            if(mReport.relationshipsSection != null) {
                mReport.relationshipsSection = mReport.relationshipsSection + "\n\n" + textToSave;
            }
            else {
                mReport.relationshipsSection = textToSave;
            }
        }
        else if(section == IMPROVEMENT) {
            if(mReport.improvementSection != null) {
                mReport.improvementSection = mReport.improvementSection + "\n\n" + textToSave;
            }
            else {
                mReport.improvementSection = textToSave;
            }
        }
        // The whole report object is written back through the view model after each append.
        mReportViewModel.updateReport(mReport);
    }

    /**
     * Builds spinner labels from holders that have a by_name, skipping the label equal to
     * display_name ignoring case; duplicates are kept. Example: display "Ann by Ann" with labels
     * "Cy by Cy", "ann by Ann", "Bo by Ann" gives "Bo by Ann", "Cy by Cy" after the sort.
     */
    private void onCompareUsersLoaded(String display_name, List<CompareUserHolder> compareUserHolders, String aboutUserName, String byUserName) {
        mCompareUserHolders = compareUserHolders;

        List<String> compareNames = new ArrayList<>();
        for(CompareUserHolder compareUserHolder : compareUserHolders) {
            if(compareUserHolder.by_name != null) {
                if(!display_name.equalsIgnoreCase(compareUserHolder.about_by_name)) {
                    compareNames.add(compareUserHolder.about_by_name);
                }
            }
        }

        Collections.sort(compareNames, String.CASE_INSENSITIVE_ORDER);

        // setSpinner selects index 0, so the spinner opens on NONE_SELECTED when there are
        // candidates, or on the single NONE_AVAILABLE entry when there are none.
        if(!compareNames.isEmpty()) {
            compareNames.add(0, NONE_SELECTED);
        }
        else {
            compareNames.add(NONE_AVAILABLE);
        }
        setSpinner(compareNames, mCompareToSpinner, display_name, aboutUserName, byUserName);
    }

    private void loadScaleScoreList(List<ScaleScore> scaleScores, String display_name) {
        // Stored before the results are requested, since onLoadList passes these scores to
        // loadResultHolders.
        mScaleScores = scaleScores;
        //once we know the score get the list of possible results
        mResultsViewModel.getResults().observe(getViewLifecycleOwner(), (List<Result> results) -> onLoadList(results, display_name));
    }

    /**
     * Builds holders from the results and the stored subject scores, stores them as the base for
     * later comparisons, then submits them and forces a full redraw.
     */
    private void onLoadList(List<Result> results, String display_name) {
        mResults = results;
        List<ResultHolder> holders = mResultHolders = mResultsViewModel.loadResultHolders( display_name, results, mScaleScores);
        mResultListAdapter.submitList(holders);
        mResultListAdapter.notifyDataSetChanged();
    }

    /**
     * Runs only with an attached activity; each call replaces the adapter, so the spinner shows
     * the latest list, and the listener that is both touch and selection listener is built from
     * the fragment in R.id.fragment_holder and the current names.
     */
    private void setSpinner(List<String> compareNames, Spinner spinner, String display_name, String about_user_name, String by_user_name) {
        FragmentActivity activity = getLifecycleActivity();
        if(activity != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, compareNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(null);
            spinner.setSelection(0, false);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
            ResultSpinnerInteractionListener listener = new ResultSpinnerInteractionListener(fragment, display_name, about_user_name, by_user_name);
            spinner.setOnTouchListener(listener);
            spinner.setOnItemSelectedListener(listener);
        }
    }

    /**
     * Any touch hides ads; the help dialog opens only when the shown entry is NONE_AVAILABLE and
     * no dialog is already open.
     */
    public void onSpinnerItemTouched() {
        mAdsViewModel.updateShowAd(false);
        if (!mDialogShowing && mCompareToSpinner.getSelectedItem().toString().equalsIgnoreCase(NONE_AVAILABLE)) {
            mDialogShowing = true;
            openOkDialog();
        }
    }

    /**
     * Ignored while the dialog is open. NONE_AVAILABLE opens help, any real label starts a
     * comparison, and NONE_SELECTED rebuilds the plain list from mResults and mScaleScores
     * labelled with about_by_name; ads are turned back on after each handled selection.
     */
    public void onSpinnerItemSelected(String about_by_name, String about_user_name, String by_user_name) {
        if(!mDialogShowing) {
            if (mCompareToSpinner.getSelectedItem().toString().equalsIgnoreCase(NONE_AVAILABLE)) {
                mDialogShowing = true;
                openOkDialog();
            } else if (!mCompareToSpinner.getSelectedItem().toString().equalsIgnoreCase(NONE_SELECTED)) {
                compareTestOfSelectedUser(mCompareToSpinner.getSelectedItem().toString(), about_by_name, about_user_name, by_user_name);
            } else if (mCompareToSpinner.getSelectedItem().toString().equalsIgnoreCase(NONE_SELECTED)) {
                mResultHolders = mResultsViewModel.loadResultHolders(about_by_name, mResults, mScaleScores);
                onLoadList(mResults, about_by_name);
            }
            mAdsViewModel.updateShowAd(true);
        }
    }

    /**
     * Finds the ids of the chosen label by case-insensitive match; if several holders match, the
     * last one wins, and with no match both ids stay null and are passed on to the score query.
     */
    private void compareTestOfSelectedUser(String compare_about_by_name, String about_by_name, String about_user_name, String by_user_name) {
        String compare_user_id = null;
        String compare_about_user_id = null;
        for(CompareUserHolder compareUserHolder : mCompareUserHolders) {
            if(compareUserHolder.about_by_name.equalsIgnoreCase(compare_about_by_name)) {
                compare_about_user_id = compareUserHolder.about_user_id;
                compare_user_id = compareUserHolder.by_user_id;
            }
        }

        // Only the latest selection is observed, so an earlier comparison is not applied again
        // when the scores change.
        if (mCompareScaleScores != null) {
            mCompareScaleScores.removeObservers(getViewLifecycleOwner());
        }
        // Scores for the compared pair use the same scale ids as the main list, so the two score
        // sets cover the same scales.
        mCompareScaleScores = mResultsViewModel.getAllScaleScoresForQuiz(mScaleIdStringList, compare_user_id, compare_about_user_id);
        mCompareScaleScores.observe(getViewLifecycleOwner(), (List<ScaleScore> scaleScores) ->
                        loadCompareScaleScoreList(scaleScores, about_by_name, about_user_name, by_user_name, compare_about_by_name));
    }

    /**
     * Labels must contain " by ": index 0 of the split is the compared subject and index 1 the
     * compared rater, and the choice of result type depends on comparing both with the names on
     * screen.
     */
    private void loadCompareScaleScoreList(List<ScaleScore> scaleScores, String about_by_name, String about_user_name, String by_user_name, String compare_about_by_name) {
        String[] compare_by_name = compare_about_by_name.split(" by ");
        String compare_about_user_name = compare_by_name[0];

        // " (Ideal)" is stripped from both subject names so an ideal test and a plain test of the
        // same person compare as equal names.
        if(about_user_name.contains(" (Ideal)")) {
            about_user_name = about_user_name.replace(" (Ideal)", "");
        }
        if(compare_about_user_name.contains(" (Ideal)")) {
            compare_about_user_name = compare_about_user_name.replace(" (Ideal)", "");
        }
        // compareIsIdeal records whether the label on screen contains "(Ideal)", and containsIdeal
        // whether the compared label does.
        boolean compareIsIdeal = false;
        if(about_by_name.contains("(Ideal)")) {
            compareIsIdeal = true;
        }
        boolean containsIdeal = false;
        if(compare_about_by_name.contains("(Ideal)")) {
            containsIdeal = true;
        }
        // containsIdeal is assigned twice, so it is not effectively final; this copy can be
        // captured by the lambda below.
        boolean compareNameContainsIdeal = containsIdeal;

        // This compares the stripped subject part with the rater. For example, "Ann (Ideal)" vs
        // "Ann" counts as the same here.
        boolean compareNameIsFriend = !compare_about_user_name.equalsIgnoreCase(compare_by_name[1]);
        // The observers of an earlier comparison are removed, so only this one is applied.
        mResultsViewModel.getIdealResults().removeObservers(getViewLifecycleOwner());
        mResultsViewModel.getCompatResults().removeObservers(getViewLifecycleOwner());
        mResultsViewModel.getFriendResults().removeObservers(getViewLifecycleOwner());
        //same person and same rater, with one of the two tests being the ideal one
        if((compareIsIdeal || containsIdeal) && by_user_name.equalsIgnoreCase(compare_by_name[1]) && about_user_name.equalsIgnoreCase(compare_about_user_name)) {
            // Example: shown "Ann (Ideal) by Ann", compared "Ann by Ann": the ideal flag is set,
            // raters match, and the subjects match once stripped, so ideal results are loaded.
            mResultsViewModel.getIdealResults().observe(getViewLifecycleOwner(), (List<IdealResult> idealResults) ->
                    onLoadIdealResultsList(idealResults, scaleScores, compareNameContainsIdeal, compare_about_by_name));
        }
        else {
            // Example: shown "Ann by Ann", compared "Bo by Bo" loads compatibility results;
            // compared "Ann by Cy" loads friend results with compareNameIsFriend true.
            if (!about_user_name.equalsIgnoreCase(compare_about_user_name)) {
                mResultsViewModel.getCompatResults().observe(getViewLifecycleOwner(), (List<CompatResult> compatResults) ->
                        onLoadCompatResultsList(compatResults, scaleScores, compare_about_by_name));
            } else {
                mResultsViewModel.getFriendResults().observe(getViewLifecycleOwner(), (List<FriendResult> friendResults) ->
                        onLoadFriendResultsList(friendResults, scaleScores, compareNameIsFriend, compare_about_by_name));
            }
        }
    }

    /**
     * The holders on screen go to the view model with the new results, and its return replaces
     * them, so the next comparison starts from this list.
     */
    private void onLoadFriendResultsList(List<FriendResult> friendResults, List<ScaleScore> scaleScores, boolean compareNameIsFriend, String compare_about_by_name) {
        List<ResultHolder> holders = mResultHolders = mResultsViewModel.loadFriendResultHolders(compare_about_by_name, friendResults, scaleScores, mResultHolders, compareNameIsFriend);
        mResultListAdapter.submitList(holders);
        mResultListAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as the friend loader, using compatibility results and the compared label.
     */
    private void onLoadCompatResultsList(List<CompatResult> compatResults, List<ScaleScore> scaleScores, String compare_about_by_name) {
        List<ResultHolder> holders = mResultHolders = mResultsViewModel.loadCompatResultHolders(compare_about_by_name, compatResults, scaleScores, mResultHolders);
        mResultListAdapter.submitList(holders);
        mResultListAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern again; compareNameContainsIdeal tells the view model whether the compared label
     * is the ideal test.
     */
    private void onLoadIdealResultsList(List<IdealResult> idealResults, List<ScaleScore> scaleScores, boolean compareNameContainsIdeal, String compare_about_by_name) {
        List<ResultHolder> holders = mResultHolders = mResultsViewModel.loadIdealResultHolders(compareNameContainsIdeal, compare_about_by_name, idealResults, scaleScores, mResultHolders);
        mResultListAdapter.submitList(holders);
        mResultListAdapter.notifyDataSetChanged();
    }

    /**
     * Help dialog for comparing tests; both OK and cancel clear mDialogShowing and turn ads back
     * on, so the spinner handlers work again.
     */
    private void openOkDialog() {
        FragmentActivity activity = getLifecycleActivity();
        if(activity != null) {
            mAdsViewModel.updateShowAd(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
            builder.setMessage(R.string.compare_tests_help)
                    .setTitle(R.string.comparing_tests)
                    .setPositiveButton(android.R.string.ok, (di, i) -> {
                        di.dismiss();
                        mDialogShowing = false;
                        mAdsViewModel.updateShowAd(true);
                    })
                    .setOnCancelListener(di -> {
                        di.dismiss();
                        mDialogShowing = false;
                        mAdsViewModel.updateShowAd(true);
                    })
                    .show();
        }
    }

    /**
     * Layout that BaseFragment inflates; it must contain the views that addOnCreateView looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.results_recyclerview;
    }
}
