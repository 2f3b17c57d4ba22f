package com.lanmenix.knowyourself.utilities;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;

import com.lanmenix.knowyourself.AppConstants;
import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.Translator;
import com.lanmenix.knowyourself.data.reformat.ReformatViewModel;
import com.lanmenix.knowyourself.data.repository.ReportRepository;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.report.Report;

import java.util.ArrayList;
import java.util.List;

public class OnUpdatesViewModel extends AndroidViewModel {
    private final Application mApplication;
    private final ReportRepository mReportRepository;

    public OnUpdatesViewModel(Application application) {
        super(application);
        mApplication = application;
        // The Application must be an AppLock, or this cast throws ClassCastException when the view
        // model is created.
        mReportRepository = ((AppLock) application).getReportRepository();
    }

    /**
     * isNewInstallOrUpdate sets update and new_feature to true just before this runs, so after an
     * update both end false. Anything that needs the true value must read it in between, as
     * upDateTo43 does.
     */
    private void onUpdates(final PrefViewModel prefViewModel, final Activity activity) {

        prefViewModel.saveBooleanPref("new_feature", false);
        PrefUtil.commitBooleanPrefs("new_feature", false, activity);

        prefViewModel.saveBooleanPref("unselected_earned_tests", false);
        PrefUtil.commitBooleanPrefs("unselected_earned_tests", false, activity);

        prefViewModel.saveBooleanPref("update", false);
        PrefUtil.commitBooleanPrefs("update", false, activity);
    }

