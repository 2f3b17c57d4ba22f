/*
 * Maps the User table to User objects and back for the Room database passed to the constructor.
 * The constructor builds two adapters once: one holds the INSERT OR REPLACE statement, the other
 * the DELETE by id, and each binds a User's fields to its statement. The write methods run those
 * adapters through DBUtil.performBlocking. The read methods prepare a SELECT and pass it to
 * readUsers, which turns each row into a new User and closes the statement. getAllUsers is queried
 * again whenever the invalidation tracker reports a change to the User table.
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

import com.lanmenix.knowyourself.quiz.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the User table: blocking upserts and delete by id, a blocking snapshot read, a
 * blocking read by id, and an observable read of every row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<User> __insertAdapterOfUser;

  private final EntityDeleteOrUpdateAdapter<User> __deleteAdapterOfUser;

  public UserDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUser = new EntityInsertAdapter<User>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes this an upsert: a User whose id is already stored overwrites that row's
        // name instead of failing, so insert and insertAll both add and rename.
        return "INSERT OR REPLACE INTO `User` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final User entity) {
        // Indexes 1 and 2 follow the column order in the query above, and a null field is bound as
        // SQL NULL, not as text.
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
      }
    };
    this.__deleteAdapterOfUser = new EntityDeleteOrUpdateAdapter<User>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id is matched, so the name on the User passed in plays no part in which row
        // goes.
        return "DELETE FROM `User` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final User entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<User> users) {
    // The flags ask for a writable connection inside a transaction, so all users in one insertAll
    // call are written together or not at all.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUser.insert(_connection, users);
      return null;
    });
  }

  @Override
  public void insert(final User user) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfUser.insert(_connection, user);
      return null;
    });
  }

  @Override
  public void delete(final User user) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfUser.handle(_connection, user);
      return null;
    });
  }

  @Override
  public LiveData<List<User>> getAllUsers() {
    // Only the User table is watched, and the lambda runs again on each change; false means the
    // read runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"User"}, false,
        (_connection) -> readUsers(_connection.prepare("SELECT * FROM User")));
  }

  @Override
  public List<User> getUserList() {
    // Read-only and outside a transaction; the caller blocks until the list is built.
    return DBUtil.performBlocking(__db, true, false,
        (_connection) -> readUsers(_connection.prepare("SELECT * FROM User")));
  }

  @Override
  public User getUser(final String userId) {
    final List<User> _users = DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM User WHERE id = ?");
      if (userId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindText(1, userId);
      }
      return readUsers(_stmt);
    });
    // An id with no row gives an empty list and so null; if several rows matched, the first is
    // returned.
    return _users.isEmpty() ? null : _users.get(0);
  }

  // Steps through the rows of a prepared, bound statement and closes it.
  private static List<User> readUsers(final SQLiteStatement _stmt) {
    try {
      // Throws if the result has no such column, instead of quietly leaving the fields null.
      final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final List<User> _result = new ArrayList<User>();
      while (_stmt.step()) {
        final User _item = new User();
        _item.id = _stmt.getText(_columnIndexOfId);
        _item.name = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // In finally, so the statement is closed even when a column lookup or step throws.
      _stmt.close();
    }
  }

  // Returns an empty list because both columns are plain text and need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
