/*
 * Stores ping measurement rows in the `ping` table and reads them back as PingStatEntity objects
 * through Room. The constructor builds three statement adapters: insert, delete by `_id`, and
 * full-row update by `_id`. These share one set of converter instances for durations, network
 * states and dates. insert, delete and update each wrap a single adapter call in a transaction.
 * getByDateInterval binds two converted dates into a range query on `timestamp` and turns each
 * cursor row into an entity through the private cursor reader. The binders and the reader share
 * one thirty-column layout, in which the packet, latency and jitter objects are flattened into
 * prefixed column groups.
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
import com.zalrobex.sdk.stats.repository.database.converter.ConnectionConverter;
import com.zalrobex.sdk.stats.repository.database.converter.CoverageStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.MobilityStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.ScreenStatConverter;
import com.zalrobex.sdk.stats.repository.database.converter.TimeDurationConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity;
import com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity.JitterStat;
import com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity.LatencyStat;
import com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity.PacketStat;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance works against the single RoomDatabase given to its constructor, and every
 * statement and query below runs on it.
 */
public final class PingDao_Impl implements PingDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT text and the binder that maps an entity onto its 30 placeholders; only insert
   * uses it.
   */
  private final EntityInsertionAdapter<PingStatEntity> __insertionAdapterOfPingStatEntity;

  /**
   * Each converter is created once with the DAO and shared by the insert binder, the update binder
   * and the cursor reader, so a change to a converter affects writes and reads alike.
   */
  private final TimeDurationConverter __timeDurationConverter = new TimeDurationConverter();

  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final ScreenStatConverter __screenStatConverter = new ScreenStatConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

  /**
   * Used in four places: the three stored timestamps on write, the same three on read, and both
   * bounds of getByDateInterval.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Deletion needs only the key, so its binder reads nothing but the id.
   */
  private final EntityDeletionOrUpdateAdapter<PingStatEntity> __deletionAdapterOfPingStatEntity;

  /**
   * The update binder repeats the insert binding and then adds the id a second time for the WHERE
   * clause.
   */
  private final EntityDeletionOrUpdateAdapter<PingStatEntity> __updateAdapterOfPingStatEntity;

  /**
   * Stores the database and builds the three statement adapters that the later calls reuse.
   */
  public PingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPingStatEntity = new EntityInsertionAdapter<PingStatEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes each placeholder index used in bind: url is 1, _id is 12 and
        // jitter_avg is 30. nullif(?, 0) turns an id of 0 into NULL, so an entity that has no id
        // yet inserts a NULL key. OR ABORT makes a constraint clash, such as a duplicate key, fail
        // the statement with an exception.
        return "INSERT OR ABORT INTO `ping` (`url`,`ip`,`interval`,`count`,`connection`,`coverage`,`screen`,`call_status`,`mobility`,`exit_value`,`error`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`,`packet_transmitted`,`packet_received`,`packet_loss`,`packet_time`,`latency_min`,`latency_max`,`latency_avg`,`latency_mdev`,`jitter_min`,`jitter_max`,`jitter_avg`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PingStatEntity value) {
        // Each nullable string column takes the bindNull branch instead of bindString when its
        // value is null, and the binders follow this pattern for every nullable column.
        if (value.getLocalUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalUrl());
        }
        if (value.getLocalIp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalIp());
        }
        // The interval is converted to a Long first; a null result from the converter stores NULL
        // rather than a number.
        final Long _tmp;
        _tmp = __timeDurationConverter.from(value.getLocalInterval());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // count, exit_value, _id and update_count are bound directly as numbers, with no null
        // branch.
        stmt.bindLong(4, value.getLocalCount());
        final String _tmp_1;
        // The five state values (connection, coverage, screen, call status, mobility) are stored
        // as text produced by their own converters.
        _tmp_1 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __screenStatConverter.from(value.getLocalScreenStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
        stmt.bindLong(10, value.getLocalExitValue());
        if (value.getLocalError() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalError());
        }
        // The raw id is bound here, and the nullif in the SQL decides whether it becomes NULL. For
        // example, id 0 stores NULL and id 7 stores 7.
        stmt.bindLong(12, value.getLocalId());
        // Each date is stored twice: as a readable string column (date, creation_date,
        // update_date) and as a numeric column (timestamp, creation_timestamp, update_timestamp)
        // from the date converter. Only the numeric timestamp is used by the range query.
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalDateReadable());
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_6);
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
        final Long _tmp_7;
        _tmp_7 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_8);
        }
        stmt.bindLong(19, value.getLocalUpdateCount());
        // A null nested object writes NULL to all four packet columns, while a present one writes
        // all four, even zeros. For example, transmitted 10, received 8, loss 20.0 and time 900
        // fill slots 20 to 23. A PacketStat of all zeros binds four 0s, which the reader later
        // treats as present.
        final PacketStat _tmpLocalPacketStat = value.getLocalPacketStat();
        if (_tmpLocalPacketStat != null) {
          stmt.bindLong(20, _tmpLocalPacketStat.getLocalTransmitted());
          stmt.bindLong(21, _tmpLocalPacketStat.getLocalReceived());
          stmt.bindDouble(22, _tmpLocalPacketStat.getLocalLoss());
          stmt.bindLong(23, _tmpLocalPacketStat.getLocalTime());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // Latency uses slots 24 to 27 as doubles and follows the same all-or-nothing rule.
        final LatencyStat _tmpLocalLatencyStat = value.getLocalLatencyStat();
        if (_tmpLocalLatencyStat != null) {
          stmt.bindDouble(24, _tmpLocalLatencyStat.getLocalMin());
          stmt.bindDouble(25, _tmpLocalLatencyStat.getLocalMax());
          stmt.bindDouble(26, _tmpLocalLatencyStat.getLocalAvg());
          stmt.bindDouble(27, _tmpLocalLatencyStat.getLocalMDev());
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // Jitter has three values, so slots 28 to 30 complete the thirty placeholders; a count
        // that differs from createQuery breaks the insert.
        final JitterStat _tmpLocalJitterStat = value.getLocalJitterStat();
        if (_tmpLocalJitterStat != null) {
          stmt.bindDouble(28, _tmpLocalJitterStat.getLocalMin());
          stmt.bindDouble(29, _tmpLocalJitterStat.getLocalMax());
          stmt.bindDouble(30, _tmpLocalJitterStat.getLocalAvg());
        } else {
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
        }
      }
    };
    this.__deletionAdapterOfPingStatEntity = new EntityDeletionOrUpdateAdapter<PingStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on _id only, so deleting an entity whose id is not in the table changes zero
        // rows and raises no error.
        return "DELETE FROM `ping` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PingStatEntity value) {
        // An entity still holding id 0 can match only a row whose _id is 0, and insert never
        // writes one because nullif turns 0 into NULL.
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfPingStatEntity = new EntityDeletionOrUpdateAdapter<PingStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, including _id with its current value, so the row takes on the
        // entity's whole state; placeholder 31 is the WHERE key. If no row matches, zero rows
        // change, and OR ABORT fails the statement on a constraint clash.
        return "UPDATE OR ABORT `ping` SET `url` = ?,`ip` = ?,`interval` = ?,`count` = ?,`connection` = ?,`coverage` = ?,`screen` = ?,`call_status` = ?,`mobility` = ?,`exit_value` = ?,`error` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ?,`packet_transmitted` = ?,`packet_received` = ?,`packet_loss` = ?,`packet_time` = ?,`latency_min` = ?,`latency_max` = ?,`latency_avg` = ?,`latency_mdev` = ?,`jitter_min` = ?,`jitter_max` = ?,`jitter_avg` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PingStatEntity value) {
        // Slots 1 to 30 repeat the insert binding, so any column change must be made in both
        // binders and in both SQL strings.
        if (value.getLocalUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalUrl());
        }
        if (value.getLocalIp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalIp());
        }
        final Long _tmp;
        _tmp = __timeDurationConverter.from(value.getLocalInterval());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getLocalCount());
        final String _tmp_1;
        _tmp_1 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __screenStatConverter.from(value.getLocalScreenStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
        stmt.bindLong(10, value.getLocalExitValue());
        if (value.getLocalError() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocalError());
        }
        // Unlike insert, slot 12 binds the id unchanged, because the update SQL has no nullif and
        // the row keeps the key it already has.
        stmt.bindLong(12, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocalDateReadable());
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_6);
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
        final Long _tmp_7;
        _tmp_7 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_8);
        }
        stmt.bindLong(19, value.getLocalUpdateCount());
        final PacketStat _tmpLocalPacketStat = value.getLocalPacketStat();
        if (_tmpLocalPacketStat != null) {
          stmt.bindLong(20, _tmpLocalPacketStat.getLocalTransmitted());
          stmt.bindLong(21, _tmpLocalPacketStat.getLocalReceived());
          stmt.bindDouble(22, _tmpLocalPacketStat.getLocalLoss());
          stmt.bindLong(23, _tmpLocalPacketStat.getLocalTime());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        final LatencyStat _tmpLocalLatencyStat = value.getLocalLatencyStat();
        if (_tmpLocalLatencyStat != null) {
          stmt.bindDouble(24, _tmpLocalLatencyStat.getLocalMin());
          stmt.bindDouble(25, _tmpLocalLatencyStat.getLocalMax());
          stmt.bindDouble(26, _tmpLocalLatencyStat.getLocalAvg());
          stmt.bindDouble(27, _tmpLocalLatencyStat.getLocalMDev());
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        final JitterStat _tmpLocalJitterStat = value.getLocalJitterStat();
        if (_tmpLocalJitterStat != null) {
          stmt.bindDouble(28, _tmpLocalJitterStat.getLocalMin());
          stmt.bindDouble(29, _tmpLocalJitterStat.getLocalMax());
          stmt.bindDouble(30, _tmpLocalJitterStat.getLocalAvg());
        } else {
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
        }
        // This is the WHERE key; binding the same id as slot 12 leaves the key unchanged.
        stmt.bindLong(31, value.getLocalId());
      }
    };
  }

  /**
   * Runs the insert in its own transaction. If the adapter throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the work back.
   */
  @Override
  public void insert(final PingStatEntity row) {
    // Rejects calls made from inside a suspending Room transaction, because this method blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPingStatEntity.insert(row);
      // Success is marked only after the statement has run; the finally block then commits, or
      // rolls back when this line was never reached.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern as insert; handle binds the id and executes the DELETE.
   */
  @Override
  public void delete(final PingStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPingStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same transaction pattern; handle binds all 31 values and executes the UPDATE for the
   * entity's id.
   */
  @Override
  public void update(final PingStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPingStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns rows whose numeric timestamp falls in the closed range of the two converted dates, in
   * no set order because the query has no ORDER BY.
   */
  @Override
  public List<PingStatEntity> getByDateInterval(final WeplanDate dateStart, final WeplanDate dateEnd) {
    // BETWEEN includes both ends: if the bounds convert to 1000 and 2000, rows with timestamp
    // 1000, 1500 and 2000 are returned and 2001 is not. A start after the end returns nothing, and
    // a bound that converts to null makes the comparison NULL, so the list is empty.
    final String _sql = "SELECT * FROM ping WHERE timestamp BETWEEN ? AND ?";
    // acquire takes the placeholder count and may hand back a pooled query object, which is why it
    // is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    Long _tmp;
    _tmp = __weplanDateConverter.from(dateStart);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Both bounds are bound before the cursor opens, and the two indexes follow the placeholder
    // order, start then end.
    _argIndex = 2;
    Long _tmp_1;
    _tmp_1 = __weplanDateConverter.from(dateEnd);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    // Runs without a transaction; false means the cursor is not copied, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count up front, and an empty range gives an empty list, never
      // null.
      List<PingStatEntity> _result = new ArrayList<PingStatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PingStatEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityPingStatEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when converting a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a new entity from the cursor's current row and leaves the cursor where it is, since the
   * caller moves it. Columns are found by name, so a cursor without some of them still converts.
   */
  private PingStatEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityPingStatEntity(
      final Cursor cursor) {
    // getColumnIndex returns -1 for an absent column, and every read below checks for that before
    // touching the cursor.
    final int _cursorIndexOflocalUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOflocalIp = cursor.getColumnIndex("ip");
    final int _cursorIndexOflocalInterval = cursor.getColumnIndex("interval");
    final int _cursorIndexOflocalCount = cursor.getColumnIndex("count");
    final int _cursorIndexOflocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOflocalCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOflocalScreenStatus = cursor.getColumnIndex("screen");
    final int _cursorIndexOflocalCallStatus = cursor.getColumnIndex("call_status");
    final int _cursorIndexOflocalMobility = cursor.getColumnIndex("mobility");
    final int _cursorIndexOflocalExitValue = cursor.getColumnIndex("exit_value");
    final int _cursorIndexOflocalError = cursor.getColumnIndex("error");
    final int _cursorIndexOflocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOflocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOflocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOflocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOflocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOflocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOflocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOflocalUpdateCount = cursor.getColumnIndex("update_count");
    final int _cursorIndexOflocalPacketTransmitted = cursor.getColumnIndex("packet_transmitted");
    final int _cursorIndexOflocalPacketReceived = cursor.getColumnIndex("packet_received");
    final int _cursorIndexOflocalPacketLoss = cursor.getColumnIndex("packet_loss");
    final int _cursorIndexOflocalPacketTime = cursor.getColumnIndex("packet_time");
    final int _cursorIndexOflocalLatencyMin = cursor.getColumnIndex("latency_min");
    final int _cursorIndexOflocalLatencyMax = cursor.getColumnIndex("latency_max");
    final int _cursorIndexOflocalLatencyAvg = cursor.getColumnIndex("latency_avg");
    final int _cursorIndexOflocalLatencyMDev = cursor.getColumnIndex("latency_mdev");
    final int _cursorIndexOflocalJitterMin = cursor.getColumnIndex("jitter_min");
    final int _cursorIndexOflocalJitterMax = cursor.getColumnIndex("jitter_max");
    final int _cursorIndexOflocalJitterAvg = cursor.getColumnIndex("jitter_avg");
    final PacketStat _result;
    // A PacketStat is built only when at least one of its four columns exists and is not NULL;
    // otherwise the entity gets null. All four NULL, as insert writes for an absent stat, gives
    // null. If only packet_loss holds 5.0, the object's other fields come from getInt on NULL
    // columns, which SQLite cursors return as 0.
    if (((_cursorIndexOflocalPacketTransmitted != -1 && !cursor.isNull(_cursorIndexOflocalPacketTransmitted)) || (_cursorIndexOflocalPacketReceived != -1 && !cursor.isNull(_cursorIndexOflocalPacketReceived)) || (_cursorIndexOflocalPacketLoss != -1 && !cursor.isNull(_cursorIndexOflocalPacketLoss)) || (_cursorIndexOflocalPacketTime != -1 && !cursor.isNull(_cursorIndexOflocalPacketTime)))) {
      _result = new PacketStat();
      if (_cursorIndexOflocalPacketTransmitted != -1) {
        final int _tmpLocalTransmitted;
        _tmpLocalTransmitted = cursor.getInt(_cursorIndexOflocalPacketTransmitted);
        _result.setLocalTransmitted(_tmpLocalTransmitted);
      }
      if (_cursorIndexOflocalPacketReceived != -1) {
        final int _tmpLocalReceived;
        _tmpLocalReceived = cursor.getInt(_cursorIndexOflocalPacketReceived);
        _result.setLocalReceived(_tmpLocalReceived);
      }
      if (_cursorIndexOflocalPacketLoss != -1) {
        final double _tmpLocalLoss;
        _tmpLocalLoss = cursor.getDouble(_cursorIndexOflocalPacketLoss);
        _result.setLocalLoss(_tmpLocalLoss);
      }
      if (_cursorIndexOflocalPacketTime != -1) {
        final int _tmpLocalTime;
        _tmpLocalTime = cursor.getInt(_cursorIndexOflocalPacketTime);
        _result.setLocalTime(_tmpLocalTime);
      }
    } else {
      _result = null;
    }
    final LatencyStat _result_1;
    // The four latency columns follow the same rule, so a null LatencyStat written by insert reads
    // back as null.
    if (((_cursorIndexOflocalLatencyMin != -1 && !cursor.isNull(_cursorIndexOflocalLatencyMin)) || (_cursorIndexOflocalLatencyMax != -1 && !cursor.isNull(_cursorIndexOflocalLatencyMax)) || (_cursorIndexOflocalLatencyAvg != -1 && !cursor.isNull(_cursorIndexOflocalLatencyAvg)) || (_cursorIndexOflocalLatencyMDev != -1 && !cursor.isNull(_cursorIndexOflocalLatencyMDev)))) {
      _result_1 = new LatencyStat();
      if (_cursorIndexOflocalLatencyMin != -1) {
        final double _tmpLocalMin;
        _tmpLocalMin = cursor.getDouble(_cursorIndexOflocalLatencyMin);
        _result_1.setLocalMin(_tmpLocalMin);
      }
      if (_cursorIndexOflocalLatencyMax != -1) {
        final double _tmpLocalMax;
        _tmpLocalMax = cursor.getDouble(_cursorIndexOflocalLatencyMax);
        _result_1.setLocalMax(_tmpLocalMax);
      }
      if (_cursorIndexOflocalLatencyAvg != -1) {
        final double _tmpLocalAvg;
        _tmpLocalAvg = cursor.getDouble(_cursorIndexOflocalLatencyAvg);
        _result_1.setLocalAvg(_tmpLocalAvg);
      }
      if (_cursorIndexOflocalLatencyMDev != -1) {
        final double _tmpLocalMDev;
        _tmpLocalMDev = cursor.getDouble(_cursorIndexOflocalLatencyMDev);
        _result_1.setLocalMDev(_tmpLocalMDev);
      }
    } else {
      _result_1 = null;
    }
    final JitterStat _result_2;
    // The three jitter columns follow the same rule.
    if (((_cursorIndexOflocalJitterMin != -1 && !cursor.isNull(_cursorIndexOflocalJitterMin)) || (_cursorIndexOflocalJitterMax != -1 && !cursor.isNull(_cursorIndexOflocalJitterMax)) || (_cursorIndexOflocalJitterAvg != -1 && !cursor.isNull(_cursorIndexOflocalJitterAvg)))) {
      _result_2 = new JitterStat();
      if (_cursorIndexOflocalJitterMin != -1) {
        final double _tmpLocalMin_1;
        _tmpLocalMin_1 = cursor.getDouble(_cursorIndexOflocalJitterMin);
        _result_2.setLocalMin(_tmpLocalMin_1);
      }
      if (_cursorIndexOflocalJitterMax != -1) {
        final double _tmpLocalMax_1;
        _tmpLocalMax_1 = cursor.getDouble(_cursorIndexOflocalJitterMax);
        _result_2.setLocalMax(_tmpLocalMax_1);
      }
      if (_cursorIndexOflocalJitterAvg != -1) {
        final double _tmpLocalAvg_1;
        _tmpLocalAvg_1 = cursor.getDouble(_cursorIndexOflocalJitterAvg);
        _result_2.setLocalAvg(_tmpLocalAvg_1);
      }
    } else {
      _result_2 = null;
    }
    final PingStatEntity _item;
    // Fields are set only for columns that exist; an absent column leaves whatever the no-argument
    // constructor set.
    _item = new PingStatEntity();
    if (_cursorIndexOflocalUrl != -1) {
      final String _tmpLocalUrl;
      _tmpLocalUrl = cursor.getString(_cursorIndexOflocalUrl);
      _item.setLocalUrl(_tmpLocalUrl);
    }
    if (_cursorIndexOflocalIp != -1) {
      final String _tmpLocalIp;
      _tmpLocalIp = cursor.getString(_cursorIndexOflocalIp);
      _item.setLocalIp(_tmpLocalIp);
    }
    if (_cursorIndexOflocalInterval != -1) {
      final Long _tmpLocalInterval;
      // The interval and the three timestamps are checked for NULL first, so the converter
      // receives null rather than the 0 that getLong would give.
      if (cursor.isNull(_cursorIndexOflocalInterval)) {
        _tmpLocalInterval = null;
      } else {
        _tmpLocalInterval = cursor.getLong(_cursorIndexOflocalInterval);
      }
      _item.setLocalInterval(__timeDurationConverter.to(_tmpLocalInterval));
    }
    // count, exit_value, _id and update_count use getInt without a NULL check, so a NULL stored
    // there reads as 0.
    if (_cursorIndexOflocalCount != -1) {
      final int _tmpLocalCount;
      _tmpLocalCount = cursor.getInt(_cursorIndexOflocalCount);
      _item.setLocalCount(_tmpLocalCount);
    }
    // Text columns go back through the same converter instances the binders used, turning stored
    // strings into the entity's types.
    if (_cursorIndexOflocalConnection != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOflocalConnection);
      _item.setLocalConnection(__connectionConverter.to(_tmp));
    }
    if (_cursorIndexOflocalCoverage != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOflocalCoverage);
      _item.setLocalCoverage(__coverageStatConverter.to(_tmp_1));
    }
    if (_cursorIndexOflocalScreenStatus != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOflocalScreenStatus);
      _item.setLocalScreenStatus(__screenStatConverter.to(_tmp_2));
    }
    if (_cursorIndexOflocalCallStatus != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOflocalCallStatus);
      _item.setLocalCallStatus(__callStatusStatConverter.to(_tmp_3));
    }
    if (_cursorIndexOflocalMobility != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOflocalMobility);
      _item.setLocalMobility(__mobilityStatConverter.to(_tmp_4));
    }
    if (_cursorIndexOflocalExitValue != -1) {
      final int _tmpLocalExitValue;
      _tmpLocalExitValue = cursor.getInt(_cursorIndexOflocalExitValue);
      _item.setLocalExitValue(_tmpLocalExitValue);
    }
    if (_cursorIndexOflocalError != -1) {
      final String _tmpLocalError;
      _tmpLocalError = cursor.getString(_cursorIndexOflocalError);
      _item.setLocalError(_tmpLocalError);
    }
    // The id is read as an int, and this is the value that delete and update later bind to find
    // the row.
    if (_cursorIndexOflocalId != -1) {
      final int _tmpLocalId;
      _tmpLocalId = cursor.getInt(_cursorIndexOflocalId);
      _item.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOflocalDateReadable != -1) {
      final String _tmpLocalDateReadable;
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOflocalDateReadable);
      _item.setLocalDateReadable(_tmpLocalDateReadable);
    }
    // The timestamp column fills the entity's date, the same value getByDateInterval filters on.
    if (_cursorIndexOflocalDate != -1) {
      final Long _tmp_5;
      if (cursor.isNull(_cursorIndexOflocalDate)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getLong(_cursorIndexOflocalDate);
      }
      _item.setLocalDate(__weplanDateConverter.to(_tmp_5));
    }
    if (_cursorIndexOflocalCreationDateReadable != -1) {
      final String _tmpLocalCreationDateReadable;
      _tmpLocalCreationDateReadable = cursor.getString(_cursorIndexOflocalCreationDateReadable);
      _item.setLocalCreationDateReadable(_tmpLocalCreationDateReadable);
    }
    if (_cursorIndexOflocalUpdateDateReadable != -1) {
      final String _tmpLocalUpdateDateReadable;
      _tmpLocalUpdateDateReadable = cursor.getString(_cursorIndexOflocalUpdateDateReadable);
      _item.setLocalUpdateDateReadable(_tmpLocalUpdateDateReadable);
    }
    if (_cursorIndexOflocalCreationDate != -1) {
      final Long _tmp_6;
      if (cursor.isNull(_cursorIndexOflocalCreationDate)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getLong(_cursorIndexOflocalCreationDate);
      }
      _item.setLocalCreationDate(__weplanDateConverter.to(_tmp_6));
    }
    if (_cursorIndexOflocalUpdateDate != -1) {
      final Long _tmp_7;
      if (cursor.isNull(_cursorIndexOflocalUpdateDate)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getLong(_cursorIndexOflocalUpdateDate);
      }
      _item.setLocalUpdateDate(__weplanDateConverter.to(_tmp_7));
    }
    if (_cursorIndexOflocalUpdateCount != -1) {
      final int _tmpLocalUpdateCount;
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOflocalUpdateCount);
      _item.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    // The nested stats are attached last, and each is null when its whole column group was NULL or
    // absent.
    _item.setLocalPacketStat(_result);
    _item.setLocalLatencyStat(_result_1);
    _item.setLocalJitterStat(_result_2);
    return _item;
  }
}
