/*
 * Implements InfoDao over a RoomDatabase, storing each Article as an id and a rating. Writes go
 * through an insert-or-replace adapter built once in the constructor and run inside a write
 * transaction via DBUtil.performBlocking. getArticleRatings returns LiveData that reruns its query
 * whenever the Article table changes. getArticleRatingById reads a single value synchronously on
 * the calling thread.
 */
package com.lanmenix.knowyourself.data.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.lanmenix.knowyourself.info.article.Article;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InfoDao_Impl implements InfoDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Article> __insertAdapterOfArticle;

  public InfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfArticle = new EntityInsertAdapter<Article>() {
      @Override
      @NonNull
      protected String createQuery() {
        // A row conflicting on a unique constraint is replaced instead of raising an error.
        return "INSERT OR REPLACE INTO `Article` (`id`,`rating`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Article entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        // The float rating widens to double for binding and is cast back to float on read, so a
        // value such as 3.5f comes back unchanged.
        statement.bindDouble(2, entity.rating);
      }
    };
  }

  @Override
  public void insertArticleRating(final Article article) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfArticle.insert(_connection, article);
      return null;
    });
  }

  @Override
  public LiveData<List<Article>> getArticleRatings() {
    final String _sql = "SELECT * from Article";
    return __db.getInvalidationTracker().createLiveData(new String[] {"Article"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final List<Article> _result = new ArrayList<Article>();
        // An empty table gives an empty list, never null.
        while (_stmt.step()) {
          final Article _item;
          _item = new Article();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          _item.rating = (float) (_stmt.getDouble(_columnIndexOfRating));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public float getArticleRatingById(final String id) {
    // LIKE treats % and _ in the id as wildcards and ignores ASCII case; with several matches, the
    // first row stepped to wins.
    final String _sql = "SELECT rating from Article WHERE id LIKE ?";
    // Blocks the calling thread and runs read-only, outside a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (id == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, id);
        }
        final float _result;
        if (_stmt.step()) {
          _result = (float) (_stmt.getDouble(0));
        } else {
          // A missing article returns 0.0f, the same as a stored rating of 0, so this value alone
          // cannot tell the two apart.
          _result = 0.0f;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
