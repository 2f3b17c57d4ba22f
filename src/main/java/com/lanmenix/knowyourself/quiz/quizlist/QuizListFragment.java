/*
 * Shows the quiz list for the current by-user and about-user pair, and turns row taps into
 * navigation, result emails or header toggles. addViews sets up the RecyclerView and a
 * MutableLiveData of QuizCommand: rows post into it and onCommand consumes it. onQuizzesLoaded
 * then observes the pair's completion records, which the view model merges with mQuizList into
 * QuizHolders for the adapter. Emailing runs as a chain of one-shot LiveData reads, scale scores
 * first and then results, with mScaleResults and mResultListViewModel shared between the steps.
 * The earned-quiz flag drives a dialog that offers unreleased quizzes and marks the picked ones
 * released, and mDialog tracks the dialog last built.
 */
package com.lanmenix.knowyourself.quiz.quizlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseQuizListFragment;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.notifications.NotificationPermissionHelper;
import com.lanmenix.knowyourself.quiz.QuizCommand;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.results.resultsScaleList.ResultListViewModel;
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.lanmenix.knowyourself.utilities.Util;
import com.lanmenix.knowyourself.utilities.asynctask.OnDataSaved;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuizListFragment extends BaseQuizListFragment implements OnDataSaved {

    /**
     * Created in sendEmail and reused by onLoadScaleResultsForEmail for the second read of the
     * same email request.
     */
    private ResultListViewModel mResultListViewModel;
    /**
     * Raw scale scores from the latest email request, kept so sendEmailList can match them to each
     * Result by scale id.
     */
    private List<ScaleScore> mScaleResults;
    /**
     * The earned-quizzes dialog last built, or null; it is checked before a new one is shown and
     * dismissed when the earned flag changes.
     */
    private AlertDialog mDialog;
    /**
     * Kept so the Done button can stop observing once quizzes have been released.
     */
    private LiveData<List<Quiz>> mUnReleasedQuizzesLiveData;
    /**
     * Kept so a reload can drop the observer attached for the previous user pair.
     */
    private LiveData<List<QuizCompleted>> mQuizCompletedLiveData;
    private QuizListAdapter mQuizListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.quiz_list_recyclerview;
    }

    @Override
    protected void addViews(final View view) {


        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        final FragmentActivity activity = getActivity();
        // Without an attached activity no layout manager or adapter is set, and mQuizListAdapter
        // stays null.
        if (activity != null){

            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Set return observer.
            MutableLiveData<QuizCommand> commands = new MutableLiveData<>();
            // Rows post QuizCommands into this LiveData. Observing with the view means onCommand
            // runs on the main thread for each delivered command while the view lives.
            commands.observe(getViewLifecycleOwner(), command -> onCommand(activity, command));

            // The adapter gets the command LiveData so every row can post into it.
            mQuizListAdapter = new QuizListAdapter(commands);
            recyclerView.setAdapter(mQuizListAdapter);

        }

    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();

        // The earned flag is raised if either pref store holds unselected_earned_tests as true;
        // the Done button clears both stores together.
        boolean selectEarnedTests = mPrefViewModel.getBooleanPref("unselected_earned_tests", false);
        if (PrefUtil.getBooleanPrefs("unselected_earned_tests",activity) || selectEarnedTests){
            mQuizListViewModel.setEarnedQuiz(true);
        }

        // Both run on each view creation; the feature dialog guards itself through prefs, while
        // the review request is made every time.
        showNewFeatureDialog(activity);
        reviewRequest();

    }

    /**
     * Asks Play for review info and launches the review flow only if that task succeeds, using the
     * activity captured at call time; a failed request is ignored.
     */
    private void reviewRequest() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {

            ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {

                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();

                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);

                    flow.addOnCompleteListener(task1 -> {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                    });

                }
            });
        }

    }

    /**
     * Shows the new-feature dialog at most once. It needs new_feature true and
     * showed_new_feature_4_4_2 false. It then clears the first key and sets the second in both
     * PrefUtil and mPrefViewModel, so later calls skip the block.
     */
    private void showNewFeatureDialog(FragmentActivity activity) {
        boolean newFeature = PrefUtil.getBooleanPrefs("new_feature", activity);
        boolean showNewFeature = PrefUtil.getBooleanPrefs("showed_new_feature_4_4_2", activity);
        if (newFeature && !showNewFeature) {
            Util.openOKDialog(R.string.txt_new_feature, R.string.txt_new_feature_description, activity);
            PrefUtil.commitBooleanPrefs("new_feature", false, activity);
            mPrefViewModel.saveBooleanPref("new_feature", false);
            PrefUtil.commitBooleanPrefs("showed_new_feature_4_4_2", true, activity);
            mPrefViewModel.saveBooleanPref("showed_new_feature_4_4_2", true);
        }
    }

    /**
     * Runs once mQuizList is ready and moves the completion observer onto the current
     * mCurrentByUser and mCurrentAboutUser ids.
     */
    @Override
    protected void onQuizzesLoaded() {

        // Only the completed list of the current pair stays observed.
        if (mQuizCompletedLiveData != null) mQuizCompletedLiveData.removeObservers(getViewLifecycleOwner());
        mQuizCompletedLiveData = mQuizListViewModel.getAllQuizCompletedLiveData(mCurrentByUser.id, mCurrentAboutUser.id);
        mQuizCompletedLiveData.observe(getViewLifecycleOwner(), this::onCompletedQuizzesLoaded);

    }

    private void onCompletedQuizzesLoaded(List<QuizCompleted> quizCompletedList) {
        // Quiz holders merge the completion records with mQuizList, so they are rebuilt on every
        // new completed list. The earned flag is observed once per view.
        if (!mQuizListViewModel.getEarnedQuiz().hasObservers())
            mQuizListViewModel.getEarnedQuiz().observe(getViewLifecycleOwner(), this::onEarnedQuizLoaded);
        // Clearing observers before observing keeps a single observer on this LiveData if the view
        // model hands back the same instance.
        LiveData<List<QuizHolder>> quizHolders = mQuizListViewModel.getQuizHolders(quizCompletedList, mQuizList, mCurrentByUser, mCurrentAboutUser);
        quizHolders.removeObservers(getViewLifecycleOwner());
        quizHolders.observe(getViewLifecycleOwner(), this::onLoadQuizHolders);
    }

    private void onLoadQuizHolders(final List<QuizHolder> quizHolders) {
        mQuizListAdapter.submitList(quizHolders);
    }

    /**
     * Any open earned dialog is closed first, so a flag change never leaves an old dialog up; a
     * true flag then starts loading unreleased quizzes for a new one.
     */
    private void onEarnedQuizLoaded(boolean earnedQuiz) {
        if (mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
        if (earnedQuiz) {
            selectQuizzesDialog();
        }
    }

    /**
     * The tapped quiz is stored as selected before every branch, including SEND and
     * DESCRIPTION_CLICK; a command outside these four throws UnsupportedOperationException.
     */
    private void onCommand(final FragmentActivity activity, final QuizCommand quizCommand) {
        mQuizListViewModel.setSelectedQuiz(quizCommand.quizHolder.quiz);

        switch(quizCommand.command) {
            case TEST:
                launchQuestionListFragment(activity);
                break;
            case RESULTS:
                launchResultsFragment(activity);
                break;
            case SEND:
                emailDialog(quizCommand.quizHolder.quiz);
                break;
            case DESCRIPTION_CLICK:
                mQuizListViewModel.headerClicked(quizCommand);
                break;
            default:
                throw new UnsupportedOperationException("Unhandled command " + quizCommand.command);
        }
    }

    /**
     * Navigation is requested by posting a QUIZ command to the NavigationViewModel scoped to the
     * activity, not by a fragment transaction here.
     */
    private void launchQuestionListFragment(final FragmentActivity activity) {
        final NavigationCommand navigationCommand =
                new NavigationCommand(NavigationCommand.FragmentId.QUIZ);
        final NavigationViewModel navigationViewModel =
                new ViewModelProvider(activity).get(NavigationViewModel.class);
        navigationViewModel.updateCurrentFragment(navigationCommand);
    }

    /**
     * Starts the email chain: the quiz's scale ids become an array, used both to build
     * ResultListViewModel and to query scores for the current pair.
     */
    private void sendEmail(final Quiz quiz, final boolean scoresOnly) {
        String[] scaleIds = quiz.scale_ids.toArray(new String[0]);
        ResultListViewModel.Factory factory = new ResultListViewModel.Factory(requireActivity().getApplication(), scaleIds, mCurrentByUser.id, mCurrentAboutUser.id);
        mResultListViewModel = new ViewModelProvider(this, factory)
                .get(ResultListViewModel.class);

        // Get the scale scores of the quiz. Each step reads its data once, so a later change
        // sends nothing unasked.
        LiveData<List<ScaleScore>> scaleScores = mResultListViewModel.getAllScaleScoresForQuiz(scaleIds, mCurrentByUser.id, mCurrentAboutUser.id);
        scaleScores.observe(getViewLifecycleOwner(), list -> {
            scaleScores.removeObservers(getViewLifecycleOwner());
            onLoadScaleResultsForEmail(list,  quiz.name, scaleIds, scoresOnly);
        });

    }

    /**
     * Second step: stores the scores for sendEmailList, then reads the Result texts for the same
     * scale ids, again taking only the first delivered list.
     */
    private void onLoadScaleResultsForEmail(List<ScaleScore> scaleScores, String quizName, String[] scaleList, boolean scoresOnly) {
        mScaleResults = scaleScores;
        LiveData<List<Result>> results = mResultListViewModel.getResultsForEmail(scaleList);
        results.observe(getViewLifecycleOwner(), list -> {
            results.removeObservers(getViewLifecycleOwner());
            sendEmailList(list, quizName, scoresOnly);
        });
    }

    /**
     * Offers two formats: Results sends full texts with percent scores and Scores only sends raw
     * scores; cancelling sends nothing.
     */
    private void emailDialog(Quiz quiz) {

        FragmentActivity activity = getActivity();
        if (activity != null) {
            String resultsMessage = getString(R.string.email_dialog_message);

            new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setTitle("Email results")
                    .setMessage(resultsMessage)
                    .setPositiveButton("Results", (dialog, which) -> sendEmail(quiz, false))
                    .setNegativeButton("Scores only", (dialog, which) -> sendEmail(quiz, true))
                    .setOnCancelListener(DialogInterface::dismiss)
                    .show();

        }

    }

    /**
     * Builds one block per Result and shares the whole body through a chooser; the analytics event
     * is logged before the intent starts.
     */
    private void sendEmailList(List<Result> results, String quizName, boolean scoresOnly){
        FragmentActivity activity = getActivity();
        if (activity != null){
            analytics.logEvent(mFirebaseAnalytics, quizName, "ky_email_results");
            StringBuilder resultString = new StringBuilder();
            String message = (scoresOnly)? getResources().getString(R.string.raw_score_message): getResources().getString(R.string.score_message);
            for (Result result : results) {
                // The raw score comes from the first entry of mScaleResults whose scale_id matches
                // ignoring case; a Result with no match reports 0.
                int rawScore = 0;
                for (ScaleScore score : mScaleResults) {
                    if (score.scale_id.equalsIgnoreCase(result.scale_id)) {
                        rawScore = score.score;
                        break;
                    }
                }
                resultString.append(createEmailText(rawScore, result, scoresOnly));
            }

            // Body layout: quiz name, a star rule, the intro message for the chosen format, then
            // every scale block in result order.
            String body = quizName + "\n**********************************\n\n" + message +"\n\n" + resultString;

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/html");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, quizName);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.txtsendusing)));
        }

    }
    /**
     * Returns an empty string when the fragment is detached, so that scale is left out of the
     * body.
     */
    private String createEmailText(int rawScore, Result result, boolean scoresOnly) {
        FragmentActivity activity = getActivity();
        if (activity != null){
            if (scoresOnly)
            {
                // The scores-only form puts an R after the raw score, e.g. rawScore 27 gives
                // "Title: 27R".
                String rScore = rawScore + "R";
                return result.trait_title + ": " + rScore + "\n\n";

            } else {
                // The percent divides by four points per question. For question_count 10 and
                // rawScore 30, 100.0/40*30 = 75. Dividing as double before rounding keeps
                // fractions: rawScore 13 gives 32.5, which rounds to 33.
                int percentScore = (int)Math.round(100.0 / (4*result.question_count)* rawScore);
                String score = activity.getResources().getString(R.string.txtscore) + ": " + percentScore +"/100";
                String lowHigh;
                // Bands: 0 to 33 picks low_text, 67 and up picks high_text, and 34 to 66 picks
                // average_text; the 33 from the example above lands in the low band.
                if (percentScore <= 33) {
                    lowHigh = result.low_text;

                } else if (percentScore >= 67) {
                    lowHigh = result.high_text;
                } else {
                    lowHigh = result.average_text;
                }

                return result.trait_title +"\n\n" + score +"\n\n" + result.description +"\n\n" + lowHigh + "\n\n**********************************\n\n";
            }
        } else {
            return "";
        }
    }

    /**
     * Observation stays on until Done releases quizzes, so each change to the unreleased list runs
     * the offer logic again.
     */
    private void selectQuizzesDialog() {
        mUnReleasedQuizzesLiveData = mQuizListViewModel.getAllUnreleasedQuizzes();
        mUnReleasedQuizzesLiveData.observe(getViewLifecycleOwner(), this::onLoadUnreleasedQuizzes);
    }

    /**
     * Offers at most six quizzes. With six or more unreleased, the first two picks come at random
     * from quizzes of 20 items or fewer and the next four from longer ones, each falling back to
     * the other pool when its own is empty. Smaller lists are offered whole.
     */
    private void onLoadUnreleasedQuizzes(List<Quiz> unreleasedQuizList) {

        Context context = getContext();

        if (unreleasedQuizList != null && context != null) {
            if (!unreleasedQuizList.isEmpty()) {
                List<Quiz> selectedQuiz = new ArrayList<>();
                List<Quiz> smallQuiz = new ArrayList<>();
                // The two pools split unreleasedQuizList by question_count, so together they hold
                // every quiz once.
                for (Quiz quiz: unreleasedQuizList){
                    if (quiz.question_count<=20){
                        smallQuiz.add(quiz);
                    }
                }
                List<Quiz> largeQuiz = new ArrayList<>();
                for (Quiz quiz: unreleasedQuizList){
                    if (quiz.question_count>20){
                        largeQuiz.add(quiz);
                    }
                }
                // The pools together hold as many entries as the list and each pass removes one,
                // so each of the first six passes adds a quiz. Example: 3 short and 5 long gives 2
                // short and 4 long; 1 short and 7 long gives 1 short and 5 long.
                if (unreleasedQuizList.size() >= 6) {
                    int c = 0;
                    for (Quiz quiz : unreleasedQuizList) {
                        if (selectedQuiz.size() < 6) {

                            Random rand = new Random();

                            if (c == 0 || c== 1) {
                                if (!smallQuiz.isEmpty()) {
                                    int randomIndex = rand.nextInt(smallQuiz.size());
                                    selectedQuiz.add(smallQuiz.get(randomIndex));
                                    smallQuiz.remove(randomIndex);
                                } else if (! largeQuiz.isEmpty()){
                                    int randomIndex = rand.nextInt(largeQuiz.size());
                                    selectedQuiz.add(largeQuiz.get(randomIndex));
                                    largeQuiz.remove(randomIndex);
                                }

                            } else if (c > 1){

                                if (! largeQuiz.isEmpty()) {
                                    int randomIndex = rand.nextInt(largeQuiz.size());
                                    selectedQuiz.add(largeQuiz.get(randomIndex));
                                    largeQuiz.remove(randomIndex);
                                } else if (! smallQuiz.isEmpty()){
                                    int randomIndex = rand.nextInt(smallQuiz.size());
                                    selectedQuiz.add(smallQuiz.get(randomIndex));
                                    smallQuiz.remove(randomIndex);
                                }
                            }
                            c++;
                        } else {
                            break;
                        }
                    }
                } else {
                    selectedQuiz.addAll(unreleasedQuizList);
                }

                if (!selectedQuiz.isEmpty()) {
                    // A dialog that is still showing is left alone rather than stacked with a
                    // second one.
                    if (mDialog == null || !mDialog.isShowing()) {
                        showEarnedQuizzesDialog(context, selectedQuiz);
                    }
                }
            }
        }
    }

    /**
     * Lists each offered quiz with its item count and lets the user check up to two; a third check
     * is undone on the list view so the limit holds.
     */
    private void showEarnedQuizzesDialog(final Context context, final List<Quiz> unreleasedQuizList) {
        List<String> listItems = new ArrayList<String>();

        for (Quiz quiz: unreleasedQuizList){
            listItems.add(quiz.name + "\n(" + quiz.question_count + " items)\n");
        }
        CharSequence[] items = listItems.toArray(new String[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
        builder.setTitle(Html.fromHtml("<font color='#FFFFFF'>You have earned 2 new tests! Select which ones to add:</font>"));

        //the selection
        final ArrayList<Integer> seletedItems = new ArrayList<>();

        // Set the list of items and listen for choices.
        builder.setMultiChoiceItems(items, null,
                (dialog, which, isChecked) -> {
                    // seletedItems holds positions into unreleasedQuizList in check order;
                    // unchecking removes the boxed Integer value, not the element at that index.
                    if (isChecked) {
                        if (seletedItems.size() < 2) {
                            seletedItems.add(which);
                        } else {
                            ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        }
                    } else if (seletedItems.contains(which)) {
                        seletedItems.remove(Integer.valueOf(which));
                    }
                });

        // Set the action buttons
        builder.setPositiveButton("Done", (dialog, id) -> {
            // With nothing checked, Done only closes the dialog, leaving the earned flag and prefs
            // unchanged.
            if (!seletedItems.isEmpty()){
                // Clears the earned flag in the view model and in both pref stores, marks the
                // picked quizzes released, and stops observing the unreleased list before the
                // notification permission prompt.
                mQuizListViewModel.setEarnedQuiz(false);
                mPrefViewModel.saveBooleanPref("unselected_earned_tests", false);
                PrefUtil.commitBooleanPrefs("unselected_earned_tests",false, getActivity());

                final List<Quiz> quizList = new ArrayList<>();
                for (Integer position : seletedItems) {

                    Quiz quiz = unreleasedQuizList.get(position);
                    quiz.released = true;
                    quizList.add(quiz);
                }
                seletedItems.clear();
                mQuizListViewModel.setQuizReleased(quizList);
                mUnReleasedQuizzesLiveData.removeObservers(getViewLifecycleOwner());
                NotificationPermissionHelper.maybePrompt(
                        requireActivity(),
                        "quiz_new_tests",
                        R.style.AlertDialogTheme,
                        getString(R.string.notif_tests_message),
                        getString(R.string.notif_tests_message));
            }
        });

        // Cancel only closes the dialog; the earned flag stays set.
        builder.setNegativeButton("Cancel", (dialog, which) -> {
        });

        // Stored so onEarnedQuizLoaded and onLoadUnreleasedQuizzes can check or dismiss it.
        mDialog = builder.create();
        mDialog.show();
    }


    /**
     * The base class requires these three callbacks; this screen does nothing in them.
     */
    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgressBar() {

    }

    @Override
    public void setDataInPageWithResult(Object o) {

    }

}
