/*
 * Lists the completed quizzes for the current by/about user pair and lets the user act on each
 * one. Once the base class reports quizzes loaded, the completion records are observed, the
 * quizzes that have a record are passed to getQuizHolders, and the resulting rows go to
 * ResultsAdapter. Row clicks come back through a command LiveData to onCommand, which stores the
 * selected quiz and then navigates, toggles a header, or starts the email flow. Emailing runs
 * dialog, scale scores, result texts, then a share chooser.
 */
package com.lanmenix.knowyourself.quiz.results;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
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
import com.lanmenix.knowyourself.quiz.QuizCommand;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.quizlist.QuizHolder;
import com.lanmenix.knowyourself.quiz.results.resultsScaleList.ResultListViewModel;

import java.util.ArrayList;
import java.util.List;

public class ResultsFragment extends BaseQuizListFragment {

    /**
     * Scores kept from the first email step for sendEmailList, which runs when the result texts
     * arrive.
     */
    private List<ScaleScore> mScaleResults;
    private RecyclerView mRecyclerView;
    private AppCompatButton mQuizLink;
    private ResultsAdapter mResultsAdapter;
    private ResultListViewModel mResultListViewModel;
    private LiveData<List<QuizCompleted>> mQuizCompletedLiveData;

    @Override
    protected int getLayoutId() { return R.layout.quiz_list_recyclerview; }

