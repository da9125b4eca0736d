/*
 * Stores and loads network-devices statistics rows in the `network_devices` SQLite table through
 * Room. The constructor builds three statement adapters once: insert, delete by `_id`, and
 * full-row update by `_id`. Each write method runs its adapter inside its own transaction.
 * `getByDateInterval` selects rows by the `timestamp` column and turns each cursor row back into
 * an entity through `entityFromCursor`. Both directions share the two converter fields, so
 * location is written and read as the same JSON text and the dates as the same long values.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.NetworkDevicesStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

public final class NetworkDevicesDao_Impl implements NetworkDevicesDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<NetworkDevicesStatsEntity> insertionAdapterOfNetworkDevicesStatsEntity;

  private final EntityDeletionOrUpdateAdapter<NetworkDevicesStatsEntity> deletionAdapterOfNetworkDevicesStatsEntity;

  private final EntityDeletionOrUpdateAdapter<NetworkDevicesStatsEntity> updateAdapterOfNetworkDevicesStatsEntity;

  /**
   * Shared by the insert and update binders, which call `from` to turn the location into a string
   * for column `location`, and by `entityFromCursor`, which calls `to` on the stored string.
   */
  private final JsonModelConverter.LocationStatJson locationStatJsonConverter = new JsonModelConverter.LocationStatJson();

  /**
   * Turns a `WeplanDate` into a nullable Long for the three timestamp columns and the query
   * bounds, and back again when reading; a null Long is written as SQL NULL.
   */
  private final WeplanDateConverter weplanDateConverter = new WeplanDateConverter();

  public NetworkDevicesDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfNetworkDevicesStatsEntity = new EntityInsertionAdapter<NetworkDevicesStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders follow this column order exactly, and `bind` fills them by
        // that position. `nullif(?, 0)` sends an id of 0 as NULL instead of 0. OR ABORT makes a
        // constraint conflict fail the statement, so the insert throws.
        return "INSERT OR ABORT INTO `network_devices` (`ssid`,`bssid`,`ip`,`connected_devices_count`,`location`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkDevicesStatsEntity value) {
        if (value.getLocalSsid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalSsid());
        }
        if (value.getLocalBssid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalBssid());
        }
        if (value.getLocalIp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalIp());
        }
        // The device count and update count are primitives, bound directly and never NULL.
        stmt.bindLong(4, value.getLocalConnectedDevicesCount());
        final String _tmp = locationStatJsonConverter.from(value.getLocalLocation());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // The id is always bound here; for an id of 0, the `nullif` in the SQL turns it into NULL.
        stmt.bindLong(6, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalDateReadable());
        }
        // `getLocalDate` fills the `timestamp` column, which is the column `getByDateInterval`
        // filters on, so both must use the same converter.
        final Long _tmp_1 = weplanDateConverter.from(value.getLocalDate());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_2 = weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        stmt.bindLong(13, value.getLocalUpdateCount());
      }
    };
    this.deletionAdapterOfNetworkDevicesStatsEntity = new EntityDeletionOrUpdateAdapter<NetworkDevicesStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Only `_id` identifies the row; the entity's other fields have no effect on which row is
        // deleted.
        return "DELETE FROM `network_devices` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkDevicesStatsEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.updateAdapterOfNetworkDevicesStatsEntity = new EntityDeletionOrUpdateAdapter<NetworkDevicesStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, `_id` included, is overwritten, and parameter 14 selects the row. An
        // entity whose id matches no row updates nothing, with no error.
        return "UPDATE OR ABORT `network_devices` SET `ssid` = ?,`bssid` = ?,`ip` = ?,`connected_devices_count` = ?,`location` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkDevicesStatsEntity value) {
        if (value.getLocalSsid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalSsid());
        }
        if (value.getLocalBssid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalBssid());
        }
        if (value.getLocalIp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalIp());
        }
        stmt.bindLong(4, value.getLocalConnectedDevicesCount());
        final String _tmp = locationStatJsonConverter.from(value.getLocalLocation());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        stmt.bindLong(6, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalDateReadable());
        }
        final Long _tmp_1 = weplanDateConverter.from(value.getLocalDate());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_2 = weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        stmt.bindLong(13, value.getLocalUpdateCount());
        // Parameter 14 receives the same id as parameter 6, so the row keeps its `_id` while all
        // other columns are replaced.
        stmt.bindLong(14, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final NetworkDevicesStatsEntity row) {
    // Room checks here that the call is not made inside a suspending transaction before it starts
    // a blocking one.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfNetworkDevicesStatsEntity.insert(row);
      // If the adapter throws, this line is skipped, and `endTransaction` in the finally block
      // then rolls the write back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final NetworkDevicesStatsEntity row) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapterOfNetworkDevicesStatsEntity.handle(row);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final NetworkDevicesStatsEntity row) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      updateAdapterOfNetworkDevicesStatsEntity.handle(row);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<NetworkDevicesStatsEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    // BETWEEN includes both ends. For bounds 1000 and 2000, rows with timestamp 1000, 1500 or 2000
    // match, and 2001 does not. A NULL bound, or a NULL timestamp in a row, never compares true,
    // so such rows are not returned.
    final String _sql = "SELECT * FROM network_devices WHERE timestamp BETWEEN ? AND ?";
    final int _argCount = 2;
    // The query object comes from Room's shared pool and has to be given back with `release`,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    final Long _tmp = weplanDateConverter.from(dateStart);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    final Long _tmp_1 = weplanDateConverter.from(dateEnd);
    if (_tmp_1 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, _tmp_1);
    }
    db.assertNotSuspendingTransaction();
    // `false` asks for the cursor as is, with no copy, and `null` gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // The list is sized to the cursor's row count up front; with no matching rows it stays empty
      // rather than null.
      final List<NetworkDevicesStatsEntity> _result = new ArrayList<NetworkDevicesStatsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NetworkDevicesStatsEntity _item;
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on every path, including when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row. Each column index is looked up by name again
   * for every row. A column missing from the result set gives -1, and the matching field keeps
   * whatever value the no-argument constructor gave it.
   */
  private NetworkDevicesStatsEntity entityFromCursor(Cursor cursor) {
    final int _cursorIndexOfLocalSsid = cursor.getColumnIndex("ssid");
    final int _cursorIndexOfLocalBssid = cursor.getColumnIndex("bssid");
    final int _cursorIndexOfLocalIp = cursor.getColumnIndex("ip");
    final int _cursorIndexOfLocalConnectedDevicesCount = cursor.getColumnIndex("connected_devices_count");
    final int _cursorIndexOfLocalLocation = cursor.getColumnIndex("location");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    final NetworkDevicesStatsEntity _entity = new NetworkDevicesStatsEntity();
    if (_cursorIndexOfLocalSsid != -1) {
      final String _tmpLocalSsid;
      // For a NULL column, `getString` returns null, so the nullable string fields round-trip NULL
      // as null.
      _tmpLocalSsid = cursor.getString(_cursorIndexOfLocalSsid);
      _entity.setLocalSsid(_tmpLocalSsid);
    }
    if (_cursorIndexOfLocalBssid != -1) {
      final String _tmpLocalBssid;
      _tmpLocalBssid = cursor.getString(_cursorIndexOfLocalBssid);
      _entity.setLocalBssid(_tmpLocalBssid);
    }
    if (_cursorIndexOfLocalIp != -1) {
      final String _tmpLocalIp;
      _tmpLocalIp = cursor.getString(_cursorIndexOfLocalIp);
      _entity.setLocalIp(_tmpLocalIp);
    }
    if (_cursorIndexOfLocalConnectedDevicesCount != -1) {
      final int _tmpLocalConnectedDevicesCount;
      _tmpLocalConnectedDevicesCount = cursor.getInt(_cursorIndexOfLocalConnectedDevicesCount);
      _entity.setLocalConnectedDevicesCount(_tmpLocalConnectedDevicesCount);
    }
    if (_cursorIndexOfLocalLocation != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfLocalLocation);
      // The stored JSON text goes through the shared converter's `to`, the reverse of the `from`
      // used when binding.
      _entity.setLocalLocation(locationStatJsonConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      // The id is read as an int, while the binders write it with `bindLong`.
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _entity.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmpLocalDateReadable;
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOfLocalDateReadable);
      _entity.setLocalDateReadable(_tmpLocalDateReadable);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_1;
      // The timestamp columns are tested with `isNull` first, so a NULL reaches the converter as a
      // null Long rather than as a number read from the cursor.
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      _entity.setLocalDate(weplanDateConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      final String _tmpLocalCreationDateReadable;
      _tmpLocalCreationDateReadable = cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _entity.setLocalCreationDateReadable(_tmpLocalCreationDateReadable);
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      final String _tmpLocalUpdateDateReadable;
      _tmpLocalUpdateDateReadable = cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _entity.setLocalUpdateDateReadable(_tmpLocalUpdateDateReadable);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_2;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      // Same NULL handling as `timestamp`, applied to `creation_timestamp`.
      _entity.setLocalCreationDate(weplanDateConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_3;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      // Same NULL handling, applied to `update_timestamp`.
      _entity.setLocalUpdateDate(weplanDateConverter.to(_tmp_3));
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmpLocalUpdateCount;
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _entity.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    // The entity now holds every field whose column was present in the cursor.
    return _entity;
  }
}
