/*
 * Room access to the QuestionScore table. It offers REPLACE inserts, one at a time or batched, and
 * a LiveData lookup of one by-user and about-user pair across a set of scales.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenix.knowyourself.quiz.model.QuestionScore;

import java.util.List;

@Dao
public interface QuestionScoreDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<QuestionScore> scores);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(QuestionScore score);

    /**
     * All three conditions must hold. An empty scaleIds array, or a null user id compared with
     * "=", matches no row.
     */
    @Query("SELECT * from QuestionScore WHERE s_id IN (:scaleIds) AND by_user_id = :byUserId AND about_user_id = :aboutUserId")
    LiveData<List<QuestionScore>> getAllQuestionScoresForScales(String[] scaleIds, String byUserId,  String aboutUserId);

}
