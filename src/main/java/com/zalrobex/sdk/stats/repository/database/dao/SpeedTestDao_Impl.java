/*
 * Stores speed test records in the `speedtest` SQLite table through Room and reads them back by
 * time range. The constructor builds three statement adapters: one for insert, one for delete by
 * `_id` and one for update by `_id`. They share the converter fields, which turn connection,
 * coverage and date objects into strings or longs. Each public write method runs one adapter call
 * inside its own transaction. Reads go through getByDateInterval, which binds the range as
 * converted longs, runs the query and maps each cursor row with the private cursor converter. The
 * column lists in the insert and update SQL must stay in step with bind indexes 1 to 17 in both
 * bind methods.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.SpeedTestStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method here runs synchronously on the calling thread.
 */
public final class SpeedTestDao_Impl implements SpeedTestDao {
  /**
   * All transactions and queries in this class run on this database.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert statement once and binds a fresh entity on each insert call.
   */
  private final EntityInsertionAdapter<SpeedTestStatsEntity> __insertionAdapterOfSpeedTestStatsEntity;

  /**
   * Used by delete, which binds only the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<SpeedTestStatsEntity> __deletionAdapterOfSpeedTestStatsEntity;

  /**
   * Used by update, which binds every column plus the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<SpeedTestStatsEntity> __updateAdapterOfSpeedTestStatsEntity;

  /**
   * Each converter field is used by the insert and update binders and by the cursor converter, so
   * a value is written and read back through the same converter instance.
   */
  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  public SpeedTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpeedTestStatsEntity = new EntityInsertionAdapter<SpeedTestStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict throw, so the caller's transaction is rolled
        // back. The `nullif(?, 0)` on `_id` turns a bound id of 0 into NULL, so an entity whose id
        // is still 0 is stored with a NULL `_id`, which a generated key column would fill in.
        return "INSERT OR ABORT INTO `speedtest` (`connection`,`coverage`,`server`,`latency`,`jitter`,`ping_success`,`ping_total`,`download`,`upload`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestStatsEntity value) {
        // Converter results that come back null are bound as SQL NULL rather than as a string, and
        // the same pattern repeats for every nullable field below.
        final String _tmp;
        _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // Server, latency, jitter, download and upload are bound directly from the entity, and a
        // null getter result becomes NULL in the column.
        if (value.getLocalServer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalServer());
        }
        if (value.getLocalLatency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLocalLatency());
        }
        if (value.getLocalJitter() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLocalJitter());
        }
        // Ping counts are bound with no null check, so rows written here always carry a number in
        // these two columns.
        stmt.bindLong(6, value.getLocalPingSuccess());
        stmt.bindLong(7, value.getLocalPingTotal());
        if (value.getLocalDownload() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLocalDownload());
        }
        if (value.getLocalUpload() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLocalUpload());
        }
        // Slot 10 is the one wrapped in nullif, so the value 0 is the only id that is stored as
        // NULL.
        stmt.bindLong(10, value.getLocalId());
        // Each date is written twice, as a readable string taken straight from the entity and as a
        // long timestamp produced by the date converter.
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalDateReadable());
        }
        final Long _tmp_2;
        _tmp_2 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_3;
        _tmp_3 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        stmt.bindLong(17, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfSpeedTestStatsEntity = new EntityDeletionOrUpdateAdapter<SpeedTestStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Only `_id` identifies the row. The entity's other fields play no part, and an id that
        // matches no row deletes nothing.
        return "DELETE FROM `speedtest` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestStatsEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfSpeedTestStatsEntity = new EntityDeletionOrUpdateAdapter<SpeedTestStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list also writes `_id`, but slots 10 and 18 both get the entity's id, so the key
        // column keeps its value. UPDATE OR ABORT throws on a constraint conflict instead of
        // skipping the row.
        return "UPDATE OR ABORT `speedtest` SET `connection` = ?,`coverage` = ?,`server` = ?,`latency` = ?,`jitter` = ?,`ping_success` = ?,`ping_total` = ?,`download` = ?,`upload` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestStatsEntity value) {
        // Slots 1 to 17 use the same bindings as the insert adapter, except that slot 10 is bound
        // as a plain long with no nullif.
        final String _tmp;
        _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.getLocalServer() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalServer());
        }
        if (value.getLocalLatency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getLocalLatency());
        }
        if (value.getLocalJitter() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getLocalJitter());
        }
        stmt.bindLong(6, value.getLocalPingSuccess());
        stmt.bindLong(7, value.getLocalPingTotal());
        if (value.getLocalDownload() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLocalDownload());
        }
        if (value.getLocalUpload() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getLocalUpload());
        }
        stmt.bindLong(10, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalDateReadable());
        }
        final Long _tmp_2;
        _tmp_2 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_2);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_3;
        _tmp_3 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_4);
        }
        stmt.bindLong(17, value.getLocalUpdateCount());
        // Slot 18 fills the WHERE clause. An id that matches no row leaves the table unchanged
        // without an error.
        stmt.bindLong(18, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final SpeedTestStatsEntity row) {
    // Room raises an error if this blocking method is called while a coroutine-based transaction
    // is open on the database.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSpeedTestStatsEntity.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SpeedTestStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is discarded, so the caller cannot tell
      // whether a row matched.
      __deletionAdapterOfSpeedTestStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SpeedTestStatsEntity row) {
    // Follows the same transaction pattern as insert, so a failing update leaves the table as it
    // was.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded here as well.
      __updateAdapterOfSpeedTestStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SpeedTestStatsEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    // BETWEEN includes both ends. With bounds converted to 1000 and 2000, rows whose timestamp is
    // 1000, 1500 or 2000 match, and a row at 2001 does not. If the start is after the end, no row
    // matches.
    final String _sql = "SELECT * FROM speedtest WHERE timestamp BETWEEN ? AND ?";
    // The query object comes from Room's pool with two argument slots, and it must be released in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __weplanDateConverter.from(dateStart);
    // When the converter yields null, NULL is bound. Any comparison with NULL is not true, so the
    // query then returns an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = __weplanDateConverter.from(dateEnd);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs outside a transaction and the cursor is read directly rather than copied
    // first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the cursor's row count, so an empty range allocates an empty list
      // and the loop does not run.
      final List<SpeedTestStatsEntity> _result = new ArrayList<SpeedTestStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SpeedTestStatsEntity _item;
        // Each row is mapped in cursor order, and the SQL has no ORDER BY clause.
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntitySpeedTestStatsEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and this happens even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row without moving the cursor.
   */
  private SpeedTestStatsEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntitySpeedTestStatsEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column that is missing from the result set. Each field below
    // is set only when its column exists, otherwise the entity keeps whatever value its
    // no-argument constructor gave it.
    final int _cursorIndexOfLocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalServer = cursor.getColumnIndex("server");
    final int _cursorIndexOfLocalLatency = cursor.getColumnIndex("latency");
    final int _cursorIndexOfLocalJitter = cursor.getColumnIndex("jitter");
    final int _cursorIndexOfLocalPingSuccess = cursor.getColumnIndex("ping_success");
    final int _cursorIndexOfLocalPingTotal = cursor.getColumnIndex("ping_total");
    final int _cursorIndexOfLocalDownload = cursor.getColumnIndex("download");
    final int _cursorIndexOfLocalUpload = cursor.getColumnIndex("upload");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    final SpeedTestStatsEntity _entity = new SpeedTestStatsEntity();
    final String _tmp;
    if (_cursorIndexOfLocalConnection != -1) {
      // The raw string, which may be null, is handed to the converter, so the converter decides
      // what a NULL column becomes.
      _tmp = cursor.getString(_cursorIndexOfLocalConnection);
      _entity.setLocalConnection(__connectionConverter.to(_tmp));
    }
    final String _tmp_1;
    if (_cursorIndexOfLocalCoverage != -1) {
      _tmp_1 = cursor.getString(_cursorIndexOfLocalCoverage);
      _entity.setLocalCoverage(__coverageStatConverter.to(_tmp_1));
    }
    final String _tmpServer;
    if(_cursorIndexOfLocalServer != -1) {
      _tmpServer = cursor.getString(_cursorIndexOfLocalServer);
      _entity.setLocalServer(_tmpServer);
    }
    final Double _tmpLatency;
    if (_cursorIndexOfLocalLatency != -1) {
      // The isNull check keeps a NULL column as a null Double, because getDouble would not report
      // a NULL and would return a number instead.
      if (cursor.isNull(_cursorIndexOfLocalLatency)) {
        _tmpLatency = null;
      } else {
        _tmpLatency = cursor.getDouble(_cursorIndexOfLocalLatency);
      }
      _entity.setLocalLatency(_tmpLatency);
    }
    final Double _tmpJitter;

    if (_cursorIndexOfLocalJitter != -1) {
      if (cursor.isNull(_cursorIndexOfLocalJitter)) {
        _tmpJitter = null;
      } else {
        _tmpJitter = cursor.getDouble(_cursorIndexOfLocalJitter);
      }
      _entity.setLocalJitter(_tmpJitter);
    }

    final int _tmpPingSuccess;
    if (_cursorIndexOfLocalPingSuccess != -1) {
      // No NULL check is made here. That matches the write path, where both adapters always bind
      // ping counts as numbers.
      _tmpPingSuccess = cursor.getInt(_cursorIndexOfLocalPingSuccess);
      _entity.setLocalPingSuccess(_tmpPingSuccess);
    }

    final int _tmpPingTotal;
    if (_cursorIndexOfLocalPingTotal != -1) {
      _tmpPingTotal = cursor.getInt(_cursorIndexOfLocalPingTotal);
      _entity.setLocalPingTotal(_tmpPingTotal);
    }

    final Double _tmpDownload;
    if(_cursorIndexOfLocalDownload != -1) {
      if(cursor.isNull(_cursorIndexOfLocalDownload)) {
        _tmpDownload =null;
      } else {
        _tmpDownload = cursor.getDouble(_cursorIndexOfLocalDownload);
      }
      _entity.setLocalDownload(_tmpDownload);
    }

    final Double _tmpUpload;
    if (_cursorIndexOfLocalUpload != -1) {
      if (cursor.isNull(_cursorIndexOfLocalUpload)) {
        _tmpUpload = null;
      } else {
        _tmpUpload = cursor.getDouble(_cursorIndexOfLocalUpload);
      }
      _entity.setLocalUpload(_tmpUpload);
    }

    final int _tmpId;
    if (_cursorIndexOfLocalId != -1) {
      // The id is read with getInt and stored as an int, which feeds the bindLong calls of the
      // delete and update adapters on later writes.
      _tmpId = cursor.getInt(_cursorIndexOfLocalId);
      _entity.setLocalId(_tmpId);
    }
    final String _tmpLocalDateReadable;
    if (_cursorIndexOfLocalDateReadable != -1) {
      // The readable date strings are copied as stored and are not checked against the matching
      // timestamp columns.
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOfLocalDateReadable);
      _entity.setLocalDateReadable(_tmpLocalDateReadable);
    }
    final Long _tmp_2;
    if (_cursorIndexOfLocalDate != -1) {
      // A NULL timestamp becomes a null Long, and the date converter then decides what that null
      // maps to.
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      _entity.setLocalDate(__weplanDateConverter.to(_tmp_2));
    }
    final String _tmpLocalCreationDateReadable;
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      _tmpLocalCreationDateReadable = cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _entity.setLocalCreationDateReadable(_tmpLocalCreationDateReadable);
    }
    final String _tmpLocalUpdateDateReadable;
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      _tmpLocalUpdateDateReadable = cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _entity.setLocalUpdateDateReadable(_tmpLocalUpdateDateReadable);
    }
    final Long _tmp_3;
    if (_cursorIndexOfLocalCreationDate != -1) {
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      // The creation and update timestamps follow the same null-preserving path as the main
      // timestamp above.
      _entity.setLocalCreationDate(__weplanDateConverter.to(_tmp_3));
    }
    final Long _tmp_4;
    if (_cursorIndexOfLocalUpdateDate != -1) {
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      _entity.setLocalUpdateDate(__weplanDateConverter.to(_tmp_4));
    }
    final int _tmpLocalUpdateCount;
    if (_cursorIndexOfLocalUpdateCount != -1) {
      // The update count is read with no NULL check, just like the ping counts, because both
      // adapters always bind it as a number.
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _entity.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    return _entity;
  }
}