    @Override
    protected void addViews (View rootView) {
        final FragmentActivity activity = getActivity();
        if(activity == null)
            return;

        mQuizLink = rootView.findViewById(R.id.quiz_link);
        // The link is visible until holder rows arrive; onLoadQuizHolders hides it when there are
        // any.
        mQuizLink.setVisibility(View.VISIBLE);
        mQuizLink.setOnClickListener(v -> {
            final NavigationViewModel navigationViewModel = new ViewModelProvider(activity).get(NavigationViewModel.class);
            final NavigationCommand quizListCommand = new NavigationCommand(NavigationCommand.FragmentId.QUIZ_LIST);
            navigationViewModel.updateCurrentFragment(quizListCommand);
        });

        mRecyclerView = rootView.findViewById(R.id.list);
        mRecyclerView.setNestedScrollingEnabled(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Row views post QuizCommand values here, and the adapter hands this same object to every
        // view holder.
        final MutableLiveData<QuizCommand> commands = new MutableLiveData<>();
        // The observer is tied to the fragment view, so it goes with the view it serves.
        commands.observe(getViewLifecycleOwner(), quizCommand -> onCommand(activity, quizCommand));

        mResultsAdapter = new ResultsAdapter(commands);
        mRecyclerView.setAdapter(mResultsAdapter);

    }

    @Override
    protected void onQuizzesLoaded() {
        // Only the completed list of the current pair stays observed.
        if (mQuizCompletedLiveData != null) mQuizCompletedLiveData.removeObservers(getViewLifecycleOwner());
        mQuizCompletedLiveData = mQuizListViewModel.getAllQuizCompletedLiveData(mCurrentByUser.id, mCurrentAboutUser.id);
        mQuizCompletedLiveData.observe(getViewLifecycleOwner(),
                this::onCompletedQuizzesLoaded);
    }

    private void onCompletedQuizzesLoaded (final List<QuizCompleted> quizCompletedList){
        // A quiz is added once per matching record (ignoring case), so quizzes with no record are
        // left out. One with two records appears twice in a row, and mapToQuizHolder merges those
        // into one holder by name.
        List<Quiz> quizzes = new ArrayList<>();
        for (Quiz quiz: mQuizList){
            for (QuizCompleted qC: quizCompletedList) {
                    if (quiz.id.equalsIgnoreCase(qC.quiz_id)){
                        quizzes.add(quiz);
                    }
                }
            }
        LiveData<List<QuizHolder>> quizHolders = mQuizListViewModel.getQuizHolders(quizCompletedList, quizzes, mCurrentByUser, mCurrentAboutUser);
        // getQuizHolders returns the same LiveData on every call, so earlier observers are dropped
        // first to keep one observer and avoid double delivery.
        quizHolders.removeObservers(getViewLifecycleOwner());
        quizHolders.observe(getViewLifecycleOwner(),
                this::onLoadQuizHolders);
    }

    private void onLoadQuizHolders(final List<QuizHolder> quizHolders){
        // With no rows the link to the quiz list is offered instead.
        if (quizHolders.size() == 0) {
            mQuizLink.setVisibility(View.VISIBLE);
        } else {
            mQuizLink.setVisibility(View.GONE);
        }
        mResultsAdapter.submitList(quizHolders);
        // Forces a full rebind after the diff, so expansion flags changed on the existing holder
        // objects are redrawn.
        mResultsAdapter.notifyDataSetChanged();
    }

    private void onCommand(FragmentActivity activity, QuizCommand currentCommand) {
        // The selection is set before dispatch for every command, header clicks included, so the
        // next screen reads the quiz from the view model.
        mQuizListViewModel.setSelectedQuiz(currentCommand.quizHolder.quiz);
        switch (currentCommand.command) {
            case TEST:
                launchQuestionListFragment(activity);
                break;
            case RESULTS:
                launchResultsFragment(activity);
                break;
            case SEND:
                emailDialog(currentCommand.quizHolder.quiz);
                break;
            case DESCRIPTION_CLICK:
                mQuizListViewModel.headerClicked(currentCommand);
                break;
            default:
                // Any other command value is treated as a programming error and crashes.
                throw new UnsupportedOperationException("Unhandled command " + currentCommand.command);
        }
    }

    private void launchQuestionListFragment(FragmentActivity activity) {
        NavigationCommand command = new NavigationCommand(NavigationCommand.FragmentId.QUIZ);
        new ViewModelProvider(activity).get(NavigationViewModel.class).updateCurrentFragment(command);
    }

    private void sendEmail(Quiz quiz, boolean rawScoreOnly) {
        analytics.logEvent(mFirebaseAnalytics, quiz.name, "ky_email_results");
        final String[] scaleIds = quiz.scale_ids.toArray(new String[0]);
        final ResultListViewModel.Factory factory = new ResultListViewModel.Factory(requireActivity().getApplication(),
                scaleIds, mCurrentByUser.id, mCurrentAboutUser.id);
        // The view model is scoped to this fragment. The provider builds it with the factory only
        // if none exists yet; otherwise it returns the existing one.
        mResultListViewModel = new ViewModelProvider(this, factory).get(ResultListViewModel.class);
        // Each step reads its data once, so a later change sends nothing unasked.
        LiveData<List<ScaleScore>> scaleScores = mResultListViewModel.getAllScaleScoresForQuiz(scaleIds, mCurrentByUser.id,
                mCurrentAboutUser.id);
        scaleScores.observe(getViewLifecycleOwner(), scaleResults -> {
            scaleScores.removeObservers(getViewLifecycleOwner());
            onLoadScaleResultsForEmail(scaleResults, quiz.name, scaleIds, rawScoreOnly);
        });
    }

    private void onLoadScaleResultsForEmail(List<ScaleScore> scaleResults, final String name,
                                            final String[] scaleList, boolean scoresOnly){
        // Saved for sendEmailList, which runs in the next step's callback.
        mScaleResults = scaleResults;
        LiveData<List<Result>> resultsForEmail = mResultListViewModel.getResultsForEmail(scaleList);
        resultsForEmail.observe(getViewLifecycleOwner(), results -> {
            resultsForEmail.removeObservers(getViewLifecycleOwner());
            sendEmailList(results, name, scoresOnly);
        });
    }

    private void emailDialog(Quiz quiz){
        final FragmentActivity activity = getActivity();
        if(activity == null)
            return;
        String message = getString(R.string.email_dialog_message);
        // Results sends the full texts and Scores only sends raw scores; cancelling just
        // dismisses.
        new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle("Email results")
                .setMessage(message)
                .setPositiveButton("Results", (dialog, which) -> sendEmail(quiz, false))
                .setNegativeButton("Scores only", (dialog, which) -> sendEmail(quiz, true))
                .setOnCancelListener(DialogInterface::dismiss)
                .show();
    }

    private void sendEmailList(List<Result> resultList, String quizName, boolean rawScoreOnly) {
        final FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        int score;
        StringBuilder text = new StringBuilder();
        String scoreMessage;
        if (rawScoreOnly) {
            scoreMessage = getResources().getString(R.string.raw_score_message);
        } else {
            scoreMessage = getResources().getString(R.string.score_message);
        }

        // Each result takes the first score whose scale id matches ignoring case; a result with no
        // stored score is written with 0.
        for (Result result:resultList) {
            score = 0;
            for (ScaleScore scaleScore: mScaleResults) {
                if (scaleScore.scale_id.equalsIgnoreCase(result.scale_id)) {
                    score = scaleScore.score;
                    break;
                }
            }
            text.append(createEmailText(score, result, rawScoreOnly));
        }
        // The body is the quiz name, a star divider, the score explanation, then one block per
        // result.
        String send = quizName + "\n**********************************\n\n" + scoreMessage
                + "\n\n" + text;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_SUBJECT, quizName);

        intent.putExtra(Intent.EXTRA_TEXT, send);
        // The chooser lets the user pick the sending app, with the quiz name as subject.
        activity.startActivity(Intent.createChooser(intent,
                activity.getResources().getString(R.string.txtsendusing)));

    }

    private String createEmailText(int score, Result result, boolean rawScoreOnly){
        final FragmentActivity activity = getActivity();
        // Returns an empty block when the fragment is no longer attached.
        if(activity == null)
            return "";

        String resultText;
        // The raw form is the title and the score with an R suffix, e.g. "Title: 12R", followed by
        // a blank line.
        if (rawScoreOnly){
            String rawScore;
            rawScore = score + "R";
            return result.trait_title + ": " + rawScore + "\n\n";
        } else{
            // Scales the raw score to 0–100 against question_count × 4, the same bound
            // loadScaleHolder offers. With 5 questions and a score of 12: 100.0 / 20 × 12 = 60.
            int totalScore = (int)
                    Math.round(100.0/(result.question_count*4)*score);
            String scoreText = activity.getResources().getString(R.string.txtscore) +
                    ": " + totalScore + "/100";
            // 33 or less uses the low text, 67 or more the high text, and 34 to 66 the average
            // text, so 60 reads as average.
            if (totalScore <= 33) {
                resultText = result.low_text;
            } else if (totalScore >= 67) {
                resultText = result.high_text;
            } else {
                resultText = result.average_text;
            }

            return result.trait_title + "\n\n"
                    + scoreText + "\n\n"
                    + result.description + "\n\n" + resultText +
                    "\n\n**********************************\n\n";
        }
    }
}
