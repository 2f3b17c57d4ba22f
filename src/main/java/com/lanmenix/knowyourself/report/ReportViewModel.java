/*
 * Gives the report screens access to report data by delegating to the ReportRepository held by the
 * application object. The list of all reports is fetched once, in the constructor. Single-report
 * reads and writes go straight to the repository, and addAllUsersToReportTable seeds one blank
 * report per user whose name does not contain "(Ideal)".
 */
package com.lanmenix.knowyourself.report;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.repository.ReportRepository;
import com.lanmenix.knowyourself.quiz.model.User;

import java.util.ArrayList;
import java.util.List;

public class ReportViewModel extends AndroidViewModel {
    private final LiveData<List<Report>> mObservableReports;

    private final ReportRepository mRepository;

    public ReportViewModel(Application application) {
        super(application);

        // The application must be an AppLock; otherwise this cast throws ClassCastException.
        mRepository = ((AppLock) application).getReportRepository();

        mObservableReports = mRepository.getReports();
    }

    public LiveData<List<Report>> getReports() {
        return mObservableReports;
    }

    public List<Report> getReportList() {
        // Current snapshot of the shared LiveData; it is null until that LiveData has received a
        // value.
        return mObservableReports.getValue();
    }

    public LiveData<Report> getReport(final String name) {
        return mRepository.getReport(name);
    }

    public void addAllUsersToReportTable(List<User> userList) {

        List<Report> reportList = new ArrayList<>();
        for(User user : userList){
            // Users whose name contains "(Ideal)" are skipped, so "Ann" and "Ann (Ideal)" yield
            // one report. Only id and name are copied, and the sections keep their defaults.
            if ( user.name.contains("(Ideal)") == false ) {
                Report entry = new Report();
                entry.id = user.id;
                entry.name = user.name;
                reportList.add(entry);
            }
        }
        // All entries go to the repository in one call, even when the list is empty.
        mRepository.insertAll(reportList);
    }

    public void updateReport(Report report) {
        // Updates use the same insert call that stores new rows.
        mRepository.insert(report);
    }
}
