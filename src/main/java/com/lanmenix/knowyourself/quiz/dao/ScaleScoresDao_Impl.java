/*
 * Stores, deletes and reads ScaleScore rows for the ScaleScoresDao contract through one
 * RoomDatabase handle. Inserts go through an adapter whose INSERT OR REPLACE statement overwrites
 * any conflicting row. Single deletes go through a second adapter that matches on id alone, so the
 * other fields of the passed object do not matter. The filtered read is returned as a LiveData
 * that re-runs whenever the ScaleScore table changes, including after this class's own writes. The
 * two bulk deletes each run one DELETE statement on the calling thread inside a transaction.
 */
package com.lanmenix.knowyourself.quiz.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;

import com.lanmenix.knowyourself.quiz.model.ScaleScore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScaleScoresDao_Impl implements ScaleScoresDao {
  private final RoomDatabase __db;

  // Binds all eight ScaleScore fields to the insert statement; insert and insertAll both use it.
  private final EntityInsertAdapter<ScaleScore> __insertAdapterOfScaleScore;

  // Binds only id, so delete removes the row whose id equals the passed object's id, whatever its
  // other fields hold.
  private final EntityDeleteOrUpdateAdapter<ScaleScore> __deleteAdapterOfScaleScore;

  public ScaleScoresDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfScaleScore = new EntityInsertAdapter<ScaleScore>() {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ScaleScore` (`id`,`by_user_id`,`about_user_id`,`date_id`,`scale_id`,`score`,`accuracy`,`date_in_millis`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Placeholder order must follow the column list in createQuery. Text fields bind NULL when
      // they are null, while score, accuracy and date_in_millis are primitives and always bind a
      // number.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScaleScore entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.by_user_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.by_user_id);
        }
        if (entity.about_user_id == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.about_user_id);
        }
        if (entity.date_id == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.date_id);
        }
        if (entity.scale_id == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.scale_id);
        }
        statement.bindLong(6, entity.score);
        statement.bindLong(7, entity.accuracy);
        statement.bindLong(8, entity.date_in_millis);
      }
    };
    this.__deleteAdapterOfScaleScore = new EntityDeleteOrUpdateAdapter<ScaleScore>() {
      @Override
      protected String createQuery() {
        return "DELETE FROM `ScaleScore` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ScaleScore entity) {
        // A null id binds NULL, and id = NULL is never true in SQL, so deleting an object that has
        // no id removes nothing.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
      }
    };
  }

  // All rows are written in one transaction, so an exception partway rolls back the whole batch.
  @Override
  public void insertAll(final List<ScaleScore> scaleScores) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfScaleScore.insert(_connection, scaleScores);
      return null;
    });
  }

  @Override
  public void insert(final ScaleScore scaleScore) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfScaleScore.insert(_connection, scaleScore);
      return null;
    });
  }

  // Blocks the caller until the DELETE has run inside a transaction.
  @Override
  public void delete(final ScaleScore scaleScore) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfScaleScore.handle(_connection, scaleScore);
      return null;
    });
  }

  // The number of placeholders in the IN list is only known at call time, so the SQL text is built
  // on each call, before the LiveData is created.
  @Override
  public LiveData<List<ScaleScore>> getAllScaleScoresForQuiz(final String[] scaleIds,
      final String byUserId, final String aboutUserId) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * from ScaleScore WHERE scale_id IN (");
    // A null array still gets one placeholder, which is bound to NULL and matches no row, so the
    // LiveData then emits empty lists.
    final int _inputSize = scaleIds == null ? 1 : scaleIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND by_user_id LIKE ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND about_user_id LIKE ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    return __db.getInvalidationTracker().createLiveData(new String[] {"ScaleScore"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        if (scaleIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : scaleIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // The two user filters sit right after the IN list, so their indexes depend on its length:
        // with three scale ids they bind at 4 and 5, and with a null array at 2 and 3. Their
        // positions follow from _inputSize alone, not from where the loop stopped.
        _argIndex = 1 + _inputSize;
        // A NULL operand makes LIKE yield NULL, so a null user id filters out every row.
        if (byUserId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, byUserId);
        }
        _argIndex = 2 + _inputSize;
        if (aboutUserId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, aboutUserId);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfByUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "by_user_id");
        final int _columnIndexOfAboutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "about_user_id");
        final int _columnIndexOfDateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_id");
        final int _columnIndexOfScaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_id");
        final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _columnIndexOfAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfDateInMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date_in_millis");
        final List<ScaleScore> _result = new ArrayList<ScaleScore>();
        while (_stmt.step()) {
          final ScaleScore _item_1;
          _item_1 = new ScaleScore();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfByUserId)) {
            _item_1.by_user_id = null;
          } else {
            _item_1.by_user_id = _stmt.getText(_columnIndexOfByUserId);
          }
          if (_stmt.isNull(_columnIndexOfAboutUserId)) {
            _item_1.about_user_id = null;
          } else {
            _item_1.about_user_id = _stmt.getText(_columnIndexOfAboutUserId);
          }
          if (_stmt.isNull(_columnIndexOfDateId)) {
            _item_1.date_id = null;
          } else {
            _item_1.date_id = _stmt.getText(_columnIndexOfDateId);
          }
          if (_stmt.isNull(_columnIndexOfScaleId)) {
            _item_1.scale_id = null;
          } else {
            _item_1.scale_id = _stmt.getText(_columnIndexOfScaleId);
          }
          // Stored integers are read as long; score and accuracy keep only the low 32 bits, while
          // date_in_millis keeps the full long.
          _item_1.score = (int) (_stmt.getLong(_columnIndexOfScore));
          _item_1.accuracy = (int) (_stmt.getLong(_columnIndexOfAccuracy));
          _item_1.date_in_millis = _stmt.getLong(_columnIndexOfDateInMillis);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Removes every score whose about_user_id equals userId exactly, unlike the LIKE match used for
  // reading, so wildcards have no special meaning here; a null userId matches no rows.
  @Override
  public void deleteAllScaleScoresAboutUser(final String userId) {
    final String _sql = "DELETE from ScaleScore WHERE about_user_id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        // A DELETE yields no result rows, so a single step executes it.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Works like deleteAllScaleScoresAboutUser but matches on by_user_id.
  @Override
  public void deleteAllScaleScoresByUser(final String userId) {
    final String _sql = "DELETE from ScaleScore WHERE by_user_id = ?";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Every field of ScaleScore is bound and read directly, so no converter classes are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
