/*
 * Stores and reads CallStatEntity rows in the SQLite table `call` through Room. The constructor
 * builds three statement adapters once; they bind an entity's fields to positional parameters for
 * insert, delete by id and full-row update. getByDateInterval reads rows whose timestamp falls in
 * a range back into entities. Object fields go through the converter fields, which turn each
 * object into a String or Long for storage and back again on read, and the same converter
 * instances serve every adapter and the row reader. Each write runs in its own transaction, opened
 * and closed around the adapter call, and every public method first runs Room's check against
 * being called inside a suspending transaction.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.CallStatTypeConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CellStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.NetworkStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.PhoneCallStatTypeConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.CallStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CallDao_Impl implements CallDao {
  /**
   * Database that all three adapters and the query path run against; the adapters are bound to it
   * when they are created.
   */
  private final RoomDatabase __db;

  /**
   * The converters are instance fields shared by the write adapters and the cursor reader, so a
   * value written with from() is read back with to() on the same object.
   */
  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final PhoneCallStatTypeConverter __phoneCallStatTypeConverter = new PhoneCallStatTypeConverter();

  private final CallStatTypeConverter __callStatTypeConverter = new CallStatTypeConverter();

  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

  private final NetworkStatConverter __networkStatConverter = new NetworkStatConverter();

  private final CellStatConverter __cellStatConverter = new CellStatConverter();

  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Prepared once in the constructor and reused by insert(); its bind() fills the 19 placeholders
   * of the INSERT built in createQuery().
   */
  private final EntityInsertionAdapter<CallStatEntity> __insertionAdapterOfCallStatEntity;

  private final EntityDeletionOrUpdateAdapter<CallStatEntity> __deletionAdapterOfCallStatEntity;

  private final EntityDeletionOrUpdateAdapter<CallStatEntity> __updateAdapterOfCallStatEntity;

  public CallDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order must match the column list in createQuery(): parameter n fills the n-th
    // listed column, so adding or reordering a column means changing both places.
    this.__insertionAdapterOfCallStatEntity = new EntityInsertionAdapter<CallStatEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, CallStatEntity value) {
        // Each object field follows the same pattern: convert it, bind NULL when the converter
        // returns null, otherwise bind the String or Long it returned.
        final String _tmp;
        _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __phoneCallStatTypeConverter.from(value.getLocalType());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __callStatTypeConverter.from(value.getLocalCallType());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final Long _tmp_3;
        // Duration and off-hook time both go through the time-duration converter and are stored as
        // integers, or NULL when the converter gives null.
        _tmp_3 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_3);
        }
        final int _tmp_4;
        // The boolean csfb column is stored as integer 1 for true and 0 for false; it is never
        // NULL.
        _tmp_4 = value.getLocalCsfb()?1:0;
        stmt.bindLong(5, _tmp_4);
        final Long _tmp_5;
        _tmp_5 = __timeDurationConverter.from(value.getLocalOffhookTime());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_6 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __networkStatConverter.from(value.getLocalNetworkStart());
        if (_tmp_7 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __cellStatConverter.from(value.getLocalCellStart());
        if (_tmp_8 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = __networkStatConverter.from(value.getLocalNetworkEnd());
        if (_tmp_9 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = __cellStatConverter.from(value.getLocalCellEnd());
        if (_tmp_10 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_10);
        }
        // Combined with nullif(?, 0) in the SQL, an id of 0 is inserted as NULL rather than 0; any
        // other id, for example 42, is inserted as given.
        stmt.bindLong(12, value.getLocalId());
        // The readable date strings are bound as they are, with no converter; a null getter result
        // becomes NULL.
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalDateReadable());
        }
        final Long _tmp_11;
        // The `date` column holds the readable string while `timestamp` holds the converted date;
        // getByDateInterval filters on `timestamp`.
        _tmp_11 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_11 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_11);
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
        final Long _tmp_12;
        _tmp_12 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_12 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_12);
        }
        final Long _tmp_13;
        _tmp_13 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_13 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_13);
        }
        stmt.bindLong(19, value.getLocalUpdateCount());
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement and throw, so insert() ends its
        // transaction without committing.
        return "INSERT OR ABORT INTO `call` (`connection`,`type`,`call_type`,`duration`,`csfb`,`offhook_time`,`mobility`,`network_start`,`cell_start`,`network_end`,`cell_end`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }
    };
    // Deletion binds only the entity's id; no other field affects which row is removed.
    this.__deletionAdapterOfCallStatEntity = new EntityDeletionOrUpdateAdapter<CallStatEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, CallStatEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }

      @Override
      public String createQuery() {
        // An id that matches no row deletes nothing and raises no error.
        return "DELETE FROM `call` WHERE `_id` = ?";
      }
    };
    // Binds the same 19 values as the insertion adapter, plus the id a second time as parameter 20
    // for the WHERE clause.
    this.__updateAdapterOfCallStatEntity = new EntityDeletionOrUpdateAdapter<CallStatEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, CallStatEntity value) {
        final String _tmp;
        _tmp = __connectionConverter.from(value.getLocalConnection());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __phoneCallStatTypeConverter.from(value.getLocalType());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __callStatTypeConverter.from(value.getLocalCallType());
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = __timeDurationConverter.from(value.getLocalDuration());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = value.getLocalCsfb()?1:0;
        stmt.bindLong(5, _tmp_4);
        final Long _tmp_5;
        _tmp_5 = __timeDurationConverter.from(value.getLocalOffhookTime());
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_6 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __networkStatConverter.from(value.getLocalNetworkStart());
        if (_tmp_7 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __cellStatConverter.from(value.getLocalCellStart());
        if (_tmp_8 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = __networkStatConverter.from(value.getLocalNetworkEnd());
        if (_tmp_9 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = __cellStatConverter.from(value.getLocalCellEnd());
        if (_tmp_10 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_10);
        }
        // `_id` also appears in the SET list at position 12 with the same value as the WHERE id,
        // so the key stays the same. There is no nullif here, so an id of 0 is bound as 0.
        stmt.bindLong(12, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalDateReadable());
        }
        final Long _tmp_11;
        _tmp_11 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_11 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_11);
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
        final Long _tmp_12;
        _tmp_12 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_12 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_12);
        }
        final Long _tmp_13;
        _tmp_13 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_13 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_13);
        }
        stmt.bindLong(19, value.getLocalUpdateCount());
        // This is the WHERE parameter; it selects the row that the SET list overwrites.
        stmt.bindLong(20, value.getLocalId());
      }

      @Override
      public String createQuery() {
        // Every column is rewritten from the entity, so any field left null or default in the
        // entity replaces the stored value.
        return "UPDATE OR ABORT `call` SET `connection` = ?,`type` = ?,`call_type` = ?,`duration` = ?,`csfb` = ?,`offhook_time` = ?,`mobility` = ?,`network_start` = ?,`cell_start` = ?,`network_end` = ?,`cell_end` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }
    };
  }

  @Override
  public void insert(final CallStatEntity row) {
    // Room's check that rejects a blocking DAO call made within a suspending transaction; it runs
    // before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallStatEntity.insert(row);
      // Marked successful only after the adapter returns. If the insert throws, this line is
      // skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both paths, so the transaction never stays open after the method returns or
      // throws.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CallStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns how many rows were affected, and that count is discarded here, so callers
      // cannot tell whether a row was actually deleted.
      __deletionAdapterOfCallStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CallStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of updated rows is ignored, so updating an entity whose id is
      // not stored changes nothing and returns normally.
      __updateAdapterOfCallStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CallStatEntity> getByDateInterval(final WeplanDate dateStart, final WeplanDate dateEnd) {
    // BETWEEN includes both ends: with start 1000 and end 2000, rows with timestamp 1000 or 2000
    // are returned. A NULL bound, or a NULL timestamp in a row, makes the comparison fail, so no
    // row matches.
    final String _sql = "SELECT * FROM call WHERE timestamp BETWEEN ? AND ?";
    // Acquires a pooled statement sized for two arguments; it must be released once the cursor is
    // done with it, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    // Both bounds go through the same date converter used to write `timestamp`, so the comparison
    // uses the stored representation.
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
    // The false argument asks Room not to copy the cursor into memory, so rows are read straight
    // from the live query result.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count; an empty result gives an empty list, never null.
      final List<CallStatEntity> _result = new ArrayList<CallStatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallStatEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityCallStatEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. This runs even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row. Columns are looked up by name, so the order
   * of SELECT * does not matter. A column missing from the result gives index -1 and is skipped,
   * and that field keeps the value set by the no-argument constructor.
   */
  private CallStatEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityCallStatEntity(
      Cursor cursor) {
    CallStatEntity entity = new CallStatEntity();
    final int indexConnection = cursor.getColumnIndex("connection");
    final int indexType = cursor.getColumnIndex("type");
    final int indexLocalCallType = cursor.getColumnIndex("call_type");
    final int indexLocalDuration = cursor.getColumnIndex("duration");
    final int indexLocalCsfb = cursor.getColumnIndex("csfb");
    final int indexLocalOffhookTime = cursor.getColumnIndex("offhook_time");
    final int indexLocalMobility = cursor.getColumnIndex("mobility");
    final int indexLocalNetworkStart = cursor.getColumnIndex("network_start");
    final int indexLocalCellStart = cursor.getColumnIndex("cell_start");
    final int indexLocalNetworkEnd = cursor.getColumnIndex("network_end");
    final int indexLocalCellEnd = cursor.getColumnIndex("cell_end");
    final int indexLocalId = cursor.getColumnIndex("_id");
    final int indexLocalDateReadable = cursor.getColumnIndex("date");
    final int indexLocalDate = cursor.getColumnIndex("timestamp");
    final int indexLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int indexLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int indexLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int indexLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int indexLocalUpdateCount = cursor.getColumnIndex("update_count");
    // getString returns null for a NULL column, so the converter's to() must accept null here.
    if (indexConnection != -1) {
      final String _tmp;
      _tmp = cursor.getString(indexConnection);
      entity.setLocalConnection(__connectionConverter.to(_tmp));
    }
    if (indexType != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(indexType);
      entity.setLocalType(__phoneCallStatTypeConverter.to(_tmp_1));
    }
    if (indexLocalCallType != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(indexLocalCallType);
      entity.setLocalCallType(__callStatTypeConverter.to(_tmp_2));
    }
    if (indexLocalDuration != -1) {
      final Long _tmp_3;
      // The Long columns are checked with isNull first, because getLong on NULL would give 0. This
      // keeps a stored NULL distinct from a zero duration when passed to the converter.
      if (cursor.isNull(indexLocalDuration)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getLong(indexLocalDuration);
      }
      entity.setLocalDuration(__timeDurationConverter.to(_tmp_3));
    }
    // Any non-zero value reads as true. A NULL column is read by getInt as 0 and becomes false.
    if (indexLocalCsfb != -1) {
      final boolean _tmp_4;
      final int _tmp_5;
      _tmp_5 = cursor.getInt(indexLocalCsfb);
      _tmp_4 = _tmp_5 != 0;
      entity.setLocalCsfb(_tmp_4);
    }
    if (indexLocalOffhookTime != -1) {
      final Long _tmp_6;
      if (cursor.isNull(indexLocalOffhookTime)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getLong(indexLocalOffhookTime);
      }
      entity.setLocalOffhookTime(__timeDurationConverter.to(_tmp_6));
    }
    if (indexLocalMobility != -1) {
      final String _tmp_7;
      _tmp_7 = cursor.getString(indexLocalMobility);
      entity.setLocalMobility(__mobilityStatConverter.to(_tmp_7));
    }
    if (indexLocalNetworkStart != -1) {
      final String _tmp_8;
      _tmp_8 = cursor.getString(indexLocalNetworkStart);
      entity.setLocalNetworkStart(__networkStatConverter.to(_tmp_8));
    }
    if (indexLocalCellStart != -1) {
      final String _tmp_9;
      _tmp_9 = cursor.getString(indexLocalCellStart);
      entity.setLocalCellStart(__cellStatConverter.to(_tmp_9));
    }
    if (indexLocalNetworkEnd != -1) {
      final String _tmp_10;
      _tmp_10 = cursor.getString(indexLocalNetworkEnd);
      entity.setLocalNetworkEnd(__networkStatConverter.to(_tmp_10));
    }
    if (indexLocalCellEnd != -1) {
      final String _tmp_11;
      _tmp_11 = cursor.getString(indexLocalCellEnd);
      entity.setLocalCellEnd(__cellStatConverter.to(_tmp_11));
    }
    // The id is read with getInt to match the int setter; a NULL id reads as 0.
    if (indexLocalId != -1) {
      final int _tmp_12;
      _tmp_12 = cursor.getInt(indexLocalId);
      entity.setLocalId(_tmp_12);
    }
    if (indexLocalDateReadable != -1) {
      final String _tmp_13;
      _tmp_13 = cursor.getString(indexLocalDateReadable);
      entity.setLocalDateReadable(_tmp_13);
    }
    // The `timestamp` column restores the entity's date object, the counterpart of parameter 14 in
    // the adapters.
    if (indexLocalDate != -1) {
      final Long _tmp_14;
      if (cursor.isNull(indexLocalDate)) {
        _tmp_14 = null;
      } else {
        _tmp_14 = cursor.getLong(indexLocalDate);
      }
      entity.setLocalDate(__weplanDateConverter.to(_tmp_14));
    }
    if (indexLocalCreationDateReadable != -1) {
      final String _tmp_15;
      _tmp_15 = cursor.getString(indexLocalCreationDateReadable);
      entity.setLocalCreationDateReadable(_tmp_15);
    }
    if (indexLocalUpdateDateReadable != -1) {
      final String _tmp_16;
      _tmp_16 = cursor.getString(indexLocalUpdateDateReadable);
      entity.setLocalUpdateDateReadable(_tmp_16);
    }
    if (indexLocalCreationDate != -1) {
      final Long _tmp_17;
      if (cursor.isNull(indexLocalCreationDate)) {
        _tmp_17 = null;
      } else {
        _tmp_17 = cursor.getLong(indexLocalCreationDate);
      }
      entity.setLocalCreationDate(__weplanDateConverter.to(_tmp_17));
    }
    if (indexLocalUpdateDate != -1) {
      final Long _tmp_18;
      if (cursor.isNull(indexLocalUpdateDate)) {
        _tmp_18 = null;
      } else {
        _tmp_18 = cursor.getLong(indexLocalUpdateDate);
      }
      entity.setLocalUpdateDate(__weplanDateConverter.to(_tmp_18));
    }
    // The update count is read as an int; NULL reads as 0.
    if (indexLocalUpdateCount != -1) {
      final int _tmp_19;
      _tmp_19 = cursor.getInt(indexLocalUpdateCount);
      entity.setLocalUpdateCount(_tmp_19);
    }
    // Returns a new entity for each row; the cursor is not kept by the entity.
    return entity;
  }
}
