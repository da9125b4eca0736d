/*
 * Stores, changes, removes and reads network cell statistics rows in the `network_cell` table
 * through Room. The constructor builds three statement adapters: insert, delete by `_id` and
 * update by `_id`. Their `bind` methods turn each entity field into one SQL parameter, using the
 * converter fields to flatten typed values into strings or longs. `entityFromCursor` runs the same
 * converters in reverse when rows come back. Each write runs in its own transaction on the shared
 * database, and the one query returns rows whose `timestamp` lies in an inclusive range.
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
import com.zalrobex.sdk.stats.repository.database.converter.CellTypeStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.NetworkStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.NetworkCellStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworkCellDao_Impl implements NetworkCellDao {
  // Database behind every call here: the adapters are built on it, each write opens and ends its
  // transaction through it, and the query runs against it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by `insert`; its `bind` fills all 17 columns named in
  // the INSERT statement.
  private final EntityInsertionAdapter<NetworkCellStatsEntity> __insertionAdapterOfNetworkCellStatsEntity;

  // Deletes by primary key only, so no entity field other than the id reaches the statement.
  private final EntityDeletionOrUpdateAdapter<NetworkCellStatsEntity> __deletionAdapterOfNetworkCellStatsEntity;

  // Rewrites all 17 columns of the row whose `_id` matches the entity's id, binding 18 parameters
  // where the last one is the WHERE key.
  private final EntityDeletionOrUpdateAdapter<NetworkCellStatsEntity> __updateAdapterOfNetworkCellStatsEntity;

  // Each converter turns one typed entity field into the string or long kept in its column
  // (`from`) and back again (`to`). The insert, update and read paths share the same instance, so
  // both directions stay paired.
  private final CellTypeStatConverter __cellTypeStatConverter = new CellTypeStatConverter();

  private final CellStatConverter __cellStatConverter = new CellStatConverter();

  private final NetworkStatConverter __networkStatConverter = new NetworkStatConverter();

  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final JsonModelConverter.LocationStatJson __locationStatJson = new JsonModelConverter.LocationStatJson();

  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  // Serves all three time columns (`timestamp`, `creation_timestamp`, `update_timestamp`) and both
  // query bounds, so stored values and range arguments are numbers on the same scale.
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  public NetworkCellDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetworkCellStatsEntity = new EntityInsertionAdapter<NetworkCellStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception. `nullif(?,
        // 0)` stores NULL in `_id` when the entity's id is 0; if `_id` is an integer primary key,
        // SQLite then assigns the next key itself, while any other id is stored as given.
        return "INSERT OR ABORT INTO `network_cell` (`cellId`,`cellType`,`cell`,`network`,`connection`,`location`,`duration`,`call_status`,`hint`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkCellStatsEntity value) {
        // Parameter indices follow column position in the INSERT list: `cellId` is 1,
        // `call_status` 8, `hint` 9, `_id` 10. Moving a column in the SQL without renumbering the
        // binds would write values into the wrong columns.
        stmt.bindLong(1, value.getLocalCellId());
        final String _tmp;
        _tmp = __cellTypeStatConverter.from(value.getLocalCellType());
        // When a converter yields null, the column is left NULL instead of failing, and the read
        // path later hands that null back to the same converter's `to`.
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
        // `hint` and the three readable date columns are plain strings and skip conversion.
        if (value.getLocalHint() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalHint());
        }
        // Lands on the `nullif` placeholder: an id of 0 becomes NULL, an id of 42 stays 42.
        stmt.bindLong(10, value.getLocalId());
        // `date` receives the readable text, while `timestamp` at index 12 gets the converted
        // value of `getLocalDate`. The range query filters only on `timestamp`.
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
        // The update count is a primitive, so it is always bound and never NULL after an insert.
        stmt.bindLong(17, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfNetworkCellStatsEntity = new EntityDeletionOrUpdateAdapter<NetworkCellStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is compared; if no row has this `_id`, nothing is removed and no error is
        // raised.
        return "DELETE FROM `network_cell` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkCellStatsEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfNetworkCellStatsEntity = new EntityDeletionOrUpdateAdapter<NetworkCellStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // `_id` is set to the same value used in the WHERE clause, so an existing row keeps its
        // key. An entity whose id matches no row updates nothing, and OR ABORT turns a constraint
        // violation into an exception.
        return "UPDATE OR ABORT `network_cell` SET `cellId` = ?,`cellType` = ?,`cell` = ?,`network` = ?,`connection` = ?,`location` = ?,`duration` = ?,`call_status` = ?,`hint` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkCellStatsEntity value) {
        // Indices 1 to 17 repeat the insert binds exactly, except that `_id` at 10 is bound as is
        // instead of through `nullif`.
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
        // Parameter 18 is the WHERE key and repeats the id bound at index 10.
        stmt.bindLong(18, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final NetworkCellStatsEntity weplanDbStats) {
    // Room's guard against running this blocking call inside a suspending transaction; it is
    // called before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // `setTransactionSuccessful` is reached only when the insert returns normally. If the insert
    // throws, `endTransaction` in the finally block rolls the row back and the exception reaches
    // the caller.
    try {
      __insertionAdapterOfNetworkCellStatsEntity.insert(weplanDbStats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NetworkCellStatsEntity weplanDbStats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` binds the entity's id and runs the DELETE; the affected-row count it produces is
      // not passed back to the caller.
      __deletionAdapterOfNetworkCellStatsEntity.handle(weplanDbStats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NetworkCellStatsEntity weplanDbStats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same commit-or-rollback pattern as insert: an exception from the update skips the success
      // mark, so the finally block discards the change.
      __updateAdapterOfNetworkCellStatsEntity.handle(weplanDbStats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NetworkCellStatsEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    // BETWEEN includes both ends. With bounds converting to 1000 and 2000, rows stamped 1000, 1500
    // and 2000 match and 999 does not. A start above the end matches nothing, and a NULL bound
    // makes the comparison NULL, so the list comes back empty.
    final String _sql = "SELECT * FROM network_cell WHERE timestamp BETWEEN ? AND ?";
    // Borrows a pooled query object sized for two arguments; the finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    // Both bounds go through the same converter as the stored `timestamp` values, so the
    // comparison is like for like.
    _tmp = __weplanDateConverter.from(dateStart);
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
    // `false` returns the cursor without first copying it, and `null` passes no cancellation
    // signal, so the cursor stays open until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Starts at the row count as capacity, so the list does not regrow while it fills.
      final List<NetworkCellStatsEntity> _result = new ArrayList<NetworkCellStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkCellStatsEntity _item;
        // Each row becomes a new entity, and column positions are looked up again for every row.
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before returning the pooled statement, on both the normal return and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one entity from the cursor's current row without moving the cursor. It finds columns by
  // name, so the column order produced by `SELECT *` does not matter.
  private NetworkCellStatsEntity entityFromCursor(Cursor cursor) {
    // `getColumnIndex` gives -1 for a column the result lacks. Each matching block below is then
    // skipped, and that field keeps whatever the no-argument constructor set.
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
    final NetworkCellStatsEntity _item;
    _item = new NetworkCellStatsEntity();
    // Read with `getLong` and no null check, so a NULL stored in `cellId` comes back as 0.
    if (_cursorIndexOfLocalCellId != -1) {
      final long _tmpLocalCellId;
      _tmpLocalCellId = cursor.getLong(_cursorIndexOfLocalCellId);
      _item.setLocalCellId(_tmpLocalCellId);
    }
    if (_cursorIndexOfLocalCellType != -1) {
      final String _tmpLocalCellType;
      // `getString` gives null for a NULL column, and that null goes straight into the converter's
      // `to`.
      _tmpLocalCellType = cursor.getString(_cursorIndexOfLocalCellType);
      _item.setLocalCellType(__cellTypeStatConverter.to(_tmpLocalCellType));
    }
    if (_cursorIndexOfLocalCell != -1) {
      final String _tmpLocalCell;
      _tmpLocalCell = cursor.getString(_cursorIndexOfLocalCell);
      _item.setLocalCell(__cellStatConverter.to(_tmpLocalCell));
    }
    if (_cursorIndexOfLocalNetwork != -1) {
      final String _tmpLocalNetwork;
      _tmpLocalNetwork = cursor.getString(_cursorIndexOfLocalNetwork);
      _item.setLocalNetwork(__networkStatConverter.to(_tmpLocalNetwork));
    }
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmpLocalConnection;
      _tmpLocalConnection = cursor.getString(_cursorIndexOfLocalConnection);
      _item.setLocalConnection(__connectionConverter.to(_tmpLocalConnection));
    }
    if (_cursorIndexOfLocalLocation != -1) {
      final String _tmpLocalLocation;
      _tmpLocalLocation = cursor.getString(_cursorIndexOfLocalLocation);
      _item.setLocalLocation(__locationStatJson.to(_tmpLocalLocation));
    }
    if (_cursorIndexOfLocalDuration != -1) {
      final Long _tmpLocalDuration;
      // Nullable numeric columns are tested with `isNull` first, because `getLong` would report
      // NULL as 0 and the converter could not tell a missing duration from a zero one.
      if (cursor.isNull(_cursorIndexOfLocalDuration)) {
        _tmpLocalDuration = null;
      } else {
        _tmpLocalDuration = cursor.getLong(_cursorIndexOfLocalDuration);
      }
      _item.setLocalDuration(__timeDurationConverter.to(_tmpLocalDuration));
    }
    if (_cursorIndexOfLocalCallStatus != -1) {
      final String _tmpLocalCallStatus;
      _tmpLocalCallStatus = cursor.getString(_cursorIndexOfLocalCallStatus);
      _item.setLocalCallStatus(__callStatusStatConverter.to(_tmpLocalCallStatus));
    }
    if (_cursorIndexOfLocalHint != -1) {
      final String _tmpLocalHint;
      _tmpLocalHint = cursor.getString(_cursorIndexOfLocalHint);
      _item.setLocalHint(_tmpLocalHint);
    }
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      // Read without a null check, so a NULL key would arrive as 0.
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _item.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmpLocalDateReadable;
      // `date` is only the readable form; the typed date is rebuilt from `timestamp` below.
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOfLocalDateReadable);
      _item.setLocalDateReadable(_tmpLocalDateReadable);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmpLocalDate;
      // Same `isNull` test as duration: a NULL `timestamp` reaches the converter as a null Long
      // rather than as 0.
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmpLocalDate = null;
      } else {
        _tmpLocalDate = cursor.getLong(_cursorIndexOfLocalDate);
      }
      final WeplanDate _tmp_7;
      _tmp_7 = __weplanDateConverter.to(_tmpLocalDate);
      _item.setLocalDate(_tmp_7);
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
    // Creation and update timestamps follow the same null-aware read, each paired with its
    // readable text column read just above.
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmpLocalCreationDate;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmpLocalCreationDate = null;
      } else {
        _tmpLocalCreationDate = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      final WeplanDate _tmp_8;
      _tmp_8 = __weplanDateConverter.to(_tmpLocalCreationDate);
      _item.setLocalCreationDate(_tmp_8);
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmpLocalUpdateDate;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmpLocalUpdateDate = null;
      } else {
        _tmpLocalUpdateDate = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      final WeplanDate _tmp_9;
      _tmp_9 = __weplanDateConverter.to(_tmpLocalUpdateDate);
      _item.setLocalUpdateDate(_tmp_9);
    }
    // Read without a null check, so a NULL `update_count` comes back as 0.
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmpLocalUpdateCount;
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _item.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    return _item;
  }
}
