/*
 * Implements QuestionScoreDao on a RoomDatabase. One INSERT OR REPLACE adapter backs both insert
 * methods, which run blocking on the calling thread inside a write transaction. The lookup builds
 * SQL with one placeholder per scale id, followed by two more for the user ids. It returns
 * LiveData that the invalidation tracker reruns whenever QuestionScore changes. Each row maps into
 * a new QuestionScore, with keyed converted between 0/1 and boolean.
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

import com.lanmenix.knowyourself.quiz.model.QuestionScore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionScoreDao_Impl implements QuestionScoreDao {
  // Database used by every method and by the LiveData invalidation tracker.
  private final RoomDatabase __db;

  // Binds a QuestionScore into the eight-column insert, in the column order listed in createQuery.
  private final EntityInsertAdapter<QuestionScore> __insertAdapterOfQuestionScore;

  public QuestionScoreDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfQuestionScore = new EntityInsertAdapter<QuestionScore>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes any row that clashes on a uniqueness constraint before inserting, so
        // re-saving a score with the same key overwrites it.
        return "INSERT OR REPLACE INTO `QuestionScore` (`id`,`question_id`,`by_user_id`,`about_user_id`,`s_id`,`answer`,`score`,`keyed`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final QuestionScore entity) {
        // Each nullable string is bound as SQL NULL when absent, because bindText accepts only
        // non-null text.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.question_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.question_id);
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
        if (entity.s_id == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.s_id);
        }
        statement.bindLong(6, entity.answer);
        statement.bindLong(7, entity.score);
        // Stored as 1 for true and 0 for false, because SQLite has no boolean type.
        final int _tmp = entity.keyed ? 1 : 0;
        statement.bindLong(8, _tmp);
      }
    };
  }

  @Override
  public void insertAll(final List<QuestionScore> scores) {
    // Not read-only and in a transaction, so a batch of scores commits together or is rolled back
    // entirely on failure.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfQuestionScore.insert(_connection, scores);
      return null;
    });
  }

  @Override
  public void insert(final QuestionScore score) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfQuestionScore.insert(_connection, score);
      return null;
    });
  }

  @Override
  public LiveData<List<QuestionScore>> getAllQuestionScoresForScales(final String[] scaleIds,
      final String byUserId, final String aboutUserId) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * from QuestionScore WHERE s_id IN (");
    // A null array still reserves one placeholder. That slot is bound to NULL, and s_id IN (NULL)
    // matches nothing.
    final int _inputSize = scaleIds == null ? 1 : scaleIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The user-id placeholders follow the scale list, so their indexes depend on how many scale
    // placeholders came first.
    _stringBuilder.append(") AND by_user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND about_user_id = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The SQL text is fixed at call time; each rerun after a QuestionScore change prepares and
    // binds it again.
    return __db.getInvalidationTracker().createLiveData(new String[] {"QuestionScore"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders start at 1. Null array elements still consume an index, so the positions of
        // later ids do not shift.
        int _argIndex = 1;
        if (scaleIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (final String _item : scaleIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // The user ids are placed after the scale slots. With three scale ids, byUserId binds at 4
        // and aboutUserId at 5; with a null array (one slot) they bind at 2 and 3.
        _argIndex = 1 + _inputSize;
        if (byUserId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, byUserId);
        }
        _argIndex = 2 + _inputSize;
        // A null user id binds NULL, and "about_user_id = NULL" is never true in SQL, so the list
        // comes back empty.
        if (aboutUserId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, aboutUserId);
        }
        // Columns are resolved by name, so the layout of SELECT * does not matter; a missing
        // column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfQuestionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_id");
        final int _columnIndexOfByUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "by_user_id");
        final int _columnIndexOfAboutUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "about_user_id");
        final int _columnIndexOfSId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "s_id");
        final int _columnIndexOfAnswer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "answer");
        final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _columnIndexOfKeyed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keyed");
        final List<QuestionScore> _result = new ArrayList<QuestionScore>();
        while (_stmt.step()) {
          final QuestionScore _item_1;
          _item_1 = new QuestionScore();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfQuestionId)) {
            _item_1.question_id = null;
          } else {
            _item_1.question_id = _stmt.getText(_columnIndexOfQuestionId);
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
          if (_stmt.isNull(_columnIndexOfSId)) {
            _item_1.s_id = null;
          } else {
            _item_1.s_id = _stmt.getText(_columnIndexOfSId);
          }
          // Integer columns are narrowed from long to int; values outside int range would wrap.
          _item_1.answer = (int) (_stmt.getLong(_columnIndexOfAnswer));
          _item_1.score = (int) (_stmt.getLong(_columnIndexOfScore));
          // Any non-zero keyed value reads as true, and a NULL reads as 0 and so false.
          final int _tmp = (int) (_stmt.getLong(_columnIndexOfKeyed));
          _item_1.keyed = _tmp != 0;
          _result.add(_item_1);
        }
        return _result;
      } finally {
        // Always closes the statement, even if binding or reading throws.
        _stmt.close();
      }
    });
  }

  // Empty list: every column here maps directly without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
