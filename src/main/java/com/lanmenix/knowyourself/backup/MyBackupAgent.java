/*
 * Registers Android backup for the app's database file and its default shared preferences, each
 * through its own helper under a fixed key. onCreate adds both helpers, and onBackup and onRestore
 * hand the work to BackupAgentHelper while holding AppLock.dbLock. Other code that locks on the
 * same object therefore cannot run alongside a backup or restore.
 */
package com.lanmenix.knowyourself.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.KnowYourselfDatabase;

import java.io.IOException;

public class MyBackupAgent extends BackupAgentHelper {
    private static final String TAG = "EXCEL_Backup";
    /**
     * Restore matches saved entities to helpers by key, so these key strings must stay the same
     * across app versions.
     */
    static final String FILE_HELPER_KEY = "the_file";
    private static final String PREFS_BACKUP_KEY = "prefs_backupkey";
    /**
     * FileBackupHelper resolves names against the app's files directory, so this climbs to the
     * sibling databases directory.
     */
    private static final String EXPORT_DATA_DIRECTORY = "../databases/";

    @Override
    public void onCreate() {
        Log.d(TAG, "Starting Agent.");
        FileBackupHelper fileHelper = new FileBackupHelper(this, EXPORT_DATA_DIRECTORY + KnowYourselfDatabase.DATABASE_NAME);
        addHelper(FILE_HELPER_KEY, fileHelper);
        // This is the default shared preferences file name, built from the package name plus
        // "_preferences".
        SharedPreferencesBackupHelper sharedPreferencesBackupHelper = new SharedPreferencesBackupHelper(this, this.getPackageName() + "_preferences");
        addHelper(PREFS_BACKUP_KEY, sharedPreferencesBackupHelper);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
       synchronized (AppLock.dbLock) {
           Log.d(TAG, "Backing Up Data.");
           super.onBackup(oldState, data, newState);
       }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        synchronized (AppLock.dbLock) {
            Log.d(TAG, "Restoring Data.");
            super.onRestore(data, appVersionCode, newState);
        }
    }
}
