/*
 * Stores Pref rows in the app database through one single-instance wrapper. insert and insertAll
 * check isOpen on the caller's thread and skip the write when the database is closed, while
 * savePref queues its write without that check. Writes run in call order on one background thread.
 * getPrefList and getPref read on the calling thread, and getLiveDataPref gives an observable
 * value for one key.
 */
package com.lanmenix.knowyourself.data.repository;

import androidx.lifecycle.LiveData;

import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.data.dao.PreferenceDao;
import com.lanmenix.knowyourself.prefs.Pref;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Repository that handles stored preferences.
 */
public class PreferenceRepository {

    // For Singleton instantiation
    private static PreferenceRepository sInstance;
    private final KnowYourselfDatabase database;
    private final PreferenceDao mPreferenceDao;
    private final Executor executor = Executors.newSingleThreadExecutor();

    private PreferenceRepository(KnowYourselfDatabase database) {
        this.database = database;
        mPreferenceDao = this.database.getPreferenceDao();
    }

    public static PreferenceRepository getInstance(KnowYourselfDatabase database) {
        if (sInstance == null) {
            synchronized (PreferenceRepository.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceRepository(database);
                }
            }
        }
        return sInstance;
    }

    public void insertAll(final List<Pref> prefList) {
        // The open check happens before queuing, so a close that comes after queuing but before
        // the task runs is not detected here.
        if (database.isOpen()) {
            executor.execute(() -> mPreferenceDao.insertAll(prefList));
        }
    }

    public void insert(final Pref pref) {
        if (database.isOpen()) {
            executor.execute(() -> mPreferenceDao.insert(pref));
        }
    }

    /**
     * Same insert as insert(), but queued even when the database is closed.
     */
    public void savePref(Pref pref) {
        executor.execute(() -> mPreferenceDao.insert(pref));
    }

    /**
     * Runs on the calling thread; queued writes that have not run yet are not in the result.
     */
    public List<Pref> getPrefList() {
        return mPreferenceDao.getPrefList();
    }

    /**
     * Looks up one Pref by key on the calling thread.
     */
    public Pref getPref(String key) {
        return mPreferenceDao.getPref(key);
    }

    public LiveData<Pref> getLiveDataPref(String key) {
        return mPreferenceDao.getLiveDataPref(key);
    }

}
