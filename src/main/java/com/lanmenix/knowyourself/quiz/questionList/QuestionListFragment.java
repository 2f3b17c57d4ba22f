/*
 * Shows one quiz's questions as a horizontal paged list, one question per page, with a seek bar, a
 * progress bar, previous and next buttons and a results button. Data arrives through a chain of
 * LiveData observers: selected quiz, then about-user, then by-user, then the quiz by id, then its
 * questions, then their stored scores, then the answered count, and each stage registers the next.
 * Answers come back from the adapter as INSERT commands that update the scale-score map, save the
 * answer and raise the count. Once the count reaches the quiz's question count, scale scores are
 * saved in the background and the result callback marks the quiz completed and reveals the results
 * button. The flags mRadioButtonClick and viewUnansweredQuestions decide whether an update
 * auto-advances, jumps to the next unanswered question or re-centres on the first unanswered one.
 */
package com.lanmenix.knowyourself.quiz.questionList;

import android.app.Application;
import android.app.backup.BackupManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.lanmenix.knowyourself.Analytics;
import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.ads.AdsViewModel;
import com.lanmenix.knowyourself.data.repository.AppRepository;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.quiz.SaveScaleScores;
import com.lanmenix.knowyourself.quiz.model.Question;
import com.lanmenix.knowyourself.quiz.model.QuestionScore;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.SaveScaleScoresResult;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListViewModel;
import com.lanmenix.knowyourself.quiz.users.UserViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.asynctask.OnDataSaved;
import com.lanmenix.knowyourself.utilities.asynctask.TaskRunner;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for the previous and next buttons, as the view holders' update listener
 * (updateUI, setRadioButtonClick) and as the receiver of the background save result.
 */
