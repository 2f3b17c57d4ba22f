/*
 * Room access to the Question table. REPLACE inserts overwrite conflicting rows, and the scale
 * lookup returns an observable list ordered by random_id.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenix.knowyourself.quiz.model.Question;

import java.util.List;

@Dao
public interface QuestionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Question> questions);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Question question);

    /**
     * An empty scaleIds array leaves the IN list empty, which matches no rows.
     */
    @Query("SELECT * from Question WHERE s_id IN (:scaleIds) ORDER BY random_id")
    LiveData<List<Question>> getAllQuestionsForScales(String[] scaleIds);
}
