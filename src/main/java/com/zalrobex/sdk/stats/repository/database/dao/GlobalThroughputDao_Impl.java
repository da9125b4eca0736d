/*
 * Maps rows of the `global_throughput` table to and from GlobalThroughputStatsEntity objects,
 * implementing GlobalThroughputDao on top of a RoomDatabase. Insert, update and delete each wrap a
 * prepared adapter statement in its own database transaction. The two range queries bind their
 * bounds with the same converters that encode those columns on write, then turn each cursor row
 * back into an entity through one shared mapper. A single set of converter instances serves both
 * the write binders and the read path, so every typed field round-trips through one encoding.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.domain.model.DataConsumption;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.DataConsumptionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ThroughputTypeConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.GlobalThroughputStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public operation checks that it is not running inside a suspending transaction before
 * touching the database, and each write commits or rolls back on its own.
 */
public final class GlobalThroughputDao_Impl implements GlobalThroughputDao {
  /**
   * The database that every adapter, transaction and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Binds all nineteen columns of an entity into a parameterised INSERT; its column order must
   * match the placeholder order in its query.
   */
  private final EntityInsertionAdapter<GlobalThroughputStatsEntity> __insertionAdapterOfGlobalThroughputStatsEntity;

  /**
   * Converter instances are held per DAO and shared by the insert binder, the update binder and
   * __cursorToEntity, so a value read back is decoded by the same object that encoded it.
   */
  private final ConnectionConverter connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter coverageStatConverter = new CoverageStatConverter();

  private final TimeDurationConverter timeDurationConverter = new TimeDurationConverter();

  private final DataConsumptionConverter dataConsumptionConverter = new DataConsumptionConverter();

  private final ThroughputTypeConverter throughputTypeConverter = new ThroughputTypeConverter();

  private final MobilityStatConverter mobilityStatConverter = new MobilityStatConverter();

  /**
   * Encodes the session stats field to a string for the `session_stats` column and decodes it
   * again on read.
   */
  private final JsonModelConverter.ThroughputSessionStatJson throughputSessionStatJson = new JsonModelConverter.ThroughputSessionStatJson();

  /**
   * Used for four things: the `timestamp`, `creation_timestamp` and `update_timestamp` columns,
   * and both bounds of getByDateInterval.
   */
  private final WeplanDateConverter weplanDateConverter = new WeplanDateConverter();

  /**
   * Deletes by primary key only; no other field of the entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<GlobalThroughputStatsEntity> __deletionAdapterOfGlobalThroughputStatsEntity;

  /**
   * Rewrites every column of the row whose `_id` matches the entity's local id.
   */
  private final EntityDeletionOrUpdateAdapter<GlobalThroughputStatsEntity> __updateAdapterOfGlobalThroughputStatsEntity;

