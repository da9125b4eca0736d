/*
 * Stores and reads global data usage statistic rows in the global_data_usage table through Room.
 * The constructor builds three statement adapters: one for insert, one for delete by _id and one
 * for full-row update. All three share one set of type converters, which turn the entity's complex
 * fields into strings or longs and back. Each write method wraps its single adapter call in its
 * own transaction. The one query selects rows whose stored timestamp lies in an inclusive range
 * and rebuilds each entity column by column from the cursor.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.CellStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.DataConsumptionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.NetworkStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.GlobalDataUsageStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

public final class GlobalDataUsageDao_Impl implements GlobalDataUsageDao {
  /**
   * Database handle used for every transaction and query; the adapters below are bound to this
   * same instance.
   */
  private final RoomDatabase __db;

  /**
   * Holds a prepared insert statement and rebinds it for each entity passed to insert.
   */
  private final EntityInsertionAdapter<GlobalDataUsageStatsEntity> __insertionAdapterOfGlobalDataUsageStatsEntity;

  /**
   * Delete statement keyed only on _id.
   */
  private final EntityDeletionOrUpdateAdapter<GlobalDataUsageStatsEntity> __deletionAdapterOfGlobalDataUsageStatsEntity;

  /**
   * Full-row update statement; its first fourteen bind positions match the insert's column list.
   */
  private final EntityDeletionOrUpdateAdapter<GlobalDataUsageStatsEntity> __updateAdapterOfGlobalDataUsageStatsEntity;

  /**
   * Each converter is created once per DAO and shared by the insertion, update and cursor code, so
   * reads decode with the very instance that encoded on write.
   */
  private final CellStatConverter __cellStatConverter = new CellStatConverter();

  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final NetworkStatConverter __networkStatConverter = new NetworkStatConverter();

  /**
   * One converter serves both upload and download, so both columns share the same long encoding.
   */
  private final DataConsumptionConverter __dataConsumptionConverter = new DataConsumptionConverter();

  /**
   * Used for the timestamp, creation and update columns and for the query bounds, which keeps
   * filter arguments in the same encoding as the stored timestamp.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  public GlobalDataUsageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGlobalDataUsageStatsEntity = new EntityInsertionAdapter<GlobalDataUsageStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw instead of replacing a row; nullif(?, 0)
        // writes NULL for the seventh value when the id is 0, so an entity that was never given an
        // id is stored with a NULL key rather than 0.
        return "INSERT OR ABORT INTO `global_data_usage` (`cell_identity`,`duration`,`connection`,`network`,`upload`,`download`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalDataUsageStatsEntity value) {
        // Bind positions follow the column list in the SQL above; reordering either one without
        // the other would put values into the wrong columns.
        final String _tmp;
        // Each converted value is null-checked because the statement has separate null and typed
        // bind calls; a null from a converter becomes SQL NULL in that column.
        _tmp = __cellStatConverter.from(value.getLocalCellStat());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __networkStatConverter.from(value.getLocalNetwork());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = __dataConsumptionConverter.from(value.getLocalUpload());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __dataConsumptionConverter.from(value.getLocalDownload());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_5);
        }
        // The id is bound as a plain long with no null check; through the nullif above, an id of 0
        // is written as NULL while, for example, 42 is written as 42.
        stmt.bindLong(7, value.getLocalId());
        // Readable date strings are bound as they are, alongside their converted long forms in
        // positions 9, 12 and 13.
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocalDateReadable());
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_6);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_7;
        _tmp_7 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        // The update count is a primitive, so it is bound on every insert and is never NULL.
        stmt.bindLong(14, value.getLocalUpdateCount());
      }
    };
    // Deletion matches only on _id, so the other fields of the passed entity do not affect which
    // row is removed.
    this.__deletionAdapterOfGlobalDataUsageStatsEntity = new EntityDeletionOrUpdateAdapter<GlobalDataUsageStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `global_data_usage` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalDataUsageStatsEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfGlobalDataUsageStatsEntity = new EntityDeletionOrUpdateAdapter<GlobalDataUsageStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, _id included, and finds the row by _id; because both receive the same
        // getLocalId value, the key itself never changes through this statement.
        return "UPDATE OR ABORT `global_data_usage` SET `cell_identity` = ?,`duration` = ?,`connection` = ?,`network` = ?,`upload` = ?,`download` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      // Positions 1 to 14 are bound exactly as in the insert adapter, so a column added to one
      // adapter has to be added to the other at the same position.
      @Override
      public void bind(SupportSQLiteStatement stmt, GlobalDataUsageStatsEntity value) {
        final String _tmp;
        _tmp = __cellStatConverter.from(value.getLocalCellStat());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __networkStatConverter.from(value.getLocalNetwork());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = __dataConsumptionConverter.from(value.getLocalUpload());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __dataConsumptionConverter.from(value.getLocalDownload());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_5);
        }
        stmt.bindLong(7, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocalDateReadable());
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_6);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_7;
        _tmp_7 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        stmt.bindLong(14, value.getLocalUpdateCount());
        // Parameter 15 feeds the WHERE clause; an id that matches no row updates nothing and
        // raises no error.
        stmt.bindLong(15, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final GlobalDataUsageStatsEntity row) {
    // Throws when called from a coroutine context inherited from a suspending Room transaction
    // while off that transaction's thread, instead of letting this blocking call wait on the
    // transaction.
    __db.assertNotSuspendingTransaction();
    // A failure inside the try skips setTransactionSuccessful, so endTransaction rolls the insert
    // back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGlobalDataUsageStatsEntity.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final GlobalDataUsageStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is dropped here; deleting a row that is
      // not present is not an error.
      __deletionAdapterOfGlobalDataUsageStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final GlobalDataUsageStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An ABORT conflict throws before the success mark, so endTransaction discards the change.
      __updateAdapterOfGlobalDataUsageStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GlobalDataUsageStatsEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    // BETWEEN includes both ends: with bounds converting to 1000 and 2000, rows with timestamp
    // 1000, 1500 or 2000 are returned, while 999 and 2001 are not.
    final String _sql = "SELECT * FROM global_data_usage WHERE timestamp BETWEEN ? AND ?";
    // The statement is taken from Room's shared pool with room for two arguments, which is why it
    // is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __weplanDateConverter.from(dateStart);
    // A null converted bound is bound as NULL; a comparison with NULL is never true, so the query
    // then returns an empty list.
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
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount presizes the list to the row count; a range with no rows yields an empty list,
      // never null.
      final List<GlobalDataUsageStatsEntity> _result = new ArrayList<GlobalDataUsageStatsEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited once, in the order SQLite
      // returns them.
      while(_cursor.moveToNext()) {
        final GlobalDataUsageStatsEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityGlobalDataUsageStatsEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if conversion throws; once released,
      // the statement goes back to the pool and must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row; the caller positions the cursor, and this
   * method never moves it.
   */
  private GlobalDataUsageStatsEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityGlobalDataUsageStatsEntity(
      Cursor cursor) {
    // Indexes are looked up by name, and -1 means the column is absent from the result; the
    // matching setter is then skipped and the field keeps whatever the no-argument constructor
    // set.
    final int _cursorIndexOfLocalCellStat = cursor.getColumnIndex("cell_identity");
    final int _cursorIndexOfLocalDuration = cursor.getColumnIndex("duration");
    final int _cursorIndexOfLocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalNetwork = cursor.getColumnIndex("network");
    final int _cursorIndexOfLocalUpload = cursor.getColumnIndex("upload");
    final int _cursorIndexOfLocalDownload = cursor.getColumnIndex("download");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    // The timestamp column fills the date field while the date column holds its readable string,
    // matching the insert bindings at positions 8 and 9.
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    final GlobalDataUsageStatsEntity _result;
    _result = new GlobalDataUsageStatsEntity();
    // getString returns null for a SQL NULL, so the converter receives null for an empty cell.
    if (_cursorIndexOfLocalCellStat != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfLocalCellStat);
      _result.setLocalCellStat(__cellStatConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalDuration != -1) {
      final Long _tmp_1;
      // Long columns are checked with isNull first because getLong returns 0 for NULL, and the
      // converter could not tell a missing value from zero.
      if (cursor.isNull(_cursorIndexOfLocalDuration)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getLong(_cursorIndexOfLocalDuration);
      }
      _result.setLocalDuration(__timeDurationConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfLocalConnection);
      _result.setLocalConnection(__connectionConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalNetwork != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfLocalNetwork);
      _result.setLocalNetwork(__networkStatConverter.to(_tmp_3));
    }
    if (_cursorIndexOfLocalUpload != -1) {
      final Long _tmp_4;
      if (cursor.isNull(_cursorIndexOfLocalUpload)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getLong(_cursorIndexOfLocalUpload);
      }
      _result.setLocalUpload(__dataConsumptionConverter.to(_tmp_4));
    }
    if (_cursorIndexOfLocalDownload != -1) {
      final Long _tmp_5;
      if (cursor.isNull(_cursorIndexOfLocalDownload)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getLong(_cursorIndexOfLocalDownload);
      }
      _result.setLocalDownload(__dataConsumptionConverter.to(_tmp_5));
    }
    if (_cursorIndexOfLocalId != -1) {
      final int _tmp_6;
      // The key is read with getInt, so the entity's id holds a 32-bit value even though writes
      // bind it as a long.
      _tmp_6 = cursor.getInt(_cursorIndexOfLocalId);
      _result.setLocalId(_tmp_6);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmp_7;
      _tmp_7 = cursor.getString(_cursorIndexOfLocalDateReadable);
      _result.setLocalDateReadable(_tmp_7);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_8;
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      _result.setLocalDate(__weplanDateConverter.to(_tmp_8));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      final String _tmp_9;
      _tmp_9 = cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _result.setLocalCreationDateReadable(_tmp_9);
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      final String _tmp_10;
      _tmp_10 = cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _result.setLocalUpdateDateReadable(_tmp_10);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_11;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_11 = null;
      } else {
        _tmp_11 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      _result.setLocalCreationDate(__weplanDateConverter.to(_tmp_11));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_12;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      _result.setLocalUpdateDate(__weplanDateConverter.to(_tmp_12));
    }
    // update_count is read with getInt and no null check, matching the primitive bound on write.
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmp_13;
      _tmp_13 = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _result.setLocalUpdateCount(_tmp_13);
    }
    // The entity is returned even when no column matched, in which case it is just a
    // default-constructed instance.
    return _result;
  }
}
