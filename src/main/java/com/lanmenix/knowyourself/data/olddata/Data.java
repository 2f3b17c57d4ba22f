/*
 * Reads a local SQLite file named data.db, opened at schema version 31, into plain Java holders.
 * onCreate and onUpgrade are empty, so the helper never builds or changes tables and only reads
 * ones already in the file. Each query method holds AppLock.dbLock while it opens the database and
 * walks the cursor. It maps columns by position and, when the query or cursor throws, prints the
 * stack trace and returns what it has gathered so far or a default value.
 */
package com.lanmenix.knowyourself.data.olddata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.DataInterface;
import com.lanmenix.knowyourself.quiz.model.User;

import java.util.ArrayList;

public class Data extends SQLiteOpenHelper implements DataInterface {

    /**
     * File name the helper opens in the app's database directory; package-private, so other code
     * in this package can refer to the same file.
     */
    static final String NAME = "data.db";
    /**
     * When the file's stored version is lower, the helper calls the empty onUpgrade and then
     * records 31, leaving the tables as they were.
     */
    private static final int VERSION = 31;

    public Data(final Context context) {
        super(context, NAME, null, VERSION);
    }

    /**
     * If data.db does not exist, the helper creates an empty file and calls this. With no tables
     * created, every later select fails with no such table, is caught, and yields an empty list or
     * a default.
     */
    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * No migration: whatever schema the file already has is what the query methods read.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion,
                          final int newVersion) {

    }

    /**
     * Returns every ScaleInfoTable row, with columns 0 to 4 taken as id, scaleID, userID,
     * aboutUserID and complete. The list is empty when the table is empty or missing; if the loop
     * fails partway, the rows read before the failure are kept.
     */
    public ArrayList<ScaleInfo> getScaleInfoTable() {
        ArrayList<ScaleInfo> scaleInfoTable = new ArrayList<>();
        // The same AppLock.dbLock guards every method here, so these reads never overlap each
        // other on this helper.
        synchronized(AppLock.dbLock) {

            SQLiteDatabase db = getWritableDatabase();
            try (Cursor cursor = db.rawQuery("select * from ScaleInfoTable", null)){
                while (cursor.moveToNext()) {
                    ScaleInfo scaleInfo = new ScaleInfo();
                    scaleInfo.id = cursor.getLong(0);
                    scaleInfo.scaleID = cursor.getInt(1);
                    scaleInfo.userID = cursor.getInt(2);
                    scaleInfo.aboutUserID = cursor.getInt(3);
                    scaleInfo.complete = cursor.getInt(4);
                    scaleInfoTable.add(scaleInfo);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return scaleInfoTable;
    }

    /**
     * Columns 0 to 4 map to id, questionID, answer, userID and aboutUserID. A missing table gives
     * an empty list.
     */
    public ArrayList<Answer> getAnswerTable() {
        ArrayList<Answer> answerTable = new ArrayList<>();
        synchronized (AppLock.dbLock) {

            SQLiteDatabase db = getWritableDatabase();
            try (Cursor cursor = db.rawQuery("select * from AnswerTable", null)){
                while (cursor.moveToNext()) {
                    Answer answer = new Answer();
                    answer.id = cursor.getLong(0);
                    answer.questionID = cursor.getInt(1);
                    answer.answer = cursor.getInt(2);
                    answer.userID = cursor.getInt(3);
                    answer.aboutUserID = cursor.getInt(4);
                    answerTable.add(answer);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return answerTable;

    }

    /**
     * Only columns 0 and 1 (id and name) are read; any further columns in UserTable are ignored.
     */
    public ArrayList<User> getUserTable() {
        ArrayList<User> userTable = new ArrayList<>();
        synchronized (AppLock.dbLock) {

            SQLiteDatabase db = getWritableDatabase();
            try (Cursor cursor = db.rawQuery("select * from UserTable", null)){
                while (cursor.moveToNext()) {
                    User user = new User();
                    user.setId(cursor.getInt(0));
                    user.name = cursor.getString(1);
                    userTable.add(user);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return userTable;

    }

    /**
     * The int is concatenated into the SQL, so questionID 42 becomes "where _id = 42". Returns 0
     * when no row matches or the query fails. Only the first row is used.
     */
    public int getScaleIDbyQuestion(int questionID) {
        synchronized(AppLock.dbLock) {
            SQLiteDatabase db = getReadableDatabase();
            int scaleID = 0;
            try (Cursor cursor = db.rawQuery("select ScaleID from QuestionsTable where _id = " + questionID, null)){
                if (cursor.moveToNext()) {
                    scaleID = cursor.getInt(0);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return scaleID;
        }
    }

    /**
     * Always returns a new OldQuestion. When no row matches or the query fails, its fields keep
     * Java defaults: id, keyed and scaleId are 0 and question is null.
     */
    public OldQuestion getQuestion(int questionID) {
        OldQuestion question = new OldQuestion();
        synchronized(AppLock.dbLock) {
            SQLiteDatabase db = getReadableDatabase();
            try (Cursor cursor = db.rawQuery("select * from QuestionsTable where _id = " + questionID, null)){
                if (cursor.moveToNext()) {
                    question.id = cursor.getInt(0);
                    question.question = cursor.getString(1);
                    question.keyed = cursor.getInt(2);
                    question.scaleId = cursor.getInt(3);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return question;
        }
    }

    /**
     * Returns "" when no ScaleTable row has that id or the query fails. A stored NULL name would
     * come back as null instead.
     */
    public String getScaleNameById(int scaleID) {
        synchronized(AppLock.dbLock) {
            SQLiteDatabase db = getReadableDatabase();
            String scaleName = "";
            try (Cursor cursor = db.rawQuery("select Name from ScaleTable where _id = " + scaleID, null)){
                if (cursor.moveToNext()) {
                    scaleName = cursor.getString(0);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return scaleName;
        }
    }
}
