/*
 * Room access to the Quiz and QuizCompleted tables. Quiz lookups split quizzes into released and
 * unreleased by comparing released_date, stored in milliseconds, with SQLite's current time in
 * seconds scaled by 1000. QuizCompleted methods record completions, list them per by-user and
 * about-user pair or per quiz id, and delete them singly or in bulk by either user.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;

import java.util.List;

@Dao
public interface QuizDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Quiz> quizzes);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Quiz quiz);

    @Query("SELECT * from Quiz")
    LiveData<List<Quiz>> getAll();

    /**
     * Synchronous, unlike getAll, so it must run off the main thread unless the database allows
     * main-thread queries.
     */
    @Query("SELECT * from Quiz")
    List<Quiz> getAllQuizzes();

    /**
     * strftime('%s','now') yields Unix seconds, and multiplying by 1000 converts them to
     * milliseconds. At 1000 s the bound is 1000000, and a quiz counts as released once
     * released_date is at or below that bound.
     */
    @Query("SELECT * from Quiz where released_date <= strftime('%s','now') * 1000")
    List<Quiz> getAllReleasedQuizzes();

    /**
     * On top of being released, a quiz must be unarchived, unretired and observed; the results are
     * sorted by title.
     */
    @Query("Select * from Quiz where archived = 0 AND retired = 0 AND observed = 1 AND released_date <= strftime('%s','now') * 1000 ORDER by title")
    LiveData<List<Quiz>> getAllObservedReleasedQuizzes();

    /**
     * Strictly later than now: a released_date equal to the current millisecond is counted as
     * released, not here.
     */
    @Query("Select * from Quiz WHERE released_date > strftime('%s','now') * 1000 ORDER by title")
    LiveData<List<Quiz>> getAllUnreleasedQuizzes();

    @Query("SELECT * from Quiz where id = :selectedQuizId")
    LiveData<Quiz> getSelectedQuizById(String selectedQuizId);

    /**
     * Ordered by release time, so the next quiz due is first.
     */
    @Query("Select * from Quiz where released_date > strftime('%s','now') * 1000 ORDER BY released_date")
    List<Quiz> getUnreleasedQuizzes();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllCompleted(List<QuizCompleted>  quizCompleteds);

    /**
     * Shares the insert name with the Quiz overload; Room picks the table from the parameter's
     * entity type.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QuizCompleted quizzesCompleted);

    @Query("SELECT * from QuizCompleted WHERE by_user_id = :byUserId AND about_user_id = :aboutUserId ORDER BY date")
    LiveData<List<QuizCompleted>> getAllCompletedLiveData(String byUserId, String aboutUserId);

    @Query("SELECT * from QuizCompleted WHERE by_user_id = :byUserId AND about_user_id = :aboutUserId ORDER BY date")
    List<QuizCompleted> getAllCompleted(String byUserId, String aboutUserId);

    /**
     * Matches QuizCompleted.id against the quiz id, so the completions of every user pair for that
     * id are returned, in ascending date order.
     */
    @Query("SELECT * from QuizCompleted WHERE id = :quizId ORDER BY date")
    LiveData<List<QuizCompleted>> getUsersForSameQuiz(String quizId);

    /**
     * Room deletes the row whose primary key equals that of the given object; other fields are not
     * compared.
     */
    @Delete
    void deleteQuizCompleted(QuizCompleted quizCompleted);
    
    /**
     * Removes every completion recorded by this user, for any about-user.
     */
    @Query("DELETE from QuizCompleted WHERE by_user_id = :byUserId")
    void deleteAllQuizCompletedByUser(String byUserId);

    @Query("DELETE from QuizCompleted WHERE about_user_id = :aboutUserId")
    void deleteAllQuizCompletedAboutUser(String aboutUserId);
}
