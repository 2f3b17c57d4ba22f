/*
 * Builds the app's single Room database and, when it is first created, fills it from bundled JSON
 * assets and from the records of an older local store read through Data. buildDatabase registers a
 * creation callback, an open callback and four schema migrations. getInstance hands out one shared
 * instance and marks, through LiveData and a preference, that the database exists. The creation
 * task parses quizzes, questions and scales into static lists that later conversion helpers read,
 * so the load order matters. It then writes everything in one transaction, and on later opens the
 * result texts are reloaded once per results version stored in shared preferences.
 */
package com.lanmenix.knowyourself.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lanmenix.knowyourself.AppExecutors;
import com.lanmenix.knowyourself.data.dao.InfoDao;
import com.lanmenix.knowyourself.data.dao.PreferenceDao;
import com.lanmenix.knowyourself.data.olddata.Answer;
import com.lanmenix.knowyourself.data.olddata.Data;
import com.lanmenix.knowyourself.data.olddata.OldQuestion;
import com.lanmenix.knowyourself.data.olddata.ScaleInfo;
import com.lanmenix.knowyourself.prefs.Pref;
import com.lanmenix.knowyourself.quiz.dao.QuestionDao;
import com.lanmenix.knowyourself.quiz.dao.QuestionScoreDao;
import com.lanmenix.knowyourself.quiz.dao.QuizDao;
import com.lanmenix.knowyourself.quiz.dao.ResultDao;
import com.lanmenix.knowyourself.quiz.dao.ScaleDao;
import com.lanmenix.knowyourself.quiz.dao.ScaleScoresDao;
import com.lanmenix.knowyourself.quiz.dao.UserDao;
import com.lanmenix.knowyourself.quiz.deserializer.CompatResultsDeserializer;
import com.lanmenix.knowyourself.quiz.deserializer.FriendResultsDeserializer;
import com.lanmenix.knowyourself.quiz.deserializer.IdealResultsDeserializer;
import com.lanmenix.knowyourself.quiz.deserializer.QuestionDeserializer;
import com.lanmenix.knowyourself.quiz.deserializer.ResultsDeserializer;
import com.lanmenix.knowyourself.quiz.deserializer.ScaleDeserializer;
import com.lanmenix.knowyourself.quiz.deserializer.TestDeserializer;
import com.lanmenix.knowyourself.quiz.model.CompatResult;
import com.lanmenix.knowyourself.quiz.model.FriendResult;
import com.lanmenix.knowyourself.quiz.model.IdealResult;
import com.lanmenix.knowyourself.quiz.model.Question;
import com.lanmenix.knowyourself.quiz.model.QuestionScore;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;
import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.Scale;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.report.ReportDao;
import com.lanmenix.knowyourself.utilities.JsonConverter;
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.lanmenix.knowyourself.utilities.Utilities;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//this is the class that creates all the database tables and is the only communication between database and app
public abstract class KnowYourselfDatabase extends RoomDatabase {

    /**
     * Created lazily by getInstance. Every caller, including the background callback tasks,
     * reaches the DAOs through this one object.
     */
    private static KnowYourselfDatabase sInstance;
    /**
     * Used both as the Room file name and by updateDatabaseCreated to check whether the database
     * file is already on disk.
     */
    public static final String DATABASE_NAME = "know_yourself_database";
    /**
     * Filled by the onCreate task and later read by getCompletedQuizzesFromPreviousVersion, which
     * builds one completion check per quiz from it.
     */
    private static List<Quiz> mQuizzes;

    /**
     * Scanned by getTranformedQuestionId, so it must be loaded before any old answers are
     * converted.
     */
    private static List<Question> mQuestions;

    /**
     * Scanned by getScaleId and by the scale score conversion, so it must be loaded before either
     * runs.
     */
    private static List<Scale> mScales;

    /**
     * Converted old answers. getScaleScoresFromPreviousVersion reads this list, so it must be
     * filled first.
     */
    private static List<QuestionScore> mOldAnswersTransformed;

    /**
     * Holds each old user twice, plain and with the ideal suffix. Both the completed quiz and the
     * scale score conversions loop over it.
     */
    private static List<User> mOldUsersTransformed;

    /**
     * Key for the results version last applied. onCreate and onOpen write it, and onOpen compares
     * against it to decide whether result texts need reloading.
     */
    public static final String PREF_UPDATED_VERSION = "results_updated_version";
    public static final String PREFS_DB = "db_prefs";