  /**
   * Builds the three write adapters once, each tied to the given database; they are reused for
   * every call.
   */
  public GlobalThroughputDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalThroughputStatsEntity = new EntityInsertionAdapter<GlobalThroughputStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict throw, which then rolls back the surrounding
        // transaction in insert. The `_id` slot is wrapped in nullif(?, 0), so a local id of 0 is
        // written as NULL instead of 0.
        return "INSERT OR ABORT INTO `global_throughput` (`foreground_package_name`,`throughput`,`connection`,`coverage`,`duration_millis`,`consumption_bytes`,`type`,`mobility`,`session_stats`,`wifi_available`,`cell_available`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalThroughputStatsEntity value) {
        // Placeholder indexes are 1-based and follow the column list of the query: 1 is
        // `foreground_package_name`, 2 is `throughput`, and so on up to 19 for `update_count`.
        if (value.getRawPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRawPackageName());
        }
        if (value.getLocalThroughput() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalThroughput());
        }
        final String _tmp;
        // Typed fields pass through their converter first; a null result from the converter is
        // bound as SQL NULL instead of being passed to bindString.
        _tmp = GlobalThroughputDao_Impl.this.connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = GlobalThroughputDao_Impl.this.coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final Long _tmp_2;
        // Duration and consumption are stored as integers, so their converters yield a Long that
        // is bound with bindLong, or NULL when the converter returns null.
        _tmp_2 = GlobalThroughputDao_Impl.this.timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = GlobalThroughputDao_Impl.this.dataConsumptionConverter.from(value.getLocalConsumption());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = GlobalThroughputDao_Impl.this.throughputTypeConverter.from(value.getLocalType());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = GlobalThroughputDao_Impl.this.mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = GlobalThroughputDao_Impl.this.throughputSessionStatJson.from(value.getLocalStats());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        // Booleans have no SQL type here, so true is stored as 1 and false as 0; these two columns
        // are never NULL.
        final int _tmp_7;
        _tmp_7 = value.getLocalWifiAvailable() ? 1 : 0;
        stmt.bindLong(10, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getLocalCellAvailable() ? 1 : 0;
        stmt.bindLong(11, _tmp_8);
        // Bound as-is; the nullif wrapper in the query turns an id of 0 into NULL, while any other
        // id is inserted as given.
        stmt.bindLong(12, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalDateReadable());
        }
        // The entity's date is stored twice, as the readable string in `date` and as the
        // converter's number in `timestamp`; getByDateInterval filters only on the numeric column.
        final Long _tmp_9;
        _tmp_9 = GlobalThroughputDao_Impl.this.weplanDateConverter.from(value.getLocalDate());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_10;
        _tmp_10 = GlobalThroughputDao_Impl.this.weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_10 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_10);
        }
        final Long _tmp_11;
        _tmp_11 = GlobalThroughputDao_Impl.this.weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_11 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_11);
        }
        // The update count is a primitive and is always bound, with no null branch.
        stmt.bindLong(19, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfGlobalThroughputStatsEntity = new EntityDeletionOrUpdateAdapter<GlobalThroughputStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Removes at most one row, the one whose key equals the entity's local id; if no row
        // matches, nothing is deleted and no error is raised by this statement.
        return "DELETE FROM `global_throughput` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalThroughputStatsEntity value) {
        // Only the key is bound, so the other fields of the passed entity may hold any value.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfGlobalThroughputStatsEntity = new EntityDeletionOrUpdateAdapter<GlobalThroughputStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // SET also writes `_id`, but with the same id that the WHERE clause matches, so the key of
        // the row stays unchanged. OR ABORT makes a constraint conflict throw instead of silently
        // skipping the row.
        return "UPDATE OR ABORT `global_throughput` SET `foreground_package_name` = ?,`throughput` = ?,`connection` = ?,`coverage` = ?,`duration_millis` = ?,`consumption_bytes` = ?,`type` = ?,`mobility` = ?,`session_stats` = ?,`wifi_available` = ?,`cell_available` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalThroughputStatsEntity value) {
        // Slots 1 to 19 are bound exactly as in the insert adapter; the two binders must stay in
        // step with each other and with their column lists.
        if (value.getRawPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRawPackageName());
        }
        if (value.getLocalThroughput() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalThroughput());
        }
        final String _tmp;
        _tmp = GlobalThroughputDao_Impl.this.connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = GlobalThroughputDao_Impl.this.coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = GlobalThroughputDao_Impl.this.timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = GlobalThroughputDao_Impl.this.dataConsumptionConverter.from(value.getLocalConsumption());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = GlobalThroughputDao_Impl.this.throughputTypeConverter.from(value.getLocalType());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = GlobalThroughputDao_Impl.this.mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = GlobalThroughputDao_Impl.this.throughputSessionStatJson.from(value.getLocalStats());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        final int _tmp_7;
        _tmp_7 = value.getLocalWifiAvailable() ? 1 : 0;
        stmt.bindLong(10, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.getLocalCellAvailable() ? 1 : 0;
        stmt.bindLong(11, _tmp_8);
        // Slot 12 is the new value of `_id`, a plain bind here because the update query has no
        // nullif wrapper.
        stmt.bindLong(12, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalDateReadable());
        }
        final Long _tmp_9;
        _tmp_9 = GlobalThroughputDao_Impl.this.weplanDateConverter.from(value.getLocalDate());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_10;
        _tmp_10 = GlobalThroughputDao_Impl.this.weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_10 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_10);
        }
        final Long _tmp_11;
        _tmp_11 = GlobalThroughputDao_Impl.this.weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_11 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_11);
        }
        stmt.bindLong(19, value.getLocalUpdateCount());
        // Slot 20 is the WHERE key; it holds the same id as slot 12, so the row is found and keeps
        // its key.
        stmt.bindLong(20, value.getLocalId());
      }
    };
  }

  /**
   * Runs the insert in its own transaction: a failure thrown by the adapter skips
   * setTransactionSuccessful, and endTransaction then rolls the write back.
   */
  @Override
  public void insert(final GlobalThroughputStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    // The transaction begins only after the assertion has passed, so a call made from the wrong
    // context never opens one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlobalThroughputStatsEntity.insert(row);
      // Marks the work for commit; it is reached only if the insert returned without throwing.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, committing when the transaction was marked successful and rolling back
      // otherwise, so the transaction is closed on every path.
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insert; handle runs the DELETE for the entity's id.
   */
  @Override
  public void delete(final GlobalThroughputStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGlobalThroughputStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insert; the row to change is chosen by the entity's local id, not
   * by any other field.
   */
  @Override
  public void update(final GlobalThroughputStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfGlobalThroughputStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the rows whose `timestamp` lies in the closed range from dateStart to dateEnd. Both
   * bounds are encoded by weplanDateConverter, the same converter that fills `timestamp` on write,
   * so they compare in one unit. If dateStart encodes to a larger number than dateEnd, BETWEEN
   * matches nothing and the list is empty.
   */
  @Override
  public List<GlobalThroughputStatsEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    // BETWEEN is inclusive at both ends, so a row stamped exactly at either bound is returned.
    final String _sql = "SELECT * FROM global_throughput WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = GlobalThroughputDao_Impl.this.weplanDateConverter.from(dateStart);
    // A null encoding is bound as NULL; a comparison with NULL is never true in SQL, so the query
    // then returns an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = GlobalThroughputDao_Impl.this.weplanDateConverter.from(dateEnd);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query only after the assertion; the cursor is closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count so it does not need to grow while the rows are copied
      // in.
      final List<GlobalThroughputStatsEntity> _result = new ArrayList<GlobalThroughputStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlobalThroughputStatsEntity _item;
        _item = __cursorToEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor first and then releases the pooled statement; both happen even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows whose `consumption_bytes` lies in the closed range from min to max, both
   * encoded by dataConsumptionConverter, the converter used for that column on write. For example,
   * if min encodes to 100 and max to 500, rows holding 100, 250 or 500 match and a row holding 501
   * does not.
   */
  @Override
  public List<GlobalThroughputStatsEntity> getByConsumption(final DataConsumption min,
      final DataConsumption max) {
    // Rows whose `consumption_bytes` is NULL never match BETWEEN and so are never returned.
    final String _sql = "SELECT * FROM global_throughput WHERE consumption_bytes BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = GlobalThroughputDao_Impl.this.dataConsumptionConverter.from(min);
    // As in the date query, a bound the converter turns into null makes the result empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = GlobalThroughputDao_Impl.this.dataConsumptionConverter.from(max);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<GlobalThroughputStatsEntity> _result = new ArrayList<GlobalThroughputStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GlobalThroughputStatsEntity _item;
        _item = __cursorToEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row without moving the cursor. Each column is
   * looked up by name, so the mapper works for any projection: a column the query did not select
   * leaves that field at the entity's default value.
   */
  private GlobalThroughputStatsEntity __cursorToEntity(final Cursor _cursor) {
    // getColumnIndex returns -1 for a missing column; the checks below rely on that value to skip
    // a field.
    final int _cursorIndexOfRawPackageName = _cursor.getColumnIndex("foreground_package_name");
    final int _cursorIndexOfLocalThroughput = _cursor.getColumnIndex("throughput");
    final int _cursorIndexOfLocalConnection = _cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalCoverage = _cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalDuration = _cursor.getColumnIndex("duration_millis");
    final int _cursorIndexOfLocalConsumption = _cursor.getColumnIndex("consumption_bytes");
    final int _cursorIndexOfLocalType = _cursor.getColumnIndex("type");
    final int _cursorIndexOfLocalMobility = _cursor.getColumnIndex("mobility");
    final int _cursorIndexOfLocalStats = _cursor.getColumnIndex("session_stats");
    final int _cursorIndexOfLocalWifiAvailable = _cursor.getColumnIndex("wifi_available");
    final int _cursorIndexOfLocalCellAvailable = _cursor.getColumnIndex("cell_available");
    final int _cursorIndexOfLocalId = _cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = _cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = _cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = _cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = _cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = _cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = _cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = _cursor.getColumnIndex("update_count");
    final GlobalThroughputStatsEntity _tmpGlobalThroughputStatsEntity;
    _tmpGlobalThroughputStatsEntity = new GlobalThroughputStatsEntity();
    // String columns are read directly; a NULL cell gives null, which is passed on unchanged.
    if (_cursorIndexOfRawPackageName != -1) {
      final String _tmpRawPackageName;
      _tmpRawPackageName = _cursor.getString(_cursorIndexOfRawPackageName);
      _tmpGlobalThroughputStatsEntity.setRawPackageName(_tmpRawPackageName);
    }
    if (_cursorIndexOfLocalThroughput != -1) {
      final String _tmpLocalThroughput;
      _tmpLocalThroughput = _cursor.getString(_cursorIndexOfLocalThroughput);
      _tmpGlobalThroughputStatsEntity.setLocalThroughput(_tmpLocalThroughput);
    }
    // Text columns with a type converter are decoded by the same converter that encoded them in
    // the write binders.
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfLocalConnection);
      _tmpGlobalThroughputStatsEntity.setLocalConnection(GlobalThroughputDao_Impl.this.connectionConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalCoverage != -1) {
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_cursorIndexOfLocalCoverage);
      _tmpGlobalThroughputStatsEntity.setLocalCoverage(GlobalThroughputDao_Impl.this.coverageStatConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalDuration != -1) {
      final Long _tmp_2;
      // getLong would read a NULL cell as 0, so nullable numeric columns are tested with isNull
      // first and pass a null Long to the converter.
      if (_cursor.isNull(_cursorIndexOfLocalDuration)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = _cursor.getLong(_cursorIndexOfLocalDuration);
      }
      _tmpGlobalThroughputStatsEntity.setLocalDuration(GlobalThroughputDao_Impl.this.timeDurationConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalConsumption != -1) {
      final Long _tmp_3;
      if (_cursor.isNull(_cursorIndexOfLocalConsumption)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = _cursor.getLong(_cursorIndexOfLocalConsumption);
      }
      final DataConsumption _tmpLocalConsumption;
      _tmpLocalConsumption = GlobalThroughputDao_Impl.this.dataConsumptionConverter.to(_tmp_3);
      _tmpGlobalThroughputStatsEntity.setLocalConsumption(_tmpLocalConsumption);
    }
    if (_cursorIndexOfLocalType != -1) {
      final String _tmp_4;
      _tmp_4 = _cursor.getString(_cursorIndexOfLocalType);
      _tmpGlobalThroughputStatsEntity.setLocalType(GlobalThroughputDao_Impl.this.throughputTypeConverter.to(_tmp_4));
    }
    if (_cursorIndexOfLocalMobility != -1) {
      final String _tmp_5;
      _tmp_5 = _cursor.getString(_cursorIndexOfLocalMobility);
      _tmpGlobalThroughputStatsEntity.setLocalMobility(GlobalThroughputDao_Impl.this.mobilityStatConverter.to(_tmp_5));
    }
    if (_cursorIndexOfLocalStats != -1) {
      final String _tmp_6;
      _tmp_6 = _cursor.getString(_cursorIndexOfLocalStats);
      _tmpGlobalThroughputStatsEntity.setLocalStats(GlobalThroughputDao_Impl.this.throughputSessionStatJson.to(_tmp_6));
    }
    if (_cursorIndexOfLocalWifiAvailable != -1) {
      final boolean _tmpLocalWifiAvailable;
      final int _tmp_7;
      _tmp_7 = _cursor.getInt(_cursorIndexOfLocalWifiAvailable);
      // Any non-zero value reads as true, so 1 written by the binders round-trips to true and 0 to
      // false.
      _tmpLocalWifiAvailable = _tmp_7 != 0;
      _tmpGlobalThroughputStatsEntity.setLocalWifiAvailable(_tmpLocalWifiAvailable);
    }
    if (_cursorIndexOfLocalCellAvailable != -1) {
      final boolean _tmpLocalCellAvailable;
      final int _tmp_8;
      _tmp_8 = _cursor.getInt(_cursorIndexOfLocalCellAvailable);
      _tmpLocalCellAvailable = _tmp_8 != 0;
      _tmpGlobalThroughputStatsEntity.setLocalCellAvailable(_tmpLocalCellAvailable);
    }
    // The id is read with getInt although it is written with bindLong, so a stored key above the
    // int range would not come back intact. A key stored as NULL is read as 0 by getInt.
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
      _tmpGlobalThroughputStatsEntity.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmpLocalDateReadable;
      _tmpLocalDateReadable = _cursor.getString(_cursorIndexOfLocalDateReadable);
      _tmpGlobalThroughputStatsEntity.setLocalDateReadable(_tmpLocalDateReadable);
    }
    // Rebuilds the entity date from the numeric `timestamp` column; the readable `date` string is
    // restored separately and is never parsed.
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_9;
      if (_cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = _cursor.getLong(_cursorIndexOfLocalDate);
      }
      final WeplanDate _tmpLocalDate;
      _tmpLocalDate = GlobalThroughputDao_Impl.this.weplanDateConverter.to(_tmp_9);
      _tmpGlobalThroughputStatsEntity.setLocalDate(_tmpLocalDate);
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      final String _tmpLocalCreationDateReadable;
      _tmpLocalCreationDateReadable = _cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _tmpGlobalThroughputStatsEntity.setLocalCreationDateReadable(_tmpLocalCreationDateReadable);
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      final String _tmpLocalUpdateDateReadable;
      _tmpLocalUpdateDateReadable = _cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _tmpGlobalThroughputStatsEntity.setLocalUpdateDateReadable(_tmpLocalUpdateDateReadable);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_10;
      if (_cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_10 = null;
      } else {
        _tmp_10 = _cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      final WeplanDate _tmpLocalCreationDate;
      _tmpLocalCreationDate = GlobalThroughputDao_Impl.this.weplanDateConverter.to(_tmp_10);
      _tmpGlobalThroughputStatsEntity.setLocalCreationDate(_tmpLocalCreationDate);
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_11;
      if (_cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = _cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      final WeplanDate _tmpLocalUpdateDate;
      _tmpLocalUpdateDate = GlobalThroughputDao_Impl.this.weplanDateConverter.to(_tmp_11);
      _tmpGlobalThroughputStatsEntity.setLocalUpdateDate(_tmpLocalUpdateDate);
    }
    // Read without a null check; a NULL cell would come back as 0.
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmpLocalUpdateCount;
      _tmpLocalUpdateCount = _cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _tmpGlobalThroughputStatsEntity.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    // Fields whose columns were absent keep the values set by the entity's no-argument
    // constructor.
    return _tmpGlobalThroughputStatsEntity;
  }
}
