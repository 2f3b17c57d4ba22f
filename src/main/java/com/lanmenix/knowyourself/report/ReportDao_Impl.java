/*
 * Carries out the ReportDao contract against a Room database by binding SQLite statements by hand.
 * Two adapters, built once in the constructor, hold the insert-or-replace and delete-by-id
 * statements and map Report fields to positional parameters. Each write method runs its adapter
 * inside a blocking write transaction on the shared database. Each read method returns LiveData
 * whose query runs again whenever the Report table is invalidated, and it reads the columns by
 * name into new Report objects. Every column is text, so a null field is stored as SQL NULL and an
 * SQL NULL is read back as null.
 */
package com.lanmenix.knowyourself.report;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportDao_Impl implements ReportDao {
  // Shared database handle; the write transactions and the invalidation tracker used by the reads
  // both come from it.
  private final RoomDatabase __db;

  // Built once and reused by insert and insertAll, so both use the same column order.
  private final EntityInsertAdapter<Report> __insertAdapterOfReport;

  private final EntityDeleteOrUpdateAdapter<Report> __deleteAdapterOfReport;

  public ReportDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfReport = new EntityInsertAdapter<Report>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Parameter positions 1 to 8 must match the bind calls below. OR REPLACE overwrites a row
        // with an existing id in full, so any field left null in the new Report becomes NULL.
        return "INSERT OR REPLACE INTO `Report` (`id`,`name`,`bestQualitiesSection`,`emotionalHealthSection`,`healthSection`,`workSection`,`relationshipsSection`,`improvementSection`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Report entity) {
        // Each field binds either NULL or its text and is never skipped, because every placeholder
        // needs a value. Example: id "r1", name "n1" and all sections null binds text at 1 and 2
        // and NULL at 3 to 8.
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
        if (entity.bestQualitiesSection == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.bestQualitiesSection);
        }
        if (entity.emotionalHealthSection == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.emotionalHealthSection);
        }
        if (entity.healthSection == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.healthSection);
        }
        if (entity.workSection == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.workSection);
        }
        if (entity.relationshipsSection == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.relationshipsSection);
        }
        if (entity.improvementSection == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.improvementSection);
        }
      }
    };
    this.__deleteAdapterOfReport = new EntityDeleteOrUpdateAdapter<Report>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id decides which row is removed; the other fields of the Report passed in are
        // ignored.
        return "DELETE FROM `Report` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Report entity) {
        // A null id binds NULL, and id = NULL matches no row in SQL, so nothing is deleted.
        if (entity.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.id);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<Report> reports) {
    // false marks the work as a write and true runs it inside a transaction; the call blocks the
    // calling thread until it finishes.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // All reports go in one transaction, so a failure part way through rolls back the rows
      // already written. An empty list writes nothing, and if the list holds duplicate ids the
      // last one is the one stored.
      __insertAdapterOfReport.insert(_connection, reports);
      return null;
    });
  }

  @Override
  public void insert(final Report report) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Same prepared query as insertAll, applied to one Report; a row with a matching id is
      // replaced.
      __insertAdapterOfReport.insert(_connection, report);
      return null;
    });
  }

  @Override
  public void delete(final Report report) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The count of deleted rows is not used, so deleting an id that is absent fails silently.
      __deleteAdapterOfReport.handle(_connection, report);
      return null;
    });
  }

  @Override
  public LiveData<Report> getReport(final String name) {
    // Without wildcards, LIKE acts as an equality test that ignores ASCII letter case in SQLite,
    // so "work" matches "Work".
    final String _sql = "SELECT * from Report WHERE name LIKE ?";
    // Watches only the Report table. false means the query runs outside a transaction, and the
    // lambda runs again on each change while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Report"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null name binds NULL, and LIKE NULL is never true, so the LiveData yields null.
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, name);
        }
        // Columns are found by name, so the column order of SELECT * does not matter, and a
        // missing column throws instead of reading the wrong field.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfBestQualitiesSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bestQualitiesSection");
        final int _columnIndexOfEmotionalHealthSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "emotionalHealthSection");
        final int _columnIndexOfHealthSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "healthSection");
        final int _columnIndexOfWorkSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workSection");
        final int _columnIndexOfRelationshipsSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "relationshipsSection");
        final int _columnIndexOfImprovementSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "improvementSection");
        final Report _result;
        // Only the first row stepped is read. If a pattern such as "w%" matches several names,
        // which row comes first is not fixed, because the query has no ORDER BY.
        if (_stmt.step()) {
          _result = new Report();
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
          if (_stmt.isNull(_columnIndexOfBestQualitiesSection)) {
            _result.bestQualitiesSection = null;
          } else {
            _result.bestQualitiesSection = _stmt.getText(_columnIndexOfBestQualitiesSection);
          }
          if (_stmt.isNull(_columnIndexOfEmotionalHealthSection)) {
            _result.emotionalHealthSection = null;
          } else {
            _result.emotionalHealthSection = _stmt.getText(_columnIndexOfEmotionalHealthSection);
          }
          if (_stmt.isNull(_columnIndexOfHealthSection)) {
            _result.healthSection = null;
          } else {
            _result.healthSection = _stmt.getText(_columnIndexOfHealthSection);
          }
          if (_stmt.isNull(_columnIndexOfWorkSection)) {
            _result.workSection = null;
          } else {
            _result.workSection = _stmt.getText(_columnIndexOfWorkSection);
          }
          if (_stmt.isNull(_columnIndexOfRelationshipsSection)) {
            _result.relationshipsSection = null;
          } else {
            _result.relationshipsSection = _stmt.getText(_columnIndexOfRelationshipsSection);
          }
          if (_stmt.isNull(_columnIndexOfImprovementSection)) {
            _result.improvementSection = null;
          } else {
            _result.improvementSection = _stmt.getText(_columnIndexOfImprovementSection);
          }
        } else {
          // No match gives null, so observers must handle a null Report.
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when binding or a column lookup throws.
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<Report>> getAllReports() {
    final String _sql = "SELECT * from Report ORDER BY name";
    // Watches the same table as getReport, so any insert or delete delivers the whole sorted list
    // again.
    return __db.getInvalidationTracker().createLiveData(new String[] {"Report"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfBestQualitiesSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bestQualitiesSection");
        final int _columnIndexOfEmotionalHealthSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "emotionalHealthSection");
        final int _columnIndexOfHealthSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "healthSection");
        final int _columnIndexOfWorkSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "workSection");
        final int _columnIndexOfRelationshipsSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "relationshipsSection");
        final int _columnIndexOfImprovementSection = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "improvementSection");
        // Starts empty, so an empty table yields an empty list and never null.
        final List<Report> _result = new ArrayList<Report>();
        // Each step builds a new Report, so the items share no state. Rows arrive sorted by name,
        // and SQLite puts NULL names first.
        while (_stmt.step()) {
          final Report _item;
          _item = new Report();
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
          if (_stmt.isNull(_columnIndexOfBestQualitiesSection)) {
            _item.bestQualitiesSection = null;
          } else {
            _item.bestQualitiesSection = _stmt.getText(_columnIndexOfBestQualitiesSection);
          }
          if (_stmt.isNull(_columnIndexOfEmotionalHealthSection)) {
            _item.emotionalHealthSection = null;
          } else {
            _item.emotionalHealthSection = _stmt.getText(_columnIndexOfEmotionalHealthSection);
          }
          if (_stmt.isNull(_columnIndexOfHealthSection)) {
            _item.healthSection = null;
          } else {
            _item.healthSection = _stmt.getText(_columnIndexOfHealthSection);
          }
          if (_stmt.isNull(_columnIndexOfWorkSection)) {
            _item.workSection = null;
          } else {
            _item.workSection = _stmt.getText(_columnIndexOfWorkSection);
          }
          if (_stmt.isNull(_columnIndexOfRelationshipsSection)) {
            _item.relationshipsSection = null;
          } else {
            _item.relationshipsSection = _stmt.getText(_columnIndexOfRelationshipsSection);
          }
          if (_stmt.isNull(_columnIndexOfImprovementSection)) {
            _item.improvementSection = null;
          } else {
            _item.improvementSection = _stmt.getText(_columnIndexOfImprovementSection);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns no converters, because every Report column is plain text that needs no type
  // conversion.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
