/*
 * Room access with a single REPLACE batch insert of OldAnswer rows, which overwrites rows sharing
 * a primary key.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.lanmenix.knowyourself.data.olddata.OldAnswer;

import java.util.List;

@Dao
public interface ReformatDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<OldAnswer> oldAnswer);

}
