package com.lanmenix.knowyourself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.quiz.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** J22 old data carried over, J23 version update, J24 cloud backup agent, J25 review request. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    /** J22: the previous version's data.db is carried into the new database on first start. */
    @Test
    public void firstStartCarriesOverPreviousVersionData() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("data.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE UserTable (_id INTEGER PRIMARY KEY, Name TEXT)");
        old.execSQL("CREATE TABLE ScaleTable (_id INTEGER PRIMARY KEY, Name TEXT)");
        old.execSQL("CREATE TABLE QuestionsTable (_id INTEGER PRIMARY KEY, Question TEXT, Keyed INTEGER, ScaleID INTEGER)");
        old.execSQL("CREATE TABLE AnswerTable (_id INTEGER PRIMARY KEY, QuestionID INTEGER, Answer INTEGER, UserID INTEGER, AboutUserID INTEGER)");
        old.execSQL("CREATE TABLE ScaleInfoTable (_id INTEGER PRIMARY KEY, ScaleID INTEGER, UserID INTEGER, AboutUserID INTEGER, Complete INTEGER)");
        old.execSQL("INSERT INTO UserTable VALUES (1, 'Ann'), (2, 'Bob')");
        // "Calmness" is the first, not the last, of quiz 1's scales (calm, drive, warmth).
        old.execSQL("INSERT INTO ScaleTable VALUES (1, 'Calmness')");
        old.execSQL("INSERT INTO QuestionsTable VALUES (1, 'Small setbacks rarely spoil my whole day.', 1, 1),"
                + " (2, 'When plans change at short notice, I feel on edge for hours.', 0, 1),"
                + " (3, 'I can wait in a long queue without getting irritated.', 1, 1)");
        // Ann about Bob, old answers 1-5: 5, 2 (unkeyed), 3 give 4 + (4 - 1) + 2 = 9.
        old.execSQL("INSERT INTO AnswerTable VALUES (1, 1, 5, 1, 2), (2, 2, 2, 1, 2), (3, 3, 3, 1, 2)");
        old.execSQL("INSERT INTO ScaleInfoTable VALUES (1, 1, 1, 2, 1)");
        old.setVersion(31);
        old.close();

        MainActivity activity = AppTestSupport.launchAgreed();
        KnowYourselfDatabase db = ((AppLock) activity.getApplication()).getDatabase();
        List<String> users = new ArrayList<>();
        for (User user : db.getUserDao().getUserList()) users.add(user.id + "=" + user.name);
        assertTrue(users.containsAll(List.of("1=Ann", "2=Bob",
                "1idealUserVersion40=Ann (Ideal)", "2idealUserVersion40=Bob (Ideal)")));
        assertEquals(List.of("calm_1 calm 4 1", "calm_2 calm 1 0", "calm_3 calm 2 1"),
                rows(db, "SELECT question_id, s_id, score, keyed FROM QuestionScore"
                        + " WHERE by_user_id = ? AND about_user_id = ? ORDER BY question_id", "1", "2"));
        assertEquals(List.of("1 1"), rows(db, "SELECT quiz_id, completed FROM QuizCompleted"
                + " WHERE by_user_id = ? AND about_user_id = ?", "1", "2"));
        assertEquals(List.of("calm 9"), rows(db, "SELECT scale_id, score FROM ScaleScore"
                + " WHERE by_user_id = ? AND about_user_id = ?", "1", "2"));
    }

    private static List<String> rows(KnowYourselfDatabase db, String sql, Object... args) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = db.query(sql, args)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : " ").append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
