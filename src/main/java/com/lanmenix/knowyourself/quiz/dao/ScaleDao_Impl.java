/*
 * Reads and writes Scale rows in the app's Room database through one shared RoomDatabase handle.
 * Writes go through a single insert adapter whose statement replaces any conflicting row, so
 * inserting the same key again overwrites the row instead of failing. Reads rebuild each Scale
 * column by column and turn the question_ids text back into a list through TypeConverters. getAll
 * returns a LiveData that re-runs its query whenever the Scale table changes, while
 * getAllScalesForQuiz blocks the calling thread and returns one snapshot list.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.lanmenix.knowyourself.data.TypeConverters;
import com.lanmenix.knowyourself.quiz.model.Scale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScaleDao_Impl implements ScaleDao {
  // Database that every method runs its statements on; it is set once in the constructor.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and the binding of a Scale's seven fields to its
  // placeholders; insert and insertAll both use it.
  private final EntityInsertAdapter<Scale> __insertAdapterOfScale;

  public ScaleDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfScale = new EntityInsertAdapter<Scale>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `Scale` (`scale_id`,`scale_name`,`scale_question_count`,`trait_title`,`accuracy`,`question_ids`,`language`) VALUES (?,?,?,?,?,?,?)";
      }

      // Fields bind in the same order as the column list in createQuery, at placeholders 1 to 7,
      // and changing one order without the other would write values into the wrong columns. Null
      // strings bind as SQL NULL, while the two int fields always bind as numbers.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Scale entity) {
        if (entity.scale_id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.scale_id);
        }
        if (entity.scale_name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.scale_name);
        }
        statement.bindLong(3, entity.scale_question_count);
        if (entity.trait_title == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.trait_title);
        }
        statement.bindLong(5, entity.accuracy);
        // The question_ids list has no direct column type, so it is first turned into one text
        // value; if that conversion yields null, placeholder 6 gets NULL.
        final String _tmp = TypeConverters.fromArrayList(entity.question_ids);
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp);
        }
        if (entity.language == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.language);
        }
      }
    };
  }

  // The performBlocking flags mean the work is not read-only and runs in a transaction, so all
  // scales are written together and an exception partway rolls back the whole batch.
  @Override
  public void insertAll(final List<Scale> scales) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfScale.insert(_connection, scales);
      return null;
    });
  }

  // Uses the same write path as insertAll for a single scale, so an existing row with a
  // conflicting key is replaced.
  @Override
  public void insert(final Scale scale) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfScale.insert(_connection, scale);
      return null;
    });
  }

  // The returned LiveData runs the query when it is observed and again each time the invalidation
  // tracker reports a change to Scale. The false flag means the read is not wrapped in a
  // transaction.
  @Override
  public LiveData<List<Scale>> getAll() {
    final String _sql = "SELECT * from Scale";
    return __db.getInvalidationTracker().createLiveData(new String[] {"Scale"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the row loop, and a missing column
        // throws instead of reading the wrong field.
        final int _columnIndexOfScaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_id");
        final int _columnIndexOfScaleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_name");
        final int _columnIndexOfScaleQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_question_count");
        final int _columnIndexOfTraitTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trait_title");
        final int _columnIndexOfAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfQuestionIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_ids");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<Scale> _result = new ArrayList<Scale>();
        while (_stmt.step()) {
          final Scale _item;
          _item = new Scale();
          if (_stmt.isNull(_columnIndexOfScaleId)) {
            _item.scale_id = null;
          } else {
            _item.scale_id = _stmt.getText(_columnIndexOfScaleId);
          }
          if (_stmt.isNull(_columnIndexOfScaleName)) {
            _item.scale_name = null;
          } else {
            _item.scale_name = _stmt.getText(_columnIndexOfScaleName);
          }
          // SQLite integers come back as long, and the cast keeps only the low 32 bits, so a
          // stored 4294967297 would become 1.
          _item.scale_question_count = (int) (_stmt.getLong(_columnIndexOfScaleQuestionCount));
          if (_stmt.isNull(_columnIndexOfTraitTitle)) {
            _item.trait_title = null;
          } else {
            _item.trait_title = _stmt.getText(_columnIndexOfTraitTitle);
          }
          _item.accuracy = (int) (_stmt.getLong(_columnIndexOfAccuracy));
          // A NULL column is passed to TypeConverters.fromString as null, and whatever that method
          // returns for null becomes question_ids.
          _item.question_ids = TypeConverters.fromString(_stmt.isNull(_columnIndexOfQuestionIds) ? null : _stmt.getText(_columnIndexOfQuestionIds));
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _item.language = null;
          } else {
            _item.language = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close();
      }
    });
  }

  // The IN list is built per call because the number of placeholders depends on the list size; for
  // example, three ids give "IN (?,?,?)".
  @Override
  public List<Scale> getAllScalesForQuiz(final ArrayList<String> scaleList) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * from Scale WHERE scale_id IN (");
    // A null list still gets one placeholder, which is bound to NULL below. NULL never equals
    // anything in SQL, so the query then returns an empty list.
    final int _inputSize = scaleList == null ? 1 : scaleList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The flags mean a read-only statement without a transaction, and the call blocks the caller
    // until every row has been read.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // Placeholder indexes start at 1 and advance once per element, including null elements,
      // which bind as NULL and so match no row.
      int _argIndex = 1;
      try {
        if (scaleList == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : scaleList) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        final int _columnIndexOfScaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_id");
        final int _columnIndexOfScaleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_name");
        final int _columnIndexOfScaleQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_question_count");
        final int _columnIndexOfTraitTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trait_title");
        final int _columnIndexOfAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfQuestionIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_ids");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<Scale> _result = new ArrayList<Scale>();
        while (_stmt.step()) {
          final Scale _item_1;
          _item_1 = new Scale();
          if (_stmt.isNull(_columnIndexOfScaleId)) {
            _item_1.scale_id = null;
          } else {
            _item_1.scale_id = _stmt.getText(_columnIndexOfScaleId);
          }
          if (_stmt.isNull(_columnIndexOfScaleName)) {
            _item_1.scale_name = null;
          } else {
            _item_1.scale_name = _stmt.getText(_columnIndexOfScaleName);
          }
          _item_1.scale_question_count = (int) (_stmt.getLong(_columnIndexOfScaleQuestionCount));
          if (_stmt.isNull(_columnIndexOfTraitTitle)) {
            _item_1.trait_title = null;
          } else {
            _item_1.trait_title = _stmt.getText(_columnIndexOfTraitTitle);
          }
          _item_1.accuracy = (int) (_stmt.getLong(_columnIndexOfAccuracy));
          _item_1.question_ids = TypeConverters.fromString(_stmt.isNull(_columnIndexOfQuestionIds) ? null : _stmt.getText(_columnIndexOfQuestionIds));
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _item_1.language = null;
          } else {
            _item_1.language = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // No converter classes need to be supplied here, because TypeConverters is called through its
  // static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
