/*
 * Maps CoverageTimeStatsEntity objects to and from rows of the SQLite table coverage_time through
 * Room. Each row records a coverage, a call status and an NR state with a duration, a date, and
 * creation and update stamps. The constructor builds three statement adapters, and each public
 * write runs its adapter inside a transaction that is committed only if the adapter call returns.
 * The two reads bind their arguments through the same converter instances the writes use, run a
 * pooled query, and turn each row into an entity with one shared cursor mapper. Lookups compare
 * the stored numeric timestamp, so a date must convert to the same number on write and on read for
 * its row to be found.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.domain.model.CallStatusStat;
import com.zalrobex.sdk.stats.domain.model.CoverageStat;
import com.zalrobex.sdk.stats.domain.model.NrStateStat;
import com.zalrobex.sdk.stats.repository.database.converter.CallStatusStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.NrStateConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.CoverageTimeStatsEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CoverageTimeDao_Impl implements CoverageTimeDao {
  // Database every statement runs against: its transaction calls wrap each write, and both reads
  // query through it.
  private final RoomDatabase __db;

  // Writes a whole entity as a new row; a row that breaks a table constraint makes the insert
  // throw instead of replacing or skipping it.
  private final EntityInsertionAdapter<CoverageTimeStatsEntity> __insertionAdapterOfCoverageTimeStatsEntity;

  // Deletes by _id alone, so the other fields of the entity passed in play no part in choosing the
  // row.
  private final EntityDeletionOrUpdateAdapter<CoverageTimeStatsEntity> __deletionAdapterOfCoverageTimeStatsEntity;

  // Rewrites every column of the row whose _id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<CoverageTimeStatsEntity> __updateAdapterOfCoverageTimeStatsEntity;

  // Each converter is one instance shared by the binding and reading code, so a value written
  // through from is read back through to on the same object.
  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  private final NrStateConverter __nrStateConverter = new NrStateConverter();

  // Serves three columns (timestamp, creation_timestamp, update_timestamp) and the date arguments
  // of both queries, which keeps stored and queried timestamps in one encoding.
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  // Only builds the three adapters; no SQL runs until a public method is called.
  public CoverageTimeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoverageTimeStatsEntity = new EntityInsertionAdapter<CoverageTimeStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which for an integer primary key lets SQLite
        // assign the next row id instead of storing 0.
        return "INSERT OR ABORT INTO `coverage_time` (`coverage`,`duration_millis`,`duration`,`call_status`,`nr_state`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageTimeStatsEntity value) {
        // Indexes 1 to 13 follow the column list of the query above, so moving a column in one
        // needs the same move in the other; each converted value that comes back null is bound as
        // NULL explicitly.
        final String _tmp;
        _tmp = __coverageStatConverter.from(value.getLocalCoverage());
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
        if (value.getLocalDurationReadable() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalDurationReadable());
        }
        final String _tmp_2;
        _tmp_2 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __nrStateConverter.from(value.getLocalNrState());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        // The id is bound as a plain number; the nullif in the query, not this code, handles the 0
        // case.
        stmt.bindLong(6, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalDateReadable());
        }
        final Long _tmp_4;
        _tmp_4 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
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
        final Long _tmp_5;
        _tmp_5 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_6);
        }
        // The update count is bound as is, with no null check, because the getter's value goes
        // straight to bindLong.
        stmt.bindLong(13, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfCoverageTimeStatsEntity = new EntityDeletionOrUpdateAdapter<CoverageTimeStatsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `coverage_time` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageTimeStatsEntity value) {
        // Binds the single placeholder of the WHERE clause.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfCoverageTimeStatsEntity = new EntityDeletionOrUpdateAdapter<CoverageTimeStatsEntity>(__db) {
      @Override
      public String createQuery() {
        // _id is set to the same value the WHERE clause matches, so the key never changes here; an
        // entity whose id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `coverage_time` SET `coverage` = ?,`duration_millis` = ?,`duration` = ?,`call_status` = ?,`nr_state` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoverageTimeStatsEntity value) {
        // Same binding order as the insert adapter for indexes 1 to 13, with the id bound again at
        // 14 for the WHERE clause.
        final String _tmp;
        _tmp = __coverageStatConverter.from(value.getLocalCoverage());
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
        if (value.getLocalDurationReadable() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalDurationReadable());
        }
        final String _tmp_2;
        _tmp_2 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __nrStateConverter.from(value.getLocalNrState());
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        stmt.bindLong(6, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalDateReadable());
        }
        final Long _tmp_4;
        _tmp_4 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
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
        final Long _tmp_5;
        _tmp_5 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_6);
        }
        stmt.bindLong(13, value.getLocalUpdateCount());
        // Second use of the id, this time selecting the row to rewrite.
        stmt.bindLong(14, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final CoverageTimeStatsEntity row) {
    // Stops this blocking call from running inside a coroutine-based Room transaction on the same
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoverageTimeStatsEntity.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CoverageTimeStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed; it is dropped here, so deleting a row that does
      // not exist goes unnoticed.
      __deletionAdapterOfCoverageTimeStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CoverageTimeStatsEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected row count is dropped here as well, so an update that matched nothing looks
      // the same to the caller as one that did.
      __updateAdapterOfCoverageTimeStatsEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row whose timestamp and three status values all equal the arguments, or null
  // if none does; with no ORDER BY, which of several matching rows comes back is not fixed.
  @Override
  public CoverageTimeStatsEntity get(final WeplanDate date, final CoverageStat coverage,
      final CallStatusStat callStatus, final NrStateStat nrState) {
    final String _sql = "SELECT * FROM coverage_time WHERE timestamp = ? AND coverage = ? AND call_status = ? AND nr_state = ?";
    // Takes a statement with four argument slots from Room's shared pool; it must be released once
    // the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final Long _tmp = __weplanDateConverter.from(date);
    // A date that converts to null binds NULL, and timestamp = NULL is never true in SQL, so that
    // call always returns null; the same holds for the other three arguments.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = __coverageStatConverter.from(coverage);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2;
    _tmp_2 = __callStatusStatConverter.from(callStatus);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    final String _tmp_3;
    _tmp_3 = __nrStateConverter.from(nrState);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_3);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as the database returns it, without copying it first, and null
    // passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final CoverageTimeStatsEntity _result;
      // Only the first row is mapped; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityCoverageTimeStatsEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and this runs even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // BETWEEN includes both ends, so a start of 100 and an end of 200 match rows stamped 100, 150
  // and 200; a start later than the end, or a null bound, yields an empty list.
  @Override
  public List<CoverageTimeStatsEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    final String _sql = "SELECT * FROM coverage_time WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count up front, so adding the rows never grows it.
      final List<CoverageTimeStatsEntity> _result = new ArrayList<CoverageTimeStatsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoverageTimeStatsEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityCoverageTimeStatsEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the row the cursor is on and never moves it; get positions it with moveToFirst and
  // getByDateInterval with moveToNext.
  private CoverageTimeStatsEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityCoverageTimeStatsEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the result lacks; SELECT * returns them all, but each
    // field below is set only if its column was found.
    final int _cursorIndexOfLocalCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalDuration = cursor.getColumnIndex("duration_millis");
    final int _cursorIndexOfLocalDurationReadable = cursor.getColumnIndex("duration");
    final int _cursorIndexOfLocalCallStatus = cursor.getColumnIndex("call_status");
    final int _cursorIndexOfLocalNrState = cursor.getColumnIndex("nr_state");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    // Fields whose column is absent keep whatever value the entity's no-argument constructor gives
    // them.
    final CoverageTimeStatsEntity _item = new CoverageTimeStatsEntity();
    final String _tmp;
    if (_cursorIndexOfLocalCoverage != -1) {
      // A NULL coverage comes back from getString as null and is handed to the converter
      // unchanged.
      _tmp = cursor.getString(_cursorIndexOfLocalCoverage);
      _item.setLocalCoverage(__coverageStatConverter.to(_tmp));
    }
    final Long _tmp_1;
    if (_cursorIndexOfLocalDuration != -1) {
      // NULL is checked first so that the converter receives null for a missing duration rather
      // than a number read from a NULL cell.
      if (cursor.isNull(_cursorIndexOfLocalDuration)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getLong(_cursorIndexOfLocalDuration);
      }
      _item.setLocalDuration(__timeDurationConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalDurationReadable != -1) {
      _item.setLocalDurationReadable(cursor.getString(_cursorIndexOfLocalDurationReadable));
    }
    final String _tmp_2;
    if (_cursorIndexOfLocalCallStatus != -1) {
      _tmp_2 = cursor.getString(_cursorIndexOfLocalCallStatus);
      _item.setLocalCallStatus(__callStatusStatConverter.to(_tmp_2));
    }
    final String _tmp_3;
    if (_cursorIndexOfLocalNrState != -1) {
      _tmp_3 = cursor.getString(_cursorIndexOfLocalNrState);
      _item.setLocalNrState(__nrStateConverter.to(_tmp_3));
    }
    final int _tmpLocalId;
    if (_cursorIndexOfLocalId != -1) {
      // The id is read as an int, matching the type setLocalId takes.
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _item.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      _item.setLocalDateReadable(cursor.getString(_cursorIndexOfLocalDateReadable));
    }
    final Long _tmp_4;
    if (_cursorIndexOfLocalDate != -1) {
      // Same NULL check as for the duration, so an empty timestamp reaches the date converter as
      // null.
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      _item.setLocalDate(__weplanDateConverter.to(_tmp_4));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      _item.setLocalCreationDateReadable(cursor.getString(_cursorIndexOfLocalCreationDateReadable));
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      _item.setLocalUpdateDateReadable(cursor.getString(_cursorIndexOfLocalUpdateDateReadable));
    }
    final Long _tmp_5;
    if (_cursorIndexOfLocalCreationDate != -1) {
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      _item.setLocalCreationDate(__weplanDateConverter.to(_tmp_5));
    }
    final Long _tmp_6;
    if (_cursorIndexOfLocalUpdateDate != -1) {
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      _item.setLocalUpdateDate(__weplanDateConverter.to(_tmp_6));
    }
    final int _tmpLocalUpdateCount;
    if (_cursorIndexOfLocalUpdateCount != -1) {
      // Read with no NULL check, so a NULL update count arrives as whatever getInt returns for it.
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _item.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    return _item;
  }
}
