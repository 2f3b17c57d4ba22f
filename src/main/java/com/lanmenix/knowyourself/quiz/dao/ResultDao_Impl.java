/*
 * Stores and reads four kinds of quiz result rows (Result, IdealResult, FriendResult and
 * CompatResult) in one RoomDatabase. The constructor builds one insert adapter per table. Each
 * adapter pairs an INSERT OR REPLACE statement with a bind method that fills its 1-based
 * placeholders in the same order as its column list. The insert methods run these adapters on a
 * blocking, transactional write connection. Each read method builds an IN (...) query over the id
 * column and wraps it in LiveData from the database's invalidation tracker, so observers get a
 * fresh list after their table is written. Reading rebuilds each row as a new entity: text columns
 * stay null-aware, and 0/1 integers become booleans again.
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

import com.lanmenix.knowyourself.quiz.model.CompatResult;
import com.lanmenix.knowyourself.quiz.model.FriendResult;
import com.lanmenix.knowyourself.quiz.model.IdealResult;
import com.lanmenix.knowyourself.quiz.model.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unchecked-cast and deprecation warnings are silenced for the whole class. Every field is final
 * and set once in the constructor, so the object's state after construction is only the database
 * and the four adapters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ResultDao_Impl implements ResultDao {
  // Database that every method goes through. Insert methods get a write connection from it through
  // DBUtil.performBlocking. Read methods use its invalidation tracker, which builds LiveData that
  // re-runs a query after writes to the named table.
  private final RoomDatabase __db;

  // Writes Result rows with 28 columns. Its bind must fill positions 1 to 28 in exactly the order
  // its query lists the columns; a shift of one would store each value in its neighbour's column.
  private final EntityInsertAdapter<Result> __insertAdapterOfResult;

  // Writes IdealResult rows with 13 columns: the twelve leading Result columns, then language.
  private final EntityInsertAdapter<IdealResult> __insertAdapterOfIdealResult;

  // Writes FriendResult rows with the same 13-column layout as the IdealResult adapter, aimed at
  // the FriendResult table instead.
  private final EntityInsertAdapter<FriendResult> __insertAdapterOfFriendResult;

  // Writes CompatResult rows with 14 columns. The extra one, difference, sits third and pushes
  // every later column one place along.
  private final EntityInsertAdapter<CompatResult> __insertAdapterOfCompatResult;

  // Builds all four adapters up front, so each insert call only binds values and runs the
  // statement. The given database has to contain the four tables and the columns named in these
  // queries. A statement naming a missing table or column fails when it is prepared, not here.
  public ResultDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter for Result. createQuery supplies the SQL text, and bind fills it for one
    // entity at a time when a single object or a list is inserted.
    this.__insertAdapterOfResult = new EntityInsertAdapter<Result>() {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE deletes any existing row that clashes with the new one on a primary
        // key or unique constraint, then writes the new row. Inserting the same result twice
        // therefore overwrites it instead of failing. Backticks quote each name as an identifier.
        // The 28 question marks match the 28 listed columns one for one.
        return "INSERT OR REPLACE INTO `Result` (`id`,`scale_id`,`description`,`high_text`,`low_text`,`average_text`,`score_low`,`score_high`,`score`,`scale_name`,`trait_title`,`question_count`,`article_title_high`,`article_link_high`,`article_title_low`,`article_link_low`,`app_title`,`app_link`,`app_link_high`,`app_link_low`,`app_link_average`,`language`,`url_average`,`thumbnail_url_average`,`url_high`,`thumbnail_url_high`,`url_low`,`thumbnail_url_low`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one Result into the statement. Each reference field is tested for null first and
      // bound with bindNull, and otherwise with bindText. Primitive ints go straight to bindLong
      // with no test, since they can't be null. Position N here must match the Nth name in
      // createQuery, so adding, removing or moving a column means editing both places together.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Result entity) {
        // Position 1 is id, the column the read queries match against in their IN list.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.scale_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.scale_id);
        }
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        if (entity.high_text == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.high_text);
        }
        if (entity.low_text == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.low_text);
        }
        if (entity.average_text == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.average_text);
        }
        // score_low, score_high and score are ints widened to long for binding, at positions 7 to
        // 9 in the Result layout.
        statement.bindLong(7, entity.score_low);
        statement.bindLong(8, entity.score_high);
        statement.bindLong(9, entity.score);
        if (entity.scale_name == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.scale_name);
        }
        if (entity.trait_title == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.trait_title);
        }
        // question_count is a primitive int at position 12, the last column shared by all four
        // tables before their layouts differ.
        statement.bindLong(12, entity.question_count);
        // Positions 13 to 18 hold the article titles and links and the app title and link. These
        // columns exist only in the Result table.
        if (entity.article_title_high == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.article_title_high);
        }
        if (entity.article_link_high == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.article_link_high);
        }
        if (entity.article_title_low == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.article_title_low);
        }
        if (entity.article_link_low == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.article_link_low);
        }
        if (entity.app_title == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.app_title);
        }
        if (entity.app_link == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.app_link);
        }
        // SQLite has no boolean type, so each flag is stored as an integer: true becomes 1 and
        // false becomes 0. The read path turns any non-zero value back into true, so the round
        // trip keeps the value.
        final int _tmp = entity.app_link_high ? 1 : 0;
        statement.bindLong(19, _tmp);
        final int _tmp_1 = entity.app_link_low ? 1 : 0;
        statement.bindLong(20, _tmp_1);
        final int _tmp_2 = entity.app_link_average ? 1 : 0;
        statement.bindLong(21, _tmp_2);
        // language lands at 22 here, after the three flag columns. The other adapters place it at
        // 13 or 14, so each bind has to be read against its own query.
        if (entity.language == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.language);
        }
        // Positions 23 to 28 are the average, high and low URL and thumbnail pairs, all nullable
        // text, ending the 28-column layout.
        if (entity.url_average == null) {
          statement.bindNull(23);
        } else {
          statement.bindText(23, entity.url_average);
        }
        if (entity.thumbnail_url_average == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.thumbnail_url_average);
        }
        if (entity.url_high == null) {
          statement.bindNull(25);
        } else {
          statement.bindText(25, entity.url_high);
        }
        if (entity.thumbnail_url_high == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.thumbnail_url_high);
        }
        if (entity.url_low == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.url_low);
        }
        if (entity.thumbnail_url_low == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.thumbnail_url_low);
        }
      }
    };
    // Anonymous adapter for IdealResult, built the same way as the Result one but over a shorter
    // column list.
    this.__insertAdapterOfIdealResult = new EntityInsertAdapter<IdealResult>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Keeps the first twelve Result columns unchanged, then language at 13, with no article,
        // app or media columns. A clashing row is replaced, as in the Result statement.
        return "INSERT OR REPLACE INTO `IdealResult` (`id`,`scale_id`,`description`,`high_text`,`low_text`,`average_text`,`score_low`,`score_high`,`score`,`scale_name`,`trait_title`,`question_count`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds positions 1 to 12 exactly as the Result adapter does. language moves up to 13
      // because the link and media columns are absent. Nulls are handled per field in the same
      // way.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final IdealResult entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.scale_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.scale_id);
        }
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        if (entity.high_text == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.high_text);
        }
        if (entity.low_text == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.low_text);
        }
        if (entity.average_text == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.average_text);
        }
        // Positions 7 to 9 are the three score ints, as in Result.
        statement.bindLong(7, entity.score_low);
        statement.bindLong(8, entity.score_high);
        statement.bindLong(9, entity.score);
        if (entity.scale_name == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.scale_name);
        }
        if (entity.trait_title == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.trait_title);
        }
        statement.bindLong(12, entity.question_count);
        // language is the last placeholder in this statement, number 13.
        if (entity.language == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.language);
        }
      }
    };
    // Anonymous adapter for FriendResult. Its query and bind follow the IdealResult adapter
    // position for position.
    this.__insertAdapterOfFriendResult = new EntityInsertAdapter<FriendResult>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list and placeholder count match the IdealResult statement exactly; only the
        // target table differs.
        return "INSERT OR REPLACE INTO `FriendResult` (`id`,`scale_id`,`description`,`high_text`,`low_text`,`average_text`,`score_low`,`score_high`,`score`,`scale_name`,`trait_title`,`question_count`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the same 13 positions as the IdealResult adapter, field for field, into the
      // FriendResult table.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FriendResult entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.scale_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.scale_id);
        }
        if (entity.description == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.description);
        }
        if (entity.high_text == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.high_text);
        }
        if (entity.low_text == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.low_text);
        }
        if (entity.average_text == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.average_text);
        }
        statement.bindLong(7, entity.score_low);
        statement.bindLong(8, entity.score_high);
        statement.bindLong(9, entity.score);
        if (entity.scale_name == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.scale_name);
        }
        if (entity.trait_title == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.trait_title);
        }
        // question_count at 12 and language at 13 close the layout, as in IdealResult.
        statement.bindLong(12, entity.question_count);
        if (entity.language == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.language);
        }
      }
    };
    // Anonymous adapter for CompatResult, the only one with a difference column.
    this.__insertAdapterOfCompatResult = new EntityInsertAdapter<CompatResult>() {
      @Override
      @NonNull
      protected String createQuery() {
        // difference sits third, between scale_id and description, so every later column is one
        // place further along than in the IdealResult and FriendResult statements. For example,
        // score_low is 8 here rather than 7, and language is 14 rather than 13.
        return "INSERT OR REPLACE INTO `CompatResult` (`id`,`scale_id`,`difference`,`description`,`high_text`,`low_text`,`average_text`,`score_low`,`score_high`,`score`,`scale_name`,`trait_title`,`question_count`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds 14 positions. Positions 1 and 2 match the other adapters, position 3 is difference,
      // and all the rest are shifted up by one. A bind copied from another adapter would need
      // every index above 2 raised by one.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CompatResult entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.scale_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.scale_id);
        }
        // difference is nullable text, bound with bindNull when absent, like the other string
        // fields.
        if (entity.difference == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.difference);
        }
        if (entity.description == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.description);
        }
        if (entity.high_text == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.high_text);
        }
        if (entity.low_text == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.low_text);
        }
        if (entity.average_text == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.average_text);
        }
        // The score ints sit at 8 to 10 because of the extra column ahead of them.
        statement.bindLong(8, entity.score_low);
        statement.bindLong(9, entity.score_high);
        statement.bindLong(10, entity.score);
        if (entity.scale_name == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.scale_name);
        }
        if (entity.trait_title == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.trait_title);
        }
        // question_count is at 13 and language at 14, the final placeholder.
        statement.bindLong(13, entity.question_count);
        if (entity.language == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.language);
        }
      }
    };
  }

  // Writes a list of Result rows on one blocking connection. The flags ask for a writable
  // connection (not read-only) inside a transaction. If inserting the third of three results
  // throws, the first two are rolled back too, and the exception reaches the caller. The calling
  // thread waits until the work finishes. The lambda returns null only because the block has to
  // yield a value.
  @Override
  public void insertAll(final List<Result> results) {
    // The adapter's insert runs the bind and the statement once for each element of the list, in
    // list order, on this connection.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfResult.insert(_connection, results);
      return null;
    });
  }

  // Same transactional, blocking write as insertAll, but for IdealResult rows through the
  // IdealResult adapter.
  @Override
  public void insertAllIdeal(final List<IdealResult> idealResults) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfIdealResult.insert(_connection, idealResults);
      return null;
    });
  }

  // Same transactional write for FriendResult rows. A row that clashes on a key is replaced,
  // following the adapter's INSERT OR REPLACE.
  @Override
  public void insertAllFriend(final List<FriendResult> friendResults) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfFriendResult.insert(_connection, friendResults);
      return null;
    });
  }

  // Same transactional write for CompatResult rows. Binding goes through the 14-column adapter,
  // where difference is third.
  @Override
  public void insertAllCompat(final List<CompatResult> compatResults) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCompatResult.insert(_connection, compatResults);
      return null;
    });
  }

  // Writes one Result through the same adapter used by insertAll. It still runs in its own
  // transaction and blocks until done. Inserting a result that clashes on a key replaces the
  // stored one.
  @Override
  public void insert(final Result result) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfResult.insert(_connection, result);
      return null;
    });
  }

  // Returns LiveData over the Result rows whose id equals any of the given strings. The SQL text
  // is built once per call. The query itself runs inside the lambda, which the invalidation
  // tracker calls when the LiveData needs a value and again after the Result table changes. The
  // false flag means the read is not wrapped in a transaction.
  @Override
  public LiveData<List<Result>> getAllResultsForScales(final String[] scaleIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // Example: the array {"a","b"} gives SELECT * from Result WHERE id IN (?,?), with "a" bound at
    // 1 and "b" at 2. A row whose id is "b" is returned, and one whose id is "c" is not.
    _stringBuilder.append("SELECT * from Result WHERE id IN (");
    // A null array still gets one placeholder, bound to NULL below
    final int _inputSize = scaleIds == null ? 1 : scaleIds.length;
    // appendPlaceholders writes that many comma-separated question marks. An empty array writes
    // none, giving IN (), which SQLite accepts and treats as matching no rows, so the LiveData
    // then holds an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only writes to the tables listed here trigger a re-run. Inserting into IdealResult,
    // FriendResult or CompatResult does not refresh this LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Result"}, false, (_connection) -> {
      // A fresh statement is prepared on each run, on the connection the tracker supplies. The
      // finally block closes it even if binding, a column lookup or a row read throws.
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The lambda holds the caller's array itself, so each re-run binds whatever elements it
        // holds at that moment. Changing an element after this call changes what later refreshes
        // match. Because the SQL text is fixed, the length must stay the same as at the call,
        // which Java arrays guarantee.
        int _argIndex = 1;
        // With a null array the single placeholder is bound to NULL. id IN (NULL) is never true,
        // so every run yields an empty list.
        if (scaleIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          for (String _item : scaleIds) {
            // A null element binds NULL and can match no row. Other elements in the same array
            // still match normally.
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            // The index advances for every element, nulls included, so the binding positions stay
            // in step with the placeholders built above.
            _argIndex++;
          }
        }
        // Each column's position is looked up by name once, before any row is read, so SELECT *
        // may return the columns in any order. If the table lacks one of these columns, the lookup
        // throws and no list is produced.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfScaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_id");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _cursorIndexOfHighText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "high_text");
        final int _cursorIndexOfLowText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "low_text");
        final int _cursorIndexOfAverageText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "average_text");
        final int _cursorIndexOfScoreLow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score_low");
        final int _cursorIndexOfScoreHigh = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score_high");
        final int _cursorIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _cursorIndexOfScaleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_name");
        final int _cursorIndexOfTraitTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trait_title");
        final int _cursorIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _cursorIndexOfArticleTitleHigh = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "article_title_high");
        final int _cursorIndexOfArticleLinkHigh = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "article_link_high");
        final int _cursorIndexOfArticleTitleLow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "article_title_low");
        final int _cursorIndexOfArticleLinkLow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "article_link_low");
        final int _cursorIndexOfAppTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_title");
        final int _cursorIndexOfAppLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_link");
        final int _cursorIndexOfAppLinkHigh = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_link_high");
        final int _cursorIndexOfAppLinkLow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_link_low");
        final int _cursorIndexOfAppLinkAverage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "app_link_average");
        final int _cursorIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _cursorIndexOfUrlAverage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url_average");
        final int _cursorIndexOfThumbnailUrlAverage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnail_url_average");
        final int _cursorIndexOfUrlHigh = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url_high");
        final int _cursorIndexOfThumbnailUrlHigh = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnail_url_high");
        final int _cursorIndexOfUrlLow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url_low");
        final int _cursorIndexOfThumbnailUrlLow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "thumbnail_url_low");
        // A new list is built on each run, so every refresh hands observers a different list
        // object.
        final List<Result> _result = new ArrayList<Result>();
        // step moves to the next row and returns false after the last one. Rows are appended in
        // the order SQLite returns them, which is left unspecified because the query has no ORDER
        // BY.
        while (_stmt.step()) {
          final Result _item_1;
          _item_1 = new Result();
          // Each text column is tested with isNull first, so a stored NULL becomes a null field
          // instead of being read with getText.
          if (_stmt.isNull(_cursorIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfScaleId)) {
            _item_1.scale_id = null;
          } else {
            _item_1.scale_id = _stmt.getText(_cursorIndexOfScaleId);
          }
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _item_1.description = null;
          } else {
            _item_1.description = _stmt.getText(_cursorIndexOfDescription);
          }
          if (_stmt.isNull(_cursorIndexOfHighText)) {
            _item_1.high_text = null;
          } else {
            _item_1.high_text = _stmt.getText(_cursorIndexOfHighText);
          }
          if (_stmt.isNull(_cursorIndexOfLowText)) {
            _item_1.low_text = null;
          } else {
            _item_1.low_text = _stmt.getText(_cursorIndexOfLowText);
          }
          if (_stmt.isNull(_cursorIndexOfAverageText)) {
            _item_1.average_text = null;
          } else {
            _item_1.average_text = _stmt.getText(_cursorIndexOfAverageText);
          }
          // Integer columns are read as long and cast to int. Unlike the text columns they get no
          // isNull test, so the field always receives a number.
          _item_1.score_low = (int) (_stmt.getLong(_cursorIndexOfScoreLow));
          _item_1.score_high = (int) (_stmt.getLong(_cursorIndexOfScoreHigh));
          _item_1.score = (int) (_stmt.getLong(_cursorIndexOfScore));
          if (_stmt.isNull(_cursorIndexOfScaleName)) {
            _item_1.scale_name = null;
          } else {
            _item_1.scale_name = _stmt.getText(_cursorIndexOfScaleName);
          }
          if (_stmt.isNull(_cursorIndexOfTraitTitle)) {
            _item_1.trait_title = null;
          } else {
            _item_1.trait_title = _stmt.getText(_cursorIndexOfTraitTitle);
          }
          _item_1.question_count = (int) (_stmt.getLong(_cursorIndexOfQuestionCount));
          // The article, app, link and media columns are read the same null-aware way. Only this
          // query reads them, since only the Result table has them.
          if (_stmt.isNull(_cursorIndexOfArticleTitleHigh)) {
            _item_1.article_title_high = null;
          } else {
            _item_1.article_title_high = _stmt.getText(_cursorIndexOfArticleTitleHigh);
          }
          if (_stmt.isNull(_cursorIndexOfArticleLinkHigh)) {
            _item_1.article_link_high = null;
          } else {
            _item_1.article_link_high = _stmt.getText(_cursorIndexOfArticleLinkHigh);
          }
          if (_stmt.isNull(_cursorIndexOfArticleTitleLow)) {
            _item_1.article_title_low = null;
          } else {
            _item_1.article_title_low = _stmt.getText(_cursorIndexOfArticleTitleLow);
          }
          if (_stmt.isNull(_cursorIndexOfArticleLinkLow)) {
            _item_1.article_link_low = null;
          } else {
            _item_1.article_link_low = _stmt.getText(_cursorIndexOfArticleLinkLow);
          }
          if (_stmt.isNull(_cursorIndexOfAppTitle)) {
            _item_1.app_title = null;
          } else {
            _item_1.app_title = _stmt.getText(_cursorIndexOfAppTitle);
          }
          if (_stmt.isNull(_cursorIndexOfAppLink)) {
            _item_1.app_link = null;
          } else {
            _item_1.app_link = _stmt.getText(_cursorIndexOfAppLink);
          }
          // The three flags come from the integers written by the insert adapter. Any non-zero
          // value reads as true, so a stored 1 gives true and 0 gives false.
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_cursorIndexOfAppLinkHigh));
          _item_1.app_link_high = _tmp != 0;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_cursorIndexOfAppLinkLow));
          _item_1.app_link_low = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_cursorIndexOfAppLinkAverage));
          _item_1.app_link_average = _tmp_2 != 0;
          if (_stmt.isNull(_cursorIndexOfLanguage)) {
            _item_1.language = null;
          } else {
            _item_1.language = _stmt.getText(_cursorIndexOfLanguage);
          }
          if (_stmt.isNull(_cursorIndexOfUrlAverage)) {
            _item_1.url_average = null;
          } else {
            _item_1.url_average = _stmt.getText(_cursorIndexOfUrlAverage);
          }
          if (_stmt.isNull(_cursorIndexOfThumbnailUrlAverage)) {
            _item_1.thumbnail_url_average = null;
          } else {
            _item_1.thumbnail_url_average = _stmt.getText(_cursorIndexOfThumbnailUrlAverage);
          }
          if (_stmt.isNull(_cursorIndexOfUrlHigh)) {
            _item_1.url_high = null;
          } else {
            _item_1.url_high = _stmt.getText(_cursorIndexOfUrlHigh);
          }
          if (_stmt.isNull(_cursorIndexOfThumbnailUrlHigh)) {
            _item_1.thumbnail_url_high = null;
          } else {
            _item_1.thumbnail_url_high = _stmt.getText(_cursorIndexOfThumbnailUrlHigh);
          }
          if (_stmt.isNull(_cursorIndexOfUrlLow)) {
            _item_1.url_low = null;
          } else {
            _item_1.url_low = _stmt.getText(_cursorIndexOfUrlLow);
          }
          if (_stmt.isNull(_cursorIndexOfThumbnailUrlLow)) {
            _item_1.thumbnail_url_low = null;
          } else {
            _item_1.thumbnail_url_low = _stmt.getText(_cursorIndexOfThumbnailUrlLow);
          }
          _result.add(_item_1);
        }
        // Returning the list inside try still runs the finally block, so the statement is closed
        // before the LiveData publishes the value.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same pattern as getAllResultsForScales, but against IdealResult, reading only the thirteen
  // columns that table's adapter writes. The returned LiveData refreshes only on writes to
  // IdealResult.
  @Override
  public LiveData<List<IdealResult>> getAllIdealResultsForScales(final String[] scaleIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * from IdealResult WHERE id IN (");
    // Placeholder count follows the same rule: one for a null array, none for an empty one, and
    // otherwise one per element.
    final int _inputSize = scaleIds == null ? 1 : scaleIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only IdealResult is watched, so inserts made through insertAllIdeal refresh this LiveData
    // and writes to the other three tables don't.
    return __db.getInvalidationTracker().createLiveData(new String[] {"IdealResult"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (scaleIds == null) {
          _stmt.bindNull(_argIndex);
        } else {
          // Elements are bound at positions 1, 2, 3 and so on, with null elements bound as NULL,
          // exactly as in the Result query.
          for (String _item : scaleIds) {
            if (_item == null) {
              _stmt.bindNull(_argIndex);
            } else {
              _stmt.bindText(_argIndex, _item);
            }
            _argIndex++;
          }
        }
        // Positions are looked up by name, so the read does not depend on where language sits in
        // the insert statement.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfScaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_id");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _cursorIndexOfHighText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "high_text");
        final int _cursorIndexOfLowText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "low_text");
        final int _cursorIndexOfAverageText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "average_text");
        final int _cursorIndexOfScoreLow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score_low");
        final int _cursorIndexOfScoreHigh = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score_high");
        final int _cursorIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _cursorIndexOfScaleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_name");
        final int _cursorIndexOfTraitTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trait_title");
        final int _cursorIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _cursorIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<IdealResult> _result = new ArrayList<IdealResult>();
        // Each row becomes a new IdealResult. The list is empty if no id matches.
        while (_stmt.step()) {
          final IdealResult _item_1;
          _item_1 = new IdealResult();
          if (_stmt.isNull(_cursorIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfScaleId)) {
            _item_1.scale_id = null;
          } else {
            _item_1.scale_id = _stmt.getText(_cursorIndexOfScaleId);
          }
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _item_1.description = null;
          } else {
            _item_1.description = _stmt.getText(_cursorIndexOfDescription);
          }
          if (_stmt.isNull(_cursorIndexOfHighText)) {
            _item_1.high_text = null;
          } else {
            _item_1.high_text = _stmt.getText(_cursorIndexOfHighText);
          }
          if (_stmt.isNull(_cursorIndexOfLowText)) {
            _item_1.low_text = null;
          } else {
            _item_1.low_text = _stmt.getText(_cursorIndexOfLowText);
          }
          if (_stmt.isNull(_cursorIndexOfAverageText)) {
            _item_1.average_text = null;
          } else {
            _item_1.average_text = _stmt.getText(_cursorIndexOfAverageText);
          }
          // Scores and question_count are cast from long to int without a null test, as in the
          // Result reader.
          _item_1.score_low = (int) (_stmt.getLong(_cursorIndexOfScoreLow));
          _item_1.score_high = (int) (_stmt.getLong(_cursorIndexOfScoreHigh));
          _item_1.score = (int) (_stmt.getLong(_cursorIndexOfScore));
          if (_stmt.isNull(_cursorIndexOfScaleName)) {
            _item_1.scale_name = null;
          } else {
            _item_1.scale_name = _stmt.getText(_cursorIndexOfScaleName);
          }
          if (_stmt.isNull(_cursorIndexOfTraitTitle)) {
            _item_1.trait_title = null;
          } else {
            _item_1.trait_title = _stmt.getText(_cursorIndexOfTraitTitle);
          }
          _item_1.question_count = (int) (_stmt.getLong(_cursorIndexOfQuestionCount));
          if (_stmt.isNull(_cursorIndexOfLanguage)) {
            _item_1.language = null;
          } else {
            _item_1.language = _stmt.getText(_cursorIndexOfLanguage);
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same pattern again, against FriendResult, with the same thirteen columns as the IdealResult
  // read.
  @Override
  public LiveData<List<FriendResult>> getAllFriendResultsForScales(final String[] scaleIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * from FriendResult WHERE id IN (");
    final int _inputSize = scaleIds == null ? 1 : scaleIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Watches only FriendResult, which insertAllFriend writes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"FriendResult"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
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
        // Name lookups throw if FriendResult lacks any of the thirteen columns, before any row is
        // turned into an entity.
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfScaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_id");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _cursorIndexOfHighText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "high_text");
        final int _cursorIndexOfLowText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "low_text");
        final int _cursorIndexOfAverageText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "average_text");
        final int _cursorIndexOfScoreLow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score_low");
        final int _cursorIndexOfScoreHigh = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score_high");
        final int _cursorIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _cursorIndexOfScaleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_name");
        final int _cursorIndexOfTraitTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trait_title");
        final int _cursorIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _cursorIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<FriendResult> _result = new ArrayList<FriendResult>();
        // Each matching row becomes a new FriendResult in the returned list. An empty, null or
        // all-null array leaves the list empty.
        while (_stmt.step()) {
          final FriendResult _item_1;
          _item_1 = new FriendResult();
          if (_stmt.isNull(_cursorIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfScaleId)) {
            _item_1.scale_id = null;
          } else {
            _item_1.scale_id = _stmt.getText(_cursorIndexOfScaleId);
          }
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _item_1.description = null;
          } else {
            _item_1.description = _stmt.getText(_cursorIndexOfDescription);
          }
          if (_stmt.isNull(_cursorIndexOfHighText)) {
            _item_1.high_text = null;
          } else {
            _item_1.high_text = _stmt.getText(_cursorIndexOfHighText);
          }
          if (_stmt.isNull(_cursorIndexOfLowText)) {
            _item_1.low_text = null;
          } else {
            _item_1.low_text = _stmt.getText(_cursorIndexOfLowText);
          }
          if (_stmt.isNull(_cursorIndexOfAverageText)) {
            _item_1.average_text = null;
          } else {
            _item_1.average_text = _stmt.getText(_cursorIndexOfAverageText);
          }
          _item_1.score_low = (int) (_stmt.getLong(_cursorIndexOfScoreLow));
          _item_1.score_high = (int) (_stmt.getLong(_cursorIndexOfScoreHigh));
          _item_1.score = (int) (_stmt.getLong(_cursorIndexOfScore));
          if (_stmt.isNull(_cursorIndexOfScaleName)) {
            _item_1.scale_name = null;
          } else {
            _item_1.scale_name = _stmt.getText(_cursorIndexOfScaleName);
          }
          if (_stmt.isNull(_cursorIndexOfTraitTitle)) {
            _item_1.trait_title = null;
          } else {
            _item_1.trait_title = _stmt.getText(_cursorIndexOfTraitTitle);
          }
          _item_1.question_count = (int) (_stmt.getLong(_cursorIndexOfQuestionCount));
          if (_stmt.isNull(_cursorIndexOfLanguage)) {
            _item_1.language = null;
          } else {
            _item_1.language = _stmt.getText(_cursorIndexOfLanguage);
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Same pattern for CompatResult, which reads one more column, difference, than the IdealResult
  // and FriendResult queries.
  @Override
  public LiveData<List<CompatResult>> getAllCompatResultsForScales(final String[] scaleIds) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * from CompatResult WHERE id IN (");
    final int _inputSize = scaleIds == null ? 1 : scaleIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Watches only CompatResult, which insertAllCompat fills.
    return __db.getInvalidationTracker().createLiveData(new String[] {"CompatResult"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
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
        final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _cursorIndexOfScaleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_id");
        // difference is found by name, so its third position in the insert statement plays no part
        // here.
        final int _cursorIndexOfDifference = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "difference");
        final int _cursorIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _cursorIndexOfHighText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "high_text");
        final int _cursorIndexOfLowText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "low_text");
        final int _cursorIndexOfAverageText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "average_text");
        final int _cursorIndexOfScoreLow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score_low");
        final int _cursorIndexOfScoreHigh = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score_high");
        final int _cursorIndexOfScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "score");
        final int _cursorIndexOfScaleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scale_name");
        final int _cursorIndexOfTraitTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trait_title");
        final int _cursorIndexOfQuestionCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "question_count");
        final int _cursorIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final List<CompatResult> _result = new ArrayList<CompatResult>();
        // Each matching row becomes a new CompatResult. Column values are read through the indexes
        // found above, not by fixed position.
        while (_stmt.step()) {
          final CompatResult _item_1;
          _item_1 = new CompatResult();
          if (_stmt.isNull(_cursorIndexOfId)) {
            _item_1.id = null;
          } else {
            _item_1.id = _stmt.getText(_cursorIndexOfId);
          }
          if (_stmt.isNull(_cursorIndexOfScaleId)) {
            _item_1.scale_id = null;
          } else {
            _item_1.scale_id = _stmt.getText(_cursorIndexOfScaleId);
          }
          // difference is nullable text. A stored NULL leaves the field null.
          if (_stmt.isNull(_cursorIndexOfDifference)) {
            _item_1.difference = null;
          } else {
            _item_1.difference = _stmt.getText(_cursorIndexOfDifference);
          }
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _item_1.description = null;
          } else {
            _item_1.description = _stmt.getText(_cursorIndexOfDescription);
          }
          if (_stmt.isNull(_cursorIndexOfHighText)) {
            _item_1.high_text = null;
          } else {
            _item_1.high_text = _stmt.getText(_cursorIndexOfHighText);
          }
          if (_stmt.isNull(_cursorIndexOfLowText)) {
            _item_1.low_text = null;
          } else {
            _item_1.low_text = _stmt.getText(_cursorIndexOfLowText);
          }
          if (_stmt.isNull(_cursorIndexOfAverageText)) {
            _item_1.average_text = null;
          } else {
            _item_1.average_text = _stmt.getText(_cursorIndexOfAverageText);
          }
          // The score columns are read by name, so the one-place shift in the insert layout needs
          // no matching change here.
          _item_1.score_low = (int) (_stmt.getLong(_cursorIndexOfScoreLow));
          _item_1.score_high = (int) (_stmt.getLong(_cursorIndexOfScoreHigh));
          _item_1.score = (int) (_stmt.getLong(_cursorIndexOfScore));
          if (_stmt.isNull(_cursorIndexOfScaleName)) {
            _item_1.scale_name = null;
          } else {
            _item_1.scale_name = _stmt.getText(_cursorIndexOfScaleName);
          }
          if (_stmt.isNull(_cursorIndexOfTraitTitle)) {
            _item_1.trait_title = null;
          } else {
            _item_1.trait_title = _stmt.getText(_cursorIndexOfTraitTitle);
          }
          _item_1.question_count = (int) (_stmt.getLong(_cursorIndexOfQuestionCount));
          if (_stmt.isNull(_cursorIndexOfLanguage)) {
            _item_1.language = null;
          } else {
            _item_1.language = _stmt.getText(_cursorIndexOfLanguage);
          }
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list because every field maps straight to a SQLite text or integer column,
  // and the booleans are converted inline as 0/1, so no type-converter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
