/*
 * Stores and reads the Quiz and QuizCompleted tables through a RoomDatabase, turning each row into
 * a Quiz or QuizCompleted object and each object back into a row. The constructor builds three
 * statement adapters once. The insert and delete methods run those adapters, or a statement they
 * prepare themselves, inside DBUtil.performBlocking as writable transactions. Most readers come in
 * pairs: one returns LiveData from the database's invalidation tracker, which reruns the query
 * whenever its watched table changes while observed; the other runs the same SQL once and blocks
 * the caller until the list is built. Every reader looks up columns by name, closes its statement
 * in a finally block, reads stored integers back as booleans, and rebuilds scale_ids through
 * TypeConverters.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.lanmenix.knowyourself.data.TypeConverters;
import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.lanmenix.knowyourself.quiz.model.QuizCompleted;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements QuizDao. No method keeps a connection or statement between calls: each borrows a
 * connection for one block and closes what it prepares before returning.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuizDao_Impl implements QuizDao {
  // Database that lends a connection to every method. It also owns the invalidation tracker that
  // the LiveData readers subscribe to.
  private final RoomDatabase __db;

  // Insert-or-replace statement for Quiz rows. insert(Quiz) and insertAll both use it, so the ten
  // columns are bound in one shared order.
  private final EntityInsertAdapter<Quiz> __insertAdapterOfQuiz;

  // Insert-or-replace statement for QuizCompleted rows, used by insert(QuizCompleted) and
  // insertAllCompleted.
  private final EntityInsertAdapter<QuizCompleted> __insertAdapterOfQuizCompleted;

  // Deletes one QuizCompleted row matched by its id alone; the other fields of the passed object
  // play no part.
  private final EntityDeleteOrUpdateAdapter<QuizCompleted> __deleteAdapterOfQuizCompleted;

  // Only stores the database and builds the adapters. No SQL is prepared or run until a method is
  // called.
  public QuizDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Each placeholder index in bind must line up with the same position in the column list of
    // createQuery, because bind addresses parameters by number, not by name.
    this.__insertAdapterOfQuiz = new EntityInsertAdapter<Quiz>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on a unique key is deleted and
        // this one is written in its place. Re-inserting a quiz therefore overwrites every stored
        // column, including released and completed, with the values on the new object instead of
        // failing.
        return "INSERT OR REPLACE INTO `Quiz` (`id`,`name`,`scale_count`,`question_count`,`info`,`released`,`response_count`,`scale_ids`,`completed`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Null text fields become SQL NULL rather than an empty string. The int and boolean fields
      // are primitives that can't be null, so they are bound without a check.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Quiz entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        // The ints widen to long for binding; the readers cast back to int, so a value written
        // here comes back unchanged.
        statement.bindLong(3, entity.scale_count);
        statement.bindLong(4, entity.question_count);
        if (entity.info == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.info);
        }
        // Booleans are stored as integers, 1 for true and 0 for false. These are the values the
        // released = 1 and released = 0 filters further down compare against.
        final int _tmp = entity.released ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.response_count);
        // The scale_ids list is flattened into one text value by the static
        // TypeConverters.fromArrayList. A null result is stored as NULL, and every Quiz reader
        // rebuilds the list with TypeConverters.fromString.
        final String _tmp_1 = TypeConverters.fromArrayList(entity.scale_ids);
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp_1);
        }
        // completed uses the same 1/0 encoding as released.
        final int _tmp_2 = entity.completed ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        if (entity.language == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.language);
        }
      }
    };
    // Binds a QuizCompleted to six placeholders in the order of the column list in createQuery.
    this.__insertAdapterOfQuizCompleted = new EntityInsertAdapter<QuizCompleted>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Same replace-on-conflict rule as the Quiz insert: a clashing row is removed and this
        // object's values take its place.
        return "INSERT OR REPLACE INTO `QuizCompleted` (`id`,`quiz_id`,`by_user_id`,`about_user_id`,`completed`,`fromGetScores`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final QuizCompleted entity) {
        // A null id is stored as NULL, which the delete adapter below can never match.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.quiz_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.quiz_id);
        }
        if (entity.by_user_id == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.by_user_id);
        }
        if (entity.about_user_id == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.about_user_id);
        }
        // Both flags are written as 1 or 0. getUsersForSameQuiz keeps only rows whose completed
        // value is nonzero.
        final int _tmp = entity.completed ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.fromGetScores ? 1 : 0;
        statement.bindLong(6, _tmp_1);
      }
    };
    // Delete statement keyed only on id; handle runs it once for the single object passed in.
    this.__deleteAdapterOfQuizCompleted = new EntityDeleteOrUpdateAdapter<QuizCompleted>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `QuizCompleted` WHERE `id` = ?";
      }

      // A null id binds NULL, and id = NULL is never true in SQL, so deleting an object without an
      // id removes no row.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final QuizCompleted entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
      }
    };
  }

  // All inserts of the list run inside one write transaction, so if any element throws, none of
  // the list is kept. An empty list opens and commits a transaction that changes nothing.
  @Override
  public void insertAll(final List<Quiz> quizzes) {
    // The false, true arguments ask for a writable connection and a transaction around the block.
    // When it commits, active LiveData readers that watch Quiz are refreshed.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfQuiz.insert(_connection, quizzes);
      // performBlocking needs a value back from the block; null stands for "no result" in these
      // void methods.
      return null;
    });
  }

  // Same all-or-nothing transaction as insertAll, applied to QuizCompleted. A commit here makes
  // getAllCompletedLiveData and getUsersForSameQuiz requery, because both watch that table.
  @Override
  public void insertAllCompleted(final List<QuizCompleted> quizCompleted) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfQuizCompleted.insert(_connection, quizCompleted);
      return null;
    });
  }

  // Single-row variant, still wrapped in a transaction. A change refreshes any observed getAll,
  // getAllObservedReleasedQuizzes, getAllUnreleasedQuizzes or getSelectedQuizById, since all four
  // watch the Quiz table.
  @Override
  public void insert(final Quiz quiz) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfQuiz.insert(_connection, quiz);
      return null;
    });
  }

  // Single-row replace into QuizCompleted, on the same writable transaction path as the other
  // writers.
  @Override
  public void insert(final QuizCompleted quizCompleted) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfQuizCompleted.insert(_connection, quizCompleted);
      return null;
    });
  }

  // Removes the row whose id equals the object's id. The count of deleted rows produced by handle
  // is discarded, so callers can't tell whether anything matched.
  @Override
  public void deleteQuizCompleted(final QuizCompleted quizCompleted) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfQuizCompleted.handle(_connection, quizCompleted);
      return null;
    });
  }

  // LiveData over every Quiz row, in whatever order SQLite returns them, since the query has no
  // ORDER BY. Each refresh builds a fresh list rather than changing the previous one.
  @Override
  public LiveData<List<Quiz>> getAll() {
    // The SQL string is built once, outside the lambda, and reused by every refresh.
    final String _sql = "SELECT * from Quiz";
    // Only the Quiz table is watched, so QuizCompleted writes do not trigger a requery. The false
    // argument runs each refresh without a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Quiz"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once before the loop. getColumnIndexOrThrow
        // throws if a column is missing, so a schema that drops one fails here instead of reading
        // a wrong column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfScaleCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_count");
        final int _columnIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final int _columnIndexOfReleased = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "released");
        final int _columnIndexOfResponseCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response_count");
        final int _columnIndexOfScaleIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_ids");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<Quiz> _result = new ArrayList<Quiz>();
        // step advances one row and returns false after the last, so an empty table yields an
        // empty list, never null.
        while (_stmt.step()) {
          final Quiz _item;
          _item = new Quiz();
          // Text columns are checked for NULL first, so a missing value stays null on the object
          // instead of being read as text.
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          // Integers come back as long and are cast to int. A stored value outside the int range
          // would keep only its low 32 bits.
          _item.scale_count = (int) (_stmt.getLong(_columnIndexOfScaleCount));
          _item.question_count = (int) (_stmt.getLong(_columnIndexOfQuestionCount));
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _item.info = null;
          } else {
            _item.info = _stmt.getText(_columnIndexOfInfo);
          }
          final int _tmp;
          // Any nonzero stored value reads as true; only 0 reads as false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfReleased));
          _item.released = _tmp != 0;
          _item.response_count = (int) (_stmt.getLong(_columnIndexOfResponseCount));
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfScaleIds)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfScaleIds);
          }
          // fromString receives null when scale_ids is NULL; what list, if any, it produces then
          // is decided by TypeConverters.
          _item.scale_ids = TypeConverters.fromString(_tmp_1);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _item.completed = _tmp_2 != 0;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _item.language = null;
          } else {
            _item.language = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the prepared statement even when a lookup or conversion throws
        // partway through a row.
        _stmt.close();
      }
    });
  }

  // One-shot counterpart of getAll, with the same SQL and mapping. It returns a snapshot that
  // later writes do not update.
  @Override
  public List<Quiz> getAllQuizzes() {
    final String _sql = "SELECT * from Quiz";
    // true, false requests a read-only connection and no transaction; the caller's thread waits
    // for the finished list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // This mapping matches getAll field for field. Quiz rows are mapped in seven readers, so a
        // column change to Quiz has to be repeated in each of them and in the insert adapter's
        // bind.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfScaleCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_count");
        final int _columnIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final int _columnIndexOfReleased = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "released");
        final int _columnIndexOfResponseCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response_count");
        final int _columnIndexOfScaleIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_ids");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<Quiz> _result = new ArrayList<Quiz>();
        // Each row yields a new Quiz, so the objects in the list are not shared with any earlier
        // call.
        while (_stmt.step()) {
          final Quiz _item;
          _item = new Quiz();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          _item.scale_count = (int) (_stmt.getLong(_columnIndexOfScaleCount));
          _item.question_count = (int) (_stmt.getLong(_columnIndexOfQuestionCount));
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _item.info = null;
          } else {
            _item.info = _stmt.getText(_columnIndexOfInfo);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfReleased));
          _item.released = _tmp != 0;
          _item.response_count = (int) (_stmt.getLong(_columnIndexOfResponseCount));
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfScaleIds)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfScaleIds);
          }
          _item.scale_ids = TypeConverters.fromString(_tmp_1);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _item.completed = _tmp_2 != 0;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _item.language = null;
          } else {
            _item.language = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed before performBlocking returns the connection.
        _stmt.close();
      }
    });
  }

  // LiveData of quizzes whose released value is exactly 1. Any write to Quiz reruns it, including
  // writes that only touch unreleased rows.
  @Override
  public LiveData<List<Quiz>> getAllObservedReleasedQuizzes() {
    // For example, a row storing 2 in released would map to true through the != 0 test below, yet
    // this filter excludes it because it compares with 1. Rows written through the insert adapter
    // hold only 0 or 1.
    final String _sql = "SELECT * from Quiz WHERE released = 1";
    // Watches the Quiz table; the filter is applied again on every refresh.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Quiz"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfScaleCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_count");
        final int _columnIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final int _columnIndexOfReleased = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "released");
        final int _columnIndexOfResponseCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response_count");
        final int _columnIndexOfScaleIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_ids");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        // An empty result, such as when no quiz is released, produces an empty list.
        final List<Quiz> _result = new ArrayList<Quiz>();
        while (_stmt.step()) {
          final Quiz _item;
          _item = new Quiz();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          _item.scale_count = (int) (_stmt.getLong(_columnIndexOfScaleCount));
          _item.question_count = (int) (_stmt.getLong(_columnIndexOfQuestionCount));
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _item.info = null;
          } else {
            _item.info = _stmt.getText(_columnIndexOfInfo);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfReleased));
          _item.released = _tmp != 0;
          _item.response_count = (int) (_stmt.getLong(_columnIndexOfResponseCount));
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfScaleIds)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfScaleIds);
          }
          _item.scale_ids = TypeConverters.fromString(_tmp_1);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _item.completed = _tmp_2 != 0;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _item.language = null;
          } else {
            _item.language = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // One-shot read of the released = 1 set. Nothing is retained, so later writes do not show in the
  // returned list.
  @Override
  public List<Quiz> getAllReleasedQuizzes() {
    final String _sql = "SELECT * from Quiz WHERE released = 1";
    // Read-only connection, no transaction, same as the other blocking readers.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfScaleCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_count");
        final int _columnIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final int _columnIndexOfReleased = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "released");
        final int _columnIndexOfResponseCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response_count");
        final int _columnIndexOfScaleIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_ids");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        // Rows map the same way as in getAll; only the WHERE clause differs.
        final List<Quiz> _result = new ArrayList<Quiz>();
        while (_stmt.step()) {
          final Quiz _item;
          _item = new Quiz();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          _item.scale_count = (int) (_stmt.getLong(_columnIndexOfScaleCount));
          _item.question_count = (int) (_stmt.getLong(_columnIndexOfQuestionCount));
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _item.info = null;
          } else {
            _item.info = _stmt.getText(_columnIndexOfInfo);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfReleased));
          _item.released = _tmp != 0;
          _item.response_count = (int) (_stmt.getLong(_columnIndexOfResponseCount));
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfScaleIds)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfScaleIds);
          }
          _item.scale_ids = TypeConverters.fromString(_tmp_1);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _item.completed = _tmp_2 != 0;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _item.language = null;
          } else {
            _item.language = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // LiveData of rows with released = 0. Together with the released = 1 readers it covers every row
  // written through the Quiz adapter, since bind stores only 0 or 1.
  @Override
  public LiveData<List<Quiz>> getAllUnreleasedQuizzes() {
    // Compares with 0 exactly, which matches false as bind stores it.
    final String _sql = "SELECT * from Quiz WHERE released = 0";
    return __db.getInvalidationTracker().createLiveData(new String[] {"Quiz"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfScaleCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_count");
        final int _columnIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final int _columnIndexOfReleased = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "released");
        final int _columnIndexOfResponseCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response_count");
        final int _columnIndexOfScaleIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_ids");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<Quiz> _result = new ArrayList<Quiz>();
        while (_stmt.step()) {
          final Quiz _item;
          _item = new Quiz();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          _item.scale_count = (int) (_stmt.getLong(_columnIndexOfScaleCount));
          _item.question_count = (int) (_stmt.getLong(_columnIndexOfQuestionCount));
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _item.info = null;
          } else {
            _item.info = _stmt.getText(_columnIndexOfInfo);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfReleased));
          _item.released = _tmp != 0;
          _item.response_count = (int) (_stmt.getLong(_columnIndexOfResponseCount));
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfScaleIds)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfScaleIds);
          }
          _item.scale_ids = TypeConverters.fromString(_tmp_1);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _item.completed = _tmp_2 != 0;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _item.language = null;
          } else {
            _item.language = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // One-shot read of the released = 0 set on a read-only connection.
  @Override
  public List<Quiz> getUnreleasedQuizzes() {
    // Same filter as getAllUnreleasedQuizzes, run once instead of being tracked.
    final String _sql = "SELECT * from Quiz WHERE released = 0";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfScaleCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_count");
        final int _columnIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final int _columnIndexOfReleased = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "released");
        final int _columnIndexOfResponseCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response_count");
        final int _columnIndexOfScaleIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_ids");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        // With no unreleased quizzes the result is an empty list.
        final List<Quiz> _result = new ArrayList<Quiz>();
        while (_stmt.step()) {
          final Quiz _item;
          _item = new Quiz();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          _item.scale_count = (int) (_stmt.getLong(_columnIndexOfScaleCount));
          _item.question_count = (int) (_stmt.getLong(_columnIndexOfQuestionCount));
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _item.info = null;
          } else {
            _item.info = _stmt.getText(_columnIndexOfInfo);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfReleased));
          _item.released = _tmp != 0;
          _item.response_count = (int) (_stmt.getLong(_columnIndexOfResponseCount));
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfScaleIds)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfScaleIds);
          }
          _item.scale_ids = TypeConverters.fromString(_tmp_1);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _item.completed = _tmp_2 != 0;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _item.language = null;
          } else {
            _item.language = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // LiveData of the single quiz with the given id. If nothing matches, the emitted value is null,
  // so observers must handle null. A null quizId binds NULL, and id = NULL matches no row, which
  // also gives null.
  @Override
  public LiveData<Quiz> getSelectedQuizById(final String quizId) {
    final String _sql = "SELECT * from Quiz WHERE id = ?";
    // Still watches the whole Quiz table, so writes to other quizzes rerun this query too.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Quiz"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameters are numbered from 1 and are bound before the column lookups and the first
        // step.
        int _argIndex = 1;
        if (quizId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, quizId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfScaleCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_count");
        final int _columnIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _columnIndexOfInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "info");
        final int _columnIndexOfReleased = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "released");
        final int _columnIndexOfResponseCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "response_count");
        final int _columnIndexOfScaleIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_ids");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final Quiz _result;
        // step is called once, not in a loop. If several rows shared an id, only the first one
        // SQLite returns would be used.
        if (_stmt.step()) {
          _result = new Quiz();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _stmt.getText(_columnIndexOfName);
          }
          _result.scale_count = (int) (_stmt.getLong(_columnIndexOfScaleCount));
          _result.question_count = (int) (_stmt.getLong(_columnIndexOfQuestionCount));
          if (_stmt.isNull(_columnIndexOfInfo)) {
            _result.info = null;
          } else {
            _result.info = _stmt.getText(_columnIndexOfInfo);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfReleased));
          _result.released = _tmp != 0;
          _result.response_count = (int) (_stmt.getLong(_columnIndexOfResponseCount));
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfScaleIds)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfScaleIds);
          }
          _result.scale_ids = TypeConverters.fromString(_tmp_1);
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _result.completed = _tmp_2 != 0;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _result.language = null;
          } else {
            _result.language = _stmt.getText(_columnIndexOfLanguage);
          }
        } else {
          // An empty result gives null rather than a blank Quiz.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // LiveData of QuizCompleted rows matching both user ids through LIKE. It watches only
  // QuizCompleted, so Quiz writes do not refresh it.
  @Override
  public LiveData<List<QuizCompleted>> getAllCompletedLiveData(final String byUserId,
      final String aboutUserId) {
    // Parameter 1 is about_user_id and parameter 2 is by_user_id, the reverse of this method's
    // argument order. The binds below follow the SQL, not the signature.
    final String _sql = "SELECT * from QuizCompleted WHERE about_user_id LIKE ? AND by_user_id LIKE ?";
    return __db.getInvalidationTracker().createLiveData(new String[] {"QuizCompleted"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // LIKE treats % and _ in the argument as wildcards, and SQLite's LIKE ignores ASCII case.
        // For example, an id of "a_c" also matches stored "abc" and "ABC", and "%" matches any
        // non-null id.
        if (aboutUserId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, aboutUserId);
        }
        _argIndex = 2;
        // A null id makes LIKE yield NULL, so no row matches; passing null does not mean "any
        // user".
        if (byUserId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, byUserId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfQuizId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quiz_id");
        final int _columnIndexOfByUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "by_user_id");
        final int _columnIndexOfAboutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "about_user_id");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfFromGetScores = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromGetScores");
        // Every matching row is collected; with no match the list is empty.
        final List<QuizCompleted> _result = new ArrayList<QuizCompleted>();
        while (_stmt.step()) {
          final QuizCompleted _item;
          _item = new QuizCompleted();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfQuizId)) {
            _item.quiz_id = null;
          } else {
            _item.quiz_id = _stmt.getText(_columnIndexOfQuizId);
          }
          if (_stmt.isNull(_columnIndexOfByUserId)) {
            _item.by_user_id = null;
          } else {
            _item.by_user_id = _stmt.getText(_columnIndexOfByUserId);
          }
          if (_stmt.isNull(_columnIndexOfAboutUserId)) {
            _item.about_user_id = null;
          } else {
            _item.about_user_id = _stmt.getText(_columnIndexOfAboutUserId);
          }
          // Both flags read back as true for any nonzero value.
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _item.completed = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFromGetScores));
          _item.fromGetScores = _tmp_1 != 0;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // One-shot read with the same swapped parameter order and LIKE matching as
  // getAllCompletedLiveData. It returns an empty list when nothing matches.
  @Override
  public List<QuizCompleted> getAllCompleted(final String byUserId, final String aboutUserId) {
    final String _sql = "SELECT * from QuizCompleted WHERE about_user_id LIKE ? AND by_user_id LIKE ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Binding follows the SQL placeholders: aboutUserId first, then byUserId.
        int _argIndex = 1;
        if (aboutUserId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, aboutUserId);
        }
        _argIndex = 2;
        if (byUserId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, byUserId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfQuizId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quiz_id");
        final int _columnIndexOfByUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "by_user_id");
        final int _columnIndexOfAboutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "about_user_id");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfFromGetScores = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromGetScores");
        // Rows map into QuizCompleted exactly as in the LiveData version.
        final List<QuizCompleted> _result = new ArrayList<QuizCompleted>();
        while (_stmt.step()) {
          final QuizCompleted _item;
          _item = new QuizCompleted();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfQuizId)) {
            _item.quiz_id = null;
          } else {
            _item.quiz_id = _stmt.getText(_columnIndexOfQuizId);
          }
          if (_stmt.isNull(_columnIndexOfByUserId)) {
            _item.by_user_id = null;
          } else {
            _item.by_user_id = _stmt.getText(_columnIndexOfByUserId);
          }
          if (_stmt.isNull(_columnIndexOfAboutUserId)) {
            _item.about_user_id = null;
          } else {
            _item.about_user_id = _stmt.getText(_columnIndexOfAboutUserId);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _item.completed = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFromGetScores));
          _item.fromGetScores = _tmp_1 != 0;
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closed in finally so an exception during mapping does not leave the statement open.
        _stmt.close();
      }
    });
  }

  // LiveData of the QuizCompleted rows for one quiz that are marked completed. Only QuizCompleted
  // is watched, so it refreshes on inserts and deletes there.
  @Override
  public LiveData<List<QuizCompleted>> getUsersForSameQuiz(final String quizId) {
    // The bare completed term is true for any nonzero value, so rows written with completed false,
    // stored as 0, are left out. quiz_id uses LIKE, so % or _ inside quizId widens the match to
    // other ids.
    final String _sql = "SELECT * from QuizCompleted WHERE quiz_id LIKE ? AND completed";
    return __db.getInvalidationTracker().createLiveData(new String[] {"QuizCompleted"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null quizId makes the LIKE test NULL, giving an empty list.
        if (quizId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, quizId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfQuizId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "quiz_id");
        final int _columnIndexOfByUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "by_user_id");
        final int _columnIndexOfAboutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "about_user_id");
        final int _columnIndexOfCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completed");
        final int _columnIndexOfFromGetScores = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fromGetScores");
        // Each row is a separate QuizCompleted carrying its own by_user_id and about_user_id.
        final List<QuizCompleted> _result = new ArrayList<QuizCompleted>();
        while (_stmt.step()) {
          final QuizCompleted _item;
          _item = new QuizCompleted();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfQuizId)) {
            _item.quiz_id = null;
          } else {
            _item.quiz_id = _stmt.getText(_columnIndexOfQuizId);
          }
          if (_stmt.isNull(_columnIndexOfByUserId)) {
            _item.by_user_id = null;
          } else {
            _item.by_user_id = _stmt.getText(_columnIndexOfByUserId);
          }
          if (_stmt.isNull(_columnIndexOfAboutUserId)) {
            _item.about_user_id = null;
          } else {
            _item.about_user_id = _stmt.getText(_columnIndexOfAboutUserId);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCompleted));
          _item.completed = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfFromGetScores));
          _item.fromGetScores = _tmp_1 != 0;
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Deletes every QuizCompleted row whose about_user_id equals user. It uses =, unlike the LIKE
  // readers, so % and _ in user are matched literally.
  @Override
  public void deleteAllQuizCompletedAboutUser(final String user) {
    // Runs in a write transaction; the commit refreshes observers of QuizCompleted.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The statement is prepared inside the block on each call and closed before the block
      // returns.
      final String _sql = "DELETE from QuizCompleted WHERE about_user_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null user binds NULL, so = matches no row and nothing is deleted.
        if (user == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, user);
        }
        // One step runs the DELETE to completion; the number of removed rows is not read.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Same as deleteAllQuizCompletedAboutUser but matches by_user_id. A row where the user holds
  // both ids is removed by either method.
  @Override
  public void deleteAllQuizCompletedByUser(final String user) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE from QuizCompleted WHERE by_user_id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // With a null user nothing is deleted, for the same reason as above.
        if (user == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, user);
        }
        // One step completes the DELETE; no row count is returned.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Returns an empty list. This class calls TypeConverters only through static methods, so there
  // are no converter instances for the database to supply to it.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
