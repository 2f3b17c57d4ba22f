/*
 * Implements QuestionDao on a RoomDatabase. One insert adapter, holding a single INSERT OR REPLACE
 * statement, serves both insert methods, which run blocking on the calling thread inside a write
 * transaction. The scale query builds its SQL once, with one placeholder per scale id, and wraps
 * it in LiveData. The invalidation tracker reruns that query whenever the Question table changes.
 * Each result row maps column by column into a new Question.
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

import com.lanmenix.knowyourself.quiz.model.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionDao_Impl implements QuestionDao {
  // Database used by every method, and also the source of the invalidation tracker behind the
  // LiveData query.
  private final RoomDatabase __db;

  // Binds a Question into the eight-column insert. Parameter positions 1 to 8 must follow the
  // column order written in createQuery.
  private final EntityInsertAdapter<Question> __insertAdapterOfQuestion;

  public QuestionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfQuestion = new EntityInsertAdapter<Question>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE removes any existing row that clashes on a uniqueness constraint before
        // inserting, so a repeated key overwrites the stored question.
        return "INSERT OR REPLACE INTO `Question` (`question_id`,`s_id`,`text`,`keyed`,`answer`,`score`,`random_id`,`language`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Question entity) {
        // Null strings are bound as SQL NULL explicitly, because bindText accepts only non-null
        // text.
        if (entity.question_id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.question_id);
        }
        if (entity.s_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.s_id);
        }
        if (entity.text == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.text);
        }
        // SQLite has no boolean type, so keyed is stored as 1 or 0; the read path below turns any
        // non-zero value back into true.
        final int _tmp = entity.keyed ? 1 : 0;
        statement.bindLong(4, _tmp);
        // The int fields are widened to long, which loses nothing.
        statement.bindLong(5, entity.answer);
        statement.bindLong(6, entity.score);
        statement.bindLong(7, entity.random_id);
        if (entity.language == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.language);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<Question> questions) {
    // The arguments mean not read-only and in a transaction. A batch is written atomically, and a
    // failure part way through rolls back every row of the list.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfQuestion.insert(_connection, questions);
      return null;
    });
  }

  @Override
  public void insert(final Question question) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfQuestion.insert(_connection, question);
      return null;
    });
  }

  @Override
  public LiveData<List<Question>> getAllQuestionsForScales(final String[] scaleIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * from Question WHERE s_id IN (");
    // A null array still gets one placeholder, later bound to NULL. s_id IN (NULL) is never true,
    // so the result is empty. Three ids give "IN (?,?,?)".
    final int _inputSize = scaleIds == null ? 1 : scaleIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY random_id");
    final String _sql = _stringBuilder.toString();
    // The SQL string is fixed here and reused each time the LiveData recomputes. The statement is
    // prepared afresh on every run, when observed and again after each change to Question.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Question"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // SQLite placeholders are 1-based. Each id takes the next index, and null elements still
        // use up their slot, so later ids keep their positions.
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
        // Columns are found by name, so the order of SELECT * does not matter; a missing column
        // throws instead of reading the wrong data.
        final int _columnIndexOfQuestionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_id");
        final int _columnIndexOfSId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "s_id");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfKeyed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keyed");
        final int _columnIndexOfAnswer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "answer");
        final int _columnIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _columnIndexOfRandomId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "random_id");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<Question> _result = new ArrayList<Question>();
        while (_stmt.step()) {
          final Question _item_1;
          _item_1 = new Question();
          if (_stmt.isNull(_columnIndexOfQuestionId)) {
            _item_1.question_id = null;
          } else {
            _item_1.question_id = _stmt.getText(_columnIndexOfQuestionId);
          }
          if (_stmt.isNull(_columnIndexOfSId)) {
            _item_1.s_id = null;
          } else {
            _item_1.s_id = _stmt.getText(_columnIndexOfSId);
          }
          if (_stmt.isNull(_columnIndexOfText)) {
            _item_1.text = null;
          } else {
            _item_1.text = _stmt.getText(_columnIndexOfText);
          }
          // A NULL keyed value reads as 0 and therefore becomes false.
          final int _tmp = (int) (_stmt.getLong(_columnIndexOfKeyed));
          _item_1.keyed = _tmp != 0;
          // Integer columns are narrowed back to int; a stored value beyond int range would wrap.
          _item_1.answer = (int) (_stmt.getLong(_columnIndexOfAnswer));
          _item_1.score = (int) (_stmt.getLong(_columnIndexOfScore));
          _item_1.random_id = (int) (_stmt.getLong(_columnIndexOfRandomId));
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _item_1.language = null;
          } else {
            _item_1.language = _stmt.getText(_columnIndexOfLanguage);
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        // Runs even when binding or stepping throws, so the prepared statement is always released.
        _stmt.close();
      }
    });
  }

  // Empty list: none of the columns read or written here needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
