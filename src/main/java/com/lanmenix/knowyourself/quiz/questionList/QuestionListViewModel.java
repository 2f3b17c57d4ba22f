/*
 * Holds a quiz's questions and the saved answers for given scales, users and subject, and keeps
 * per-scale score totals. The questions and scores arrive as repository LiveData built once in the
 * constructor. createQuestionHolders pairs each question with its saved score, marking answered
 * ones through previousAnswer. createInitialScaleScores then builds the first totals. After a
 * click, addScaleScores either adds the new answer or swaps out the old one. An answered-question
 * count is exposed as LiveData: it starts at -1, is set by loadPreviousAnsweredQuestionsCount and
 * is raised by one per new answer.
 */
package com.lanmenix.knowyourself.quiz.questionList;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.repository.AppRepository;
import com.lanmenix.knowyourself.quiz.model.Question;
import com.lanmenix.knowyourself.quiz.model.QuestionScore;
import com.lanmenix.knowyourself.quiz.model.Quiz;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionListViewModel extends AndroidViewModel {

    private final AppRepository mRepository;
    private final LiveData<List<Question>> mObservableQuestions;
    private final LiveData<List<QuestionScore>> mObservableQuestionScores;
    private final MutableLiveData<Integer> mObservableAnsweredQuestionsCount = new MutableLiveData<>();

    private QuestionListViewModel(final Application application, final AppRepository repository, final String[] scaleIds, final String byUserId,
                                  final String aboutUserId) {
        super(application);
        mRepository = repository;
        mObservableQuestions = repository.getAllQuestionsForScales(scaleIds);
        mObservableQuestionScores = repository.getAllQuestionScoresForScales(scaleIds, byUserId, aboutUserId);
        // -1 means the count hasn't been computed yet; loadPreviousAnsweredQuestionsCount replaces
        // it with the real number.
        mObservableAnsweredQuestionsCount.setValue(-1);
    }

    LiveData<List<Question>> getQuestionsForQuiz() {
        return mObservableQuestions;
    }

    LiveData<List<QuestionScore>> getQuestionScores() {
        return mObservableQuestionScores;
    }

    /**
     * Asks the repository again with the given arguments instead of returning
     * mObservableQuestionScores, so the ids may differ from those used at construction.
     */
    LiveData<List<QuestionScore>> getAllQuestionScoresForScales(final String[] scaleIds, final String byUserId, final String aboutUserId) {
        return mRepository.getAllQuestionScoresForScales(scaleIds, byUserId, aboutUserId);
    }

    void saveQuestionAnswer(final QuestionScore questionScore) {
        mRepository.insertQuestionScore(questionScore);
    }

    LiveData<Integer> getAnsweredQuestionsCount() {
        return mObservableAnsweredQuestionsCount;
    }

    /**
     * setValue must run on the main thread. The null check never blocks in practice, since the
     * value is set in the constructor; if this runs before loadPreviousAnsweredQuestionsCount, -1
     * becomes 0.
     */
    void addAnsweredQuestionsCount() {
        if (mObservableAnsweredQuestionsCount.getValue() != null) mObservableAnsweredQuestionsCount.setValue(mObservableAnsweredQuestionsCount.getValue() + 1);
    }

    void loadPreviousAnsweredQuestionsCount(final List<QuestionHolder> questionHolders){
        int count = countAnsweredQuestions(questionHolders);
        mObservableAnsweredQuestionsCount.setValue(count);
    }

    /**
     * A holder counts only if it has a score whose answer is not NOT_ANSWERED.
     */
    private int countAnsweredQuestions(final List<QuestionHolder> questionHolders) {
        int count=0;
        for (final QuestionHolder questionHolder: questionHolders) {
            if (questionHolder.questionScore!=null){
                if (questionHolder.questionScore.answer!=QuestionScore.NOT_ANSWERED)
                    count++;
            }
        }
        return count;
    }

    /**
     * Returns the index of the first holder with no score or a NOT_ANSWERED score. For example,
     * with answered, null, answered, position goes 0 then 1 and breaks, returning 1. If every
     * question is answered, the last index is returned, and an empty list gives -1.
     */
    int getFirstUnansweredQuestion(final List<QuestionHolder> questionHolders){
        int position = -1;
        for (final QuestionHolder questionHolder: questionHolders){
            position +=1;
            if (questionHolder.questionScore==null ||
                    questionHolder.questionScore.answer==QuestionScore.NOT_ANSWERED) break;
        }
        return position;
    }

    /**
     * Builds one holder per question in question order. Scores are matched to questions by
     * question_id, ignoring case. A question with no matching score keeps a null questionScore,
     * which the view holder fills on the first click.
     */
    public List<QuestionHolder> createQuestionHolders(final List<Question> questions, final List<QuestionScore> questionScores,
                                                      final String userId, final String aboutUserId, final Quiz quiz) {

        List<QuestionHolder> questionHolders = new ArrayList<>();
        for (Question question : questions) {
            QuestionHolder questionHolder = new QuestionHolder();
            questionHolder.question = question;
            questionHolder.userId = userId;
            questionHolder.aboutUserId = aboutUserId;
            questionHolder.quiz = quiz;

            if (null != questionScores) {
                // The labelled break ends only the inner search, so the first matching score wins
                // and later duplicates are ignored.
                level:
                for (QuestionScore questionScore : questionScores) {
                    if (questionScore.question_id.equalsIgnoreCase(question.question_id)) {
                        questionHolder.questionScore = questionScore;
                        if (questionScore.answer != QuestionScore.NOT_ANSWERED)
                            questionScore.previousAnswer = questionScore.score;
                        break level;
                    }
                }
            }
            questionHolders.add(questionHolder);
        }
        return questionHolders;
    }

    /**
     * Builds scale totals from every holder. Null and unanswered (-1) scores are skipped, and
     * answered scores get previousAnswer set.
     */
    public HashMap<String, Integer> createInitialScaleScores(final List<QuestionHolder> questionHolders) {

        //get questionScores from questionHolders
        List<QuestionScore> questionScores = new ArrayList<>();
        for (QuestionHolder questionHolder : questionHolders) {
            questionScores.add(questionHolder.questionScore);
        }

        //add all existing arrays of scaleAndScores
        HashMap<String, Integer> hashMapScaleAndScore = new HashMap<>();
        // Every kept score is added, never replaced, because these are the starting totals and
        // each question appears once.
        for (QuestionScore questionScore : questionScores) {
            if (questionScore != null && questionScore.score != -1) {
                questionScore.previousAnswer = questionScore.score;
                //add existing arrays of scaleAndScores
                addScoreToHashMap(hashMapScaleAndScore, questionScore, false);
            }
        }
        return hashMapScaleAndScore;
    }

    /**
     * Totals are keyed by scale id s_id. With isReplace the old contribution is taken out and the
     * new one put in; otherwise the score is added. When the scale has no total yet, the stored
     * value is just the current score in either mode.
     */
    private void addScoreToHashMap(final HashMap<String, Integer> hashMapScaleAndScore,
                                   final QuestionScore questionScore, final boolean isReplace) {

        if (questionScore != null) {
            Integer prevScore = hashMapScaleAndScore.get(questionScore.s_id);
            int currentScore = questionScore.score;

            // if the question is not keyed, invert the score
            if (!questionScore.keyed) currentScore = 4 - questionScore.score;

            if (prevScore == null) {
                hashMapScaleAndScore.put(questionScore.s_id, currentScore);
            } else {

                if (isReplace){
                    int previousAnswer = questionScore.previousAnswer;
                    if (!questionScore.keyed) previousAnswer = 4 - questionScore.previousAnswer;
                    // For example, a keyed question in a scale totalling 10 that changes from 2 to
                    // 4 gives 10 - 2 + 4 = 12. A non-keyed one that changes from 1 to 0 gives 10 -
                    // 3 + 4 = 11.
                    currentScore =  prevScore-previousAnswer+currentScore;
                    hashMapScaleAndScore.remove(questionScore.s_id);
                    hashMapScaleAndScore.put(questionScore.s_id, currentScore);
                }else {
                    hashMapScaleAndScore.remove(questionScore.s_id);
                    hashMapScaleAndScore.put(questionScore.s_id, prevScore + currentScore);
                }
            }
        }
    }

    public HashMap<String, Integer> addScaleScores(final QuestionScore questionScore,
                                                   final HashMap<String, Integer> hashMapScaleAndScore) {

        // A question that already had an answer when its totals were built has previousAnswer set,
        // so its new score replaces that one; otherwise the score is added.
        boolean isReplace = (questionScore.previousAnswer != QuestionScore.NOT_ANSWERED);
        addScoreToHashMap(hashMapScaleAndScore, questionScore, isReplace);
        return hashMapScaleAndScore;
    }

    /**
     * Carries the constructor arguments to the view model because ViewModelProvider can only build
     * it through a factory.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final Application mApplication;
        private final AppRepository mRepository;
        private final String[] mScaleIds;
        private final String mByUserId;
        private final String mAboutUserId;

        public Factory(@NonNull Application application, final String[] scaleIds, final String byUserId,
                       final String aboutUserId) {
            mApplication = application;
            mScaleIds = scaleIds;
            mByUserId = byUserId;
            mAboutUserId = aboutUserId;
            // The Application must be an AppLock, or this cast throws.
            mRepository = ((AppLock)application).getQuizRepository();
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked; this always returns a QuestionListViewModel.
            return (T) new QuestionListViewModel(mApplication,
                    mRepository, mScaleIds, mByUserId, mAboutUserId);
        }
    }
}
