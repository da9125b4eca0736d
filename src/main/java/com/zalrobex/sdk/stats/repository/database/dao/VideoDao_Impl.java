/*
 * Stores, removes, changes and reads video playback statistic rows in the `video` table of a Room
 * database, mapping each VideoStatEntity to 25 columns and back. Writes go through three
 * prepared-statement adapters that the constructor builds once, and insert, delete and update each
 * run one adapter inside its own transaction. Reads go through getByDateInterval, which filters on
 * the `timestamp` column and passes each cursor row to a private mapper. Mobility, connection,
 * coverage, screen and call status fields become strings, and dates become Long values, through
 * converter instances that the write binders and the mapper share. The nested video info object is
 * spread over the last three columns and rebuilt from them on read.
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
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one database handle, and every public method blocks the calling thread until SQLite has
 * finished the statement.
 */
public final class VideoDao_Impl implements VideoDao {
  private final RoomDatabase __db;

  /**
   * Binds all 25 columns for an insert and is reused by every insert call.
   */
  private final EntityInsertionAdapter<VideoStatEntity> __insertionAdapterOfVideoStatEntity;

  /**
   * Each converter field is used by both binders and by the cursor mapper, so a column is written
   * with from() and read back with to() of the same instance.
   */
  private final MobilityStatConverter __mobilityStatConverter = new MobilityStatConverter();

  private final ConnectionConverter __connectionConverter = new ConnectionConverter();

  private final CoverageStatConverter __coverageStatConverter = new CoverageStatConverter();

  private final ScreenStatConverter __screenStatConverter = new ScreenStatConverter();

  private final CallStatusStatConverter __callStatusStatConverter = new CallStatusStatConverter();

  /**
   * One date converter serves the three timestamp columns and both bounds of getByDateInterval, so
   * stored timestamps and query bounds share the same Long encoding.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Finds the row by `_id` alone.
   */
  private final EntityDeletionOrUpdateAdapter<VideoStatEntity> __deletionAdapterOfVideoStatEntity;

