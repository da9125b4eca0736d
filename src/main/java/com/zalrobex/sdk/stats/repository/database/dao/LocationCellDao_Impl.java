/*
 * Stores and reads LocationCellStatsEntity rows in the `location_cell` table of a RoomDatabase.
 * The constructor builds three statement adapters: insert, delete by `_id`, and full-row update by
 * `_id`. insert, delete and update each run their adapter inside a transaction. Before binding,
 * the entity's stat objects become strings and its dates become longs through the converter
 * fields. getByDateInterval does the reverse, filtering on the `timestamp` column and rebuilding
 * each row through the same converter instances.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.CallStatusStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CellStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ScreenStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.LocationCellStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

public final class LocationCellDao_Impl implements LocationCellDao {
  private final RoomDatabase __db;

  /**
   * Binds all fifteen columns of one entity. The bind indexes 1 to 15 must follow the column order
   * in the INSERT text, so a column added or moved must change both together.
   */
  private final EntityInsertionAdapter<LocationCellStatsEntity> __insertionAdapterOfLocationCellStatsEntity;

  /**
   * The seven stat converters turn an entity field into a column string when binding and back when
   * reading. The same instance serves both directions, so a string written here is read back by
   * the same converter's to method.
   */
  private final JsonModelConverter.LocationStatJson __locationStatJson = new JsonModelConverter.LocationStatJson();

  private final CellStatConverter __cellStatConverter = new CellStatConverter();

  private final ScreenStatConverter __screenStatConverter = new ScreenStatConverter();

  private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  private final JsonModelConverter.ServiceStateStatJson __serviceStateStatJson = new JsonModelConverter.ServiceStateStatJson();

  private final JsonModelConverter.SimConnectionStatJson __simConnectionStatJson = new JsonModelConverter.SimConnectionStatJson();

  /**
   * WeplanDateConverter maps between WeplanDate and Long for the `timestamp`, `creation_timestamp`
   * and `update_timestamp` columns. It also turns the bounds of getByDateInterval into longs, so
   * the range filter compares values in the same form that was stored.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Its WHERE clause matches only on `_id`; the other fields of the entity passed in play no part
   * in which row is deleted.
   */
  private final EntityDeletionOrUpdateAdapter<LocationCellStatsEntity> __deletionAdapterOfLocationCellStatsEntity;

  /**
   * Rewrites every column, `_id` included, of the row whose `_id` equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<LocationCellStatsEntity> __updateAdapterOfLocationCellStatsEntity;

  public LocationCellDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationCellStatsEntity = new EntityInsertionAdapter<LocationCellStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds a local id of 0 as NULL, while any other id is stored as given. For
        // example, id 0 gives NULL and id 42 gives 42. With OR ABORT, a constraint conflict such
        // as a duplicate key ends the statement with an exception instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `location_cell` (`location`,`cell`,`screen`,`mobility`,`call`,`service_state`,`sim_connection`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationCellStatsEntity value) {
        // When a converter returns null, the column is bound as SQL NULL rather than as a string,
        // and every nullable column below follows this pattern.
        final String _tmp = __locationStatJson.from(value.getLocalLocation());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = __cellStatConverter.from(value.getLocalCell());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2 = __screenStatConverter.from(value.getLocalScreen());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final String _tmp_5 = __serviceStateStatJson.from(value.getLocalServiceState());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_5);
        }
        final String _tmp_6 = __simConnectionStatJson.from(value.getLocalSimConnection());
        if (_tmp_6 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_6);
        }
        // Bound as a plain long; the nullif in the SQL, not this code, decides what a zero id
        // becomes.
        stmt.bindLong(8, value.getLocalId());
        // The readable date strings are bound directly without a converter, so the text stored is
        // exactly what the entity holds.
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalDateReadable());
        }
        final Long _tmp_7 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_7);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_8 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Long _tmp_9 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        // The update count is a primitive value, so it never takes the null branch.
        stmt.bindLong(15, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfLocationCellStatsEntity = new EntityDeletionOrUpdateAdapter<LocationCellStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `location_cell` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationCellStatsEntity value) {
        // Only the id is bound. A row with that id that is already gone deletes nothing, and the
        // adapter's affected-row count is not returned by delete.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfLocationCellStatsEntity = new EntityDeletionOrUpdateAdapter<LocationCellStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Index 8 sets `_id` and index 16 selects the row, and both take the same id, so the row
        // keeps its key. If no row has that id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `location_cell` SET `location` = ?,`cell` = ?,`screen` = ?,`mobility` = ?,`call` = ?,`service_state` = ?,`sim_connection` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationCellStatsEntity value) {
        // The bindings for indexes 1 to 15 mirror the insert adapter exactly, so a change to one
        // binding must be made in both adapters.
        final String _tmp = __locationStatJson.from(value.getLocalLocation());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = __cellStatConverter.from(value.getLocalCell());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2 = __screenStatConverter.from(value.getLocalScreen());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final String _tmp_5 = __serviceStateStatJson.from(value.getLocalServiceState());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_5);
        }
        final String _tmp_6 = __simConnectionStatJson.from(value.getLocalSimConnection());
        if (_tmp_6 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_6);
        }
        stmt.bindLong(8, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalDateReadable());
        }
        final Long _tmp_7 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_7);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_8 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Long _tmp_9 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        stmt.bindLong(15, value.getLocalUpdateCount());
        // The extra parameter feeds the WHERE clause; leaving it unbound would match no row.
        stmt.bindLong(16, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final LocationCellStatsEntity row) {
    // Room rejects a blocking DAO call made from inside a suspending (coroutine) transaction, and
    // this check enforces that before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationCellStatsEntity.insert(row);
      // This point is reached only if the adapter did not throw. An aborted insert skips it, so
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction is committed or rolled back even when the insert
      // throws, and the exception still reaches the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LocationCellStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete for this one entity inside the open transaction, and the count it
      // returns is dropped.
      __deletionAdapterOfLocationCellStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocationCellStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure under OR ABORT throws here and leaves the transaction unmarked, so
      // the update is rolled back.
      __updateAdapterOfLocationCellStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocationCellStatsEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    // BETWEEN includes both ends. For example, bounds 1000 and 2000 return rows whose timestamp is
    // 1000, 2000 or anything in between. If start is greater than end, the query returns an empty
    // list.
    final String _sql = "SELECT * FROM location_cell WHERE timestamp BETWEEN ? AND ?";
    // acquire takes a pooled query sized for two arguments, and it must be paired with the release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null from the converter binds NULL. A comparison with NULL is never true in SQL, so a null
    // bound yields an empty list, not an error.
    final Long _tmp = __weplanDateConverter.from(dateStart);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = __weplanDateConverter.from(dateEnd);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal, and the cursor returned must be closed by this
    // method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count, so the list does not grow while rows are added in cursor order.
      final List<LocationCellStatsEntity> _result = new ArrayList<LocationCellStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationCellStatsEntity _item;
        _item = __cursorToLocationCellStatsEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path, including when
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Only columns present in the cursor are applied; missing ones keep the entity's defaults.
  private LocationCellStatsEntity __cursorToLocationCellStatsEntity(final Cursor _cursor) {
    // Indexes are looked up by name, so a query selecting only some columns, or in another order,
    // still maps correctly.
    final int _cursorIndexOfLocalLocation = _cursor.getColumnIndex("location");
    final int _cursorIndexOfLocalCell = _cursor.getColumnIndex("cell");
    final int _cursorIndexOfLocalScreen = _cursor.getColumnIndex("screen");
    final int _cursorIndexOfLocalMobility = _cursor.getColumnIndex("mobility");
    final int _cursorIndexOfLocalCallStatus = _cursor.getColumnIndex("call");
    final int _cursorIndexOfLocalServiceState = _cursor.getColumnIndex("service_state");
    final int _cursorIndexOfLocalSimConnection = _cursor.getColumnIndex("sim_connection");
    final int _cursorIndexOfLocalId = _cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = _cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = _cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = _cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = _cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = _cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = _cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = _cursor.getColumnIndex("update_count");
    // Starts from the no-argument constructor, so any column the cursor lacks keeps whatever value
    // that constructor sets.
    final LocationCellStatsEntity _item = new LocationCellStatsEntity();
    if (_cursorIndexOfLocalLocation != -1) {
      final String _tmp = _cursor.getString(_cursorIndexOfLocalLocation);
      // The raw column string, possibly null, goes straight to the converter, and the converter
      // decides what a NULL column becomes.
      _item.setLocalLocation(__locationStatJson.to(_tmp));
    }
    if (_cursorIndexOfLocalCell != -1) {
      final String _tmp_1 = _cursor.getString(_cursorIndexOfLocalCell);
      _item.setLocalCell(__cellStatConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalScreen != -1) {
      final String _tmp_2 = _cursor.getString(_cursorIndexOfLocalScreen);
      _item.setLocalScreen(__screenStatConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalMobility != -1) {
      final String _tmp_3 = _cursor.getString(_cursorIndexOfLocalMobility);
      _item.setLocalMobility(__mobilityStatConverter.to(_tmp_3));
    }
    if (_cursorIndexOfLocalCallStatus != -1) {
      final String _tmp_4 = _cursor.getString(_cursorIndexOfLocalCallStatus);
      _item.setLocalCallStatus(__callStatusStatConverter.to(_tmp_4));
    }
    if (_cursorIndexOfLocalServiceState != -1) {
      final String _tmp_5 = _cursor.getString(_cursorIndexOfLocalServiceState);
      _item.setLocalServiceState(__serviceStateStatJson.to(_tmp_5));
    }
    if (_cursorIndexOfLocalSimConnection != -1) {
      final String _tmp_6 = _cursor.getString(_cursorIndexOfLocalSimConnection);
      _item.setLocalSimConnection(__simConnectionStatJson.to(_tmp_6));
    }
    if (_cursorIndexOfLocalId != -1) {
      // getInt reads the stored id as an int, so the value read back is limited to the int range.
      _item.setLocalId(_cursor.getInt(_cursorIndexOfLocalId));
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      _item.setLocalDateReadable(_cursor.getString(_cursorIndexOfLocalDateReadable));
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_9;
      // The isNull check is needed because getLong returns 0 for a NULL column, which would reach
      // the converter as a real time of 0 instead of null.
      if (_cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = _cursor.getLong(_cursorIndexOfLocalDate);
      }
      _item.setLocalDate(__weplanDateConverter.to(_tmp_9));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      _item.setLocalCreationDateReadable(_cursor.getString(_cursorIndexOfLocalCreationDateReadable));
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      _item.setLocalUpdateDateReadable(_cursor.getString(_cursorIndexOfLocalUpdateDateReadable));
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_12;
      if (_cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = _cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      _item.setLocalCreationDate(__weplanDateConverter.to(_tmp_12));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_13;
      if (_cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_13 = null;
      } else {
        _tmp_13 = _cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      _item.setLocalUpdateDate(__weplanDateConverter.to(_tmp_13));
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      // Read with getInt, matching the long written by bindLong at index 15 for values in the int
      // range.
      _item.setLocalUpdateCount(_cursor.getInt(_cursorIndexOfLocalUpdateCount));
    }
    // Returns one entity per call, built from the cursor's current row; the caller moves the
    // cursor.
    return _item;
  }
}
