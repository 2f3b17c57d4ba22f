/*
 * Room access to the Pref table. Inserts replace any row with the same primary key, and each
 * lookup matches on prefKey, either once or as LiveData that re-emits whenever the Pref table
 * changes.
 */
package com.lanmenix.knowyourself.prefs;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PreferenceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Pref> prefs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Pref pref);

    // String  ***********************
    @Query("Select * from pref where prefKey = :prefKey")
    LiveData<Pref> getLiveDataPref(final String prefKey);

    /**
     * Synchronous, so Room refuses it on the main thread unless the database allows main-thread
     * queries; returns null when no row matches.
     */
    @Query("Select * from pref where prefKey = :prefKey")
    Pref getPref(final String prefKey);

    /**
     * Selects only the one column, so observers get the bare value, which is null when the key is
     * absent.
     */
    @Query("Select prefString from pref where prefKey = :prefKey")
    LiveData<String> getLiveDataStringPref(final String prefKey);

    // Boolean  ***********************
    @Query("Select prefBoolean from pref where prefKey = :prefKey")
    LiveData<Boolean> getLiveDataBooleanPref(final String prefKey);

    // Integer  ***********************

    @Query("Select prefInteger from pref where prefKey = :prefKey")
    LiveData<Integer> getLiveDataIntPref(final String prefKey);

}
