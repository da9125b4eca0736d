/*
 * Stores and reads indoor statistics rows in the `indoor` table through a RoomDatabase, turning
 * each IndoorStatEntity into 16 bound columns and back again. The constructor builds three
 * statement adapters (insert, delete and update) over the same database, and each write method
 * wraps one adapter call in its own transaction. Composite fields travel as strings through the
 * converter instances held in fields, booleans as 1 or 0, and dates as longs through the date
 * converter. Reads go through getByDateInterval, which filters on the `timestamp` column and
 * builds each row's entity with __entityFromCursor.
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
import com.zalrobex.sdk.stats.repository.database.converter.JsonModelConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.RingerModeStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ScreenStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.IndoorStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IndoorDao_Impl implements IndoorDao {
  // The three adapters and the interval query all run against this database, and every transaction
  // in this class is opened on it.
  private final RoomDatabase __db;

  // Its statement text comes from createQuery, and bind fills the placeholders again for each row
  // written.
  private final EntityInsertionAdapter<IndoorStatEntity> __insertionAdapterOfIndoorStatEntity;

  private final EntityDeletionOrUpdateAdapter<IndoorStatEntity> __deletionAdapterOfIndoorStatEntity;

  private final EntityDeletionOrUpdateAdapter<IndoorStatEntity> __updateAdapterOfIndoorStatEntity;

  // These converter instances are created once per DAO and shared by the insert, update and read
  // paths. A row only round-trips when a converter's to undoes its from.
  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final ScreenStatConverter __screenStatConverter = new ScreenStatConverter();

  private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

  private final JsonModelConverter.LocationStatJson __locationStatJson = new JsonModelConverter.LocationStatJson();

  private final RingerModeStatConverter __ringerModeStatConverter = new RingerModeStatConverter();

  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  public IndoorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIndoorStatEntity = new EntityInsertionAdapter<IndoorStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes below: index 1 is connection and 16 is
        // update_count, so adding a column shifts every later index. nullif(?, 0) turns an id of 0
        // into NULL, so id 0 is inserted with a NULL `_id` while id 7 is stored as 7. OR ABORT
        // makes a constraint clash fail the statement instead of replacing the existing row.
        return "INSERT OR ABORT INTO `indoor` (`connection`,`coverage`,`screen`,`mobility`,`location`,`wifi_available`,`cell_available`,`ringer_mode`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndoorStatEntity value) {
        final String _tmp;
        // When a converter yields null, the column is bound as NULL explicitly instead of passing
        // null to bindString. The same pattern repeats for every converted field below.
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
        final String _tmp_2;
        _tmp_2 = __screenStatConverter.from(value.getLocalScreenStat());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __locationStatJson.from(value.getLocalLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final int _tmp_5;
        // Booleans are stored as integers, with true as 1 and false as 0. The reader maps any
        // nonzero value back to true.
        _tmp_5 = value.getLocalWifiAvailable() ? 1 : 0;
        stmt.bindLong(6, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getLocalCellAvailable() ? 1 : 0;
        stmt.bindLong(7, _tmp_6);
        final String _tmp_7;
        _tmp_7 = __ringerModeStatConverter.from(value.getLocalRingerMode());
        if (_tmp_7 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_7);
        }
        // The id is bound as-is here, and the nullif in the statement text handles the 0 case.
        stmt.bindLong(9, value.getLocalId());
        // The `date` column holds the readable text, while `timestamp` at index 11 holds the long
        // from the date converter. The interval query filters only on `timestamp`.
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalDateReadable());
        }
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_8);
        }
        // The creation and update dates follow the same split: readable text in indexes 12 and 13,
        // converted longs in 14 and 15.
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_9;
        _tmp_9 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        final Long _tmp_10;
        _tmp_10 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_10);
        }
        stmt.bindLong(16, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfIndoorStatEntity = new EntityDeletionOrUpdateAdapter<IndoorStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on `_id` alone, so only the passed entity's id is bound and its other
        // fields play no part. If no row has that id, nothing is removed.
        return "DELETE FROM `indoor` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndoorStatEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfIndoorStatEntity = new EntityDeletionOrUpdateAdapter<IndoorStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets all 16 columns, including `_id`, and matches the row through a 17th placeholder.
        return "UPDATE OR ABORT `indoor` SET `connection` = ?,`coverage` = ?,`screen` = ?,`mobility` = ?,`location` = ?,`wifi_available` = ?,`cell_available` = ?,`ringer_mode` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IndoorStatEntity value) {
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
        final String _tmp_2;
        _tmp_2 = __screenStatConverter.from(value.getLocalScreenStat());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __locationStatJson.from(value.getLocalLocation());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.getLocalWifiAvailable() ? 1 : 0;
        stmt.bindLong(6, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getLocalCellAvailable() ? 1 : 0;
        stmt.bindLong(7, _tmp_6);
        final String _tmp_7;
        _tmp_7 = __ringerModeStatConverter.from(value.getLocalRingerMode());
        if (_tmp_7 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_7);
        }
        // Unlike the insert, index 9 here has no nullif, so an id of 0 is written as 0.
        stmt.bindLong(9, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalDateReadable());
        }
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_8 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_8);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_9;
        _tmp_9 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        final Long _tmp_10;
        _tmp_10 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_10 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_10);
        }
        stmt.bindLong(16, value.getLocalUpdateCount());
        // The WHERE placeholder gets the same id as index 9, so the key written equals the key
        // matched. A row whose id is absent is left untouched.
        stmt.bindLong(17, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final IndoorStatEntity row) {
    // Checks the calling context before the blocking transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIndoorStatEntity.insert(row);
      // This line is reached only when the adapter call returns normally. If the call throws,
      // endTransaction in finally runs without this mark and the insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IndoorStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one row inside the transaction opened above. A failure
      // skips the success mark, so nothing is committed.
      __deletionAdapterOfIndoorStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final IndoorStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE. An id with no matching row changes nothing and raises no error
      // here.
      __updateAdapterOfIndoorStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IndoorStatEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    // BETWEEN includes both ends: with start 1000 and end 2000, rows stamped 1000, 1500 and 2000
    // are returned, but 2001 is not. If start exceeds end, the result is empty.
    final String _sql = "SELECT * FROM indoor WHERE timestamp BETWEEN ? AND ?";
    // The query object comes from Room's shared pool and has to be released. The finally block
    // below does this after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    // When the converter returns null, NULL is bound, and a comparison with NULL is never true, so
    // the query then returns no rows.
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Capacity is taken from the row count so the list does not regrow. A query that matches
      // nothing yields an empty list rather than null.
      final List<IndoorStatEntity> _result = new ArrayList<IndoorStatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IndoorStatEntity _item;
        // Each call converts only the row the cursor currently points at, and moveToNext advances
        // to the next row.
        _item = __entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are both freed even when converting a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds one entity from the cursor's current row and never moves the cursor itself. Each column
  // index is looked up by name on every call. A column missing from the result set gives -1, which
  // leaves that field at the entity's default, so a narrower SELECT still yields an entity.
  private IndoorStatEntity __entityFromCursor(final Cursor _cursor) {
    final int _cursorIndexOfLocalConnection = _cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalCoverage = _cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalScreenStat = _cursor.getColumnIndex("screen");
    final int _cursorIndexOfLocalMobility = _cursor.getColumnIndex("mobility");
    final int _cursorIndexOfLocalLocation = _cursor.getColumnIndex("location");
    final int _cursorIndexOfLocalWifiAvailable = _cursor.getColumnIndex("wifi_available");
    final int _cursorIndexOfLocalCellAvailable = _cursor.getColumnIndex("cell_available");
    final int _cursorIndexOfLocalRingerMode = _cursor.getColumnIndex("ringer_mode");
    final int _cursorIndexOfLocalId = _cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = _cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = _cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = _cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = _cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = _cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = _cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = _cursor.getColumnIndex("update_count");
    final IndoorStatEntity _item = new IndoorStatEntity();
    // Text columns are handed to the matching converter's to, the inverse of the from used when
    // binding.
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmp;
      _tmp = _cursor.getString(_cursorIndexOfLocalConnection);
      _item.setLocalConnection(__connectionConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalCoverage != -1) {
      final String _tmp_1;
      _tmp_1 = _cursor.getString(_cursorIndexOfLocalCoverage);
      _item.setLocalCoverage(__coverageStatConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalScreenStat != -1) {
      final String _tmp_2;
      _tmp_2 = _cursor.getString(_cursorIndexOfLocalScreenStat);
      _item.setLocalScreenStat(__screenStatConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalMobility != -1) {
      final String _tmp_3;
      _tmp_3 = _cursor.getString(_cursorIndexOfLocalMobility);
      _item.setLocalMobility(__mobilityStatConverter.to(_tmp_3));
    }
    if (_cursorIndexOfLocalLocation != -1) {
      final String _tmp_4;
      _tmp_4 = _cursor.getString(_cursorIndexOfLocalLocation);
      _item.setLocalLocation(__locationStatJson.to(_tmp_4));
    }
    if (_cursorIndexOfLocalWifiAvailable != -1) {
      final boolean _tmp_5;
      final int _tmp_6;
      _tmp_6 = _cursor.getInt(_cursorIndexOfLocalWifiAvailable);
      // Any nonzero stored value reads as true, so 1 or 2 both give true and only 0 gives false.
      _tmp_5 = _tmp_6 != 0;
      _item.setLocalWifiAvailable(_tmp_5);
    }
    if (_cursorIndexOfLocalCellAvailable != -1) {
      final boolean _tmp_7;
      final int _tmp_8;
      _tmp_8 = _cursor.getInt(_cursorIndexOfLocalCellAvailable);
      _tmp_7 = _tmp_8 != 0;
      _item.setLocalCellAvailable(_tmp_7);
    }
    if (_cursorIndexOfLocalRingerMode != -1) {
      final String _tmp_9;
      _tmp_9 = _cursor.getString(_cursorIndexOfLocalRingerMode);
      _item.setLocalRingerMode(__ringerModeStatConverter.to(_tmp_9));
    }
    if (_cursorIndexOfLocalId != -1) {
      final int _tmp_10;
      // The id is read as an int and becomes the key that delete and update later bind.
      _tmp_10 = _cursor.getInt(_cursorIndexOfLocalId);
      _item.setLocalId(_tmp_10);
    }
    // The readable text is copied without conversion. The long stamp in `timestamp` is read
    // separately below.
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmp_11;
      _tmp_11 = _cursor.getString(_cursorIndexOfLocalDateReadable);
      _item.setLocalDateReadable(_tmp_11);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_12;
      // The NULL check comes first because getLong on a NULL cell yields 0. Without it, the
      // converter would receive 0 instead of null.
      if (_cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_12 = null;
      } else {
        _tmp_12 = _cursor.getLong(_cursorIndexOfLocalDate);
      }
      _item.setLocalDate(__weplanDateConverter.to(_tmp_12));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      final String _tmp_13;
      _tmp_13 = _cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _item.setLocalCreationDateReadable(_tmp_13);
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      final String _tmp_14;
      _tmp_14 = _cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _item.setLocalUpdateDateReadable(_tmp_14);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_15;
      // Same NULL guard as for `timestamp`, so a missing creation stamp reaches the converter as
      // null rather than 0.
      if (_cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_15 = null;
      } else {
        _tmp_15 = _cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      _item.setLocalCreationDate(__weplanDateConverter.to(_tmp_15));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_16;
      if (_cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_16 = null;
      } else {
        _tmp_16 = _cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      _item.setLocalUpdateDate(__weplanDateConverter.to(_tmp_16));
    }
    // update_count is read as an int and set as the last field of the entity.
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmp_17;
      _tmp_17 = _cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _item.setLocalUpdateCount(_tmp_17);
    }
    return _item;
  }
}
