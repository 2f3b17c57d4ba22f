/*
 * Declares the Room operations on stored ScaleScore rows: replacing inserts, deletion of one row,
 * a live filtered read, and bulk deletes by the user who gave or received the scores.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenix.knowyourself.quiz.model.ScaleScore;

import java.util.List;

@Dao
public interface ScaleScoresDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ScaleScore> scaleScores);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ScaleScore scaleScore);

    @Delete
    void delete(ScaleScore scaleScore);

    /**
     * LIKE lets callers pass % or _ as wildcards, so "%" matches any user, and in SQLite it
     * matches ASCII letters case-insensitively.
     */
    @Query("SELECT * from ScaleScore WHERE scale_id IN (:scaleIds) AND by_user_id LIKE :byUserId AND about_user_id LIKE :aboutUserId")
    LiveData<List<ScaleScore>> getAllScaleScoresForQuiz(String[] scaleIds, String byUserId, String aboutUserId);

    @Query("DELETE from ScaleScore WHERE about_user_id = :userId")
    void deleteAllScaleScoresAboutUser(String userId);

    @Query("DELETE from ScaleScore WHERE by_user_id = :userId")
    void deleteAllScaleScoresByUser(String userId);

}
