/*
 * Gives the rest of the app one entry point to quiz data in the app database: quizzes, questions,
 * scales, four kinds of results, scale and question scores, completed quizzes and users. Reads
 * pass straight to the DAOs. LiveData results are observed, while plain List or object results run
 * on the caller's thread. Every insert and delete is queued on one single-thread executor, so it
 * runs off the caller's thread, in submission order, after the method has returned. Only one
 * instance is built, from the database given to the first getInstance call.
 */
package com.lanmenix.knowyourself.data.repository;

import androidx.lifecycle.LiveData;

import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.quiz.dao.QuestionDao;
import com.lanmenix.knowyourself.quiz.dao.QuestionScoreDao;
import com.lanmenix.knowyourself.quiz.dao.QuizDao;
import com.lanmenix.knowyourself.quiz.dao.ResultDao;
import com.lanmenix.knowyourself.quiz.dao.ScaleDao;
import com.lanmenix.knowyourself.quiz.dao.ScaleScoresDao;
import com.lanmenix.knowyourself.quiz.dao.UserDao;
import com.lanmenix.knowyourself.quiz.model.CompatResult;
import com.lanmenix.knowyourself.quiz.model.FriendResult;
import com.lanmenix.knowyourself.quiz.model.IdealResult;
import com.lanmenix.knowyourself.quiz.model.Question;
import com.lanmenix.knowyourself.quiz.model.QuestionScore;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.Scale;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Repository that handles data for quiz-related objects
 */
public class AppRepository {

    // For Singleton instantiation
    private static AppRepository sInstance;
    /**
     * Kept so that insertScaleScore can check isOpen; no other method here uses it.
     */
    private final KnowYourselfDatabase database;
    private final QuizDao mQuizDao;
    private final QuestionDao mQuestionDao;
    private final ResultDao mResultDao;
    private final ScaleScoresDao mScaleScoresDao;
    private final ScaleDao mScaleDao;
    private final QuestionScoreDao mQuestionScoreDao;
    private final UserDao mUserDao;

    /**
     * One worker thread, so queued writes run one at a time in call order. For example,
     * insertUser(u) followed by deleteUser(u) always inserts first. Each lambda holds a reference
     * to its argument, so changes the caller makes to that object before the task runs are what
     * gets written.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Fetches each DAO once; every method below reuses these references.
     */
    private AppRepository(final KnowYourselfDatabase database) {
        this.database = database;
        mQuizDao = database.getQuizDao();
        mQuestionDao = database.getQuestionDao();
        mResultDao = database.getResultDao();
        mScaleScoresDao = database.getScaleScoresDao();
        mScaleDao = database.getScaleDao();
        mQuestionScoreDao = database.getQuestionScoreDao();
        mUserDao = database.getUserDao();
    }

    /**
     * Later calls return the first instance and ignore their argument, even if it is a different
     * database.
     */
    public static AppRepository getInstance(final KnowYourselfDatabase database) {
        if (sInstance == null) {
            synchronized (AppRepository.class) {
                if (sInstance == null) {
                    sInstance = new AppRepository(database);
                }
            }
        }
        return sInstance;

    }

    /**
     * Get the list of quizzes.
     */
    public LiveData<List<Quiz>> getQuizzes() {
        return mQuizDao.getAll();
    }

    public LiveData<List<Quiz>> getAllObservedReleasedQuizzes() {
        return mQuizDao.getAllObservedReleasedQuizzes();
    }

    /**
     * Plain List, so the DAO query runs on the calling thread.
     */
    public List<Quiz> getAllReleasedQuizzes() {
        return mQuizDao.getAllReleasedQuizzes();
    }

    public LiveData<List<Quiz>> getAllUnreleasedQuizzes() {
        return mQuizDao.getAllUnreleasedQuizzes();
    }

    /**
     * Runs on the calling thread, like the other non-LiveData reads here.
     */
    public List<Quiz> getAllQuizzes() {
        return mQuizDao.getAllQuizzes();
    }

    public List<Quiz> getUnreleasedQuizzes() {
        return mQuizDao.getUnreleasedQuizzes();
    }

    /**
     * Returns at once; the insert happens later on the executor.
     */
    public void insert(final Question question) {
        executor.execute(() -> mQuestionDao.insert(question));
    }


    public LiveData<List<Question>> getAllQuestionsForScales(String[] scaleIds) {
        return mQuestionDao.getAllQuestionsForScales(scaleIds);
    }

    /**
     * Records a finished quiz by queuing an insert of the QuizCompleted through the quiz DAO.
     */
    public void quizIsComplete(QuizCompleted quizCompleted) {
        executor.execute(() -> mQuizDao.insert(quizCompleted));
    }

    public LiveData<List<Result>> getAllResultsForScales(String[] scaleIds) {
        return mResultDao.getAllResultsForScales(scaleIds);
    }

    public LiveData<List<IdealResult>> getAllIdealResultsForScales(String[] scaleIds) {
        return mResultDao.getAllIdealResultsForScales(scaleIds);
    }

    public LiveData<List<CompatResult>> getAllCompatResultsForScales(String[] scaleIds) {
        return mResultDao.getAllCompatResultsForScales(scaleIds);
    }