    public boolean isFirstInstall() {
        try {
            // The two times are equal only until an update installs over the app; any later update
            // raises lastUpdateTime.
            long firstInstallTime = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0).firstInstallTime;
            long lastUpdateTime = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0).lastUpdateTime;
            return firstInstallTime == lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package is not found, the install is treated as an update.
            return false;
        }
    }

    public void isNewInstallOrUpdate(final PrefViewModel prefViewModel,
                                     final ReformatViewModel reformatViewModel,
                                     final Activity activity) {
        // This branch runs whenever the install and update times match, so it can repeat on every
        // call until an update arrives; only the else branch migrates.
        if (isFirstInstall()) {
            //new install
            prefViewModel.saveBooleanPref("new_install", true);
            PrefUtil.commitBooleanPrefs("new_install", true, activity);
            prefViewModel.saveBooleanPref("update", false);
            PrefUtil.commitBooleanPrefs("update", false, activity);
            prefViewModel.saveBooleanPref("new_feature", false);
            PrefUtil.commitBooleanPrefs("new_feature", false, activity);
            // Stored as the fixed CURRENT_VERSION, not read from the package info; upDateTo43
            // checks whether this value is empty.
            prefViewModel.saveStringPref("version_initially_installed", AppConstants.CURRENT_VERSION);
            PrefUtil.commitStringPrefs("version_initially_installed", AppConstants.CURRENT_VERSION, activity);
        } else {
            // update
            prefViewModel.saveBooleanPref("new_install", false);
            PrefUtil.commitBooleanPrefs("new_install", false, activity);
            prefViewModel.saveBooleanPref("update", true);
            PrefUtil.commitBooleanPrefs("update", true, activity);
            prefViewModel.saveBooleanPref("new_feature", true);
            PrefUtil.commitBooleanPrefs("new_feature", true, activity);
            // Runs after the update flags are committed, so the migration sees update as true.
            updatePreviousInstalls(prefViewModel, reformatViewModel, activity);
        }
    }

    private void updatePreviousInstalls(final PrefViewModel prefViewModel, final ReformatViewModel reformatViewModel, final Activity activity) {
        // The helper already falls back to PrefUtil and copies the value into PrefViewModel.
        String primaryUserId = getPrimaryUserIdPreviousInstalls(prefViewModel, activity);
        if (primaryUserId == null || primaryUserId.equalsIgnoreCase("")) {
            primaryUserId = PrefUtil.getStringPrefs("primary_user_id", activity);
        }

        // Without a primary user id the migration is skipped, but onUpdates still runs.
        if (!primaryUserId.equalsIgnoreCase("")) {
            boolean testsAdded = prefViewModel.getBooleanPref("tests_added_4_3_1", false);
            boolean oldTestsAdded = PrefUtil.getBooleanPrefs("tests_added_4_3_1", activity);

            // The migration runs only when tests_added_4_3_1 is false in both stores.
            if (testsAdded == false && oldTestsAdded == false) {
                upDateTo43(prefViewModel, reformatViewModel, activity);
            }
        }
        onUpdates(prefViewModel, activity);
    }

    private void upDateTo43(final PrefViewModel prefViewModel, final ReformatViewModel reformatViewModel, final Activity activity) {
        // Shared preferences are copied into the database before any flag here changes.
        reformatViewModel.saveSharedPreferencesToDatabase(mApplication);

        prefViewModel.saveBooleanPref("app_updated", true);
        PrefUtil.commitBooleanPrefs("app_updated", true, activity);

        String initialInstalledVersionName = PrefUtil.getStringPrefs("version_initially_installed", activity);
        // The first-install branch always stores this key, so an empty value marks an install that
        // predates it. Such installs are stamped PRE_4_2_32 and get the 4.1 migration.
        if (initialInstalledVersionName.equalsIgnoreCase("")) {
            prefViewModel.saveStringPref("version_initially_installed", AppConstants.PRE_4_2_32);
            PrefUtil.commitStringPrefs("version_initially_installed", AppConstants.PRE_4_2_32, activity);
            // The update flag is read here, before onUpdates clears it on this thread.
            final boolean update = PrefUtil.getBooleanPrefs("update", activity);
            // getUserList is called inside the lambda, so the repository read and the inserts run
            // on the background thread.
            AsyncTask.execute(() -> updateDatabaseForReportsForVersion41(mReportRepository.getUserList(), update, prefViewModel, activity));
        }
    }

    //update database on version 4.1
    public void updateDatabaseForReportsForVersion41(final List<User> users, final boolean update, final PrefViewModel prefViewModel, final Activity activity) {
        // Runs only when the update flag was set in the PrefUtil store when the task was started
        // and this migration has not been recorded yet.
        boolean databaseUpdated = PrefUtil.getBooleanPrefs("update_database_4_1", activity);

        // If users is null, the report table is left alone and update_database_4_1 stays false,
        // but the password step below still runs.
        if (update && databaseUpdated == false) {
            if (users != null) {
                addAllUsersToReportTable(users);
                prefViewModel.saveBooleanPref("update_database_4_1", true);
            }

            String oldPassword = PrefUtil.getStringPrefs("password", activity);
            //update to new password method
            if (!oldPassword.equalsIgnoreCase("")) {
                updateToNewPasswordMethod406(prefViewModel, oldPassword, activity);
            }
        }
    }

    /**
     * Copies the id and name of each user into a Report, skipping any name that contains
     * "(Ideal)", then inserts the whole list in one call.
     */
    public void addAllUsersToReportTable(final List<User> users) {
        List<Report> reportList = new ArrayList<>();
        for (User u : users) {
            if (!u.name.contains("(Ideal)")) {
                Report r = new Report();
                r.id = u.id;
                r.name = u.name;
                reportList.add(r);
            }
        }
        mReportRepository.insertAll(reportList);
    }

    //move password and answer to the obfuscated storage method
    private void updateToNewPasswordMethod406(final PrefViewModel prefViewModel, final String oldPassword, final Activity activity) {
        if (PrefUtil.getBooleanPrefs("obf", activity) == false) {
            String oldAnswer = PrefUtil.getStringPrefs("questionAnswer", activity);

            prefViewModel.saveStringPref("password", Translator.obfuscate(oldPassword));
            prefViewModel.saveStringPref("questionAnswer", Translator.obfuscate(oldAnswer));
            prefViewModel.saveBooleanPref("obf", true);
            PrefUtil.commitBooleanPrefs("obf", true, activity);
            prefViewModel.saveBooleanPref("password_set", true);
            PrefUtil.commitBooleanPrefs("password_set", true, activity);
        }
    }

    /**
     * Returns the PrefViewModel id. If that is null or empty, it returns the PrefUtil value after
     * copying it and primary_user into PrefViewModel, even when that value is empty.
     */
    public String getPrimaryUserIdPreviousInstalls(final PrefViewModel prefViewModel, final Activity activity) {
        String primaryUserId = prefViewModel.getStringPref("primary_user_id");
        if (primaryUserId == null || primaryUserId.equalsIgnoreCase("")) {
            primaryUserId = PrefUtil.getStringPrefs("primary_user_id", activity);

            prefViewModel.saveStringPref("primary_user_id", primaryUserId);
            prefViewModel.saveStringPref("primary_user", PrefUtil.getStringPrefs("primary_user", activity));
        }
        return primaryUserId;
    }
}
