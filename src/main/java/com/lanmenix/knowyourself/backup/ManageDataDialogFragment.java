/*
 * Backs up the app's database file to user storage, restores it from there, and then restarts the
 * app. The save and restore buttons store the chosen action in dialog and open a confirming
 * dialog. Below Android 11 the write-storage permission is requested first, and
 * onRequestPermissionsResult opens the dialog once it is granted. Confirming starts an AsyncTask
 * that closes the database and fills the file names through getFileNames. On Android 11 and above
 * the task only opens a document create or open screen, and onActivityResult does the copy; below
 * that, the task copies to or from a fixed folder on external storage itself.
 */
package com.lanmenix.knowyourself.backup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.lanmenix.knowyourself.Analytics;
import com.lanmenix.knowyourself.AppConstants;
import com.lanmenix.knowyourself.AppExecutors;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseDialogFragment;
import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.utilities.Util;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ManageDataDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Request codes for the two document screens, told apart in onActivityResult.
     */
    private static final int CREATE_FILE = 1;
    private static final int PICK_FILE = 2;

    /**
     * Filled by getFileNames, which each task calls before any copy. onActivityResult relies on
     * databasePath having been set there before the document screen opened.
     */
    private String dataFileName;
    private String dataDirName;
    private String databasePath;
    /**
     * Set in onActivityCreated, which must have run before any dialog, permission check or copy
     * uses them.
     */
    private Context mContext;
    private FragmentActivity mActivity;
    private final Analytics analytics = new Analytics();
    // 1 = backup, 2 = restore
    private int dialog;
    private AppExecutors mAppExecutors;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected static final String REQUEST_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Matched in onRequestPermissionsResult. That callback is separate from onActivityResult, so
     * sharing the value 1 with CREATE_FILE does not mix the two up.
     */
    protected static final int REQUEST_EXTERNAL_WRITE_STORAGE_CODE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        // With no context, mFirebaseAnalytics stays null and is passed as null to each logEvent.
        if(context != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        mAppExecutors = new AppExecutors();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mContext = getContext();
    }

    private void getFileNames() {
        // This file in the app's database folder is what a backup reads and a restore replaces.
        databasePath = mContext.getDatabasePath("know_yourself_database").getPath();
        // Below Android 11, dataDirName is the backup folder name and the file name searched in
        // Downloads. On Android 11 and above it is the suggested title of the created document.
        dataDirName = getResources().getString(R.string.data_file);
        dataFileName = "com.lanmenix.knowyourself_data";
    }

    public KnowYourselfDatabase getDatabase() {
        return KnowYourselfDatabase.getInstance(getContext(), mAppExecutors);
    }

    @Override
    public void addViews(View view) {
        ((TextView)view.findViewById(R.id.headerTV)).setText(R.string.settingstitlebackup);
        // Only on Android 11 and above are the layout's directions replaced.
        if(isMinimumSDK30()) ((TextView)view.findViewById(R.id.directions)).setText(R.string.detailed_backup_directions_sdk30);
        view.findViewById(R.id.btn_save).setOnClickListener(this);
        view.findViewById(R.id.btn_restore).setOnClickListener(this);
    }

    @Override
    public int getDialogStyle() {
        return 0;
    }

    @Override
    public int getToolbarTitleResourceId() {
        return R.string.settingstitlebackup;
    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.manage_data;
    }

    @Override
    public boolean hasDoneOptionInToolbar() {
        return false;
    }

    @Override
    public boolean hasNestedScrollView() {
        return true;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if(id == R.id.btn_save){
            // Stored on the field so that the permission callback can open the matching dialog
            // after the request returns.
            dialog = 1;
            if(isMinimumSDK30()){
                openSDDialog();
                return;
            }

            storagePermission(1);
        } else if(id == R.id.btn_restore){
            dialog = 2;
            if(isMinimumSDK30()) { openRestoreDialog(); return; }
            storagePermission(2);
        }
    }
    private void openRestoreDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
        builder.setTitle(getResources().getString(R.string.restoredata));
        builder.setMessage(getResources().getString(R.string.restore_data_message));

        builder.setPositiveButton("Ok, restore", (dialogInterface, which) -> {
            // When external storage is not mounted, confirming only closes the dialog.
            if (isExternalStorageAvail())
                new ImportDatabaseFileTask().execute();
        });
        builder.setNegativeButton("No, don't restore", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void openSDDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
        builder.setTitle(getResources().getString(R.string.savetostorage));
        builder.setMessage(getResources().getString(R.string.save_to_storage_message));

        builder.setPositiveButton("Ok, backup", (dialogInterface, which) -> {
            if (isExternalStorageAvail())
                new ExportDatabaseFileTask().execute();
        });
        builder.setNegativeButton("No, don't backup", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private boolean isExternalStorageAvail() {
        // Checks only that primary external storage reports the mounted read-write state.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Without the storage permission it is requested first, and onRequestPermissionsResult opens
     * the dialog once it is granted. 1 opens the backup dialog, 2 the restore dialog, and any
     * other value does nothing.
     */
    protected void storagePermission(int dialog) {
        if(ContextCompat.checkSelfPermission(mActivity, REQUEST_WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{REQUEST_WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_WRITE_STORAGE_CODE);
        } else if(dialog == 1){
            openSDDialog();
        } else if(dialog == 2){
            openRestoreDialog();
        }
    }

    private void writeStorageAccessFrameworkFile() {
        // The created document gets type text/plain and the suggested name dataDirName. The bytes
        // written into it are the database file's own.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, dataDirName);
        startActivityForResult(intent, CREATE_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled screen returns no data, so nothing is copied, yet the app still restarts at
        // the end.
        if (mActivity != null && resultData != null) {
            File from = new File(databasePath);
            Uri uri = resultData.getData();
            if (requestCode == CREATE_FILE) {
                // Backup: the database file is copied into the chosen document, opened for
                // writing. The descriptor and stream are closed on every path.
                try (ParcelFileDescriptor pfd = mActivity.getContentResolver().
                            openFileDescriptor(uri, "w");
                     FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
                    // copyFile closes both channels in its finally block.
                    copyFile(new FileInputStream(from).getChannel(), fileOutputStream.getChannel());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure restarts the app and returns at once, so the backup event is not
                    // logged.
                    Util.restartApp(mContext);
                    return;
                }
                analytics.logEvent(mFirebaseAnalytics, "Database version: " + AppConstants.DATABASE_VERSION, "ky_backup_created");
            } else if(requestCode == PICK_FILE){
                // Restore: the picked document's bytes replace the database file only once the
                // copy has succeeded. An IOException is only printed, leaves the database as it
                // was, and the restart still follows.
                try (ParcelFileDescriptor pfd = mActivity.getContentResolver().
                            openFileDescriptor(uri, "r")) {
                    replaceWithCopy(new FileInputStream(pfd.getFileDescriptor()), from);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for every result, so the app restarts after a save, a restore or a cancel.
        Util.restartApp(mContext);
    }

    /**
     * Copies the whole file through replaceWithCopy. The source is closed even when the target
     * cannot be opened.
     */
    void copyFileBelowSdk30(final File sourceLocation, final File targetLocation) throws IOException {
        try (FileInputStream in = new FileInputStream(sourceLocation)) {
            replaceWithCopy(in, targetLocation);
        }
    }

    /**
     * Copies the stream to a temporary file beside the target, which replaces the target only
     * once the copy has succeeded.
     */
    private void replaceWithCopy(final FileInputStream in, final File targetLocation) throws IOException {
        // The temporary name adds -copy to the target path. For example, a target ending in
        // know_yourself_database is first written as know_yourself_database-copy.
        File temp = new File(targetLocation.getPath() + "-copy");
        copyFile(in.getChannel(), new FileOutputStream(temp).getChannel());
        // If the rename fails, the IOException names the target, and the -copy file stays where it
        // was written.
        if (!temp.renameTo(targetLocation)) throw new IOException("Could not replace " + targetLocation);
    }

    private void copyFile(final FileChannel inChannel, final FileChannel outChannel) throws IOException {
        try {
            // Makes one transferTo call from position 0 for the source channel's size in bytes,
            // writing at the output channel's current position.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            // Both channels are closed even when the transfer throws, so callers do not close them
            // again.
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * The picked document is read in onActivityResult under PICK_FILE.
     */
    private void openFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        startActivityForResult(intent, PICK_FILE);
    }

    private boolean isMinimumSDK30() {
        // True from API 30, the first level after Q, onward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == REQUEST_EXTERNAL_WRITE_STORAGE_CODE) {
            // When granted, the dialog for the last button pressed opens. When denied, a notice
            // appears only if the system would show a rationale; otherwise nothing happens.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(dialog == 1) { openSDDialog(); }
                else if(dialog == 2) { openRestoreDialog(); }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, REQUEST_WRITE_EXTERNAL_STORAGE)) {
                Util.openOKDialog(R.string.txtpermnotgranted, R.string.txtbackupnotsaved, mActivity);
            }
        }
        else {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private class ImportDatabaseFileTask extends AsyncTask<String, Void, Boolean> {
        private String dataFile;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            // The database is closed before its file is read or replaced.
            getDatabase().close();
            getFileNames();
            File to = new File(databasePath);
            // On Android 11 and above the task only opens the picker and returns false; the copy
            // happens later in onActivityResult.
            if(isMinimumSDK30()){
                openFile();
                return false;
            }
            // Downloads is searched for dataDirName first, then the file that the backup writes,
            // dataFileName in the dataDirName folder of the storage root. If neither exists,
            // dataFile stays null and nothing is copied.
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), dataDirName);
            if(!file.exists()) {
                file = new File(new File(Environment.getExternalStorageDirectory(), dataDirName), dataFileName);
            }
            if (file.exists()) {
                dataFile = file.getAbsolutePath();
            }
            try {
                // copyFileBelowSdk30 replaces the database file through a temporary copy. Any
                // IOException reports false without restoring.
                if(dataFile != null) copyFileBelowSdk30(new File(dataFile), to);
                else return false;
            } catch (IOException e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Below Android 11 the app restarts whether or not the restore succeeded; above that,
            // onActivityResult restarts it.
            if(!isMinimumSDK30()) {
                Util.restartApp(mContext);
            }
        }
    }

    protected class ExportDatabaseFileTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            getDatabase().close();
            getFileNames();
            File from = new File(databasePath);
            // As with import, on Android 11 and above the copy happens in onActivityResult, this
            // time under CREATE_FILE.
            if(isMinimumSDK30()) {
                writeStorageAccessFrameworkFile();
                return false;
            }
            // for devices below Android 11
            File dir = new File(Environment.getExternalStorageDirectory(), dataDirName);
            if(!dir.exists()) dir.mkdirs();
            File to = new File(dir, dataFileName);
            // An existing backup is kept here; replaceWithCopy later overwrites it by renaming the
            // temporary copy onto it.
            if(!to.exists()) {
                try { to.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
            }
            try {
                copyFileBelowSdk30(from, to);
                return true;
            } catch (IOException e) {
                // Failures are logged under the tag mylog and reported as false.
                Log.e("mylog", e.getMessage(), e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if(!isMinimumSDK30()) {
                // The backup event is logged only after a successful copy, while the app restarts
                // either way.
                if (success) {
                    if (analytics != null) {
                        analytics.logEvent(mFirebaseAnalytics, "Database version: " + AppConstants.DATABASE_VERSION, "ky_backup_created");
                    }
                }
                Util.restartApp(mContext);
            }
        }
    }
}
