/*
 * Declares the Room operations on stored Pref rows: replacing inserts, deleting by entity,
 * clearing the table, and reading rows as a blocking list, as LiveData, or as a single row by key.
 */
package com.lanmenix.knowyourself.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenix.knowyourself.prefs.Pref;

import java.util.List;

@Dao
public interface PreferenceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Pref> prefs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final Pref pref);

    @Delete
    void delete(final Pref pref);

    @Query("SELECT * from Pref")
    LiveData<List<Pref>> getAll();

    @Query("SELECT * from Pref")
    List<Pref> getPrefList();

    /**
     * Matches with LIKE, unlike getLiveDataPref's exact =, and returns null when no key matches.
     */
    @Query("SELECT * from Pref " +
            "WHERE prefKey LIKE :key")
    Pref getPref(final String key);

    @Query("SELECT * from Pref WHERE prefKey = :prefKey")
    LiveData<Pref> getLiveDataPref(final String prefKey);

    @Query("DELETE FROM Pref")
    void deleteAll();
}
