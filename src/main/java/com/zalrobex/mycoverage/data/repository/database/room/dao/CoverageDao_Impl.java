/*
 * Implements CoverageDao on a Room database, keeping per-connection, per-coverage durations in the
 * Coverage table (_id, coverage, connection, duration, datetime). Writes run inside a transaction
 * through adapters built once in the constructor: insert, update, delete by key, and a shared
 * statement that deletes rows older than a cutoff. Reads bind parameters into a pooled
 * RoomSQLiteQuery, query through DBUtil, map cursor rows to entities or grouped sums, and release
 * the cursor and query in a finally block. Every date is stored and compared as the long from one
 * DateConverter instance, so SQL comparisons on datetime are plain integer comparisons.
 */
package com.zalrobex.mycoverage.data.repository.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.mycoverage.data.repository.database.room.converter.DateConverter;
import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageEntity;
import com.zalrobex.mycoverage.data.repository.database.room.entity.SqliteCoverageDailyGrouped;
import com.zalrobex.mycoverage.data.repository.database.room.entity.SqliteCoverageGrouped;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CoverageDao_Impl implements CoverageDao {
  /**
   * Database that every method uses, both for opening transactions and for running the read
   * queries.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CoverageEntity> __insertionAdapterOfCoverageEntity;

  /**
   * One converter shared by all binds and reads, so written and queried datetime values use the
   * same long form.
   */
  private final DateConverter __dateConverter = new DateConverter();

  private final EntityDeletionOrUpdateAdapter<CoverageEntity> __deletionAdapterOfCoverageEntity;

  private final EntityDeletionOrUpdateAdapter<CoverageEntity> __updateAdapterOfCoverageEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public CoverageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR ABORT, a row that breaks a table constraint (such as a duplicate _id) fails
    // the statement instead of replacing the existing row.
    this.__insertionAdapterOfCoverageEntity = new EntityInsertionAdapter<CoverageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Coverage` (`_id`,`coverage`,`connection`,`duration`,`datetime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageEntity value) {
        // A null id is bound as SQL NULL rather than skipped, so positions 2 to 5 still line up
        // with the column list.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getCoverage());
        stmt.bindLong(3, value.getConnectionType());
        stmt.bindLong(4, value.getDuration());
        final long _tmp;
        // The datetime column holds the converter's long, not the date object.
        _tmp = __dateConverter.fromWeplanDate(value.getDatetime());
        stmt.bindLong(5, _tmp);
      }
    };
    // Deletion matches on _id alone; the entity's other fields are ignored.
    this.__deletionAdapterOfCoverageEntity = new EntityDeletionOrUpdateAdapter<CoverageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Coverage` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCoverageEntity = new EntityDeletionOrUpdateAdapter<CoverageEntity>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 5 set the columns and position 6 is the WHERE key, so the id is bound
        // twice and the row keeps its key.
        return "UPDATE OR ABORT `Coverage` SET `_id` = ?,`coverage` = ?,`connection` = ?,`duration` = ?,`datetime` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getCoverage());
        stmt.bindLong(3, value.getConnectionType());
        stmt.bindLong(4, value.getDuration());
        final long _tmp;
        _tmp = __dateConverter.fromWeplanDate(value.getDatetime());
        stmt.bindLong(5, _tmp);
        // If the id is null, position 6 becomes NULL, and `_id = NULL` is never true in SQL, so no
        // row changes and update returns 0.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    // Created once and reused by each deleteOlderThan call through acquire and release.
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Coverage WHERE datetime < ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(CoverageEntity coverage) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite gives the inserted row.
      long _result = __insertionAdapterOfCoverageEntity.insertAndReturnId(coverage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CoverageEntity coverage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCoverageEntity.handle(coverage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed: 1 when a row with the entity's id exists, 0 otherwise.
   */
  @Override
  public int update(CoverageEntity coverage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfCoverageEntity.handle(coverage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The comparison is strict, so rows whose datetime equals the cutoff are kept.
   */
  @Override
  public void deleteOlderThan(WeplanDate datetime) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    final long _tmp;
    _tmp = __dateConverter.fromWeplanDate(datetime);
    _stmt.bindLong(1, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  /**
   * The datetime must equal the stored long exactly; a later time within the same period will not
   * match.
   */
  @Override
  public CoverageEntity getByCoverageAndConnectionAndHour(int connection, int coverage,
      WeplanDate datetime) {
    final String _sql = "select * from Coverage where connection = ? AND coverage = ? AND datetime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connection);
    _argIndex = 2;
    _statement.bindLong(_argIndex, coverage);
    _argIndex = 3;
    final long _tmp;
    _tmp = __dateConverter.fromWeplanDate(datetime);
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments ask for no copied cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query; a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      final CoverageEntity _result;
      // Only the first matching row is read; if several rows match, which one is returned depends
      // on SQLite's scan order. No match returns null.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        // The id is read as a nullable Long so a NULL key maps to null instead of 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final int _tmpCoverage;
        _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
        final int _tmpConnectionType;
        _tmpConnectionType = _cursor.getInt(_cursorIndexOfConnectionType);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfDatetime);
        final WeplanDate _tmpDatetime;
        _tmpDatetime = __dateConverter.toWeplanDate(_tmp_1);
        _result = new CoverageEntity(_tmpId,_tmpCoverage,_tmpConnectionType,_tmpDuration,_tmpDatetime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sums duration per coverage value over the chosen connection types. BETWEEN includes both ends,
   * and rows with a duration of 0 or less are left out.
   */
  @Override
  public List<SqliteCoverageGrouped> getGroupedByCoverage(
      List<Integer> connectionType, WeplanDate from, WeplanDate to) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select coverage, SUM(duration) as duration from Coverage where connection in (");
    // One placeholder is added per list element. For example, with two connection types the SQL
    // reads "in (?,?)", from is bound at 3, to at 4, and the argument count is 4.
    final int _inputSize = connectionType.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND datetime BETWEEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND duration > 0 GROUP BY coverage");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize + 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : connectionType) {
      // A null element is bound as NULL, which an IN test never matches.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Placeholder positions after the list are computed from the list size, not from the loop
    // counter, so they stay correct for any list length.
    _argIndex = 1 + _inputSize;
    final long _tmp;
    _tmp = __dateConverter.fromWeplanDate(from);
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 1 + _inputSize + 1;
    final long _tmp_1;
    _tmp_1 = __dateConverter.fromWeplanDate(to);
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      // The result list is sized from the cursor's row count, so it does not have to grow while
      // the rows are added.
      final List<SqliteCoverageGrouped> _result = new ArrayList<SqliteCoverageGrouped>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SqliteCoverageGrouped _item_1;
        final int _tmpCoverage;
        _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item_1 = new SqliteCoverageGrouped(_tmpCoverage,_tmpDuration);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filters as getGroupedByCoverage, but the sums are split by local calendar day as well as
   * by coverage.
   */
  @Override
  public List<SqliteCoverageDailyGrouped> getGroupedByDayAndCoverage(
      List<Integer> connectionType, WeplanDate from, WeplanDate to) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select coverage, SUM(duration) as duration, datetime from Coverage where connection in (");
    final int _inputSize = connectionType.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND datetime BETWEEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND ");
    _stringBuilder.append("?");
    // The grouping divides datetime by 1000 before reading it as unix seconds, so it treats the
    // stored long as milliseconds. It then formats the value as a year-month-day string in the
    // device's local time zone.
    _stringBuilder.append(" AND duration > 0 GROUP BY strftime('%Y-%m-%d', datetime / 1000, 'unixepoch','localtime'), coverage");
    final String _sql = _stringBuilder.toString();
    // The two date bounds follow the list placeholders, so the argument count is the list size
    // plus 2.
    final int _argCount = _inputSize + 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : connectionType) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    final long _tmp;
    _tmp = __dateConverter.fromWeplanDate(from);
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 1 + _inputSize + 1;
    final long _tmp_1;
    _tmp_1 = __dateConverter.fromWeplanDate(to);
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      // Datetime is a bare column in a grouped query, so SQLite takes it from one row of each
      // group. It holds one of that day's stored timestamps, not necessarily the first moment of
      // the day.
      final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      final List<SqliteCoverageDailyGrouped> _result = new ArrayList<SqliteCoverageDailyGrouped>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SqliteCoverageDailyGrouped _item_1;
        final int _tmpCoverage;
        _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmp_2;
        _tmp_2 = _cursor.getLong(_cursorIndexOfDatetime);
        final WeplanDate _tmpDatetime;
        _tmpDatetime = __dateConverter.toWeplanDate(_tmp_2);
        _item_1 = new SqliteCoverageDailyGrouped(_tmpCoverage,_tmpDuration,_tmpDatetime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every row into memory at once, with no ORDER BY, so row order is SQLite's.
   */
  @Override
  public List<CoverageEntity> getAll() {
    final String _sql = "select * from Coverage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "coverage");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      // Rows are mapped the same way as in getByCoverageAndConnectionAndHour, but every row
      // becomes an entity instead of only the first.
      final List<CoverageEntity> _result = new ArrayList<CoverageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoverageEntity _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final int _tmpCoverage;
        _tmpCoverage = _cursor.getInt(_cursorIndexOfCoverage);
        final int _tmpConnectionType;
        _tmpConnectionType = _cursor.getInt(_cursorIndexOfConnectionType);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfDatetime);
        final WeplanDate _tmpDatetime;
        _tmpDatetime = __dateConverter.toWeplanDate(_tmp);
        _item = new CoverageEntity(_tmpId,_tmpCoverage,_tmpConnectionType,_tmpDuration,_tmpDatetime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room needs no converter instances passed in from outside, because the DateConverter is created
   * in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
