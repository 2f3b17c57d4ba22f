/*
 * Room access contract for Report rows: writes replace any row with the same id, deletes match on
 * id, and reads return LiveData that refreshes when the table changes.
 */
package com.lanmenix.knowyourself.report;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ReportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Report> reports);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Report report);
    @Delete
    void delete(Report report);

    /**
     * LIKE treats % and _ in the given name as wildcards.
     */
    @Query("SELECT * from Report WHERE name LIKE :name")
    LiveData<Report> getReport(String name);

    @Query("SELECT * from Report ORDER BY name")
    LiveData<List<Report>> getAllReports();
}