  /**
   * Rewrites every column of the row whose `_id` matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<VideoStatEntity> __updateAdapterOfVideoStatEntity;

  /**
   * The adapters take __db as an argument, so they are created only after the field is set, and
   * each stays tied to that one database for the life of this object.
   */
  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoStatEntity = new EntityInsertionAdapter<VideoStatEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes below: 1 to 14 are the stat columns,
        // 15 is `_id`, 16 to 22 are the date and count columns, and 23 to 25 hold the video info.
        // nullif(?, 0) writes NULL where the id is 0, so an entity whose id is still 0 is not
        // stored under key 0. OR ABORT makes a constraint clash throw, and the transaction in
        // insert then rolls back.
        return "INSERT OR ABORT INTO `video` (`start_millis`,`buffering_millis`,`buffering_counter`,`playing_millis`,`load_bytes`,`load_millis`,`buffer_end_millis`,`dropped_frames`,`end_reason`,`mobility`,`connection`,`coverage`,`screen`,`call_status`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`,`media_uri`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoStatEntity value) {
        // Primitive fields are bound directly. Nullable strings and converter results below need
        // an explicit bindNull, because these bind calls take a non-null value.
        stmt.bindLong(1, value.getLocalStartMillis());
        stmt.bindLong(2, value.getLocalBufferingMillis());
        stmt.bindLong(3, value.getLocalBufferingCounter());
        stmt.bindLong(4, value.getLocalPlayingMillis());
        stmt.bindLong(5, value.getLocalLoadBytes());
        stmt.bindLong(6, value.getLocalLoadMillis());
        stmt.bindLong(7, value.getLocalBufferEndMillis());
        stmt.bindLong(8, value.getLocalDroppedFrames());
        if (value.getLocalEndReason() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalEndReason());
        }
        final String _tmp;
        // The converter turns the field into a string, and a null result is stored as SQL NULL.
        _tmp = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __screenStatConverter.from(value.getLocalScreenStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        // This value goes into the nullif placeholder: an id of 0 is stored as NULL, and an id of
        // 42 stays 42.
        stmt.bindLong(15, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalDateReadable());
        }
        final Long _tmp_5;
        // The entity date goes into `timestamp`, which is the column getByDateInterval filters on.
        // The readable text at index 16 is stored as given and is not derived from this date here.
        _tmp_5 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        stmt.bindLong(22, value.getLocalUpdateCount());
        // The nested object is fetched once. When it is absent, all three of its columns are
        // written as NULL, and the cursor mapper reads that back as a null video info.
        final VideoStatEntity.VideoInfoStatData _tmpLocalVideoInfo = value.getLocalVideoInfo();
        if (_tmpLocalVideoInfo != null) {
          if (_tmpLocalVideoInfo.getLocalMediaUri() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpLocalVideoInfo.getLocalMediaUri());
          }
          stmt.bindLong(24, _tmpLocalVideoInfo.getLocalWidth());
          stmt.bindLong(25, _tmpLocalVideoInfo.getLocalHeight());
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
      }
    };
    this.__deletionAdapterOfVideoStatEntity = new EntityDeletionOrUpdateAdapter<VideoStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the entity's other field values have no effect on which row is
        // removed. If no row has that key, nothing is deleted.
        return "DELETE FROM `video` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoStatEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfVideoStatEntity = new EntityDeletionOrUpdateAdapter<VideoStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Makes the same 25 assignments in the same order as the insert, plus a 26th placeholder
        // for the WHERE key. `_id` is both set and matched with the same value, so this statement
        // never changes the key itself. Unlike the insert, this statement binds the id as it is,
        // with no nullif.
        return "UPDATE OR ABORT `video` SET `start_millis` = ?,`buffering_millis` = ?,`buffering_counter` = ?,`playing_millis` = ?,`load_bytes` = ?,`load_millis` = ?,`buffer_end_millis` = ?,`dropped_frames` = ?,`end_reason` = ?,`mobility` = ?,`connection` = ?,`coverage` = ?,`screen` = ?,`call_status` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ?,`media_uri` = ?,`width` = ?,`height` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoStatEntity value) {
        // Indexes 1 to 25 repeat the insert binding exactly, so a column added to one binder must
        // be added to the other at the same index.
        stmt.bindLong(1, value.getLocalStartMillis());
        stmt.bindLong(2, value.getLocalBufferingMillis());
        stmt.bindLong(3, value.getLocalBufferingCounter());
        stmt.bindLong(4, value.getLocalPlayingMillis());
        stmt.bindLong(5, value.getLocalLoadBytes());
        stmt.bindLong(6, value.getLocalLoadMillis());
        stmt.bindLong(7, value.getLocalBufferEndMillis());
        stmt.bindLong(8, value.getLocalDroppedFrames());
        if (value.getLocalEndReason() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLocalEndReason());
        }
        final String _tmp;
        _tmp = __mobilityStatConverter.from(value.getLocalMobility());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __connectionConverter.from(value.getLocalConnection());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __coverageStatConverter.from(value.getLocalCoverage());
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __screenStatConverter.from(value.getLocalScreenStatus());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __callStatusStatConverter.from(value.getLocalCallStatus());
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        stmt.bindLong(15, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalDateReadable());
        }
        final Long _tmp_5;
        _tmp_5 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_5 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_5);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_6;
        _tmp_6 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        stmt.bindLong(22, value.getLocalUpdateCount());
        final VideoStatEntity.VideoInfoStatData _tmpLocalVideoInfo = value.getLocalVideoInfo();
        if (_tmpLocalVideoInfo != null) {
          if (_tmpLocalVideoInfo.getLocalMediaUri() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpLocalVideoInfo.getLocalMediaUri());
          }
          stmt.bindLong(24, _tmpLocalVideoInfo.getLocalWidth());
          stmt.bindLong(25, _tmpLocalVideoInfo.getLocalHeight());
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // This is the WHERE key. An entity with id 7 rewrites the row whose `_id` is 7, and if no
        // such row exists, no row changes.
        stmt.bindLong(26, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final VideoStatEntity row) {
    // Room check that fails when this blocking call is made from within a suspending transaction
    // on the same database.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. If the insert throws,
    // endTransaction in finally rolls the work back and the exception still reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoStatEntity.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VideoStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one row. The count of affected rows is not returned to the
      // caller.
      __deletionAdapterOfVideoStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VideoStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Follows the same commit-or-roll-back pattern as insert. A constraint clash under OR ABORT
      // throws, and no part of the update is kept.
      __updateAdapterOfVideoStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VideoStatEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    // BETWEEN includes both ends: with bounds 1000 and 2000, rows with timestamp 1000, 1500 and
    // 2000 match, and a row with 2001 does not. A start bound above the end bound matches no row.
    final String _sql = "SELECT * FROM video WHERE timestamp BETWEEN ? AND ?";
    // The two-argument statement comes from Room's shared query pool and must be released in
    // finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = __weplanDateConverter.from(dateStart);
    // A null converted bound is bound as NULL. BETWEEN against NULL is never true, so the method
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
    // The same suspending-transaction check as the write methods, made before the query runs.
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than an in-memory copy, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized to the row count so it does not grow while filling. An empty cursor
      // yields an empty list, never null.
      final List<VideoStatEntity> _result = new ArrayList<VideoStatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoStatEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityVideoStatEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps the row at the cursor's current position to a new entity and does not move the cursor;
   * the loop in getByDateInterval advances it.
   */
  private VideoStatEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityVideoStatEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the cursor lacks. Each such field is then skipped
    // below and keeps whatever value the entity's constructor gives it.
    final int _cursorIndexOfLocalStartMillis = cursor.getColumnIndex("start_millis");
    final int _cursorIndexOfLocalBufferingMillis = cursor.getColumnIndex("buffering_millis");
    final int _cursorIndexOfLocalBufferingCounter = cursor.getColumnIndex("buffering_counter");
    final int _cursorIndexOfLocalPlayingMillis = cursor.getColumnIndex("playing_millis");
    final int _cursorIndexOfLocalLoadBytes = cursor.getColumnIndex("load_bytes");
    final int _cursorIndexOfLocalLoadMillis = cursor.getColumnIndex("load_millis");
    final int _cursorIndexOfLocalBufferEndMillis = cursor.getColumnIndex("buffer_end_millis");
    final int _cursorIndexOfLocalDroppedFrames = cursor.getColumnIndex("dropped_frames");
    final int _cursorIndexOfLocalEndReason = cursor.getColumnIndex("end_reason");
    final int _cursorIndexOfLocalMobility = cursor.getColumnIndex("mobility");
    final int _cursorIndexOfLocalConnection = cursor.getColumnIndex("connection");
    final int _cursorIndexOfLocalCoverage = cursor.getColumnIndex("coverage");
    final int _cursorIndexOfLocalScreenStatus = cursor.getColumnIndex("screen");
    final int _cursorIndexOfLocalCallStatus = cursor.getColumnIndex("call_status");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
    final int _cursorIndexOfLocalMediaUri = cursor.getColumnIndex("media_uri");
    final int _cursorIndexOfLocalWidth = cursor.getColumnIndex("width");
    final int _cursorIndexOfLocalHeight = cursor.getColumnIndex("height");
    final VideoStatEntity.VideoInfoStatData _localVideoInfoEntity;
    // The video info object is built only when at least one of its three columns exists and is
    // non-NULL. A row with media_uri, width and height all NULL gives a null video info, matching
    // what the binders write for a null one. A row with media_uri set, width 1920 and height 1080
    // gives an object holding those values.
    if ((_cursorIndexOfLocalMediaUri != -1 && !cursor.isNull(_cursorIndexOfLocalMediaUri)) || (_cursorIndexOfLocalWidth != -1 && !cursor.isNull(_cursorIndexOfLocalWidth)) || (_cursorIndexOfLocalHeight != -1 && !cursor.isNull(_cursorIndexOfLocalHeight))) {
      _localVideoInfoEntity = new VideoStatEntity.VideoInfoStatData();
      if (_cursorIndexOfLocalMediaUri != -1) {
        final String _tmpMediaUri;
        _tmpMediaUri = cursor.getString(_cursorIndexOfLocalMediaUri);
        _localVideoInfoEntity.setLocalMediaUri(_tmpMediaUri);
      }
      if (_cursorIndexOfLocalWidth != -1) {
        final int _tmpWidth;
        _tmpWidth = cursor.getInt(_cursorIndexOfLocalWidth);
        _localVideoInfoEntity.setLocalWidth(_tmpWidth);
      }
      if (_cursorIndexOfLocalHeight != -1) {
        final int _tmpHeight;
        _tmpHeight = cursor.getInt(_cursorIndexOfLocalHeight);
        _localVideoInfoEntity.setLocalHeight(_tmpHeight);
      }
    } else {
      _localVideoInfoEntity = null;
    }
    // The entity starts empty and is filled by one setter for each column present.
    final VideoStatEntity _entity = new VideoStatEntity();
    if (_cursorIndexOfLocalStartMillis != -1) {
      final long _tmpLocalStartMillis;
      _tmpLocalStartMillis = cursor.getLong(_cursorIndexOfLocalStartMillis);
      _entity.setLocalStartMillis(_tmpLocalStartMillis);
    }
    if (_cursorIndexOfLocalBufferingMillis != -1) {
      final long _tmpLocalBufferingMillis;
      _tmpLocalBufferingMillis = cursor.getLong(_cursorIndexOfLocalBufferingMillis);
      _entity.setLocalBufferingMillis(_tmpLocalBufferingMillis);
    }
    if (_cursorIndexOfLocalBufferingCounter != -1) {
      final int _tmpLocalBufferingCounter;
      _tmpLocalBufferingCounter = cursor.getInt(_cursorIndexOfLocalBufferingCounter);
      _entity.setLocalBufferingCounter(_tmpLocalBufferingCounter);
    }
    if (_cursorIndexOfLocalPlayingMillis != -1) {
      final long _tmpLocalPlayingMillis;
      _tmpLocalPlayingMillis = cursor.getLong(_cursorIndexOfLocalPlayingMillis);
      _entity.setLocalPlayingMillis(_tmpLocalPlayingMillis);
    }
    if (_cursorIndexOfLocalLoadBytes != -1) {
      final long _tmpLocalLoadBytes;
      _tmpLocalLoadBytes = cursor.getLong(_cursorIndexOfLocalLoadBytes);
      _entity.setLocalLoadBytes(_tmpLocalLoadBytes);
    }
    if (_cursorIndexOfLocalLoadMillis != -1) {
      final long _tmpLocalLoadMillis;
      _tmpLocalLoadMillis = cursor.getLong(_cursorIndexOfLocalLoadMillis);
      _entity.setLocalLoadMillis(_tmpLocalLoadMillis);
    }
    if (_cursorIndexOfLocalBufferEndMillis != -1) {
      final long _tmpLocalBufferEndMillis;
      _tmpLocalBufferEndMillis = cursor.getLong(_cursorIndexOfLocalBufferEndMillis);
      _entity.setLocalBufferEndMillis(_tmpLocalBufferEndMillis);
    }
    if (_cursorIndexOfLocalDroppedFrames != -1) {
      final int _tmpLocalDroppedFrames;
      _tmpLocalDroppedFrames = cursor.getInt(_cursorIndexOfLocalDroppedFrames);
      _entity.setLocalDroppedFrames(_tmpLocalDroppedFrames);
    }
    if (_cursorIndexOfLocalEndReason != -1) {
      final String _tmpLocalEndReason;
      _tmpLocalEndReason = cursor.getString(_cursorIndexOfLocalEndReason);
      _entity.setLocalEndReason(_tmpLocalEndReason);
    }
    // The stored string is turned back into the field type by the same converter whose from()
    // wrote it.
    if (_cursorIndexOfLocalMobility != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfLocalMobility);
      _entity.setLocalMobility(__mobilityStatConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalConnection != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(_cursorIndexOfLocalConnection);
      _entity.setLocalConnection(__connectionConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalCoverage != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfLocalCoverage);
      _entity.setLocalCoverage(__coverageStatConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalScreenStatus != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(_cursorIndexOfLocalScreenStatus);
      _entity.setLocalScreenStatus(__screenStatConverter.to(_tmp_3));
    }
    if (_cursorIndexOfLocalCallStatus != -1) {
      final String _tmp_4;
      _tmp_4 = cursor.getString(_cursorIndexOfLocalCallStatus);
      _entity.setLocalCallStatus(__callStatusStatConverter.to(_tmp_4));
    }
    // The key read here is the value that delete and update later bind to find this row.
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _entity.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmpLocalDateReadable;
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOfLocalDateReadable);
      _entity.setLocalDateReadable(_tmpLocalDateReadable);
    }
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_5;
      // Timestamp columns are checked for NULL first, so the converter receives null rather than a
      // number read from a NULL cell.
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      final WeplanDate _tmpLocalDate;
      _tmpLocalDate = __weplanDateConverter.to(_tmp_5);
      _entity.setLocalDate(_tmpLocalDate);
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
      final Long _tmp_6;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      final WeplanDate _tmpLocalCreationDate;
      _tmpLocalCreationDate = __weplanDateConverter.to(_tmp_6);
      _entity.setLocalCreationDate(_tmpLocalCreationDate);
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_7;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      final WeplanDate _tmpLocalUpdateDate;
      _tmpLocalUpdateDate = __weplanDateConverter.to(_tmp_7);
      _entity.setLocalUpdateDate(_tmpLocalUpdateDate);
    }
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmpLocalUpdateCount;
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _entity.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    // The video info is set last. It is null when none of its columns held a value.
    _entity.setLocalVideoInfo(_localVideoInfoEntity);
    return _entity;
  }
}
