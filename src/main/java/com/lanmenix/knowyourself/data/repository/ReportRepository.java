/*
 * Keeps reports and gives read access to the user list through one single-instance wrapper. Report
 * inserts and deletes are queued in call order on its own single-thread executor, and reports are
 * observed through LiveData. getUserList reads users on the calling thread.
 */
package com.lanmenix.knowyourself.data.repository;

import androidx.lifecycle.LiveData;

import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.quiz.dao.UserDao;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.report.Report;
import com.lanmenix.knowyourself.report.ReportDao;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Repository that handles reports and the users they refer to.
 */
public class ReportRepository {

    // For Singleton instantiation
    private static ReportRepository sInstance;
    private final ReportDao mReportDao;
    private final UserDao mUserDao;
    /**
     * Separate from AppRepository's executor, so report writes and user writes from that class are
     * not ordered relative to each other.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    private ReportRepository(final KnowYourselfDatabase database) {
        mReportDao = database.getReportDao();
        mUserDao = database.getUserDao();
    }

    public static ReportRepository getInstance(final KnowYourselfDatabase database) {
        if (sInstance == null) {
            synchronized (ReportRepository.class) {
                if (sInstance == null) {
                    sInstance = new ReportRepository(database);
                }
            }
        }
        return sInstance;
    }

    /**
     * Queues the whole list as one DAO call and returns at once.
     */
    public void insertAll(final List<Report> reportList) {
        executor.execute(() -> mReportDao.insertAll(reportList));
    }

    public void insert(final Report report) {
        executor.execute(() -> mReportDao.insert(report));
    }

    public LiveData<List<Report>> getReports() {
        return mReportDao.getAllReports();
    }

    /**
     * Queues the same mReportDao.insert as insert(), so both have the same effect.
     */
    public void createReport(Report report) {
        executor.execute(() -> mReportDao.insert(report));
    }

    /**
     * Runs after any report writes queued before it.
     */
    public void deleteReport(Report report) {
        executor.execute(() -> mReportDao.delete(report));
    }

    /**
     * Observes the single report with the given name.
     */
    public LiveData<Report> getReport(String name) {
        return mReportDao.getReport(name);
    }

    /**
     * Uses the same UserDao as AppRepository, but runs the query on the calling thread.
     */
    public List<User> getUserList() {
        return mUserDao.getUserList();
    }
}
