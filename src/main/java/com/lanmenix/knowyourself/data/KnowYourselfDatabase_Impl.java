/*
 * Defines the Room database behind the quiz, scoring, report, preference and article data, over
 * fifteen SQLite tables. A RoomOpenDelegate holds the lifecycle steps: createAllTables builds the
 * tables and stamps room_master_table with an identity hash, dropAllTables removes them, onOpen
 * starts change tracking, and onValidateSchema checks each table against the expected column
 * layout before use. createInvalidationTracker and clearAllTables name the same fifteen tables, so
 * a table added to one list must be added to the others. Ten DAO getters each build their
 * implementation lazily on first call and cache it in a volatile field, with `this` passed in as
 * the shared database.
 */
package com.lanmenix.knowyourself.data;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.lanmenix.knowyourself.data.dao.InfoDao;
import com.lanmenix.knowyourself.data.dao.InfoDao_Impl;
import com.lanmenix.knowyourself.data.dao.PreferenceDao;
import com.lanmenix.knowyourself.data.dao.PreferenceDao_Impl;
import com.lanmenix.knowyourself.quiz.dao.QuestionDao;
import com.lanmenix.knowyourself.quiz.dao.QuestionDao_Impl;
import com.lanmenix.knowyourself.quiz.dao.QuestionScoreDao;
import com.lanmenix.knowyourself.quiz.dao.QuestionScoreDao_Impl;
import com.lanmenix.knowyourself.quiz.dao.QuizDao;
import com.lanmenix.knowyourself.quiz.dao.QuizDao_Impl;
import com.lanmenix.knowyourself.quiz.dao.ResultDao;
import com.lanmenix.knowyourself.quiz.dao.ResultDao_Impl;
import com.lanmenix.knowyourself.quiz.dao.ScaleDao;
import com.lanmenix.knowyourself.quiz.dao.ScaleDao_Impl;
import com.lanmenix.knowyourself.quiz.dao.ScaleScoresDao;
import com.lanmenix.knowyourself.quiz.dao.ScaleScoresDao_Impl;
import com.lanmenix.knowyourself.quiz.dao.UserDao;
import com.lanmenix.knowyourself.quiz.dao.UserDao_Impl;
import com.lanmenix.knowyourself.report.ReportDao;
import com.lanmenix.knowyourself.report.ReportDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of KnowYourselfDatabase. The warning suppression covers the raw generic maps
 * and sets built below and the deprecated library calls they reach.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KnowYourselfDatabase_Impl extends KnowYourselfDatabase {
  // Cached UserDao, null until getUserDao first runs. It is volatile so that a thread taking the
  // unlocked fast path in the getter sees a fully built object rather than a half-published
  // reference.
  private volatile UserDao _userDao;

  // Cached QuizDao, filled by getQuizDao under the same lazy, volatile scheme as _userDao.
  private volatile QuizDao _quizDao;

  // Cached ScaleDao, written only inside getScaleDao's synchronized block.
  private volatile ScaleDao _scaleDao;

  // Cached QuestionDao, null until getQuestionDao runs.
  private volatile QuestionDao _questionDao;

  // Cached ResultDao, null until getResultDao runs.
  private volatile ResultDao _resultDao;

  // Cached ScaleScoresDao, filled by getScaleScoresDao.
  private volatile ScaleScoresDao _scaleScoresDao;

  // Cached QuestionScoreDao, filled by getQuestionScoreDao.
  private volatile QuestionScoreDao _questionScoreDao;

  // Cached ReportDao, filled by getReportDao.
  private volatile ReportDao _reportDao;

  // Cached PreferenceDao, filled by getPreferenceDao.
  private volatile PreferenceDao _preferenceDao;

  // Cached InfoDao, the last of the ten DAO caches. Each cache is paired with exactly one getter
  // at the end of the class.
  private volatile InfoDao _infoDao;

  // Builds the delegate the Room library calls while opening the database file. The delegate
  // creates tables on a fresh file, drops them when the library needs to recreate the file, hooks
  // up change tracking on open, and checks the stored schema.
  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(104, "5f0c25bbd930f995457ad4b1fc9effbc", "1edb6dcdd411943d26f3065c4796f886") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Quiz` (`id` TEXT NOT NULL, `name` TEXT, `scale_count` INTEGER NOT NULL, `question_count` INTEGER NOT NULL, `info` TEXT, `released` INTEGER NOT NULL, `response_count` INTEGER NOT NULL, `scale_ids` TEXT, `completed` INTEGER NOT NULL, `language` TEXT, PRIMARY KEY(`id`))");
        // Scale uses scale_id rather than id as its primary key; onValidateSchema gives scale_id
        // primary-key position 1 to match.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Scale` (`scale_id` TEXT NOT NULL, `scale_name` TEXT, `scale_question_count` INTEGER NOT NULL, `trait_title` TEXT, `accuracy` INTEGER NOT NULL, `question_ids` TEXT, `language` TEXT, PRIMARY KEY(`scale_id`))");
        // Question is keyed by question_id. Its s_id column is nullable TEXT, while keyed, answer,
        // score and random_id are NOT NULL integers.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Question` (`question_id` TEXT NOT NULL, `s_id` TEXT, `text` TEXT, `keyed` INTEGER NOT NULL, `answer` INTEGER NOT NULL, `score` INTEGER NOT NULL, `random_id` INTEGER NOT NULL, `language` TEXT, PRIMARY KEY(`question_id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Result` (`id` TEXT NOT NULL, `scale_id` TEXT, `description` TEXT, `high_text` TEXT, `low_text` TEXT, `average_text` TEXT, `score_low` INTEGER NOT NULL, `score_high` INTEGER NOT NULL, `score` INTEGER NOT NULL, `scale_name` TEXT, `trait_title` TEXT, `question_count` INTEGER NOT NULL, `article_title_high` TEXT, `article_link_high` TEXT, `article_title_low` TEXT, `article_link_low` TEXT, `app_title` TEXT, `app_link` TEXT, `app_link_high` INTEGER NOT NULL, `app_link_low` INTEGER NOT NULL, `app_link_average` INTEGER NOT NULL, `language` TEXT, `url_average` TEXT, `thumbnail_url_average` TEXT, `url_high` TEXT, `thumbnail_url_high` TEXT, `url_low` TEXT, `thumbnail_url_low` TEXT, PRIMARY KEY(`id`))");
        // QuestionScore rows link a question to a by_user_id and an about_user_id, all nullable
        // TEXT, and hold NOT NULL integer answer, score and keyed values.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `QuestionScore` (`id` TEXT NOT NULL, `question_id` TEXT, `by_user_id` TEXT, `about_user_id` TEXT, `s_id` TEXT, `answer` INTEGER NOT NULL, `score` INTEGER NOT NULL, `keyed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `QuizCompleted` (`id` TEXT NOT NULL, `quiz_id` TEXT, `by_user_id` TEXT, `about_user_id` TEXT, `completed` INTEGER NOT NULL, `fromGetScores` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // ScaleScore stores date_in_millis as an INTEGER, which holds a 64-bit value, next to a
        // separate TEXT date_id.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ScaleScore` (`id` TEXT NOT NULL, `by_user_id` TEXT, `about_user_id` TEXT, `date_id` TEXT, `scale_id` TEXT, `score` INTEGER NOT NULL, `accuracy` INTEGER NOT NULL, `date_in_millis` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // User has only a TEXT id and a nullable name.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `User` (`id` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        // OldAnswer is the only table with an INTEGER primary key; all five of its columns are NOT
        // NULL integers.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `OldAnswer` (`id` INTEGER NOT NULL, `questionID` INTEGER NOT NULL, `userID` INTEGER NOT NULL, `aboutUserID` INTEGER NOT NULL, `answer` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // IdealResult repeats the first twelve Result columns plus language, without the article,
        // app and url columns.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `IdealResult` (`id` TEXT NOT NULL, `scale_id` TEXT, `description` TEXT, `high_text` TEXT, `low_text` TEXT, `average_text` TEXT, `score_low` INTEGER NOT NULL, `score_high` INTEGER NOT NULL, `score` INTEGER NOT NULL, `scale_name` TEXT, `trait_title` TEXT, `question_count` INTEGER NOT NULL, `language` TEXT, PRIMARY KEY(`id`))");
        // CompatResult has the IdealResult layout plus a nullable TEXT difference column, giving
        // fourteen columns in total.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CompatResult` (`id` TEXT NOT NULL, `scale_id` TEXT, `difference` TEXT, `description` TEXT, `high_text` TEXT, `low_text` TEXT, `average_text` TEXT, `score_low` INTEGER NOT NULL, `score_high` INTEGER NOT NULL, `score` INTEGER NOT NULL, `scale_name` TEXT, `trait_title` TEXT, `question_count` INTEGER NOT NULL, `language` TEXT, PRIMARY KEY(`id`))");
        // FriendResult has exactly the same columns as IdealResult but lives in its own table.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `FriendResult` (`id` TEXT NOT NULL, `scale_id` TEXT, `description` TEXT, `high_text` TEXT, `low_text` TEXT, `average_text` TEXT, `score_low` INTEGER NOT NULL, `score_high` INTEGER NOT NULL, `score` INTEGER NOT NULL, `scale_name` TEXT, `trait_title` TEXT, `question_count` INTEGER NOT NULL, `language` TEXT, PRIMARY KEY(`id`))");
        // Report keeps each section as a nullable TEXT column with camel-case names.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Report` (`id` TEXT NOT NULL, `name` TEXT, `bestQualitiesSection` TEXT, `emotionalHealthSection` TEXT, `healthSection` TEXT, `workSection` TEXT, `relationshipsSection` TEXT, `improvementSection` TEXT, PRIMARY KEY(`id`))");
        // Pref keeps all value kinds in one row shape. prefBoolean, prefInteger and prefLong are
        // NOT NULL integers, so a row holding only a string still stores numbers in those columns.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Pref` (`id` TEXT NOT NULL, `type` TEXT, `prefKey` TEXT, `prefString` TEXT, `prefBoolean` INTEGER NOT NULL, `prefInteger` INTEGER NOT NULL, `prefLong` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Article.rating is REAL NOT NULL, and it is the only floating-point column in the schema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Article` (`id` TEXT NOT NULL, `rating` REAL NOT NULL, PRIMARY KEY(`id`))");
        // Bookkeeping table the Room library reads to check which schema wrote the file. It is
        // created here alongside the entity tables.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f0c25bbd930f995457ad4b1fc9effbc')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Quiz`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Scale`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Question`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Result`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `QuestionScore`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `QuizCompleted`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ScaleScore`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `User`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `OldAnswer`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `IdealResult`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CompatResult`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FriendResult`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Report`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Pref`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Article`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts the invalidation tracker built by createInvalidationTracker on this connection,
        // so writes to the fifteen tracked tables can notify observers.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The capacity of ten equals the number of Quiz columns put below.
        final Map<String, TableInfo.Column> _columnsQuiz = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, SQL type, notNull, primary-key position and default value.
        // For example, id is TEXT, notNull true and position 1, which mirrors `id` TEXT NOT NULL
        // with PRIMARY KEY(`id`). All other columns use position 0, meaning they are not part of
        // the key.
        _columnsQuiz.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // name is nullable TEXT, so notNull is false. Marking it true would fail against the
        // CREATE TABLE text, which has no NOT NULL on this column.
        _columnsQuiz.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("scale_count", new TableInfo.Column("scale_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("question_count", new TableInfo.Column("question_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("info", new TableInfo.Column("info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("released", new TableInfo.Column("released", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("response_count", new TableInfo.Column("response_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("scale_ids", new TableInfo.Column("scale_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets because the CREATE statements declare no foreign keys and no indexes. An
        // index added in SQL without adding it here would make equals fail.
        final Set<TableInfo.ForeignKey> _foreignKeysQuiz = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesQuiz = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuiz = new TableInfo("Quiz", _columnsQuiz, _foreignKeysQuiz, _indicesQuiz);
        // Reads the real table definition from the open connection so it can be compared with
        // _infoQuiz.
        final TableInfo _existingQuiz = TableInfo.read(connection, "Quiz");
        if (!_infoQuiz.equals(_existingQuiz)) {
          // The message names the table and its entity class, then lists the expected and found
          // definitions. For example, it starts
          // "Quiz(com.lanmenix.knowyourself.quiz.model.Quiz).\n Expected:\n".
          return new RoomOpenDelegate.ValidationResult(false, "Quiz(com.lanmenix.knowyourself.quiz.model.Quiz).\n"
                  + " Expected:\n" + _infoQuiz + "\n"
                  + " Found:\n" + _existingQuiz);
        }
        // Scale has seven columns, and its primary key is scale_id at position 1.
        final Map<String, TableInfo.Column> _columnsScale = new HashMap<String, TableInfo.Column>(7);
        _columnsScale.put("scale_id", new TableInfo.Column("scale_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScale.put("scale_name", new TableInfo.Column("scale_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScale.put("scale_question_count", new TableInfo.Column("scale_question_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScale.put("trait_title", new TableInfo.Column("trait_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScale.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScale.put("question_ids", new TableInfo.Column("question_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScale.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysScale = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesScale = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScale = new TableInfo("Scale", _columnsScale, _foreignKeysScale, _indicesScale);
        final TableInfo _existingScale = TableInfo.read(connection, "Scale");
        if (!_infoScale.equals(_existingScale)) {
          // The message names the table and the entity class behind it, followed by both
          // definitions, the same as the Quiz branch.
          return new RoomOpenDelegate.ValidationResult(false, "Scale(com.lanmenix.knowyourself.quiz.model.Scale).\n"
                  + " Expected:\n" + _infoScale + "\n"
                  + " Found:\n" + _existingScale);
        }
        final Map<String, TableInfo.Column> _columnsQuestion = new HashMap<String, TableInfo.Column>(8);
        _columnsQuestion.put("question_id", new TableInfo.Column("question_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("s_id", new TableInfo.Column("s_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("keyed", new TableInfo.Column("keyed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("answer", new TableInfo.Column("answer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("random_id", new TableInfo.Column("random_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysQuestion = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesQuestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestion = new TableInfo("Question", _columnsQuestion, _foreignKeysQuestion, _indicesQuestion);
        final TableInfo _existingQuestion = TableInfo.read(connection, "Question");
        if (!_infoQuestion.equals(_existingQuestion)) {
          return new RoomOpenDelegate.ValidationResult(false, "Question(com.lanmenix.knowyourself.quiz.model.Question).\n"
                  + " Expected:\n" + _infoQuestion + "\n"
                  + " Found:\n" + _existingQuestion);
        }
        // The capacity of twenty-eight is the full Result column count.
        final Map<String, TableInfo.Column> _columnsResult = new HashMap<String, TableInfo.Column>(28);
        _columnsResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("scale_id", new TableInfo.Column("scale_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("high_text", new TableInfo.Column("high_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("low_text", new TableInfo.Column("low_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("average_text", new TableInfo.Column("average_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("score_low", new TableInfo.Column("score_low", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("score_high", new TableInfo.Column("score_high", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("scale_name", new TableInfo.Column("scale_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("trait_title", new TableInfo.Column("trait_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("question_count", new TableInfo.Column("question_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("article_title_high", new TableInfo.Column("article_title_high", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("article_link_high", new TableInfo.Column("article_link_high", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("article_title_low", new TableInfo.Column("article_title_low", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("article_link_low", new TableInfo.Column("article_link_low", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("app_title", new TableInfo.Column("app_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("app_link", new TableInfo.Column("app_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The three app_link_* columns are NOT NULL integers, unlike the nullable TEXT app_link
        // above them, so their notNull flag is true.
        _columnsResult.put("app_link_high", new TableInfo.Column("app_link_high", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("app_link_low", new TableInfo.Column("app_link_low", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("app_link_average", new TableInfo.Column("app_link_average", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("url_average", new TableInfo.Column("url_average", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("thumbnail_url_average", new TableInfo.Column("thumbnail_url_average", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("url_high", new TableInfo.Column("url_high", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("thumbnail_url_high", new TableInfo.Column("thumbnail_url_high", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("url_low", new TableInfo.Column("url_low", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsResult.put("thumbnail_url_low", new TableInfo.Column("thumbnail_url_low", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysResult = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResult = new TableInfo("Result", _columnsResult, _foreignKeysResult, _indicesResult);
        final TableInfo _existingResult = TableInfo.read(connection, "Result");
        // A mismatch in any of the twenty-eight Result columns stops validation here, before
        // QuestionScore is checked.
        if (!_infoResult.equals(_existingResult)) {
          return new RoomOpenDelegate.ValidationResult(false, "Result(com.lanmenix.knowyourself.quiz.model.Result).\n"
                  + " Expected:\n" + _infoResult + "\n"
                  + " Found:\n" + _existingResult);
        }
        final Map<String, TableInfo.Column> _columnsQuestionScore = new HashMap<String, TableInfo.Column>(8);
        _columnsQuestionScore.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionScore.put("question_id", new TableInfo.Column("question_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionScore.put("by_user_id", new TableInfo.Column("by_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionScore.put("about_user_id", new TableInfo.Column("about_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionScore.put("s_id", new TableInfo.Column("s_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionScore.put("answer", new TableInfo.Column("answer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionScore.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionScore.put("keyed", new TableInfo.Column("keyed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysQuestionScore = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesQuestionScore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionScore = new TableInfo("QuestionScore", _columnsQuestionScore, _foreignKeysQuestionScore, _indicesQuestionScore);
        final TableInfo _existingQuestionScore = TableInfo.read(connection, "QuestionScore");
        if (!_infoQuestionScore.equals(_existingQuestionScore)) {
          return new RoomOpenDelegate.ValidationResult(false, "QuestionScore(com.lanmenix.knowyourself.quiz.model.QuestionScore).\n"
                  + " Expected:\n" + _infoQuestionScore + "\n"
                  + " Found:\n" + _existingQuestionScore);
        }
        // QuizCompleted, six columns. completed and fromGetScores are the only NOT NULL values
        // apart from the key.
        final Map<String, TableInfo.Column> _columnsQuizCompleted = new HashMap<String, TableInfo.Column>(6);
        _columnsQuizCompleted.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizCompleted.put("quiz_id", new TableInfo.Column("quiz_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizCompleted.put("by_user_id", new TableInfo.Column("by_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizCompleted.put("about_user_id", new TableInfo.Column("about_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizCompleted.put("completed", new TableInfo.Column("completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizCompleted.put("fromGetScores", new TableInfo.Column("fromGetScores", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysQuizCompleted = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesQuizCompleted = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuizCompleted = new TableInfo("QuizCompleted", _columnsQuizCompleted, _foreignKeysQuizCompleted, _indicesQuizCompleted);
        final TableInfo _existingQuizCompleted = TableInfo.read(connection, "QuizCompleted");
        if (!_infoQuizCompleted.equals(_existingQuizCompleted)) {
          return new RoomOpenDelegate.ValidationResult(false, "QuizCompleted(com.lanmenix.knowyourself.quiz.model.QuizCompleted).\n"
                  + " Expected:\n" + _infoQuizCompleted + "\n"
                  + " Found:\n" + _existingQuizCompleted);
        }
        final Map<String, TableInfo.Column> _columnsScaleScore = new HashMap<String, TableInfo.Column>(8);
        _columnsScaleScore.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleScore.put("by_user_id", new TableInfo.Column("by_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleScore.put("about_user_id", new TableInfo.Column("about_user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleScore.put("date_id", new TableInfo.Column("date_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleScore.put("scale_id", new TableInfo.Column("scale_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleScore.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleScore.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScaleScore.put("date_in_millis", new TableInfo.Column("date_in_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysScaleScore = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesScaleScore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScaleScore = new TableInfo("ScaleScore", _columnsScaleScore, _foreignKeysScaleScore, _indicesScaleScore);
        final TableInfo _existingScaleScore = TableInfo.read(connection, "ScaleScore");
        if (!_infoScaleScore.equals(_existingScaleScore)) {
          return new RoomOpenDelegate.ValidationResult(false, "ScaleScore(com.lanmenix.knowyourself.quiz.model.ScaleScore).\n"
                  + " Expected:\n" + _infoScaleScore + "\n"
                  + " Found:\n" + _existingScaleScore);
        }
        // User is the smallest table, with a key and one nullable column.
        final Map<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(2);
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(connection, "User");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenDelegate.ValidationResult(false, "User(com.lanmenix.knowyourself.quiz.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final Map<String, TableInfo.Column> _columnsOldAnswer = new HashMap<String, TableInfo.Column>(5);
        _columnsOldAnswer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOldAnswer.put("questionID", new TableInfo.Column("questionID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOldAnswer.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOldAnswer.put("aboutUserID", new TableInfo.Column("aboutUserID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOldAnswer.put("answer", new TableInfo.Column("answer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysOldAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesOldAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOldAnswer = new TableInfo("OldAnswer", _columnsOldAnswer, _foreignKeysOldAnswer, _indicesOldAnswer);
        final TableInfo _existingOldAnswer = TableInfo.read(connection, "OldAnswer");
        if (!_infoOldAnswer.equals(_existingOldAnswer)) {
          // This entity's class sits in a different package from the quiz models, as the message
          // shows.
          return new RoomOpenDelegate.ValidationResult(false, "OldAnswer(com.lanmenix.knowyourself.data.olddata.OldAnswer).\n"
                  + " Expected:\n" + _infoOldAnswer + "\n"
                  + " Found:\n" + _existingOldAnswer);
        }
        // IdealResult, thirteen columns.
        final Map<String, TableInfo.Column> _columnsIdealResult = new HashMap<String, TableInfo.Column>(13);
        _columnsIdealResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("scale_id", new TableInfo.Column("scale_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("high_text", new TableInfo.Column("high_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("low_text", new TableInfo.Column("low_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("average_text", new TableInfo.Column("average_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("score_low", new TableInfo.Column("score_low", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("score_high", new TableInfo.Column("score_high", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("scale_name", new TableInfo.Column("scale_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("trait_title", new TableInfo.Column("trait_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("question_count", new TableInfo.Column("question_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIdealResult.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysIdealResult = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesIdealResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdealResult = new TableInfo("IdealResult", _columnsIdealResult, _foreignKeysIdealResult, _indicesIdealResult);
        final TableInfo _existingIdealResult = TableInfo.read(connection, "IdealResult");
        if (!_infoIdealResult.equals(_existingIdealResult)) {
          return new RoomOpenDelegate.ValidationResult(false, "IdealResult(com.lanmenix.knowyourself.quiz.model.IdealResult).\n"
                  + " Expected:\n" + _infoIdealResult + "\n"
                  + " Found:\n" + _existingIdealResult);
        }
        // CompatResult, fourteen columns, the thirteen IdealResult ones plus difference.
        final Map<String, TableInfo.Column> _columnsCompatResult = new HashMap<String, TableInfo.Column>(14);
        _columnsCompatResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("scale_id", new TableInfo.Column("scale_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("difference", new TableInfo.Column("difference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("high_text", new TableInfo.Column("high_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("low_text", new TableInfo.Column("low_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("average_text", new TableInfo.Column("average_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("score_low", new TableInfo.Column("score_low", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("score_high", new TableInfo.Column("score_high", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("scale_name", new TableInfo.Column("scale_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("trait_title", new TableInfo.Column("trait_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("question_count", new TableInfo.Column("question_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompatResult.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCompatResult = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCompatResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompatResult = new TableInfo("CompatResult", _columnsCompatResult, _foreignKeysCompatResult, _indicesCompatResult);
        final TableInfo _existingCompatResult = TableInfo.read(connection, "CompatResult");
        if (!_infoCompatResult.equals(_existingCompatResult)) {
          return new RoomOpenDelegate.ValidationResult(false, "CompatResult(com.lanmenix.knowyourself.quiz.model.CompatResult).\n"
                  + " Expected:\n" + _infoCompatResult + "\n"
                  + " Found:\n" + _existingCompatResult);
        }
        // FriendResult, thirteen columns, the same set as IdealResult.
        final Map<String, TableInfo.Column> _columnsFriendResult = new HashMap<String, TableInfo.Column>(13);
        _columnsFriendResult.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("scale_id", new TableInfo.Column("scale_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("high_text", new TableInfo.Column("high_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("low_text", new TableInfo.Column("low_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("average_text", new TableInfo.Column("average_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("score_low", new TableInfo.Column("score_low", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("score_high", new TableInfo.Column("score_high", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("scale_name", new TableInfo.Column("scale_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("trait_title", new TableInfo.Column("trait_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("question_count", new TableInfo.Column("question_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendResult.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFriendResult = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFriendResult = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendResult = new TableInfo("FriendResult", _columnsFriendResult, _foreignKeysFriendResult, _indicesFriendResult);
        final TableInfo _existingFriendResult = TableInfo.read(connection, "FriendResult");
        if (!_infoFriendResult.equals(_existingFriendResult)) {
          return new RoomOpenDelegate.ValidationResult(false, "FriendResult(com.lanmenix.knowyourself.quiz.model.FriendResult).\n"
                  + " Expected:\n" + _infoFriendResult + "\n"
                  + " Found:\n" + _existingFriendResult);
        }
        // Report, eight columns, all nullable except the key.
        final Map<String, TableInfo.Column> _columnsReport = new HashMap<String, TableInfo.Column>(8);
        _columnsReport.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("bestQualitiesSection", new TableInfo.Column("bestQualitiesSection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("emotionalHealthSection", new TableInfo.Column("emotionalHealthSection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("healthSection", new TableInfo.Column("healthSection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("workSection", new TableInfo.Column("workSection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("relationshipsSection", new TableInfo.Column("relationshipsSection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReport.put("improvementSection", new TableInfo.Column("improvementSection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysReport = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReport = new TableInfo("Report", _columnsReport, _foreignKeysReport, _indicesReport);
        final TableInfo _existingReport = TableInfo.read(connection, "Report");
        if (!_infoReport.equals(_existingReport)) {
          return new RoomOpenDelegate.ValidationResult(false, "Report(com.lanmenix.knowyourself.report.Report).\n"
                  + " Expected:\n" + _infoReport + "\n"
                  + " Found:\n" + _existingReport);
        }
        // Pref, seven columns; the three numeric value columns are notNull.
        final Map<String, TableInfo.Column> _columnsPref = new HashMap<String, TableInfo.Column>(7);
        _columnsPref.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPref.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPref.put("prefKey", new TableInfo.Column("prefKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPref.put("prefString", new TableInfo.Column("prefString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPref.put("prefBoolean", new TableInfo.Column("prefBoolean", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPref.put("prefInteger", new TableInfo.Column("prefInteger", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPref.put("prefLong", new TableInfo.Column("prefLong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPref = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPref = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPref = new TableInfo("Pref", _columnsPref, _foreignKeysPref, _indicesPref);
        final TableInfo _existingPref = TableInfo.read(connection, "Pref");
        if (!_infoPref.equals(_existingPref)) {
          return new RoomOpenDelegate.ValidationResult(false, "Pref(com.lanmenix.knowyourself.prefs.Pref).\n"
                  + " Expected:\n" + _infoPref + "\n"
                  + " Found:\n" + _existingPref);
        }
        // Article, two columns.
        final Map<String, TableInfo.Column> _columnsArticle = new HashMap<String, TableInfo.Column>(2);
        _columnsArticle.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // REAL with notNull true matches `rating` REAL NOT NULL.
        _columnsArticle.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysArticle = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesArticle = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticle = new TableInfo("Article", _columnsArticle, _foreignKeysArticle, _indicesArticle);
        final TableInfo _existingArticle = TableInfo.read(connection, "Article");
        if (!_infoArticle.equals(_existingArticle)) {
          return new RoomOpenDelegate.ValidationResult(false, "Article(com.lanmenix.knowyourself.info.article.Article).\n"
                  + " Expected:\n" + _infoArticle + "\n"
                  + " Found:\n" + _existingArticle);
        }
        // Reached only when all fifteen tables compared equal; a valid result carries no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    // The delegate has no fields of its own, so all of its state lives in the connection passed to
    // each call.
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow-table mappings and no views are registered, so only the fifteen base tables below
    // are watched directly.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The watched table names must match the CREATE statements exactly. A table left out here
    // would not notify observers when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Quiz","Scale","Question","Result","QuestionScore","QuizCompleted","ScaleScore","User","OldAnswer","IdealResult","CompatResult","FriendResult","Report","Pref","Article");
  }

  @Override
  public void clearAllTables() {
    // The table list is the same fifteen names, in the same order, as the tracker above.
    super.performClear(false, "Quiz", "Scale", "Question", "Result", "QuestionScore", "QuizCompleted", "ScaleScore", "User", "OldAnswer", "IdealResult", "CompatResult", "FriendResult", "Report", "Pref", "Article");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry comes from that implementation's static getRequiredConverters, so this map
    // changes only when a DAO's converter needs change.
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuizDao.class, QuizDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScaleDao.class, ScaleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuestionDao.class, QuestionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ResultDao.class, ResultDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ScaleScoresDao.class, ScaleScoresDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuestionScoreDao.class, QuestionScoreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReportDao.class, ReportDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PreferenceDao.class, PreferenceDao_Impl.getRequiredConverters());
    // Ten entries, one per DAO getter below.
    _typeConvertersMap.put(InfoDao.class, InfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // Locks on this database instance so that two threads arriving together cannot both build a
      // DAO.
      synchronized(this) {
        // Checked again inside the lock because another thread may have filled the field between
        // the first check and acquiring the lock. Without this second check, a second UserDao_Impl
        // could replace the first.
        if(_userDao == null) {
          // The DAO receives this database, which its queries then use.
          _userDao = new UserDao_Impl(this);
        }
        // Returned inside the lock so the caller gets the value this thread saw or wrote under the
        // lock.
        return _userDao;
      }
    }
  }

  @Override
  public QuizDao getQuizDao() {
    if (_quizDao != null) {
      return _quizDao;
    } else {
      synchronized(this) {
        if(_quizDao == null) {
          _quizDao = new QuizDao_Impl(this);
        }
        return _quizDao;
      }
    }
  }

  @Override
  public ScaleDao getScaleDao() {
    if (_scaleDao != null) {
      return _scaleDao;
    } else {
      synchronized(this) {
        if(_scaleDao == null) {
          _scaleDao = new ScaleDao_Impl(this);
        }
        return _scaleDao;
      }
    }
  }

  @Override
  public QuestionDao getQuestionDao() {
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new QuestionDao_Impl(this);
        }
        return _questionDao;
      }
    }
  }

  @Override
  public ResultDao getResultDao() {
    if (_resultDao != null) {
      return _resultDao;
    } else {
      synchronized(this) {
        if(_resultDao == null) {
          _resultDao = new ResultDao_Impl(this);
        }
        return _resultDao;
      }
    }
  }

  @Override
  public ScaleScoresDao getScaleScoresDao() {
    if (_scaleScoresDao != null) {
      return _scaleScoresDao;
    } else {
      synchronized(this) {
        if(_scaleScoresDao == null) {
          _scaleScoresDao = new ScaleScoresDao_Impl(this);
        }
        return _scaleScoresDao;
      }
    }
  }

  @Override
  public QuestionScoreDao getQuestionScoreDao() {
    if (_questionScoreDao != null) {
      return _questionScoreDao;
    } else {
      synchronized(this) {
        if(_questionScoreDao == null) {
          _questionScoreDao = new QuestionScoreDao_Impl(this);
        }
        return _questionScoreDao;
      }
    }
  }

  @Override
  public ReportDao getReportDao() {
    if (_reportDao != null) {
      return _reportDao;
    } else {
      synchronized(this) {
        if(_reportDao == null) {
          _reportDao = new ReportDao_Impl(this);
        }
        return _reportDao;
      }
    }
  }

  @Override
  public PreferenceDao getPreferenceDao() {
    if (_preferenceDao != null) {
      return _preferenceDao;
    } else {
      synchronized(this) {
        if(_preferenceDao == null) {
          _preferenceDao = new PreferenceDao_Impl(this);
        }
        return _preferenceDao;
      }
    }
  }

  @Override
  public InfoDao getInfoDao() {
    if (_infoDao != null) {
      return _infoDao;
    } else {
      synchronized(this) {
        if(_infoDao == null) {
          _infoDao = new InfoDao_Impl(this);
        }
        return _infoDao;
      }
    }
  }
}
