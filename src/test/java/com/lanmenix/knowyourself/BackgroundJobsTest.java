/*
 * Runs the app's start-up and background jobs under Robolectric and checks their results in the
 * database, the preferences, the backup output and the log. setUp clears the singletons, and each
 * test then launches MainActivity through AppTestSupport and polls or settles until work on other
 * threads shows up. rows() flattens query results into space-joined strings so they can be
 * compared in one line. The update tests call installedThenUpdated before launchUntilPrefsCopied:
 * the first makes the installed package look updated and lets the test seed old preferences, and
 * the second relaunches and waits for them to be copied. NativeFileBackup replaces the backup
 * helper's native writer so the agent test can inspect entity sizes.
 */
package com.lanmenix.knowyourself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.backup.MyBackupAgent;
import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.quiz.quizlist.QuizListFragment;
import com.lanmenix.knowyourself.quiz.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Old data carried over, version update, cloud backup agent, review request. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @Before
    public void setUp() throws Exception {
        // Without this, a database or repository held from an earlier test would still point at
        // that test's application and files.
        AppTestSupport.resetSingletons();
    }

    /** The previous version's data.db is carried into the new database on first start. */
    @Test
    public void firstStartCarriesOverPreviousVersionData() {
        Context context = RuntimeEnvironment.getApplication();
        // The old file is placed in the app's databases folder under data.db before the first
        // launch, so start-up finds it there.
        File file = context.getDatabasePath("data.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE UserTable (_id INTEGER PRIMARY KEY, Name TEXT)");
        old.execSQL("CREATE TABLE ScaleTable (_id INTEGER PRIMARY KEY, Name TEXT)");
        old.execSQL("CREATE TABLE QuestionsTable (_id INTEGER PRIMARY KEY, Question TEXT, Keyed INTEGER, ScaleID INTEGER)");
        old.execSQL("CREATE TABLE AnswerTable (_id INTEGER PRIMARY KEY, QuestionID INTEGER, Answer INTEGER, UserID INTEGER, AboutUserID INTEGER)");
        old.execSQL("CREATE TABLE ScaleInfoTable (_id INTEGER PRIMARY KEY, ScaleID INTEGER, UserID INTEGER, AboutUserID INTEGER, Complete INTEGER)");
        // Two users let the answers carry both a by-user (Ann, 1) and an about-user (Bob, 2).
        old.execSQL("INSERT INTO UserTable VALUES (1, 'Ann'), (2, 'Bob')");
        // "Calmness" is the first, not the last, of quiz 1's scales (calm, drive, warmth).
        old.execSQL("INSERT INTO ScaleTable VALUES (1, 'Calmness')");
        // Keyed is 1, 0 and 1, so question 2 is the reversed one whose answer the scale score
        // flips.
        old.execSQL("INSERT INTO QuestionsTable VALUES (1, 'Small setbacks rarely spoil my whole day.', 1, 1),"
                + " (2, 'When plans change at short notice, I feel on edge for hours.', 0, 1),"
                + " (3, 'I can wait in a long queue without getting irritated.', 1, 1)");
        // Ann about Bob, old answers 1-5: 5, 2 (unkeyed), 3 give 4 + (4 - 1) + 2 = 9.
        old.execSQL("INSERT INTO AnswerTable VALUES (1, 1, 5, 1, 2), (2, 2, 2, 1, 2), (3, 3, 3, 1, 2)");
        // Scale 1, by user 1 about user 2, Complete 1; it is expected back as quiz 1 marked
        // completed for that pair.
        old.execSQL("INSERT INTO ScaleInfoTable VALUES (1, 1, 1, 2, 1)");
        // Sets SQLite's user_version to 31, the version this old file carries.
        old.setVersion(31);
        old.close();

        // launchAgreed returns once the quiz list is shown and the primary user id is stored; the
        // checks below then read the carried-over rows directly.
        MainActivity activity = AppTestSupport.launchAgreed();
        KnowYourselfDatabase db = ((AppLock) activity.getApplication()).getDatabase();
        List<String> users = new ArrayList<>();
        for (User user : db.getUserDao().getUserList()) users.add(user.id + "=" + user.name);
        // containsAll rather than equals because the agreed first start adds its own users as
        // well; each old user also gains an ideal twin whose id gets a suffix and whose name gets
        // " (Ideal)".
        assertTrue(users.containsAll(List.of("1=Ann", "2=Bob",
                "1idealUserVersion40=Ann (Ideal)", "2idealUserVersion40=Bob (Ideal)")));
        // Old answers 1 to 5 are shifted down by one (5 to 4, 2 to 1, 3 to 2), Keyed is kept as
        // stored, and old question ids 1 to 3 become calm_1 to calm_3.
        assertEquals(List.of("calm_1 calm 4 1", "calm_2 calm 1 0", "calm_3 calm 2 1"),
                rows(db, "SELECT question_id, s_id, score, keyed FROM QuestionScore"
                        + " WHERE by_user_id = ? AND about_user_id = ? ORDER BY question_id", "1", "2"));
        assertEquals(List.of("1 1"), rows(db, "SELECT quiz_id, completed FROM QuizCompleted"
                + " WHERE by_user_id = ? AND about_user_id = ?", "1", "2"));
        // QuestionScore keeps the unflipped 1 for the reversed question, while the scale total
        // uses its flipped value, 3.
        assertEquals(List.of("calm 9"), rows(db, "SELECT scale_id, score FROM ScaleScore"
                + " WHERE by_user_id = ? AND about_user_id = ?", "1", "2"));
    }

    /** After an update the bookkeeping runs once: flags set, prefs copied into the database. */
    @Test
    public void updateBookkeepingRunsOnceAfterAnUpdate() {
        // The old version had stored its own version.
        SharedPreferences prefs = installedThenUpdated();
        // A stored version older than the running one makes this start count as an update;
        // color_theme gives launchUntilPrefsCopied a row to wait for.
        prefs.edit().putString("update_version", "4.3.0").putString("color_theme", "default").commit();

        launchUntilPrefsCopied();
        // After the update start, the install flag is off, the updated flag is on, the update flag
        // is cleared and the stored version is the running one.
        assertFalse(prefs.getBoolean("new_install", true));
        assertTrue(prefs.getBoolean("app_updated", false));
        assertFalse(prefs.getBoolean("update", true));
        assertEquals("4.4.30", prefs.getString("update_version", ""));

        // The next start finds this version stored and leaves the bookkeeping alone.
        prefs.edit().remove("app_updated").commit();
        // app_updated was removed just before; if the bookkeeping ran again it would be written
        // back.
        AppTestSupport.launch();
        assertFalse(prefs.contains("app_updated"));
    }

    /** An update from before 4.2.32 copies the preferences it can hold and converts the password. */
    @Test
    public void updateFromBefore4232CopiesPreferencesAndConvertsPassword() {
        SharedPreferences prefs = installedThenUpdated();
        // The password is stored as typed, in the plain form that came before Base64 storage;
        // converting it is what sets the obf flag awaited below.
        prefs.edit().putString("update_version", "4.2.0").putString("color_theme", "default")
                .putString("password", "secret1").putStringSet("chosen", Set.of("a", "b"))
                .remove("update_database_4_1").commit();

        launchUntilPrefsCopied();
        // Waited for on its own, since the preferences copy finishing does not show that the
        // password conversion has.
        AppTestSupport.waitFor(() -> prefs.getBoolean("obf", false));
    }

    /** Starts the installed app, then replaces its package by a newer version; returns its preferences. */
    private static SharedPreferences installedThenUpdated() {
        MainActivity installed = AppTestSupport.launchAgreed();
        // The package manager's own record is edited, so the next launch reads the changed install
        // times.
        PackageInfo info = shadowOf(installed.getPackageManager()).getInternalMutablePackageInfo(installed.getPackageName());
        // A last update time later than the first install time, here by 1000 ms, is what marks the
        // package as updated.
        info.lastUpdateTime = info.firstInstallTime + 1000;
        // The same default preferences file is read by both launches, so values seeded here reach
        // the updated start.
        return PreferenceManager.getDefaultSharedPreferences(installed);
    }

    /** Starts the updated app and waits until the stored "color_theme" is copied into the database. */
    private static void launchUntilPrefsCopied() {
        MainActivity updated = AppTestSupport.launch().get();
        KnowYourselfDatabase db = ((AppLock) updated.getApplication()).getDatabase();
        // Polls until the Pref row for color_theme holds "default"; its arrival shows the
        // preferences copy has run.
        AppTestSupport.waitFor(() -> rows(db, "SELECT prefString FROM Pref WHERE id = ?", "color_theme").equals(List.of("default")));
    }

    /** The backup agent backs up the default preferences and the database file. */
    @Test
    @Config(shadows = NativeFileBackup.class)
    public void backupAgentBacksUpPreferencesAndDatabase() throws Exception {
        AppTestSupport.launchAgreed();
        // The agent is built and created on the same application the launch used, so it sees that
        // app's preferences and database.
        MyBackupAgent agent = Robolectric.buildBackupAgent(MyBackupAgent.class).create().get();
        File dir = Files.createTempDirectory("backup").toFile();
        // Made by Robolectric's factory so that its shadow records each entity written.
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        // A null old state describes a first backup, with nothing earlier to compare against.
        agent.onBackup(null, data, ParcelFileDescriptor.open(new File(dir, "state"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE));
        Map<String, Integer> sizes = new HashMap<>();
        for (BackupDataEntity entity : shadowOf(data).getEntities()) sizes.put(entity.key(), entity.dataSize());
        // The file key gives the database path relative to the files folder, and the preferences
        // key names the default preferences file.
        assertEquals(Set.of("the_file:../databases/" + KnowYourselfDatabase.DATABASE_NAME,
                "prefs_backupkey:com.lanmenix.knowyourself_preferences"), sizes.keySet());
        // Each entity must carry bytes, showing that file contents were written and not only
        // headers.
        for (int size : sizes.values()) assertTrue(size > 0);
    }

    /** The quiz list asks for a review; with no store to answer, the screen goes on. */
    @Test
    public void reviewRequestRunsAndQuizListGoesOnWithoutStore() {
        MainActivity activity = AppTestSupport.launchAgreed();
        boolean requested = false;
        // The logged request with the package name is the only sign that the review request was
        // made, since no store answers under Robolectric.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            requested |= item.msg.contains("requestInAppReview (" + activity.getPackageName() + ")");
        }
        assertTrue(requested);
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof QuizListFragment);
        RecyclerView list = activity.findViewById(R.id.list);
        // The list is filled after the launch returns, so the test waits for rows instead of
        // checking at once.
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    /**
     * Robolectric has no native code for FileBackupHelperBase: like it, write each existing file
     * as one entity keyed by its name.
     */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class NativeFileBackup {
        @Implementation
        protected static int performBackup_native(FileDescriptor oldState, long data, FileDescriptor newState,
                                                  String[] files, String[] keys) throws Exception {
            // These private writers are the ones BackupDataOutput's shadow records, so calling
            // them by reflection fills the entities the test reads.
            Method header = BackupDataOutput.class.getDeclaredMethod("writeEntityHeader_native", long.class, String.class, int.class);
            Method body = BackupDataOutput.class.getDeclaredMethod("writeEntityData_native", long.class, byte[].class, int.class);
            header.setAccessible(true);
            body.setAccessible(true);
            for (int i = 0; i < files.length; i++) {
                File file = new File(files[i]);
                // A listed file that does not exist is skipped and writes no entity, not an empty
                // one.
                if (!file.exists()) continue;
                byte[] bytes = Files.readAllBytes(file.toPath());
                header.invoke(null, data, keys[i], bytes.length);
                body.invoke(null, data, bytes, bytes.length);
            }
            // Zero reports success to the caller.
            return 0;
        }
    }

    private static List<String> rows(KnowYourselfDatabase db, String sql, Object... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.query(sql, args)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString returns number columns as text, so the score 4 reads as "4", and
                    // columns are joined by single spaces.
                    row.append(i == 0 ? "" : " ").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