    /**
     * Moves the schema from 100 to 101 by adding the Pref and Report tables. Room checks the
     * tables against the entity definitions when it opens the database, so column names, types,
     * NOT NULL flags and defaults must match the Pref and Report entities. Unset prefBoolean reads
     * as 0, and prefInteger and prefLong read as -1.
     */
    private static final Migration MIGRATION_1_2 = new Migration(100, 101) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE Pref (" +
                    "id TEXT NOT NULL" +
                    ", type TEXT" +
                    ", prefKey TEXT" +
                    ", prefString TEXT" +
                    ", prefBoolean INTEGER NOT NULL DEFAULT 0" +
                    ", prefInteger INTEGER NOT NULL DEFAULT -1" +
                    ", prefLong INTEGER NOT NULL DEFAULT -1" +
                    ", PRIMARY KEY(id))");

            database.execSQL("CREATE TABLE Report (" +
                    "id TEXT NOT NULL" +
                    ", name TEXT" +
                    ", bestQualitiesSection TEXT" +
                    ", emotionalHealthSection TEXT" +
                    ", healthSection TEXT" +
                    ", workSection TEXT" +
                    ", relationshipsSection TEXT" +
                    ", improvementSection TEXT" +
                    ", PRIMARY KEY(id))");
        }
    };

    /**
     * Moves the schema from 101 to 102 by adding an Article table whose rating defaults to 0.
     */
    private static final Migration MIGRATION_2_3 = new Migration(101, 102) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE Article (" +
                    "id TEXT NOT NULL" +
                    ", rating REAL NOT NULL DEFAULT 0"+
                    ", PRIMARY KEY(id))");
        }
    };

    /**
     * Moves the schema from 102 to 103. Quiz rows that already exist get released = 0, since the
     * column is NOT NULL and needs a default to be added.
     */
    private static final Migration MIGRATION_3_4 = new Migration(102, 103) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Quiz ADD COLUMN released INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Moves the schema from 103 to 104. The six new url and thumbnail columns on Result are
     * nullable text, so existing rows hold null in them after the migration.
     */
    private static final Migration MIGRATION_4_5 = new Migration(103, 104) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Result  ADD COLUMN url_average TEXT");
            database.execSQL("ALTER TABLE Result  ADD COLUMN thumbnail_url_average TEXT");
            database.execSQL("ALTER TABLE Result  ADD COLUMN url_high TEXT");
            database.execSQL("ALTER TABLE Result  ADD COLUMN thumbnail_url_high TEXT");
            database.execSQL("ALTER TABLE Result  ADD COLUMN url_low TEXT");
            database.execSQL("ALTER TABLE Result  ADD COLUMN thumbnail_url_low TEXT");
        }
    };

    /**
     * The outer null test skips locking once the instance exists. The inner test inside the lock
     * stops two threads that both saw null from building two instances. The application context is
     * used so the database never keeps an Activity alive.
     */
    public static KnowYourselfDatabase getInstance(final Context context, final AppExecutors executors) {

        if (sInstance == null) {
            synchronized (KnowYourselfDatabase.class) {
                if (sInstance == null) {
                    sInstance = buildDatabase(context.getApplicationContext(), executors);
                    // onCreate only runs for a brand-new file. When the file already exists, this
                    // call still posts the created flag, so observers of getDatabaseCreated are
                    // not left waiting.
                    sInstance.updateDatabaseCreated(context.getApplicationContext());
                }
            }
        }
        return sInstance;

    }

    //     The database is pre-populated from the bundled assets when it is first created,
    //     together with the data carried over from the previous version.
    //     On every open the results are reloaded once per results version.
    private static KnowYourselfDatabase buildDatabase
    (final Context appContext, final AppExecutors executors) {

        // Room calls these callbacks on the thread that opens the database, so each one moves its
        // work to the disk IO executor.
        return Room.databaseBuilder(appContext, KnowYourselfDatabase.class, DATABASE_NAME)
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        executors.diskIO().execute(() -> {
                            // Fetches the shared instance so the DAOs can be used from this
                            // background task.
                            KnowYourselfDatabase database = KnowYourselfDatabase.getInstance(appContext, executors);
                            // Quizzes, questions and scales must be loaded before the conversions
                            // below run. getTranformedQuestionId reads mQuestions, getScaleId
                            // reads mScales, and the completed quiz conversion reads mQuizzes.
                            mQuizzes = loadQuizzes(appContext);
                            mQuestions = loadQuestions(appContext);
                            mScales = loadScales(appContext);
                            List<Result> mResults = loadResults(appContext, "results");
                            // Answers and users are stored in static fields because
                            // getScaleScoresFromPreviousVersion and
                            // getCompletedQuizzesFromPreviousVersion read them back. Both must be
                            // converted before the next two calls.
                            mOldAnswersTransformed = getAnswersFromPreviousVersion(appContext);
                            mOldUsersTransformed = getUsersFromPreviousVersion(appContext);
                            List<QuizCompleted> mOldCompletedTransformed = getCompletedQuizzesFromPreviousVersion(appContext);
                            List<ScaleScore> mOldScoresTransformed = getScaleScoresFromPreviousVersion(appContext);
                            List<IdealResult> mIdealResults = loadIdealResults(appContext);
                            List<FriendResult> mFriendResults = loadFriendResults(appContext);
                            List<CompatResult> mCompatResults = loadCompatResults(appContext);

                            // All eleven lists go in through a single transaction.
                            insertData(database, mQuizzes, mQuestions, mScales,
                                    mResults, mOldAnswersTransformed, mOldUsersTransformed,
                                    mOldCompletedTransformed, mOldScoresTransformed, mIdealResults,
                                    mFriendResults, mCompatResults);
                            // Posts true to mIsDatabaseCreated and commits the database_set flag
                            // to shared preferences.
                            database.setDatabaseCreated(appContext);

                            // Mirrors the same flag as a row in the Pref table, keyed and
                            // identified by "database_set" and typed "boolean".
                            Pref pref = new Pref();
                            pref.id = "database_set";
                            pref.prefKey = "database_set";
                            pref.type = "boolean";
                            pref.prefBoolean = true;
                            database.getPreferenceDao().insert(pref);

                            // Stores the current results version so that onOpen skips reloading
                            // results that were just inserted.
                            SharedPreferences preferences = appContext.getSharedPreferences(PREFS_DB, Context.MODE_PRIVATE);
                            preferences.edit().putString(PREF_UPDATED_VERSION, "4.4.30").apply();
                        });
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                        // Runs on every open, including the one that created the database, but
                        // does real work only once per results version.
                        executors.diskIO().execute(() -> {
                            KnowYourselfDatabase database = KnowYourselfDatabase.getInstance(appContext, executors);
                            SharedPreferences preferences = appContext.getSharedPreferences(PREFS_DB, Context.MODE_PRIVATE);
                            String updatedVersion = preferences.getString(PREF_UPDATED_VERSION, null);

                            // A missing key (null) or a different stored version falls through to
                            // the reload. Only an exact match returns early.
                            if(updatedVersion!=null && updatedVersion.equals("4.4.30")) {
                                return;
                            }
                            // updateResultExtras queues its own task and returns at once. The
                            // version is therefore written right after the reload is queued, not
                            // after the insert finishes.
                            KnowYourselfDatabase.updateResultExtras(appContext, database.getResultDao());
                            preferences.edit().putString(PREF_UPDATED_VERSION, "4.4.30").apply();
                        });
                    }
                })
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2)
                .addMigrations(MIGRATION_2_3)
                .addMigrations(MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5)
                .build();

    }

    /**
     * Parses the "results" asset again and inserts every parsed Result through the DAO. This runs
     * on a disk IO executor created here, so the caller does not wait for it.
     */
    public static void updateResultExtras(final Context context, final ResultDao resultDao) {
        new AppExecutors().diskIO().execute(() -> {
            List<Result> mResults = loadResults(context, "results");
            resultDao.insertAll(mResults);
        });

    }

    /**
     * Covers the case where the file already exists and onCreate will not fire. A new file is
     * flagged later, by onCreate after its insert.
     */
    private void updateDatabaseCreated(final Context context) {
        if (context.getDatabasePath(DATABASE_NAME).exists()) {
            setDatabaseCreated(context);
        }
    }

    /**
     * postValue is used because this also runs on the disk IO thread, and LiveData only accepts
     * setValue on the main thread.
     */
    private void setDatabaseCreated(final Context context) {
        mIsDatabaseCreated.postValue(true);
        PrefUtil.commitBooleanPrefs("database_set", true, context);
    }

    /**
     * Receives the parsed asset lists and the converted old data, and writes them to their DAOs.
     */
    private static void insertData(final KnowYourselfDatabase database,
                                   final List<Quiz> quizzes,
                                   final List<Question> questions,
                                   final List<Scale> scales,
                                   final List<Result> results,
                                   final List<QuestionScore> answerScores,
                                   final List<User> users,
                                   final List<QuizCompleted> quizCompleted,
                                   final List<ScaleScore> scoreSummary,
                                   final List<IdealResult> idealResults,
                                   final List<FriendResult> friendResults,
                                   final List<CompatResult> compatResults) {
        // runInTransaction commits all inserts together, and an exception from any one of them
        // rolls back the whole batch.
        database.runInTransaction(() -> {
            database.getQuizDao().insertAll(quizzes);
            database.getQuestionDao().insertAll(questions);
            database.getScaleDao().insertAll(scales);
            database.getResultDao().insertAll(results);
            database.getQuestionScoreDao().insertAll(answerScores);
            database.getUserDao().insertAll(users);
            database.getQuizDao().insertAllCompleted(quizCompleted);
            database.getScaleScoresDao().insertAll(scoreSummary);
            database.getResultDao().insertAllIdeal(idealResults);
            database.getResultDao().insertAllFriend(friendResults);
            database.getResultDao().insertAllCompat(compatResults);
        });
    }

    public abstract PreferenceDao getPreferenceDao();
    public abstract QuestionDao getQuestionDao();
    public abstract QuestionScoreDao getQuestionScoreDao();
    public abstract QuizDao getQuizDao();
    public abstract ReportDao getReportDao();
    public abstract ResultDao getResultDao();
    public abstract ScaleDao getScaleDao();
    public abstract ScaleScoresDao getScaleScoresDao();
    public abstract UserDao getUserDao();
    public abstract InfoDao getInfoDao();

    /**
     * Starts with no value. It becomes true through setDatabaseCreated, either when the file
     * already existed at getInstance or after the first fill.
     */
    public final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();

    public LiveData<Boolean> getDatabaseCreated() {
        return mIsDatabaseCreated;
    }

    /**
     * Reads every old answer and maps it to a QuestionScore with a random UUID. The scale, the new
     * question id and the keyed flag come from getTranformedQuestionId.
     */
    private static List<QuestionScore> getAnswersFromPreviousVersion(final Context context) {
        List<QuestionScore> answerList = new ArrayList<>();
        Data db = new Data(context);
        // The old table comes back as a raw List, and each element is used as an Answer.
        List oldAnswersFromDb = db.getAnswerTable();
        Iterator<Answer> oldAnswerIterator = oldAnswersFromDb.iterator();
        while (oldAnswerIterator.hasNext()) {
            Answer oldAnswer = oldAnswerIterator.next();
            QuestionScore newAnswer = new QuestionScore();
            newAnswer.id = UUID.randomUUID().toString();
            //it was an ideal result so there wasn't an about_user_id
            if(oldAnswer.aboutUserID==0) {
                // For example, old user 5 answering about themselves with aboutUserID 0 gets
                // about_user_id "5idealUserVersion40". This matches the ideal user id made in
                // getUsersFromPreviousVersion.
                newAnswer.about_user_id = oldAnswer.userID + "idealUserVersion40";
            } else {
                newAnswer.about_user_id = String.valueOf(oldAnswer.aboutUserID);
            }
            newAnswer.by_user_id = String.valueOf(oldAnswer.userID);

            Question question = getTranformedQuestionId(oldAnswer.questionID, db);
            newAnswer.question_id = question.question_id;
            newAnswer.keyed = question.keyed;
            //new answers are 0 - 4, original answers are 1 - 5
            newAnswer.answer = oldAnswer.answer - 1;
            // score starts equal to answer. The scale score conversion flips it to 4 - score for
            // items whose keyed flag is false.
            newAnswer.score = oldAnswer.answer - 1;
            newAnswer.s_id = String.valueOf(question.s_id);
            answerList.add(newAnswer);
        }
        return answerList;
    }

    /**
     * Finds the old question's scale through the old store, turns it into a new scale id, and then
     * searches mQuestions for the first entry with that scale id and the same text, ignoring case.
     */
    private static Question getTranformedQuestionId(final int id, final Data db) {
        Question newQuestion = new Question();
        int oldScaleId = db.getScaleIDbyQuestion(id);
        String newScaleId = getScaleId(db, oldScaleId);
        OldQuestion oldQuestion = db.getQuestion(id);
        String question = oldQuestion.question;
        // One old question text is rewritten before the comparison so it can equal its counterpart
        // in the new question set.
        if(question.equalsIgnoreCase("I rear for the worst.")){
            question = "I fear for the worst.";
        }

        for(Question qs : mQuestions) {
            if(newScaleId.equalsIgnoreCase(qs.s_id)) {
                if(question.equalsIgnoreCase(qs.text)) {
                    newQuestion.question_id = qs.question_id;
                    // Any nonzero old keyed value counts as true.
                    newQuestion.keyed = oldQuestion.keyed != 0;
                    newQuestion.s_id = newScaleId;
                    break;
                }
            }
        }
        // When no question matches, the returned Question keeps whatever defaults its fields start
        // with.
        return newQuestion;
    }


    /**
     * Maps an old numeric scale id to a new string id by comparing the old scale name with
     * scale_name in mScales, ignoring case. Returns "" when no name matches.
     */
    private static String getScaleId(final Data db, final int oldId) {
        String scaletitle = db.getScaleNameById(oldId);
        for(Scale sc : mScales) {
            if(scaletitle.equalsIgnoreCase(sc.scale_name)) {
                return sc.scale_id;
            }
        }
        return "";
    }

    /**
     * Returns each old user twice. The first pass copies id and name as they are. The second pass
     * adds an ideal twin, so the list is twice the size of the old table and all twins come after
     * the plain users.
     */
    private static List<User> getUsersFromPreviousVersion (final Context context){
        List<User> users = new ArrayList<>();
        Data db = new Data(context);
        List<User> oldUsers = db.getUserTable();

        Iterator<User> oldUsersIterator = oldUsers.iterator();
        while(oldUsersIterator.hasNext()) {
            User oldUser = oldUsersIterator.next();
            User newUser = new User();
            newUser.id = oldUser.id;
            newUser.name = oldUser.name;
            users.add(newUser);
        }
        oldUsersIterator = oldUsers.iterator();
        while(oldUsersIterator.hasNext()) {
            User oldUser = oldUsersIterator.next();
            User newUser = new User();
            // For example, id "5" becomes "5idealUserVersion40", and the name gains the suffix "
            // (Ideal)".
            newUser.id = oldUser.id + "idealUserVersion40";
            newUser.name = oldUser.name + " (Ideal)";
            users.add(newUser);
        }
        return users;
    }

    private static List<QuizCompleted> getCompletedQuizzesFromPreviousVersion(final Context context) {
        List<QuizCompleted> quizzes = new ArrayList<>();
        Data db = new Data(context);
        List<ScaleInfo> oldScales = db.getScaleInfoTable();


        // Only plain users can match here. String.valueOf of the numeric old userID never contains
        // the ideal suffix, so ideal twins collect no completed tests.
        for(User mOldUser: mOldUsersTransformed) {

            List<ScaleInfo> completedTests = new ArrayList<>();

            Iterator<ScaleInfo> iterator = oldScales.iterator();
            while(iterator.hasNext()) {
                ScaleInfo test = iterator.next();
                if((String.valueOf(test.userID).equalsIgnoreCase(mOldUser.id)) && (test.complete!=0)) {
                    completedTests.add(test);
                }
            }

            // Each completed test checks the quiz's scale_ids. A match leaves completed true with
            // that test's aboutUserID. When nothing matches, the else branch leaves completed
            // false.
            for(Quiz quiz : KnowYourselfDatabase.mQuizzes) {
                List<String> scaleIds = quiz.scale_ids;
                String aboutUserId = "";
                boolean completed =false;
                Iterator<ScaleInfo> scaleIterator = completedTests.iterator();
                while(scaleIterator.hasNext()) {
                    ScaleInfo test = scaleIterator.next();
                    for(String id : scaleIds) {
                        if(id.equalsIgnoreCase(getScaleId(db, test.scaleID))) {
                            aboutUserId = String.valueOf(test.aboutUserID);
                            completed = true;
                            break;
                        } else {
                            aboutUserId = "";
                            completed = false;
                        }
                    }
                    // One record is added for every matching test, so a quiz that shares scales
                    // with several completed tests gets several records.
                    if(completed) {
                        QuizCompleted quizCompleted = new QuizCompleted();
                        // aboutUserId always comes from an int here, so parseInt does not fail. A
                        // value of 0 marks a self rating and is redirected to the user's ideal
                        // twin.
                        if(Integer.parseInt(aboutUserId)==0) {
                            String idealUserId = mOldUser.id + "idealUserVersion40";
                            // For example, quiz "7", user "5" and aboutUserID 0 give the id
                            // "75idealUserVersion405". With aboutUserID 3, the id is "735".
                            quizCompleted.id = quiz.id + idealUserId + mOldUser.id;
                            quizCompleted.about_user_id = idealUserId;
                        } else{
                            quizCompleted.id = quiz.id + aboutUserId + mOldUser.id;
                            quizCompleted.about_user_id = aboutUserId;
                        }

                        quizCompleted.quiz_id = quiz.id;

                        quizCompleted.completed = completed;
                        quizCompleted.by_user_id = mOldUser.id;
                        quizzes.add(quizCompleted);

                        // A completion of the quiz with id "42" also adds records for the thirteen
                        // quiz ids listed below. Each record's id is built the same way as for the
                        // main quiz.
                        if(quiz.id.equalsIgnoreCase("42")) {
                            String[] ids = {"0", "3", "4", "6", "8", "19", "22", "23", "27", "29", "31", "33", "35"};
                            for(String id : ids) {
                                quizCompleted = new QuizCompleted();
                                if (Integer.parseInt(aboutUserId) == 0) {
                                    String idealUserId = mOldUser.id + "idealUserVersion40";
                                    quizCompleted.id = id + idealUserId + mOldUser.id;
                                    quizCompleted.about_user_id = idealUserId;
                                } else {
                                    quizCompleted.id = id + aboutUserId + mOldUser.id;
                                    quizCompleted.about_user_id = aboutUserId;
                                }
                                quizCompleted.quiz_id = id;
                                quizCompleted.completed = completed;
                                quizCompleted.by_user_id = mOldUser.id;
                                quizzes.add(quizCompleted);
                            }
                        }
                    }
                }
            }
        }
        return quizzes;
    }

    /**
     * Recomputes per-scale totals from the converted answers for every plain and ideal user. It
     * pairs each completed old test with that user's answers on the same scale.
     */
    private static List<ScaleScore> getScaleScoresFromPreviousVersion (final Context context) {
        Data db = new Data(context);
        List<ScaleInfo> oldScales = db.getScaleInfoTable();
        List<ScaleScore> scores = new ArrayList<>();

        //loop through all users
        for(User user: mOldUsersTransformed) {
            // For an ideal twin, idealId is the plain numeric id. For a plain user it stays "",
            // which matches no numeric userID.
            String idealId = "";
            if(user.id.contains("idealUserVersion40")) {
                idealId = user.id.replace("idealUserVersion40", "");
            }

            //create list of completed scales for the user
            List<ScaleInfo> completedScales = new ArrayList<>();
            Iterator<ScaleInfo> scaleIterator = oldScales.iterator();
            while(scaleIterator.hasNext()) {
                ScaleInfo scaleInfo = scaleIterator.next();
                // Plain users take completed tests about another person (aboutUserID not 0). Ideal
                // twins take the self-rated tests (aboutUserID 0) of their plain id.
                if((scaleInfo.complete!=0)&&
                        ((String.valueOf(scaleInfo.userID).equalsIgnoreCase(user.id)&& (scaleInfo.aboutUserID != 0)) ||
                                (String.valueOf(scaleInfo.userID).equalsIgnoreCase(idealId) && (scaleInfo.aboutUserID == 0)))) {
                    completedScales.add(scaleInfo);
                }
            }

            //copy the answers for this user...
            List<QuestionScore> userAnswers = new ArrayList<>();
            Iterator<QuestionScore> answerIterator = mOldAnswersTransformed.iterator();
            while(answerIterator.hasNext()) {
                QuestionScore a = answerIterator.next();
                // Plain users keep every answer they gave. Ideal twins keep answers given by the
                // plain id whose about_user_id equals the twin's id.
                if((a.by_user_id.equalsIgnoreCase(user.id) && idealId.equalsIgnoreCase("")) ||
                        (user.id.contains("idealUserVersion40") && a.about_user_id.equalsIgnoreCase(user.id) && a.by_user_id.equalsIgnoreCase(idealId))) {
                    userAnswers.add(a);
                }
            }

            //get the score
            for(ScaleInfo scaleInfo : completedScales) {
                int scaleScore = 0;
                int numQuestions = 0;
                //get number of questions
                for(Scale sc : KnowYourselfDatabase.mScales) {
                    if(sc.scale_id.equalsIgnoreCase(getScaleId(db, scaleInfo.scaleID))) {
                        numQuestions = sc.scale_question_count;
                    }
                }

                List<QuestionScore> answerArray = new ArrayList<>();
                Iterator<QuestionScore> userAnswerIterator = userAnswers.iterator();
                while(userAnswerIterator.hasNext()) {
                    QuestionScore answer = userAnswerIterator.next();
                    // The answer must be on this scale, given by the test's user, and about the
                    // test's subject. Self-rated tests (aboutUserID 0) accept any subject, since
                    // those answers carry the ideal id.
                    if(answer.s_id.equalsIgnoreCase(getScaleId(db, scaleInfo.scaleID))) {
                        if(answer.by_user_id.equalsIgnoreCase(String.valueOf(scaleInfo.userID))) {
                            if((answer.about_user_id.equalsIgnoreCase(String.valueOf(scaleInfo.aboutUserID))) ||
                                    (scaleInfo.aboutUserID==0)){
                                answerArray.add(answer);
                            }
                        }
                    }
                }

                int count = 0;
                Iterator<QuestionScore> answerArrayIterator = answerArray.iterator();
                while(answerArrayIterator.hasNext()) {
                    QuestionScore a = answerArrayIterator.next();
                    int answerValue = 0;
                    // With several answers, unkeyed items are reversed. For example, scores 1
                    // (unkeyed) and 3 (keyed) add 3 + 3 = 6.
                    if(answerArray.size()!=1) {
                        if (!a.keyed) {
                            //reverse the score
                            answerValue = 4 - a.score;
                        } else {
                            answerValue = a.score;
                        }
                        scaleScore = scaleScore + answerValue;
                    } else {
                        // A lone answer is scaled by the question count. For example, a score of
                        // 12 with numQuestions 10 adds 12 - 10 + 1 = 3.
                        answerValue = a.score;
                        scaleScore = scaleScore + (answerValue-numQuestions)+1;
                    }
                    count++;
                    // A score is emitted either for a lone answer or once exactly numQuestions
                    // answers have been counted. Extra answers are ignored, and fewer answers, or
                    // numQuestions 0, emit nothing.
                    if((answerArray.size()==1)||(numQuestions == count)) {
                        ScaleScore scaleScoreObj = new ScaleScore();
                        // The id joins scale, subject and rater. For example, "s1" + "3" + "5"
                        // gives "s13".
                        scaleScoreObj.id = a.s_id + a.about_user_id + a.by_user_id;
                        scaleScoreObj.by_user_id = a.by_user_id;
                        scaleScoreObj.about_user_id = a.about_user_id;
                        scaleScoreObj.scale_id = a.s_id;
                        scaleScoreObj.score = scaleScore;
                        scores.add(scaleScoreObj);
                        break;
                    }
                }
            }
        }
        return scores;
    }

    /**
     * Parses the "questions" asset with QuestionDeserializer and gives each question a random_id
     * in the range 0 to 19999 from a fresh Random.
     */
    private static List<Question> loadQuestions(final Context context) {
        List<Question> qs = new ArrayList<>();
        JSONArray data = new JSONArray();

        // If the asset cannot be parsed, data stays an empty array, so Gson returns an empty list
        // instead of failing.
        try {
            data = getJsonArray(context, "questions");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Question.class, new QuestionDeserializer());
        Gson gson = gsonBuilder.create();
        List<Question> questions = gson.fromJson(String.valueOf(data), new TypeToken<List<Question>>() {}.getType());

        Iterator<Question> questionIterator = questions.iterator();
        while (questionIterator.hasNext()) {
            Question question = questionIterator.next();
            question.random_id = new Random().nextInt(20000);
            qs.add(question);
        }

        return qs;
    }

    /**
     * The text returned by JsonConverter.loadJSONFromAsset for this title must be a JSON object
     * that holds its array under a key equal to the same title. Otherwise a JSONException is
     * thrown.
     */
    private static JSONArray getJsonArray(final Context context, final String title)
            throws JSONException {

        JSONObject jObj = new JSONObject(JsonConverter.loadJSONFromAsset(title, context));
        return jObj.getJSONArray(title);
    }

    // Load the quizzes from the bundled JSON asset
    private static List<Quiz> loadQuizzes(final Context context) {
        List<Quiz> tests = new ArrayList<>();
        JSONArray data = new JSONArray();
        try {
            data = getJsonArray(context, "tests");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Quiz.class, new TestDeserializer());
        Gson gson = gsonBuilder.create();
        List<Quiz> quizzes = gson.fromJson(String.valueOf(data), new TypeToken<List<Quiz>>() {
        }.getType());

        Iterator<Quiz> quizIterator = quizzes.iterator();
        while (quizIterator.hasNext()) {
            Quiz quiz = quizIterator.next();
            // scale_ids, which the completed quiz conversion matches against, is derived here from
            // the quiz's scales field.
            quiz.scale_ids = Utilities.createArrayFromStringList(quiz.scales);
            tests.add(quiz);
        }

        return tests;
    }

    /**
     * Parses the "scales" asset with ScaleDeserializer. Like the other loaders, it returns an
     * empty list when the asset is unreadable.
     */
    private static List<Scale> loadScales(final Context context) {
        List<Scale> scales = new ArrayList<>();

        JSONArray data = new JSONArray();
        try {
            data = getJsonArray(context, "scales");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Scale.class, new ScaleDeserializer());
        Gson gson = gsonBuilder.create();
        List<Scale> scaleList = gson.fromJson(String.valueOf(data), new TypeToken<List<Scale>>() {
        }.getType());

        Iterator<Scale> scaleIterator = scaleList.iterator();
        while (scaleIterator.hasNext()) {
            Scale scale = scaleIterator.next();
            // question_ids is derived from the scale's questions field, in the same way as quiz
            // scale_ids.
            scale.question_ids = Utilities.createArrayFromStringList(scale.questions);
            scales.add(scale);
        }

        return scales;
    }

    /**
     * The title names both the asset and its array key. Callers in this class always pass
     * "results", which updateResultExtras also uses to reload.
     */
    private static List<Result> loadResults(final Context context, final String title) {
        List<Result> results = new ArrayList<>();

        JSONArray data = new JSONArray();
        try {
            data = getJsonArray(context, title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Result.class, new ResultsDeserializer());
        Gson gson = gsonBuilder.create();
        List<Result> resultList = gson.fromJson(String.valueOf(data), new TypeToken<List<Result>>() {
        }.getType());

        Iterator<Result> resultIterator = resultList.iterator();
        while (resultIterator.hasNext()) {
            Result result = resultIterator.next();
            results.add(result);
        }

        return results;
    }

    /**
     * Parses the "ideal_results" asset with IdealResultsDeserializer into the list that insertData
     * passes to insertAllIdeal.
     */
    private static List<IdealResult> loadIdealResults(final Context context) {
        List<IdealResult> results = new ArrayList<>();

        JSONArray data = new JSONArray();
        try {
            data = getJsonArray(context, "ideal_results");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(IdealResult.class, new IdealResultsDeserializer());
        Gson gson = gsonBuilder.create();
        List<IdealResult> resultList = gson.fromJson(String.valueOf(data), new TypeToken<List<IdealResult>>() {
        }.getType());

        Iterator<IdealResult> resultIterator = resultList.iterator();
        while (resultIterator.hasNext()) {
            IdealResult result = resultIterator.next();
            results.add(result);
        }

        return results;
    }

    /**
     * Parses the "friend_results" asset with FriendResultsDeserializer into the list that
     * insertData passes to insertAllFriend.
     */
    private static List<FriendResult> loadFriendResults(final Context context) {
        List<FriendResult> results = new ArrayList<>();

        JSONArray data = new JSONArray();
        try {
            data = getJsonArray(context, "friend_results");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(FriendResult.class, new FriendResultsDeserializer());
        Gson gson = gsonBuilder.create();
        List<FriendResult> resultList = gson.fromJson(String.valueOf(data), new TypeToken<List<FriendResult>>() {
        }.getType());

        Iterator<FriendResult> resultIterator = resultList.iterator();
        while (resultIterator.hasNext()) {
            FriendResult result = resultIterator.next();
            results.add(result);
        }

        return results;
    }

    /**
     * Parses the "compat_results" asset with CompatResultsDeserializer into the list that
     * insertData passes to insertAllCompat.
     */
    private static List<CompatResult> loadCompatResults(final Context context) {
        List<CompatResult> results = new ArrayList<>();

        JSONArray data = new JSONArray();
        try {
            data = getJsonArray(context, "compat_results");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(CompatResult.class, new CompatResultsDeserializer());
        Gson gson = gsonBuilder.create();
        List<CompatResult> resultList = gson.fromJson(String.valueOf(data), new TypeToken<List<CompatResult>>() {
        }.getType());

        Iterator<CompatResult> resultIterator = resultList.iterator();
        while (resultIterator.hasNext()) {
            CompatResult result = resultIterator.next();
            results.add(result);
        }

        return results;
    }


}