public class QuestionListFragment extends Fragment
        implements View.OnClickListener, QuestionListViewHolder.OnUpdateListener, OnDataSaved
{
    private RecyclerView mRecyclerView;
    private Button btnResults;
    private ImageButton nextBtn, previousBtn;
    private SeekBar seekBar;
    private TextView tvProgress, mQuizTitle, mAboutUserTV, mByUserTV;
    private ProgressBar progressBar;
    private QuestionListAdapter mQuestionListAdapter;
    private UserViewModel mUserListViewModel;
    private PrefViewModel mPrefViewModel;
    private QuizListViewModel mQuizListViewModel;
    /**
     * mRadioButtonClick is set by the view holder and cleared after each score-list reload;
     * viewUnansweredQuestions is switched on by the snackbar action and off when a snackbar is
     * shown or a save succeeds.
     */
    private boolean mRadioButtonClick, viewUnansweredQuestions;
    /**
     * Stays null until the first answered count arrives; updateUI treats null as 0.
     */
    private Integer mAnswerCount;
    /**
     * Keeps the previous quiz's array when a new quiz has null scale_ids.
     */
    private String[] mScaleIdStringList;
    private FirebaseAnalytics mFirebaseAnalytics;
    private final Analytics analytics = new Analytics();
    /**
     * Built from stored answers by createInitialScaleScores, updated on each INSERT, then handed
     * to SaveScaleScores and to the results screen.
     */
    private HashMap<String, Integer> mHashMapScaleScore;
    private QuestionListViewModel mQuestionListViewModel;
    private OnClickResultsListener mOnClickResultsListener;
    private List<QuestionHolder> mQuestionHolders;
    /**
     * mPosition is the page used by onCountLoaded for its text and buttons; mLastPosition is the
     * last page accepted by scrollOnUpdate and starts at 0.
     */
    private int mPosition, mLastPosition;

    public QuestionListFragment() {}

    @Override
    public void onStop() {
        // Clearing the field does not detach the listener already set on btnResults.
        super.onStop();
        if (getActivity() != null && mOnClickResultsListener != null) {
            mOnClickResultsListener = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mOnClickResultsListener != null)
            mOnClickResultsListener = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.question_recyclerview, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        tvProgress = view.findViewById(R.id.tv_progress);
        mQuizTitle = view.findViewById(R.id.quiz_title);
        seekBar = view.findViewById(R.id.seekbar);
        btnResults = view.findViewById(R.id.btn_results);
        mOnClickResultsListener = new OnClickResultsListener();
        btnResults.setOnClickListener(mOnClickResultsListener);
        nextBtn = view.findViewById(R.id.right_corner_button);
        nextBtn.setOnClickListener(this);
        previousBtn = view.findViewById(R.id.left_corner_button);
        previousBtn.setOnClickListener(this);
        mAboutUserTV = view.findViewById(R.id.about_user_name);
        mByUserTV = view.findViewById(R.id.by_user_name);
        // All lists, view models and observers below are set up only when the fragment is attached
        // to an activity.
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(fragmentActivity);

            PrefViewModel prefViewModel =
                    new ViewModelProvider(fragmentActivity).get(PrefViewModel.class);
            // Repaints the bottom curve each time the stored colour preference changes.
            prefViewModel.getSharedPrefs().observe(getViewLifecycleOwner(), s -> {
                onPrefsLoaded(s, view);
            });
            mRecyclerView =  view.findViewById(R.id.list);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(fragmentActivity, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            // Snapping to whole pages keeps exactly one question on screen, which
            // getCurrentPosition relies on.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mRecyclerView);
            // The adapter posts answer commands here; observing on the view lifecycle runs
            // onCommand on the main thread while the view exists.
            MutableLiveData<QuestionCommand> mCommands
                    = new MutableLiveData<>();
            mCommands.observe(getViewLifecycleOwner(), this::onCommand);
            mQuestionListAdapter = new QuestionListAdapter(mCommands, this);
            mRecyclerView.setAdapter(mQuestionListAdapter);
            mUserListViewModel = new ViewModelProvider(fragmentActivity).get(UserViewModel.class);
            mPrefViewModel = new ViewModelProvider(fragmentActivity).get(PrefViewModel.class);
            AdsViewModel adsViewModel = new ViewModelProvider(fragmentActivity).get(AdsViewModel.class);
            adsViewModel.updateShowAd(true);

            QuizListViewModel quizListViewModel = new ViewModelProvider(fragmentActivity).get(QuizListViewModel.class);
            // Starts the observer chain that ends in loading the question list.
            quizListViewModel.getSelectedQuiz().observe(getViewLifecycleOwner(),this::onLoadSelectedQuiz);
        }
        return view;
    }

    /**
     * Sets the title at once, but nothing else is loaded until the about-user is known.
     */
    private void onLoadSelectedQuiz(final Quiz selectedQuiz){
        mQuizTitle.setText(selectedQuiz.name);
        mUserListViewModel.getCurrentAboutUser().observe(getViewLifecycleOwner(),
                aboutUser -> {
                    onLoadAboutUser(aboutUser, selectedQuiz);
                });
    }

    private void onLoadAboutUser(final User aboutUser, final Quiz selectedQuiz){
        mUserListViewModel.getCurrentByUser().observe(getViewLifecycleOwner(),
                byUser -> {onLoadByUser(byUser, aboutUser, selectedQuiz);});
    }

    private void onLoadByUser(final User byUser, final User aboutUser, final Quiz selectedQuiz){
        mAboutUserTV.setText(aboutUser.name);
        mByUserTV.setText(byUser.name);
        if (getActivity() != null) {
            // Scoped to the activity, the same instance that onCreateView, QuizListFragment and
            // MainActivity use. setCompleted depends on it, so it can only run after this
            // callback has fired.
            mQuizListViewModel = new ViewModelProvider(getActivity())
                    .get(QuizListViewModel.class);
            mQuizListViewModel.getSelectedQuizById(selectedQuiz.id).observe(getViewLifecycleOwner(),
                    quiz -> {
                onLoadQuiz(quiz, byUser, aboutUser);
            });
        }
    }

    /**
     * ColorSetter maps the colour string to a drawable resource, which becomes the background of
     * the R.id.view element.
     */
    private void onPrefsLoaded(String selectedColor, View view){
        view.findViewById(R.id.view).setBackground(
                getResources().getDrawable(ColorSetter.setBottomCurveBackground(selectedColor)));
    }

    private void onLoadQuiz(final Quiz quiz, final User byUser, final User aboutUser){
        // A null quiz emission is ignored and leaves the screen as it was.
        if(quiz != null) {
            analytics.logEvent(mFirebaseAnalytics, quiz.name, "ky_launch_quiz");
            if(quiz.scale_ids != null){
                mScaleIdStringList = quiz.scale_ids.toArray(new String[0]);
            }
            // Without scale ids there is no question view model and no questions load.
            if(mScaleIdStringList != null){
                QuestionListViewModel.Factory factory = new QuestionListViewModel.Factory(
                        requireActivity().getApplication(), mScaleIdStringList, byUser.id, aboutUser.id);
                // Scoped to this fragment, so later emissions get the existing instance and the
                // factory's arguments are only used the first time.
                mQuestionListViewModel = new ViewModelProvider(this, factory).get(QuestionListViewModel.class);
                mQuestionListViewModel.getQuestionsForQuiz().observe(getViewLifecycleOwner(), list -> {
                    onQuestionListLoaded(list, quiz, byUser, aboutUser);
                });
            }
        }
    }

    /**
     * Each question list emission subscribes to the scores stored for these scales and this
     * by/about user pair.
     */
    private void onQuestionListLoaded(List<Question>list, final Quiz quiz, final User byUser, final User aboutUser){
        mQuestionListViewModel.getAllQuestionScoresForScales(mScaleIdStringList, byUser.id, aboutUser.id)
                .observe(getViewLifecycleOwner(), aQuestionScoreList -> {
            loadQuestionScoreList(aQuestionScoreList, quiz, list, byUser, aboutUser);
        });
    }

    /**
     * Pairs each question with its stored score and shows them; runs again whenever the score list
     * changes, including after each saved answer.
     */
    private void loadQuestionScoreList(final List<QuestionScore> questionScoreList, final Quiz quiz,
                                       List<Question> questionList, final User byUser, final User aboutUser) {
        mQuestionHolders = mQuestionListViewModel.createQuestionHolders(questionList,
                questionScoreList, byUser.id, aboutUser.id, quiz);
        mQuestionListAdapter.submitList(mQuestionHolders);

        // Full reinitialisation only happens when the reload did not come from a radio click and
        // the user is not stepping through unanswered questions.
        if(!viewUnansweredQuestions) {
            if (!mRadioButtonClick) {
                mHashMapScaleScore = mQuestionListViewModel.createInitialScaleScores(mQuestionHolders);
                mQuestionListViewModel.loadPreviousAnsweredQuestionsCount(mQuestionHolders);
                int firstUnansweredPosition = mQuestionListViewModel.getFirstUnansweredQuestion(mQuestionHolders);
                // A result equal to the list size is clamped to the last index, e.g. 10 questions
                // all at or past index 10 gives 9.
                if (firstUnansweredPosition == mQuestionHolders.size()) firstUnansweredPosition = firstUnansweredPosition - 1;
                scrollToPosition(firstUnansweredPosition, false);
                updateUI(firstUnansweredPosition, quiz);
            }
        }
        // Reset so that only a reload caused by the next radio click skips reinitialisation.
        mRadioButtonClick = false;
        // The count observer of the previous score list is dropped, so only one stays attached.
        mQuestionListViewModel.getAnsweredQuestionsCount().removeObservers(getViewLifecycleOwner());
        mQuestionListViewModel.getAnsweredQuestionsCount().observe(getViewLifecycleOwner(),
                count -> {onCountLoaded(count, questionScoreList, quiz, byUser, aboutUser);
                });
    }

    /**
     * Refreshes progress text, seek bar, progress bar and buttons for the page in mPosition, then
     * decides between saving results and the reminder snackbar.
     */
    private void onCountLoaded(final Integer count, final List<QuestionScore> questionScoreList,
                               final Quiz quiz, final User byUser, final User aboutUser){
        mAnswerCount = count;
        // A count above the question count is ignored, e.g. 21 answered of 20 updates nothing.
        if( count <= quiz.question_count ) {
            tvProgress.setText(getQuestionNumberText(quiz.question_count, mPosition));
            setUpSeekbar(mPosition, quiz.question_count, count);
            setUpProgressBar(quiz.question_count, count);
            setUpNavButtons(mPosition, quiz.question_count);
            showResultsOrSnackbar(quiz, questionScoreList,
                    count, byUser, aboutUser);
        }
    }


    @Override
    public void updateUI(int position, final Quiz quiz) {
        // Page 0 is always processed; any other page only when it differs from the last one
        // accepted, so repeat updates for the same page are skipped.
        if (position == 0 || mLastPosition != position ) {
            mPosition = scrollOnUpdate(position, quiz.question_count);
            tvProgress.setText(getQuestionNumberText(quiz.question_count, position));
            if (mAnswerCount == null) mAnswerCount = 0;
            setUpSeekbar(position, quiz.question_count, mAnswerCount);
            setUpNavButtons(position, quiz.question_count);
        }
    }

    /**
     * Returns the page to store in mPosition; a page outside the quiz (position + 1 >
     * questionCount, e.g. 10 of 10) or equal to mLastPosition returns mLastPosition unchanged.
     */
    private int scrollOnUpdate(int position, final int questionCount) {
        if (mLastPosition != position && position + 1 <= questionCount) {
            mLastPosition = position;

            if (!viewUnansweredQuestions) {
                // In normal mode an answer advances one page smoothly, yet the answered page is
                // still returned.
                if(mRadioButtonClick) {
                    // Only auto scroll if the user clicked a radio button
                    next();
                    return position;
                }
            } else {
                //if viewing unanswered questions and user answers
                if(mRadioButtonClick && position != mQuestionHolders.size()) {
                    // scroll to next unanswered question
                    int firstUnansweredPosition =
                            mQuestionListViewModel.getFirstUnansweredQuestion(mQuestionHolders);
                    scrollToUnansweredQuestions(firstUnansweredPosition, questionCount);
                    return firstUnansweredPosition;
                }
            }
            return position;
        } else {
            return mLastPosition;
        }
    }

    private void scrollToUnansweredQuestions(final int firstUnansweredQuestionPosition, int questionCount ) {
        // Animates only when the target is under five pages away: from page 2 to 6 scrolls
        // smoothly, from 2 to 7 jumps.
        scrollToPosition(firstUnansweredQuestionPosition, Math.abs(getCurrentPosition() - firstUnansweredQuestionPosition) < 5);
        setUpNavButtons(firstUnansweredQuestionPosition, questionCount);
    }

    /**
     * The repository comes from the AppLock application; SaveScaleScores runs on TaskRunner with
     * this fragment as callback, so its result arrives in setDataInPageWithResult.
     */
    private void saveScoreShowResultsBtn(final List<QuestionScore> questionScoreList, final String byUserId,
                                         final String aboutUserId, final Quiz quiz){
        FragmentActivity fragmentActivity = getActivity();
        if(fragmentActivity != null){
            Application application = fragmentActivity.getApplication();
            if( application != null){
                AppRepository quizRepository = ((AppLock)application).getQuizRepository();

                TaskRunner taskRunner = new TaskRunner();
                taskRunner.executeAsync(new SaveScaleScores(this, quizRepository,
                        mHashMapScaleScore, byUserId, aboutUserId, quiz));
            }
        }
    }

    private void showResultsOrSnackbar(final Quiz quiz, final List<QuestionScore> questionScoreList,
                                       final int answeredCount, final User byUser, final User aboutUser) {
        // A quiz with zero questions never triggers the save.
        if (quiz.question_count != 0 && quiz.question_count <= answeredCount) {
            // user answered all questions
            saveScoreShowResultsBtn(questionScoreList, byUser.id, aboutUser.id, quiz);
        } else if (quiz.question_count == (getCurrentPosition() + 1) ){
            // Relies on mQuizListViewModel, which onLoadByUser set before this chain could reach
            // here.
            setCompleted(false, quiz, byUser.id, aboutUser.id);
            btnResults.setVisibility(View.INVISIBLE);
            showSnackBarToCompleteAllItems();
        }
    }

    /**
     * Previous is hidden on page 0; next is hidden on the last page or beyond, e.g. position 9 of
     * 10.
     */
    private void setUpNavButtons(int position, int questionCount) {
        if(position != 0){
            previousBtn.setVisibility(View.VISIBLE);
        } else {
            previousBtn.setVisibility(View.INVISIBLE);
        }
        if(position + 1 >= questionCount) {
            nextBtn.setVisibility(View.INVISIBLE);
        } else if(position+1 < questionCount) {
            nextBtn.setVisibility(View.VISIBLE);
        }
    }

    private void setCompleted(final boolean completed, final Quiz quiz, final String byUserId, final String aboutUserId){
        // Passes the about-user id before the by-user id, as updateQuizCompleted expects in this
        // call.
        mQuizListViewModel.updateQuizCompleted(completed, quiz, aboutUserId, byUserId,false,
                mPrefViewModel, getActivity());
    }

    private void setUpProgressBar(int questionCount, int answeredQuestions){
        // The bar runs from 0 to the question count and shows the answered count.
        progressBar.setMax(questionCount);
        //For API 24 or above
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The animated two-argument setProgress only exists from API 24.
            progressBar.setProgress(answeredQuestions, true);
        } else {
            progressBar.setProgress(answeredQuestions);
        }
    }

    /**
     * Seek bar values are page indexes 0 to questionCount - 1.
     */
    private void setUpSeekbar(int currentPosition, int questionCount, int answeredQuestions) {
        seekBar.setMax(questionCount - 1);
        seekBar.setProgress(currentPosition);
        // Each call replaces the listener, so it always uses the question and answered counts from
        // the latest call.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores programmatic setProgress calls, such as the one above and in the
                // snackbar action, so they don't scroll again.
                if (fromUser){
                    scrollToPosition(progress, false);
                    tvProgress.setText(getQuestionNumberText(questionCount, progress));
                    int lastIndex = questionCount - 1;
                    // Dragging onto the last page while answers are missing reminds the user, e.g.
                    // 10 questions, 7 answered, progress 9.
                    if ((questionCount != answeredQuestions) && progress == lastIndex)
                        showSnackBarToCompleteAllItems();
                    setUpNavButtons(progress, questionCount);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

    }

    private void showSnackBarToCompleteAllItems() {
        // Show items to complete
        viewUnansweredQuestions = false;
        if(getView() != null){
            Snackbar snackbar = Snackbar.make(getView(), getString(R.string.txt_please_answer_all_questions),
                    Snackbar.LENGTH_INDEFINITE );
            snackbar.setActionTextColor(getResources().getColor(R.color.white));
            // Overrides the indefinite length so the snackbar hides after 8 seconds.
            snackbar.setDuration(8000);//millisecond
            View snackbarView = snackbar.getView();
            TextView tv = snackbarView.findViewById(R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.white));
            snackbarView.setBackgroundColor(Color.RED);
            // The action jumps to the first unanswered question.
            snackbar.setAction(R.string.btnview, new ViewFirstUnansweredQuestionListener());
            snackbar.show();
        }
    }

    @Override
    public void hideProgressBar() {
    }

    @Override
    public void showProgressBar() {
    }

    @Override
    public void setDataInPageWithResult(Object result) {
        hideProgressBar();
        SaveScaleScoresResult saveResult = (SaveScaleScoresResult) result;
        if(saveResult.saved) {
            // Marks the quiz completed for the user pair stored in the result, then lets the user
            // open results.
            setCompleted(true, saveResult.quiz, saveResult.by_user_id, saveResult.about_user_id);
            btnResults.setVisibility(View.VISIBLE);
            viewUnansweredQuestions = false;
        }
    }

    /**
     * Turns on unanswered mode so later answers jump to the next unanswered question via
     * scrollOnUpdate.
     */
    public class ViewFirstUnansweredQuestionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FragmentActivity fragmentActivity = getActivity();
            if(fragmentActivity != null){
                viewUnansweredQuestions = true;
                // go to the first unanswered question
                int itemCount = mQuestionHolders.size();
                int firstUnansweredPosition = mQuestionListViewModel.getFirstUnansweredQuestion(mQuestionHolders);
                int nextPosition = firstUnansweredPosition+1;
                // Moves only when the first unanswered index is not the last one, e.g. 10 items
                // and index 9 gives 10, which does not move.
                if( nextPosition < itemCount){
                    scrollToUnansweredQuestions(firstUnansweredPosition, itemCount);
                    tvProgress.setText(getQuestionNumberText(itemCount,firstUnansweredPosition));
                    seekBar.setProgress(firstUnansweredPosition);
                }
            }
        }
    }

    /**
     * Builds a 1-based "label: n/total" text, clamping past-the-end positions to the total, e.g.
     * position 12 of 10 shows 10/10.
     */
    private String getQuestionNumberText(int questionCount, int position ){
        int pos = position + 1;
        if(pos <= questionCount) {
            return getString(R.string.question) + ": " + pos
                    + "/" + questionCount;
        } else {
            return getString(R.string.question) + ": " + questionCount
                    + "/" + questionCount;
        }
    }

    @Override
    public void setRadioButtonClick(boolean buttonClick) {
        // Read by scrollOnUpdate to auto-advance and by loadQuestionScoreList to skip
        // reinitialisation.
        mRadioButtonClick = buttonClick;
    }

    //navigation methods
    public boolean hasNext(){
        // True when an adapter is set and the current page is not the last.
        return mRecyclerView.getAdapter() != null &&
                getCurrentPosition() < mRecyclerView.getAdapter().getItemCount() - 1;
    }

    public void next(){
        final RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if( adapter != null ){
            final int current = getCurrentPosition();
            // Does nothing on the last page.
            if (current < adapter.getItemCount() - 1){
                scrollToPosition(current + 1, true);
            }
        }
    }

    public void previous(){
        if( mRecyclerView.getAdapter() != null ){
            final int current = getCurrentPosition();
            // Does nothing on the first page.
            if ( current != 0 ){
                scrollToPosition(current - 1, true);
            }
        }
    }

    private int getCurrentPosition(){
        if( mRecyclerView.getLayoutManager() != null ){
            // With page snapping the first visible item is the current question; without a layout
            // manager page 0 is assumed.
            return ((LinearLayoutManager)mRecyclerView.getLayoutManager()).
                    findFirstVisibleItemPosition();
        } else{
            return 0;
        }
    }

    private void scrollToPosition(int position, boolean smooth){
        // Smooth scrolling needs the layout manager; otherwise the list jumps straight to the
        // page.
        if(smooth &&  mRecyclerView.getLayoutManager() != null){
            mRecyclerView.getLayoutManager().smoothScrollToPosition(mRecyclerView,
                    new RecyclerView.State(), position);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Routes clicks by view id to next or previous; other ids are ignored.
        if(id == nextBtn.getId()){
            next();
        } else if ( id == previousBtn.getId()){
            previous();
        }
    }

    private void onCommand(QuestionCommand questionCommand) {
        // Only INSERT is handled; any other command throws.
        switch (questionCommand.command) {
            case INSERT:
                //add score to scale map
                mHashMapScaleScore = mQuestionListViewModel.addScaleScores(
                        questionCommand.questionHolder.questionScore, mHashMapScaleScore);
                //save single question score
                mQuestionListViewModel.saveQuestionAnswer(questionCommand.questionHolder.questionScore);
                // The answered count is raised only when the command asks for it; the raised count
                // reaches onCountLoaded through its observer.
                if(questionCommand.addToAnswerCount)
                mQuestionListViewModel.addAnsweredQuestionsCount();
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null) {
                    BackupManager backupManager = new BackupManager(fragmentActivity);
                    // Asks the platform backup service to back up the changed answers.
                    backupManager.dataChanged();
                }
                break;
            default:
                throw new UnsupportedOperationException("Unhandled command " + questionCommand.command);
        }

    }

    /**
     * Opens the result list through the activity-scoped navigation view model, passing the current
     * scale-score map with fromGetScores false.
     */
    public class OnClickResultsListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FragmentActivity fragmentActivity = getActivity();
            if(fragmentActivity != null){
                NavigationCommand navigationCommand = new NavigationCommand(NavigationCommand.FragmentId.RESULT_LIST);
                navigationCommand.hashMapScaleScores = mHashMapScaleScore;
                navigationCommand.fromGetScores=false;
                NavigationViewModel mNavigationViewModel =
                        new ViewModelProvider(fragmentActivity).get(NavigationViewModel.class);
                mNavigationViewModel.updateCurrentFragment(navigationCommand);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the question holders before the view goes away.
        clearRecyclerViewAdapter();
        super.onDestroyView();
    }

    private void clearRecyclerViewAdapter(){
        mQuestionHolders = null;
    }

}
