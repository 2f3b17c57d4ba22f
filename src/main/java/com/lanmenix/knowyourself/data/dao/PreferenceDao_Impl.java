/*
 * Implements PreferenceDao against a RoomDatabase. Two adapters built once in the constructor hold
 * the insert-or-replace statement and the delete-by-id statement. Each call runs its SQL on a
 * connection from DBUtil.performBlocking, or, for the observable queries, from the invalidation
 * tracker's createLiveData. Writes run in a transaction, while the blocking reads run read-only
 * without one. Every read maps columns by name onto a new Pref, with booleans stored as 1 or 0 and
 * SQL NULL read back as null strings; getPref and getLiveDataPref share readPref, which yields the
 * first matching row or null.
 */
package com.lanmenix.knowyourself.data.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.lanmenix.knowyourself.prefs.Pref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PreferenceDao_Impl implements PreferenceDao {
  private final RoomDatabase __db;

  // Binds each Pref field in the same order as the seven-column list in the INSERT OR REPLACE;
  // insert and insertAll both reuse it.
  private final EntityInsertAdapter<Pref> __insertAdapterOfPref;

  // Deletes by id alone, so the other fields of the Pref passed to delete are ignored, and a Pref
  // whose id matches no row deletes nothing.
  private final EntityDeleteOrUpdateAdapter<Pref> __deleteAdapterOfPref;

  public PreferenceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPref = new EntityInsertAdapter<Pref>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `Pref` (`id`,`type`,`prefKey`,`prefString`,`prefBoolean`,`prefInteger`,`prefLong`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Pref entity) {
        // Text fields bind SQL NULL when the Java field is null, so a null id, type, key or string
        // reads back as null.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
        if (entity.type == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.type);
        }
        if (entity.prefKey == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.prefKey);
        }
        if (entity.prefString == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.prefString);
        }
        // Booleans are stored as integers: true binds 1 and false binds 0, and reads treat any
        // nonzero value as true.
        final int _tmp;
        _tmp = entity.prefBoolean ? 1 : 0;
        statement.bindLong(5, _tmp);
        // prefInteger widens to long on bind and is cast back with (int) on read; that keeps
        // anything written here exact, but a stored value outside the int range would be
        // truncated.
        statement.bindLong(6, entity.prefInteger);
        statement.bindLong(7, entity.prefLong);
      }
    };
    this.__deleteAdapterOfPref = new EntityDeleteOrUpdateAdapter<Pref>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Pref` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Pref entity) {
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<Pref> prefs) {
    // The whole list is written inside one write transaction rather than one transaction per row.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPref.insert(_connection, prefs);
      return null;
    });
  }

  @Override
  public void insert(final Pref entry) {
    // A Pref that conflicts with an existing row on a unique constraint replaces that row instead
    // of failing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPref.insert(_connection, entry);
      return null;
    });
  }

  @Override
  public void delete(final Pref entry) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfPref.handle(_connection, entry);
      return null;
    });
  }

  @Override
  public LiveData<List<Pref>> getAll() {
    final String _sql = "SELECT * from Pref";
    // Observes the Pref table: the LiveData reruns this query whenever the table is invalidated,
    // and the false argument keeps the read outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Pref"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are found by name, so the order of SELECT * does not matter, and a
        // missing column throws instead of filling the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfPrefKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefKey");
        final int _columnIndexOfPrefString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefString");
        final int _columnIndexOfPrefBoolean = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefBoolean");
        final int _columnIndexOfPrefInteger = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefInteger");
        final int _columnIndexOfPrefLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefLong");
        final List<Pref> _result = new ArrayList<Pref>();
        // An empty table yields an empty list, never null.
        while (_stmt.step()) {
          final Pref _item;
          _item = new Pref();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfPrefKey)) {
            _item.prefKey = null;
          } else {
            _item.prefKey = _stmt.getText(_columnIndexOfPrefKey);
          }
          if (_stmt.isNull(_columnIndexOfPrefString)) {
            _item.prefString = null;
          } else {
            _item.prefString = _stmt.getText(_columnIndexOfPrefString);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfPrefBoolean));
          _item.prefBoolean = _tmp != 0;
          _item.prefInteger = (int) (_stmt.getLong(_columnIndexOfPrefInteger));
          _item.prefLong = _stmt.getLong(_columnIndexOfPrefLong);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<Pref> getPrefList() {
    final String _sql = "SELECT * from Pref";
    // Blocks the calling thread until the read-only query finishes, returning the same rows as
    // getAll once as a plain list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfPrefKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefKey");
        final int _columnIndexOfPrefString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefString");
        final int _columnIndexOfPrefBoolean = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefBoolean");
        final int _columnIndexOfPrefInteger = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefInteger");
        final int _columnIndexOfPrefLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefLong");
        final List<Pref> _result = new ArrayList<Pref>();
        while (_stmt.step()) {
          final Pref _item;
          _item = new Pref();
          if (_stmt.isNull(_columnIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _item.type = null;
          } else {
            _item.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfPrefKey)) {
            _item.prefKey = null;
          } else {
            _item.prefKey = _stmt.getText(_columnIndexOfPrefKey);
          }
          if (_stmt.isNull(_columnIndexOfPrefString)) {
            _item.prefString = null;
          } else {
            _item.prefString = _stmt.getText(_columnIndexOfPrefString);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfPrefBoolean));
          _item.prefBoolean = _tmp != 0;
          _item.prefInteger = (int) (_stmt.getLong(_columnIndexOfPrefInteger));
          _item.prefLong = _stmt.getLong(_columnIndexOfPrefLong);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Pref getPref(final String key) {
    // LIKE makes the match ignore ASCII case and treats % and _ in the key as wildcards, unlike
    // the exact = in getLiveDataPref.
    final String _sql = "SELECT * from Pref WHERE prefKey LIKE ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> readPref(_connection, _sql, key));
  }

  @Override
  public LiveData<Pref> getLiveDataPref(final String prefKey) {
    final String _sql = "SELECT * from Pref WHERE prefKey = ?";
    // The query reruns and the LiveData emits again whenever the Pref table changes.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Pref"}, false, (_connection) -> readPref(_connection, _sql, prefKey));
  }

  // Serves as the shared row reader for getPref and getLiveDataPref: it prepares the given SQL,
  // binds the key to its only parameter, and maps the first result row onto a new Pref.
  private static Pref readPref(final SQLiteConnection _connection, final String _sql, final String key) {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A null key binds SQL NULL, which neither LIKE nor = ever matches, so the result is then
        // null.
        if (key == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, key);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfPrefKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefKey");
        final int _columnIndexOfPrefString = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefString");
        final int _columnIndexOfPrefBoolean = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefBoolean");
        final int _columnIndexOfPrefInteger = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefInteger");
        final int _columnIndexOfPrefLong = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "prefLong");
        final Pref _result;
        // Only the first row is read, so if several keys match, the rest are ignored.
        if (_stmt.step()) {
          _result = new Pref();
          if (_stmt.isNull(_columnIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _stmt.getText(_columnIndexOfId);
          }
          if (_stmt.isNull(_columnIndexOfType)) {
            _result.type = null;
          } else {
            _result.type = _stmt.getText(_columnIndexOfType);
          }
          if (_stmt.isNull(_columnIndexOfPrefKey)) {
            _result.prefKey = null;
          } else {
            _result.prefKey = _stmt.getText(_columnIndexOfPrefKey);
          }
          if (_stmt.isNull(_columnIndexOfPrefString)) {
            _result.prefString = null;
          } else {
            _result.prefString = _stmt.getText(_columnIndexOfPrefString);
          }
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfPrefBoolean));
          _result.prefBoolean = _tmp != 0;
          _result.prefInteger = (int) (_stmt.getLong(_columnIndexOfPrefInteger));
          _result.prefLong = _stmt.getLong(_columnIndexOfPrefLong);
        } else {
          // No matching row gives null, so callers must check the result before using it.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
  }

  @Override
  public void deleteAll() {
    // Removes every Pref row in one write transaction; a single step is enough because DELETE
    // returns no rows.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM Pref";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns an empty list, as no converter classes are registered for this DAO.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
