/*
 * Room access to four result tables: Result, CompatResult, FriendResult and IdealResult. Each
 * table has a REPLACE batch insert and a LiveData lookup by a set of scale ids. Each lookup
 * re-emits only when its own table changes.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenix.knowyourself.quiz.model.CompatResult;
import com.lanmenix.knowyourself.quiz.model.FriendResult;
import com.lanmenix.knowyourself.quiz.model.IdealResult;
import com.lanmenix.knowyourself.quiz.model.Result;

import java.util.List;

@Dao
public interface ResultDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Result> results);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Result result);

    /**
     * An empty scaleIds array leaves the IN list empty and yields no rows.
     */
    @Query("SELECT * from Result WHERE s_id IN (:scaleIds)")
    LiveData<List<Result>> getAllResultsForScales(String[] scaleIds);

    /**
     * Room chooses the target table from the list's element type, so the table written is
     * CompatResult whatever the method is called.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllCompat(List<CompatResult> results);

    @Query("SELECT * from CompatResult WHERE s_id IN (:scaleIds)")
    LiveData<List<CompatResult>> getAllCompatResultsForScales(String[] scaleIds);

    /**
     * Conflicting FriendResult rows are replaced, not kept alongside the new ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllFriend(List<FriendResult> results);

    @Query("SELECT * from FriendResult WHERE s_id IN (:scaleIds)")
    LiveData<List<FriendResult>> getAllFriendResultsForScales(String[] scaleIds);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllIdeal(List<IdealResult> results);

    /**
     * Ideal results come back unordered, in whatever order SQLite returns them.
     */
    @Query("SELECT * from IdealResult WHERE s_id IN (:scaleIds)")
    LiveData<List<IdealResult>> getAllIdealResultsForScales(String[] scaleIds);

}
