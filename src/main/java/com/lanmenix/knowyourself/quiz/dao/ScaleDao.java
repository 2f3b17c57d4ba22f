/*
 * Room access to the Scale table: REPLACE inserts, an observable list of every scale, and a
 * synchronous lookup of a quiz's scales.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenix.knowyourself.quiz.model.Scale;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface ScaleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Scale> scales);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Scale scale);

    /**
     * Re-emits the full table after any change to Scale.
     */
    @Query("SELECT * from Scale")
    LiveData<List<Scale>> getAll();

    /**
     * Blocking, so it must run off the main thread unless main-thread queries are allowed. Rows
     * come back in random_id order, not in the order of scaleIds.
     */
    @Query("SELECT * from Scale WHERE scale_id IN (:scaleIds) ORDER BY random_id")
    List<Scale> getAllScalesForQuiz(ArrayList<String> scaleIds);
}