    public LiveData<List<FriendResult>> getAllFriendResultsForScales(String[] scaleIds) {
        return mResultDao.getAllFriendResultsForScales(scaleIds);
    }

    /**
     * Filters scores by the given scale ids and by both the scoring user and the user being
     * scored.
     */
    public LiveData<List<ScaleScore>> getAllScaleScoresForQuiz(String[] scaleIds, String byUserId, String aboutUserId) {
        return mScaleScoresDao.getAllScaleScoresForQuiz(scaleIds, byUserId, aboutUserId);
    }



    public LiveData<Quiz> getSelectedQuizById(String quizId) {
        return mQuizDao.getSelectedQuizById(quizId);
    }

    /**
     * isOpen is checked on the executor thread when the task runs, so a score queued before the
     * database closes is dropped rather than written. In this class, only this write has that
     * check.
     */
    public void insertScaleScore(final ScaleScore scaleScore) {
        executor.execute(() -> {
            if (database.isOpen()) {
                mScaleScoresDao.insert(scaleScore);
            }
        });
    }

    public void insertAllQuestions(final List<Question> questions) {
        executor.execute(() -> mQuestionDao.insertAll(questions));
    }

    public void insertAllQuizzes(final List<Quiz> quizzes) {
        executor.execute(() -> mQuizDao.insertAll(quizzes));
    }

    public void insertAllScales(final List<Scale> scales) {
        executor.execute(() -> mScaleDao.insertAll(scales));
    }

    public void insertAllResults(final List<Result> list) {
        executor.execute(() -> mResultDao.insertAll(list));
    }

    public void insertAllFriendResults(final List<FriendResult> list) {
        executor.execute(() -> mResultDao.insertAllFriend(list));
    }

    public void insertAllIdealResults(final List<IdealResult> list) {
        executor.execute(() -> mResultDao.insertAllIdeal(list));
    }

    public void insertAllCompatResults(final List<CompatResult> list) {
        executor.execute(() -> mResultDao.insertAllCompat(list));
    }

    public void insertQuestionScore(QuestionScore questionScore) {
        executor.execute(() -> mQuestionScoreDao.insert(questionScore));
    }

    public LiveData<List<QuestionScore>> getAllQuestionScoresForScales(String[] scaleIds, String byUserId, String aboutUserId) {
        return mQuestionScoreDao.getAllQuestionScoresForScales(scaleIds, byUserId, aboutUserId);
    }

    /**
     * Runs on the calling thread and returns the DAO's result directly.
     */
    public User getUser(String userId) { return mUserDao.getUser(userId); }

    public LiveData<List<User>> getUsers() {
        return mUserDao.getAllUsers();
    }

    public void insertUser(User user) { executor.execute(() -> mUserDao.insert(user)); }

    public void deleteUser(User user) { executor.execute(() -> mUserDao.delete(user));}

    public LiveData<List<QuizCompleted>> getAllQuizCompletedLiveData(String byUserId, String aboutUserId) {
        return mQuizDao.getAllCompletedLiveData(byUserId, aboutUserId);
    }

    public List<QuizCompleted> getAllQuizCompleted(String byUserId, String aboutUserId) {
        return mQuizDao.getAllCompleted(byUserId, aboutUserId);
    }

    public LiveData<List<QuizCompleted>> getUsersForSameQuiz(String quizId) {
        return mQuizDao.getUsersForSameQuiz(quizId);
    }

    /**
     * Takes an ArrayList of ids, unlike the String[] used by the other scale queries; it runs on
     * the calling thread.
     */
    public List<Scale> getAllScalesForQuiz(ArrayList<String> scale_ids) {
        return mScaleDao.getAllScalesForQuiz(scale_ids);
    }

    public void deleteScaleScore(ScaleScore scaleScore) {
        executor.execute(() -> mScaleScoresDao.delete(scaleScore));
    }

    /**
     * Removes the scores whose subject is userId; deleteAllScaleScoresByUser removes the ones
     * userId gave.
     */
    public void deleteAllScaleScoresAboutUser(String userId) {
        executor.execute(() -> mScaleScoresDao.deleteAllScaleScoresAboutUser(userId));
    }

    public void deleteAllScaleScoresByUser(String userId) {
        executor.execute(() -> mScaleScoresDao.deleteAllScaleScoresByUser(userId));
    }

    public void deleteQuizCompleted(QuizCompleted quizCompleted) {
        executor.execute(() -> mQuizDao.deleteQuizCompleted(quizCompleted));
    }

    /**
     * Queued after any earlier writes, so a QuizCompleted inserted just before is deleted as well.
     */
    public void deleteAllQuizCompletedAboutUser(String userId) {
        executor.execute(() -> mQuizDao.deleteAllQuizCompletedAboutUser(userId));
    }

    public void deleteAllQuizCompletedByUser(String userId) {
        executor.execute(() -> mQuizDao.deleteAllQuizCompletedByUser(userId));
    }

    public void insertQuiz(final Quiz quiz) {
        executor.execute(() -> mQuizDao.insert(quiz));
    }
}
