/*
 * Stores and reads rows of the CoverageLocation SQLite table through Room, mapping each row to and
 * from CoverageLocationEntity or, for the two period queries, to CoverageLocationAndHasBad with a
 * computed bad-coverage flag. The constructor builds one insert adapter, one delete adapter, one
 * update adapter and one shared delete-by-age statement against the given database. The write
 * methods reuse these objects, each inside its own transaction. The read methods bind arguments
 * into a pooled query, copy each cursor row into new objects, and close the cursor and release the
 * query in finally blocks. One DateConverter turns dates into the long kept in datetime columns
 * and back, for both binds and reads.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.mycoverage.data.repository.database.room.converter.DateConverter;
import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageLocationAndHasBad;
import com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageLocationEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CoverageLocationDao_Impl implements CoverageLocationDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against; all
   * transactions here are begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * A single converter instance serves every bind and every read, so stored datetimes, query
   * arguments and returned dates all go through the same mapping.
   */
  private final DateConverter __dateConverter = new DateConverter();

  private final EntityInsertionAdapter<CoverageLocationEntity> __insertionAdapterOfCoverageLocationEntity;

  private final EntityDeletionOrUpdateAdapter<CoverageLocationEntity> __deletionAdapterOfCoverageLocationEntity;

  private final EntityDeletionOrUpdateAdapter<CoverageLocationEntity> __updateAdapterOfCoverageLocationEntity;

  /**
   * Compiled DELETE that is reused across calls; each acquire must be matched by a release, as
   * deleteOlderThan does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  public CoverageLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoverageLocationEntity = new EntityInsertionAdapter<CoverageLocationEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict abort the statement and surface as an
        // exception, which rolls back the transaction in insert. Placeholders 1 to 6 follow the
        // column list order, and bind below must use the same positions.
        return "INSERT OR ABORT INTO `CoverageLocation` (`_id`,`idCoverage`,`coverageLatitude`,`coverageLongitude`,`coverageLocality`,`datetime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageLocationEntity value) {
        // A null id is bound as SQL NULL instead of being unboxed, which would throw; the table
        // definition then decides the stored _id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // idCoverage is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(2, value.getIdCoverage());
        stmt.bindDouble(3, value.getCoverageLatitude());
        stmt.bindDouble(4, value.getCoverageLongitude());
        if (value.getCoverageLocality() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverageLocality());
        }
        // datetime is stored as the converter's long, which lets deleteOlderThan and the period
        // queries compare it numerically against arguments converted the same way.
        stmt.bindLong(6, __dateConverter.fromWeplanDate(value.getDatetime()));
      }
    };
    this.__deletionAdapterOfCoverageLocationEntity = new EntityDeletionOrUpdateAdapter<CoverageLocationEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by _id alone, so only the entity's id matters for deletion and its
        // other fields are ignored.
        return "DELETE FROM `CoverageLocation` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageLocationEntity value) {
        // With a null id the WHERE becomes `_id = NULL`, which is never true in SQL, so no row is
        // deleted and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfCoverageLocationEntity = new EntityDeletionOrUpdateAdapter<CoverageLocationEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 carry the new column values and placeholder 7 is the key in WHERE.
        // Because both take the same id, _id is rewritten with its current value and only the
        // other columns actually change.
        return "UPDATE OR ABORT `CoverageLocation` SET `_id` = ?,`idCoverage` = ?,`coverageLatitude` = ?,`coverageLongitude` = ?,`coverageLocality` = ?,`datetime` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageLocationEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindLong(2, value.getIdCoverage());
        stmt.bindDouble(3, value.getCoverageLatitude());
        stmt.bindDouble(4, value.getCoverageLongitude());
        if (value.getCoverageLocality() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverageLocality());
        }
        stmt.bindLong(6, __dateConverter.fromWeplanDate(value.getDatetime()));
        // The id is bound a second time for WHERE. A null id matches no row, so update then
        // returns 0.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict, so a row whose datetime equals the argument is kept.
        final String _query = "DELETE FROM CoverageLocation WHERE datetime < ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(CoverageLocationEntity location) {
    // The check runs before the transaction is opened, so a rejected call leaves no transaction
    // started.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the newly inserted row; if the insert throws, the exception passes
      // through after the finally block.
      long _result = __insertionAdapterOfCoverageLocationEntity.insertAndReturnId(location);
      // Marking success must come before endTransaction. If the insert throws, this line is
      // skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CoverageLocationEntity location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but delete discards it, so callers cannot tell
      // whether a row matched.
      __deletionAdapterOfCoverageLocationEntity.handle(location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(CoverageLocationEntity location) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Adds the rows changed by the single update: 1 when a row with this id exists, 0 otherwise.
      _total += __updateAdapterOfCoverageLocationEntity.handle(location);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOlderThan(WeplanDate weplanDate) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement for this call. It is released in the finally block even if the
    // delete throws, so it is never left held.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    // The cutoff is converted like stored datetimes. For example, if the cutoff converts to 1000,
    // rows stored as 999 are removed and rows stored as 1000 or more stay.
    _stmt.bindLong(_argIndex, __dateConverter.fromWeplanDate(weplanDate));
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  @Override
  public CoverageLocationEntity getByCoverageAndLocationAndHour(long idCoverage, double cLatitude,
      double cLongitude, WeplanDate hour) {
    // Latitude and longitude are compared with exact floating-point equality, so a caller must
    // pass the same double values that were stored. LIMIT 1 returns only the first match when
    // several rows qualify.
    final String _sql = "select * from CoverageLocation where idCoverage = ? AND coverageLatitude = ? AND coverageLongitude = ? AND datetime = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idCoverage);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, cLatitude);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, cLongitude);
    _argIndex = 4;
    // The hour must convert to exactly the stored long; any other instant within the same hour
    // does not match.
    _statement.bindLong(_argIndex, __dateConverter.fromWeplanDate(hour));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once per query and reused for the row; a missing column
      // throws instead of returning bad data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "idCoverage");
      final int _cursorIndexOfCoverageLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLatitude");
      final int _cursorIndexOfCoverageLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLongitude");
      final int _cursorIndexOfCoverageLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLocality");
      final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      final CoverageLocationEntity _result;
      // When no row matches, the method returns null rather than an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new CoverageLocationEntity();
        final Long _tmpId;
        // _id is read as a nullable Long so that a NULL column gives a null id and not 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final long _tmpIdCoverage;
        _tmpIdCoverage = _cursor.getLong(_cursorIndexOfIdCoverage);
        _result.setIdCoverage(_tmpIdCoverage);
        final double _tmpCoverageLatitude;
        _tmpCoverageLatitude = _cursor.getDouble(_cursorIndexOfCoverageLatitude);
        _result.setCoverageLatitude(_tmpCoverageLatitude);
        final double _tmpCoverageLongitude;
        _tmpCoverageLongitude = _cursor.getDouble(_cursorIndexOfCoverageLongitude);
        _result.setCoverageLongitude(_tmpCoverageLongitude);
        final String _tmpCoverageLocality;
        if (_cursor.isNull(_cursorIndexOfCoverageLocality)) {
          _tmpCoverageLocality = null;
        } else {
          _tmpCoverageLocality = _cursor.getString(_cursorIndexOfCoverageLocality);
        }
        _result.setCoverageLocality(_tmpCoverageLocality);
        final WeplanDate _tmpDatetime;
        final Long _tmp;
        // The stored long is turned back into a date with the same converter that wrote it.
        _tmp = _cursor.getLong(_cursorIndexOfDatetime);
        _tmpDatetime = __dateConverter.toWeplanDate(_tmp);
        _result.setDatetime(_tmpDatetime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CoverageLocationAndHasBad> getLocationsOfBadCoverageByPeriod(WeplanDate startDate,
      WeplanDate endDate, int badNetworkQualityMaxValue) {
    // The WHERE keeps locations whose Coverage row has a datetime in the inclusive range and a
    // coverage value at or below the threshold. The CASE sets hasBadCoverage to 1 when the linked
    // Coverage row has coverage at or below the threshold and to 0 otherwise. Both conditions test
    // the same threshold on the same Coverage row, so every row returned here has hasBadCoverage
    // equal to 1.
    final String _sql = "SELECT *, case when (select _id from Coverage where _id = CoverageLocation.idCoverage and coverage <= ?) is null then 0 else 1 end as hasBadCoverage from CoverageLocation WHERE idCoverage IN (SELECT _id FROM Coverage where datetime BETWEEN ? AND ? AND coverage <= ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Placeholders are filled in SQL order: 1 is the threshold for the CASE, 2 and 3 are the date
    // range, and 4 is the threshold again for the WHERE filter.
    _statement.bindLong(_argIndex, badNetworkQualityMaxValue);
    _argIndex = 2;
    _statement.bindLong(_argIndex, __dateConverter.fromWeplanDate(startDate));
    _argIndex = 3;
    _statement.bindLong(_argIndex, __dateConverter.fromWeplanDate(endDate));
    _argIndex = 4;
    _statement.bindLong(_argIndex, badNetworkQualityMaxValue);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "idCoverage");
      final int _cursorIndexOfCoverageLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLatitude");
      final int _cursorIndexOfCoverageLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLongitude");
      final int _cursorIndexOfCoverageLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLocality");
      final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      final int _cursorIndexOfHasBadCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBadCoverage");
      // The list is sized from the row count so that appending rows does not trigger regrowth; an
      // empty result gives an empty list, never null.
      final List<CoverageLocationAndHasBad> _result = new ArrayList<CoverageLocationAndHasBad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoverageLocationAndHasBad _item;
        final long _tmpIdCoverage;
        _tmpIdCoverage = _cursor.getLong(_cursorIndexOfIdCoverage);
        final double _tmpCoverageLatitude;
        _tmpCoverageLatitude = _cursor.getDouble(_cursorIndexOfCoverageLatitude);
        final double _tmpCoverageLongitude;
        _tmpCoverageLongitude = _cursor.getDouble(_cursorIndexOfCoverageLongitude);
        final String _tmpCoverageLocality;
        if (_cursor.isNull(_cursorIndexOfCoverageLocality)) {
          _tmpCoverageLocality = null;
        } else {
          _tmpCoverageLocality = _cursor.getString(_cursorIndexOfCoverageLocality);
        }
        final WeplanDate _tmpDatetime;
        final Long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfDatetime);
        _tmpDatetime = __dateConverter.toWeplanDate(_tmp);
        final boolean _tmpHasBadCoverage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasBadCoverage);
        // Any non-zero value counts as bad coverage. For example, with a threshold of 2, a linked
        // coverage of 1 yields 1 and true here.
        _tmpHasBadCoverage = _tmp_1 != 0;
        // _id is not read, so each returned item carries a null id and cannot be passed to delete
        // or update to find its row.
        _item = new CoverageLocationAndHasBad(null,_tmpIdCoverage,_tmpCoverageLatitude,_tmpCoverageLongitude,_tmpCoverageLocality,_tmpDatetime,_tmpHasBadCoverage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CoverageLocationAndHasBad> getLocationsByPeriod(WeplanDate startDate,
      WeplanDate endDate, int badNetworkQualityMaxValue) {
    // Filters on CoverageLocation's own datetime, inclusive at both ends. The CASE yields 0 both
    // when the linked coverage is above the threshold and when no Coverage row has that id.
    final String _sql = "SELECT *, case when (select _id from Coverage where _id = CoverageLocation.idCoverage and coverage <= ?) is null then 0 else 1 end as hasBadCoverage from CoverageLocation WHERE datetime BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Only the CASE uses the threshold here, so it is bound once. The date range takes
    // placeholders 2 and 3.
    _statement.bindLong(_argIndex, badNetworkQualityMaxValue);
    _argIndex = 2;
    _statement.bindLong(_argIndex, __dateConverter.fromWeplanDate(startDate));
    _argIndex = 3;
    _statement.bindLong(_argIndex, __dateConverter.fromWeplanDate(endDate));
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "idCoverage");
      final int _cursorIndexOfCoverageLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLatitude");
      final int _cursorIndexOfCoverageLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLongitude");
      final int _cursorIndexOfCoverageLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLocality");
      final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      final int _cursorIndexOfHasBadCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasBadCoverage");
      final List<CoverageLocationAndHasBad> _result = new ArrayList<CoverageLocationAndHasBad>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoverageLocationAndHasBad _item;
        final long _tmpIdCoverage;
        _tmpIdCoverage = _cursor.getLong(_cursorIndexOfIdCoverage);
        final double _tmpCoverageLatitude;
        _tmpCoverageLatitude = _cursor.getDouble(_cursorIndexOfCoverageLatitude);
        final double _tmpCoverageLongitude;
        _tmpCoverageLongitude = _cursor.getDouble(_cursorIndexOfCoverageLongitude);
        final String _tmpCoverageLocality;
        if (_cursor.isNull(_cursorIndexOfCoverageLocality)) {
          _tmpCoverageLocality = null;
        } else {
          _tmpCoverageLocality = _cursor.getString(_cursorIndexOfCoverageLocality);
        }
        final WeplanDate _tmpDatetime;
        final Long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfDatetime);
        _tmpDatetime = __dateConverter.toWeplanDate(_tmp);
        final boolean _tmpHasBadCoverage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasBadCoverage);
        _tmpHasBadCoverage = _tmp_1 != 0;
        // As in the bad-coverage query, the id is left null because _id is not read from the
        // cursor.
        _item = new CoverageLocationAndHasBad(null,_tmpIdCoverage,_tmpCoverageLatitude,_tmpCoverageLongitude,_tmpCoverageLocality,_tmpDatetime,_tmpHasBadCoverage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CoverageLocationEntity> getAll() {
    // Reads the whole table with no filter or order; an empty table gives an empty list.
    final String _sql = "select * from CoverageLocation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "idCoverage");
      final int _cursorIndexOfCoverageLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLatitude");
      final int _cursorIndexOfCoverageLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLongitude");
      final int _cursorIndexOfCoverageLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "coverageLocality");
      final int _cursorIndexOfDatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "datetime");
      final List<CoverageLocationEntity> _result = new ArrayList<CoverageLocationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoverageLocationEntity _item;
        _item = new CoverageLocationEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final long _tmpIdCoverage;
        _tmpIdCoverage = _cursor.getLong(_cursorIndexOfIdCoverage);
        _item.setIdCoverage(_tmpIdCoverage);
        final double _tmpCoverageLatitude;
        _tmpCoverageLatitude = _cursor.getDouble(_cursorIndexOfCoverageLatitude);
        _item.setCoverageLatitude(_tmpCoverageLatitude);
        final double _tmpCoverageLongitude;
        _tmpCoverageLongitude = _cursor.getDouble(_cursorIndexOfCoverageLongitude);
        _item.setCoverageLongitude(_tmpCoverageLongitude);
        final String _tmpCoverageLocality;
        if (_cursor.isNull(_cursorIndexOfCoverageLocality)) {
          _tmpCoverageLocality = null;
        } else {
          _tmpCoverageLocality = _cursor.getString(_cursorIndexOfCoverageLocality);
        }
        _item.setCoverageLocality(_tmpCoverageLocality);
        final WeplanDate _tmpDatetime;
        final Long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfDatetime);
        _tmpDatetime = __dateConverter.toWeplanDate(_tmp);
        _item.setDatetime(_tmpDatetime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no converters for Room to supply, since this class creates its own DateConverter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
