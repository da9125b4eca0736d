/*
 * Stores and reads `cell_data` rows through Room. Three statement adapters, built once in the
 * constructor, turn a CellDataStatsEntity into bound parameters for insert, update and delete. Two
 * queries bind their arguments through the same converters and rebuild entities with
 * entityFromCursor. Because the converter fields are shared by every write and read path, a value
 * written by insert or update is read back through the `to` method of the same converter. Each
 * write runs in its own transaction on the given RoomDatabase, and each query closes its cursor
 * and releases its statement in a finally block.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.domain.cell.CellTypeStat;
import com.zalrobex.sdk.stats.domain.model.ConnectionStat;
import com.zalrobex.sdk.stats.domain.model.NetworkStat;
import com.zalrobex.sdk.stats.repository.database.converter.CallStatusStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CellStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CellTypeStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.NetworkStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.CellDataStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

public final class CellDataDao_Impl implements CellDataDao {
  /**
   * Database that every adapter is bound to and that each write and query runs against; it is
   * supplied once and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Prepared insert for one entity; its bind order must match the 17 columns listed in its SQL.
   */
  private final EntityInsertionAdapter<CellDataStatsEntity> __insertionAdapterOfCellDataStatsEntity;

  /**
   * Converter instances held for the DAO's lifetime and used in both directions: `from` when
   * binding a write or query argument, `to` when reading a row back.
   */
  private final CellTypeStatConverter __cellTypeStatConverter = new CellTypeStatConverter();

  private final CellStatConverter __cellStatConverter = new CellStatConverter();

  private final NetworkStatConverter __networkStatConverter = new NetworkStatConverter();

  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final JsonModelConverter.LocationStatJson __locationStatJson = new JsonModelConverter.LocationStatJson();

  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  /**
   * Used for the timestamp column and for the creation and update timestamps, so stored dates and
   * query arguments are in the same numeric form.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Delete adapter keyed only on `_id`; an entity whose id matches no row deletes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<CellDataStatsEntity> __deletionAdapterOfCellDataStatsEntity;

  /**
   * Update adapter that rewrites all 17 columns of the row whose `_id` matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<CellDataStatsEntity> __updateAdapterOfCellDataStatsEntity;

  /**
   * Builds the three adapters against the given database; the anonymous classes read the converter
   * fields, which are initialised before this body runs.
   */
  public CellDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Inserts one row, binding parameters 1 to 17 in the column order of the INSERT text.
    this.__insertionAdapterOfCellDataStatsEntity = new EntityInsertionAdapter<CellDataStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement. nullif(?, 0) turns an id of 0
        // into NULL rather than storing an explicit 0 in `_id`.
        return "INSERT OR ABORT INTO `cell_data` (`cellId`,`cellType`,`cell`,`network`,`connection`,`location`,`duration`,`call_status`,`hint`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CellDataStatsEntity value) {
        stmt.bindLong(1, value.getLocalCellId());
        final String _tmp;
        // Each converted value may be null; a null result binds SQL NULL instead of calling
        // bindString, and the same pattern repeats for every nullable column below.
        _tmp = __cellTypeStatConverter.from(value.getLocalCellType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __cellStatConverter.from(value.getLocalCell());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __networkStatConverter.from(value.getLocalNetwork());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __locationStatJson.from(value.getLocalLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        // Duration is stored as a number, so a null Long from the converter becomes NULL and
        // anything else is bound as a long.
        final Long _tmp_5;
        _tmp_5 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        // Hint and the readable date strings are bound as they are, with no converter.
        if (value.getLocalHint() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalHint());
        }
        // Parameter 10 feeds nullif in the INSERT, so an id of 0 reaches the table as NULL.
        stmt.bindLong(10, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalDateReadable());
        }
        final Long _tmp_7;
        // The entity's date goes into the `timestamp` column, which both queries filter on, so its
        // converted value decides which reads find this row.
        _tmp_7 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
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
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_8 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_9);
        }
        // Update count is always bound as a plain long, so it is never NULL.
        stmt.bindLong(17, value.getLocalUpdateCount());
      }
    };
    // Removes the row whose `_id` equals the entity's id; no other field is read.
    this.__deletionAdapterOfCellDataStatsEntity = new EntityDeletionOrUpdateAdapter<CellDataStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cell_data` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CellDataStatsEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    // Rebinds every column from the entity and then the id again for the WHERE clause.
    this.__updateAdapterOfCellDataStatsEntity = new EntityDeletionOrUpdateAdapter<CellDataStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement on a constraint violation; `_id` is set to the same value
        // it is matched on, so the key itself does not change.
        return "UPDATE OR ABORT `cell_data` SET `cellId` = ?,`cellType` = ?,`cell` = ?,`network` = ?,`connection` = ?,`location` = ?,`duration` = ?,`call_status` = ?,`hint` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CellDataStatsEntity value) {
        stmt.bindLong(1, value.getLocalCellId());
        final String _tmp;
        _tmp = __cellTypeStatConverter.from(value.getLocalCellType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __cellStatConverter.from(value.getLocalCell());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __networkStatConverter.from(value.getLocalNetwork());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __locationStatJson.from(value.getLocalLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        if (value.getLocalHint() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalHint());
        }
        // Parameter 10 is the SET value for `_id`, not the WHERE match; that is parameter 18.
        stmt.bindLong(10, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalDateReadable());
        }
        final Long _tmp_7;
        _tmp_7 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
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
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_8 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_9);
        }
        stmt.bindLong(17, value.getLocalUpdateCount());
        // Parameter 18 selects the row to update; with 10 and 18 both taken from the entity's id,
        // only a row with that id is touched.
        stmt.bindLong(18, value.getLocalId());
      }
    };
  }

  /**
   * Runs the single insert in its own transaction. If the adapter throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back.
   */
  @Override
  public void insert(final CellDataStatsEntity row) {
    // Guards against being called from inside a suspending transaction, where this blocking call
    // would not join the same transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCellDataStatsEntity.insert(row);
      // Marks the work for commit; endTransaction in the finally block then commits, or rolls back
      // if this line was never reached.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id inside its own transaction, with the same commit and rollback order as insert.
   */
  @Override
  public void delete(final CellDataStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCellDataStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates by id inside its own transaction; a row that no longer exists makes the update affect
   * nothing.
   */
  @Override
  public void update(final CellDataStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCellDataStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row whose stored timestamp lies between the two dates' converted values, an
   * empty list if none match.
   */
  @Override
    public List<CellDataStatsEntity> getByDateInterval(final WeplanDate dateStart, final WeplanDate dateEnd) {
    // BETWEEN includes both ends. With bounds 1000 and 2000, rows with timestamp 1000, 1500 and
    // 2000 all match, while 999 does not.
    final String _sql = "SELECT * FROM cell_data WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __weplanDateConverter.from(dateStart);
    // If either bound converts to null it binds NULL, and a BETWEEN with a NULL bound never holds,
    // so the list comes back empty.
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
    // Reads outside a transaction; the cursor and the acquired statement must be closed and
    // released in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the cursor's row count so adding each mapped row does not grow the list.
      final List<CellDataStatsEntity> _result = new ArrayList<CellDataStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CellDataStatsEntity _item;
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by exact timestamp, cell type, cell id, connection and network, returning
   * null when nothing matches.
   */
  @Override
  public CellDataStatsEntity get(final WeplanDate date, final CellTypeStat cellTypeStat,
      final long cellId, final ConnectionStat connection, final NetworkStat network) {
    // Each filter uses `=`, so any argument whose converter returns null binds NULL and matches no
    // row. LIMIT 1 keeps only the first of several matches, in no set order.
    final String _sql = "SELECT * FROM cell_data WHERE timestamp = ? AND cellType = ? AND cellId = ? AND connection = ? AND network = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __weplanDateConverter.from(date);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = __cellTypeStatConverter.from(cellTypeStat);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    // The cell id is a primitive long and is bound directly without a null check.
    _statement.bindLong(_argIndex, cellId);
    _argIndex = 4;
    final String _tmp_2;
    _tmp_2 = __connectionConverter.from(connection);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 5;
    final String _tmp_3;
    _tmp_3 = __networkStatConverter.from(network);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_3);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CellDataStatsEntity _result;
      // moveToFirst is false for an empty result, which is what makes the method return null.
      if(_cursor.moveToFirst()) {
        _result = entityFromCursor(_cursor);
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
   * Builds an entity from the cursor's current row. It is shared by both queries, so each must be
   * positioned on a row first.
   */
  private CellDataStatsEntity entityFromCursor(Cursor cursor) {
    final CellDataStatsEntity _item;
    // getColumnIndex returns -1 for a column absent from the result; such fields are skipped and
    // keep whatever the new entity holds by default.
    final int _cursorIndexOfLocalCellId = cursor.getColumnIndex("cellId");
    final int _cursorIndexOfLocalCellType = cursor.getColumnIndex("cellType");
    final int _cursorIndexOfLocalCell = cursor.getColumnIndex("cell");
    final int _cursorIndexOfLocalNetwork = cursor.getColumnIndex("network");
    final int _cursorIndexOfLocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalLocation = cursor.getColumnIndex("location");
    final int _cursorIndexOfLocalDuration = cursor.getColumnIndex("duration");
    final int _cursorIndexOfLocalCallStatus = cursor.getColumnIndex("call_status");
    final int _cursorIndexOfLocalHint = cursor.getColumnIndex("hint");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    // A fresh entity per row, so rows in a result list never share one instance.
    _item = new CellDataStatsEntity();
    // cellId is read as a long, matching the bindLong used when writing it.
    if (_cursorIndexOfLocalCellId != -1) {
      final long _tmpLocalCellId;
      _tmpLocalCellId = cursor.getLong(_cursorIndexOfLocalCellId);
      _item.setLocalCellId(_tmpLocalCellId);
    }
    if (_cursorIndexOfLocalCellType != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfLocalCellType);
      _item.setLocalCellType(__cellTypeStatConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalCell != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfLocalCell);
      _item.setLocalCell(__cellStatConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalNetwork != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfLocalNetwork);
      _item.setLocalNetwork(__networkStatConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfLocalConnection);
      _item.setLocalConnection(__connectionConverter.to(_tmp_3));
    }
    if (_cursorIndexOfLocalLocation != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfLocalLocation);
      _item.setLocalLocation(__locationStatJson.to(_tmp_4));
    }
    if (_cursorIndexOfLocalDuration != -1) {
      final Long _tmp_5;
      // Nullable numeric columns are checked with isNull first, so a stored NULL reaches the
      // converter as a null Long rather than as a number.
      if (cursor.isNull(_cursorIndexOfLocalDuration)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getLong(_cursorIndexOfLocalDuration);
      }
      _item.setLocalDuration(__timeDurationConverter.to(_tmp_5));
    }
    if (_cursorIndexOfLocalCallStatus != -1) {
      final String _tmp_6;
      _tmp_6 = cursor.getString(_cursorIndexOfLocalCallStatus);
      _item.setLocalCallStatus(__callStatusStatConverter.to(_tmp_6));
    }
    if (_cursorIndexOfLocalHint != -1) {
      final String _tmpLocalHint;
      _tmpLocalHint = cursor.getString(_cursorIndexOfLocalHint);
      _item.setLocalHint(_tmpLocalHint);
    }
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      // `_id` is read with getInt while writes bind it with bindLong, so the id is held as an int
      // on the entity.
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _item.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmpLocalDateReadable;
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOfLocalDateReadable);
      _item.setLocalDateReadable(_tmpLocalDateReadable);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_7;
      // The timestamp column is turned back into the entity's date through the same date converter
      // that wrote it.
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      _item.setLocalDate(__weplanDateConverter.to(_tmp_7));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      final String _tmpLocalCreationDateReadable;
      _tmpLocalCreationDateReadable = cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _item.setLocalCreationDateReadable(_tmpLocalCreationDateReadable);
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      final String _tmpLocalUpdateDateReadable;
      _tmpLocalUpdateDateReadable = cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _item.setLocalUpdateDateReadable(_tmpLocalUpdateDateReadable);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_8;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_8 = null;
      } else {
        _tmp_8 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      _item.setLocalCreationDate(__weplanDateConverter.to(_tmp_8));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_9;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_9 = null;
      } else {
        _tmp_9 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      _item.setLocalUpdateDate(__weplanDateConverter.to(_tmp_9));
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmpLocalUpdateCount;
      // update_count is read with getInt, the counterpart of the bindLong used on insert and
      // update.
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _item.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    // Returns the filled entity; the caller owns moving the cursor and closing it.
    return _item;
  }
}
