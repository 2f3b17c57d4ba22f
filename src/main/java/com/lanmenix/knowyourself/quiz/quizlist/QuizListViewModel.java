/*
 * Holds the quiz list state for the screens and turns repository data into display rows. The quiz
 * and completion LiveData come straight from the AppRepository held by the application.
 * getQuizHolders merges completion records into one QuizHolder per run of same-named quizzes,
 * orders them, and publishes the result on one shared LiveData, which headerClicked later reposts
 * with new expansion flags. loadScaleHolder and saveFriendScaleScore build and save per-scale raw
 * scores for an about/by user pair. updateQuizCompleted writes completion records, may release
 * further quizzes in the background, and raises the earned-quiz flag.
 */
package com.lanmenix.knowyourself.quiz.quizlist;

import android.app.Application;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.repository.AppRepository;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.quiz.QuizCommand;
import com.lanmenix.knowyourself.quiz.getscores.ScaleHolder;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.Scale;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.utilities.PrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class QuizListViewModel extends AndroidViewModel {
    /**
     * Every getQuizHolders call returns this same instance, and headerClicked reposts to it, so
     * its observers see both fresh lists and expansion changes.
     */
    private final MutableLiveData<List<QuizHolder>> mQuizHolderLiveData = new MutableLiveData<>();
    /**
     * Working copy of the current holder rows. filterList edits isExpanded on these same objects,
     * so lists posted earlier share that state.
     */
    private final List<QuizHolder> mQuizList = new ArrayList<>();
    private final MutableLiveData<Quiz> mObservableSelectedQuiz = new MutableLiveData<>();
    private final MutableLiveData<Quiz> mObservableSelectedQuizGetScores = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mObservableEarnedQuiz = new MutableLiveData<>();

    private final AppRepository mRepository;
    private final LiveData<List<Quiz>> mObservableQuizzes;
    private final LiveData<List<Quiz>> mObservedUnreleasedQuizzes;

    public QuizListViewModel (Application application) {
        super(application);
        // The application must be an AppLock, otherwise this cast throws ClassCastException when
        // the view model is created.
        mRepository = ((AppLock) application).getQuizRepository();
        // Both quiz streams are fetched once here and handed out unchanged by the getters below.
        mObservableQuizzes = mRepository.getAllObservedReleasedQuizzes();
        mObservedUnreleasedQuizzes = mRepository.getAllUnreleasedQuizzes();
    }

    /**
     * setValue must run on the main thread and updates current observers right away.
     */
    public void setSelectedQuiz(Quiz quiz){ mObservableSelectedQuiz.setValue(quiz); }
    public LiveData<Quiz> getSelectedQuiz(){
        return mObservableSelectedQuiz;
    }

    public void setEarnedQuiz(boolean earnedQuiz){ mObservableEarnedQuiz.setValue(earnedQuiz); }
    public LiveData<Boolean> getEarnedQuiz(){
        return mObservableEarnedQuiz;
    }
    /**
     * Reads the current value without observing it; a flag that was never set (null) reads as
     * false.
     */
    public boolean getEarnedQuizForNotifications () { return Boolean.TRUE.equals(mObservableEarnedQuiz.getValue()); }

    public LiveData<List<Quiz>> getAllObservedReleasedQuizzes() {
        return mObservableQuizzes;
    }
    public LiveData<List<Quiz>> getAllUnreleasedQuizzes() {
        return mObservedUnreleasedQuizzes;
    }
    /**
     * Persists the given quizzes through insertAllQuizzes with whatever release state the Quiz
     * objects already carry.
     */
    public void setQuizReleased (List<Quiz> quizzesToChangeRelease){ mRepository.insertAllQuizzes(quizzesToChangeRelease); }

    public void setSelectedQuizGetScores(Quiz quiz){ mObservableSelectedQuizGetScores.setValue(quiz); }
    public LiveData<Quiz> getSelectedQuizGetScores(){
        return mObservableSelectedQuizGetScores;
    }
    /**
     * Returns the very same LiveData object as getAllObservedReleasedQuizzes.
     */
    public LiveData<List<Quiz>> getAllQuizzes() {
        return mObservableQuizzes;
    }

    public void setQuizCompleted (QuizCompleted quizCompleted){
        mRepository.quizIsComplete(quizCompleted);
    }

    public LiveData<Quiz> getSelectedQuizById(String quizId){
        return mRepository.getSelectedQuizById(quizId);
    }

    public LiveData<List<QuizCompleted>> getAllQuizCompletedLiveData(String byUserId, String aboutUserId){
        return mRepository.getAllQuizCompletedLiveData(byUserId, aboutUserId);
    }

    public List<QuizCompleted> getAllQuizCompleted(String byUserId, String aboutUserId){
        return mRepository.getAllQuizCompleted(byUserId, aboutUserId);
    }
    public LiveData<List<QuizHolder>> getQuizHolders(List<QuizCompleted> quizCompleted, List<Quiz> quizList,
                                          User currentByUser, User currentAboutUser){
        return mapQuizHolders(quizCompleted, quizList, currentByUser, currentAboutUser);
    }

    private LiveData<List<QuizHolder>> mapQuizHolders(final List<QuizCompleted> quizCompleted,
                                                          final List<Quiz> quizList, final User currentByUser, final User currentAboutUser) {

        // Clearing before refilling leaves mQuizList with exactly the rows from this call, so
        // headerClicked works on the latest mapping.
        mQuizList.clear();
        final List<QuizHolder> quizHolderList = mapToQuizHolder(quizCompleted, quizList, currentByUser, currentAboutUser);
        mQuizList.addAll(quizHolderList);
        // The placeholder is a fresh holder whose header is not set here. filterList compares
        // every row's header with it to recompute the expansion flags before the first post.
        QuizHolder quizHolder = new QuizHolder();
        quizHolder.quiz = new Quiz();
        QuizCommand command = new QuizCommand(quizHolder, 0, QuizCommand.Command.DESCRIPTION_CLICK);
        List<QuizHolder> currentList = filterList(mQuizList, command);
        // postValue delivers on the main thread later, so this may run off the main thread, and
        // the returned LiveData can still hold the previous list right after the call.
        mQuizHolderLiveData.postValue(currentList);
        return mQuizHolderLiveData;
    }

    private List<QuizHolder> mapToQuizHolder(List<QuizCompleted> quizCompleted, List<Quiz> quizList,
                                             User currentByUser, User currentAboutUser) {
        List<QuizHolder> quizHolderList = new ArrayList<>();
        List<QuizHolder> orderedHolderList = new ArrayList<>();
        // Starting from an empty string means a holder is made only when a quiz name differs from
        // the one just seen. Consecutive names A, A, B yield two holders (the first A, then B),
        // and a quiz with an empty name at the start yields none.
        String headerName = "";
        for (Quiz quiz : quizList) {
            if (!headerName.equals(quiz.name)) {
                headerName = quiz.name;
                QuizHolder quizHolder = new QuizHolder();
                quizHolder.isExpanded = false;
                quizHolder.headerText = headerName;
                quizHolder.quiz = quiz;
                // Default record for a quiz with no stored completion. Its id is quiz id + about
                // user id + by user id, so "5" + "u1" + "u2" gives "5u1u2", the same scheme
                // updateQuizCompleted writes. completed is false.
                QuizCompleted quizCompletedItem = new QuizCompleted();
                quizCompletedItem.id = quiz.id + currentAboutUser.id + currentByUser.id;
                quizCompletedItem.quiz_id = quiz.id;
                quizCompletedItem.completed = false;
                quizHolder.quizCompleted = quizCompletedItem;
                // There is no break, so if several records share this quiz id (compared ignoring
                // case) the last one in the list wins.
                for (QuizCompleted qC: quizCompleted){
                    if (qC.quiz_id.equalsIgnoreCase(quiz.id)) {
                        quizHolder.quizCompleted = qC;
                    }
                }
                quizHolderList.add(quizHolder);
            }
        }

        // Order by least amount of questions.
        Collections.sort(quizHolderList, new Comparator<QuizHolder>() {
            @Override
            public int compare(QuizHolder first, QuizHolder second) {

                // Collections.sort is stable, so quizzes with equal question counts keep their
                // order from quizList.
                return Integer.compare(first.quiz.question_count, second.quiz.question_count);
            }
        });

        // Two passes put incomplete quizzes first and completed ones after, each group still
        // ascending by question count. For A(10, done), B(5), C(20) the sort gives B, A, C and the
        // result is B, C, A.
        for (QuizHolder qH: quizHolderList){
            if (qH.quizCompleted.completed == false) {
                orderedHolderList.add(qH);
            }
        }

        for (QuizHolder qH: quizHolderList){
            if (qH.quizCompleted.completed == true) {
                orderedHolderList.add(qH);
            }
        }

        return orderedHolderList;
    }

    public void headerClicked (QuizCommand quizCommand) {
        // Only DESCRIPTION_CLICK changes the list; any other command leaves it as it is.
        switch (quizCommand.command) {
            case DESCRIPTION_CLICK:
                mQuizHolderLiveData.postValue(filterList(mQuizList, quizCommand));
                break;
            default:
                break;
        }
    }

    private List<QuizHolder> filterList(List<QuizHolder> quizList, QuizCommand quizCommand ) {
        // Clicking a collapsed header targets its header text, so every row with that text expands
        // and the rest collapse. Clicking an expanded one targets "", which collapses all rows
        // unless one has an empty header.
        String expandedName = quizCommand.quizHolder.isExpanded ? "" : quizCommand.quizHolder.headerText;
        List<QuizHolder> filteredQuizHolderList = new ArrayList<>();
        for (QuizHolder filteredQuizHolder : quizList) {
            // Flags are set on the shared holder objects, so mQuizList and previously posted lists
            // change too. Every row is kept; nothing is filtered out.
            filteredQuizHolder.isExpanded = filteredQuizHolder.headerText.equals(expandedName);
                filteredQuizHolderList.add(filteredQuizHolder);
        }
        return filteredQuizHolderList;
    }

    public List<ScaleHolder> loadScaleHolder (Quiz selectedQuiz, String aboutUserId,
                                    String byUserId, List<ScaleScore> scaleScores) {
        List<Scale> scales = new ArrayList<>();
        // Without a quiz the scale list stays empty and an empty holder list is returned.
        if (selectedQuiz != null) {
            scales = getAllScalesForQuiz(selectedQuiz);
        }
        List<ScaleHolder> scaleHolders = new ArrayList<>();
        if (scales != null) {
            for (Scale scale : scales) {
                List<String> rawScoreList = new ArrayList<>();
                // Offers raw scores from 0 to scale_question_count × 4. With 3 questions the loop
                // adds "0R" to "12R", 13 entries, and the "Select" prompt inserted at index 0
                // makes 14.
                for (int s = 0; s < scale.scale_question_count * 4+1; s++) {
                    rawScoreList.add(s + "R");
                }
                rawScoreList.add(0, "Select");
                ScaleHolder holder = new ScaleHolder();
                // Each call draws a random id, so holders built twice for the same scale never
                // share an id; the saved score uses a composite id instead.
                holder.id = UUID.randomUUID().toString();
                holder.about_user_id = aboutUserId;
                holder.by_user_id = byUserId;
                holder.scale = scale;
                holder.raw_score_list = rawScoreList;
                // Attaches the first stored score whose scale id matches ignoring case. With no
                // match, scale_score keeps the holder's default. scaleScores must not be null when
                // there are scales.
                for (ScaleScore sS : scaleScores) {
                    if (scale.scale_id.equalsIgnoreCase(sS.scale_id)) {
                        holder.scale_score = sS;
                        break;
                    }
                }
                scaleHolders.add(holder);
            }
        }
        return scaleHolders;
    }

    public List<Scale> getAllScalesForQuiz(Quiz selectedQuiz) {
        return mRepository.getAllScalesForQuiz(selectedQuiz.scale_ids);
    }

    public LiveData<List<ScaleScore>> getAllScaleScoresForQuiz(String[] scaleIds, String byUserId,
                                                               String aboutUserId){
        return mRepository.getAllScaleScoresForQuiz(scaleIds, byUserId, aboutUserId);
    }

    public void saveFriendScaleScore(ScaleHolder scaleHolder){
        ScaleScore scaleScore = new ScaleScore();
        String scaleId = scaleHolder.scale.scale_id;
        String aboutUserId = scaleHolder.about_user_id;
        String byUserId = scaleHolder.by_user_id;
        // The id is scale id + about user id + by user id, so the same scale and pair always maps
        // to the same id; "s1" + "u1" + "u2" gives "s1u1u2".
        scaleScore.id = scaleId+aboutUserId+byUserId;
        scaleScore.about_user_id = aboutUserId;
        scaleScore.by_user_id = byUserId;
        scaleScore.scale_id = scaleId;
        scaleScore.score = scaleHolder.score;
        mRepository.insertScaleScore(scaleScore);
    }

    public void deleteScaleScore(ScaleScore scaleScore) {
        mRepository.deleteScaleScore(scaleScore);
    }

    public void updateQuizCompleted(boolean completed, Quiz quiz, String aboutUserId, String byUserId,
                                    boolean fromGetScores, PrefViewModel mPrefViewModel,
                                    FragmentActivity activity){
        QuizCompleted quizCompleted = new QuizCompleted();
        // Uses the same id scheme as the default record in mapToQuizHolder, so a saved record
        // lines up with the row it stands for.
        quizCompleted.id = quiz.id + aboutUserId+ byUserId;
        quizCompleted.quiz_id = quiz.id;
        quizCompleted.completed = completed;
        quizCompleted.about_user_id = aboutUserId;
        quizCompleted.by_user_id = byUserId;
        quizCompleted.fromGetScores = fromGetScores;
        setQuizCompleted(quizCompleted);
        // Only for the quiz whose id equals "42" ignoring case: every id in the fixed list below
        // gets a record with the same flag and owners, and those quizzes are then looked up for
        // release.
        if (quiz.id.equalsIgnoreCase("42")) {
            String[] finishedQuizzes = new String[]
                    {"0", "3", "4", "6", "8", "19", "22", "23", "27", "29", "31", "33", "35"};
            List<Quiz> completableQuizzes = new ArrayList<>();
            for (String finishedQuizId : finishedQuizzes) {
                QuizCompleted qC = new QuizCompleted();
                qC.id = finishedQuizId + aboutUserId + byUserId;
                qC.quiz_id = finishedQuizId;
                qC.completed = completed;
                qC.about_user_id = aboutUserId;
                qC.by_user_id = byUserId;
                qC.fromGetScores = fromGetScores;
                setQuizCompleted(qC);
                // Stub quizzes carry only an id. They serve as lookup keys for the background
                // release step and are not saved themselves.
                Quiz fC = new Quiz();
                fC.id = finishedQuizId;
                completableQuizzes.add(fC);
            }
            // The unreleased list is read on a background thread. Each stub id matched ignoring
            // case marks the real quiz released and collects it, while ids not found are skipped.
            // The matches are written back through setQuizReleased whether completed is true or
            // false.
            AsyncTask.execute(() -> {
                if (completableQuizzes.size() > 0) {
                    List<Quiz> unreleasedQuizzes = mRepository.getUnreleasedQuizzes();
                    List<Quiz> quizUpdate = new ArrayList<>();
                    for (Quiz fC: completableQuizzes) {
                        for (Quiz uQ: unreleasedQuizzes) {
                            if (fC.id.equalsIgnoreCase(uQ.id)) {
                                uQ.released = true;
                                quizUpdate.add(uQ);
                                break;
                            }
                        }
                    }
                    setQuizReleased(quizUpdate);
                }
            });
        }
        // Only a completed quiz earns new tests. The flag is saved through the pref view model
        // and also committed directly, so both stores hold it.
        if (completed) {
            // setEarnedQuiz uses setValue, so updateQuizCompleted has to be called on the main
            // thread.
            setEarnedQuiz(true);
            mPrefViewModel.saveBooleanPref("unselected_earned_tests", true);
            PrefUtil.commitBooleanPrefs("unselected_earned_tests", true, activity);
        }
    }

    public void deleteQuizCompleted(QuizCompleted quizCompleted) {
        mRepository.deleteQuizCompleted(quizCompleted);
    }
}
