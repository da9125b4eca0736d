/*
 * Stores, updates, deletes and reads rows of the `web` table, mapping each WebStatEntity field to
 * one column and back. The constructor builds three statement adapters (insert, delete, update)
 * that share the same bitmap and date converters. The public write methods each wrap one adapter
 * call in its own transaction. The two query methods bind their arguments into a pooled
 * RoomSQLiteQuery, run it, and turn every cursor row into an entity through the private cursor
 * converter. The converter is also where the stored snapshot string and the timestamp numbers are
 * turned back into objects.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.BitmapConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.WebStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

public final class WebDao_Impl implements WebDao {
  /**
   * Database all statements run against; the adapters below are built from it and the write
   * methods open and close transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Prepared INSERT for one entity; it binds 24 values in the column order of its query text.
   */
  private final EntityInsertionAdapter<WebStatEntity> __insertionAdapterOfWebStatEntity;

  /**
   * Turns the snapshot into the string stored in the `snapshot` column (`from`) and back (`to`);
   * insert, update and row reading all use this one instance.
   */
  private final BitmapConverter __bitmapConverter = new BitmapConverter();

  /**
   * Turns a date object into the Long stored in the timestamp columns (`from`) and back (`to`). It
   * is also used to bind the bounds of the interval query.
   */
  private final WeplanDateConverter __weplanDateConverter = new WeplanDateConverter();

  /**
   * Prepared DELETE that matches a row by `_id` alone.
   */
  private final EntityDeletionOrUpdateAdapter<WebStatEntity> __deletionAdapterOfWebStatEntity;

  /**
   * Prepared UPDATE that rewrites every column of the row whose `_id` equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<WebStatEntity> __updateAdapterOfWebStatEntity;

  public WebDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebStatEntity = new EntityInsertionAdapter<WebStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order must match the bind indexes below: 1 is `url` and 24 is
        // `update_count`. On a constraint conflict, OR ABORT makes the statement fail with an
        // exception. The `_id` value is wrapped in nullif, so an id of 0 is written as NULL rather
        // than 0.
        return "INSERT OR ABORT INTO `web` (`url`,`width`,`height`,`snapshot`,`error_code`,`error_description`,`redirect`,`app_cache`,`dns`,`tcp`,`request`,`response`,`unload`,`processing`,`dom_content_loaded`,`load`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebStatEntity value) {
        // Nullable fields are bound with bindNull when absent, because the bind calls take
        // non-null values. Primitive fields such as width and height are bound directly.
        if (value.getLocalUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalUrl());
        }
        stmt.bindLong(2, value.getLocalWidth());
        stmt.bindLong(3, value.getLocalHeight());
        // The snapshot goes through the bitmap converter first; a null result from the converter
        // is stored as SQL NULL.
        final String _tmp = __bitmapConverter.from(value.getLocalSnapshot());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // The error code and the delta timings are boxed numbers, so each is null-checked before
        // bindLong unboxes it. Without the check, unboxing a null would throw.
        if (value.getLocalErrorCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLocalErrorCode());
        }
        if (value.getLocalErrorDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocalErrorDescription());
        }
        if (value.getDeltaRedirect() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDeltaRedirect());
        }
        if (value.getDeltaAppCache() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDeltaAppCache());
        }
        if (value.getDeltaDns() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDeltaDns());
        }
        if (value.getDeltaTcp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDeltaTcp());
        }
        if (value.getDeltaRequest() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDeltaRequest());
        }
        if (value.getDeltaResponse() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDeltaResponse());
        }
        if (value.getDeltaUnload() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDeltaUnload());
        }
        if (value.getDeltaProcessing() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDeltaProcessing());
        }
        if (value.getDeltaDomContentLoaded() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDeltaDomContentLoaded());
        }
        if (value.getDeltaLoad() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getDeltaLoad());
        }
        // Bound as a plain long, so an entity whose id is 0 reaches nullif(?, 0) and is stored as
        // NULL. For example, id 0 binds 0 and the inserted `_id` is NULL, while id 7 is stored as
        // 7.
        stmt.bindLong(17, value.getLocalId());
        // The readable date string and the numeric timestamp are separate columns (`date` and
        // `timestamp`), and the two are bound independently.
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLocalDateReadable());
        }
        // The date converter yields a Long; null becomes SQL NULL in `timestamp`. The interval
        // query filters on this same column.
        final Long _tmp_1 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_1);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_2 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        final Long _tmp_3 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        // Last bind index; the count of binds must equal the 24 placeholders in the INSERT text.
        stmt.bindLong(24, value.getLocalUpdateCount());
      }
    };
    this.__deletionAdapterOfWebStatEntity = new EntityDeletionOrUpdateAdapter<WebStatEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the entity passed in do not affect which
        // row is removed.
        return "DELETE FROM `web` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebStatEntity value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfWebStatEntity = new EntityDeletionOrUpdateAdapter<WebStatEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list uses the insert's column order, and a 25th placeholder in the WHERE clause
        // selects the row. `_id` is also set to the same id value, so an update never moves a row
        // to a new key.
        return "UPDATE OR ABORT `web` SET `url` = ?,`width` = ?,`height` = ?,`snapshot` = ?,`error_code` = ?,`error_description` = ?,`redirect` = ?,`app_cache` = ?,`dns` = ?,`tcp` = ?,`request` = ?,`response` = ?,`unload` = ?,`processing` = ?,`dom_content_loaded` = ?,`load` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebStatEntity value) {
        if (value.getLocalUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalUrl());
        }
        stmt.bindLong(2, value.getLocalWidth());
        stmt.bindLong(3, value.getLocalHeight());
        // Indexes 1 to 24 mirror the insert binding exactly, so a column added to one adapter must
        // be added to the other in the same position.
        final String _tmp = __bitmapConverter.from(value.getLocalSnapshot());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getLocalErrorCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLocalErrorCode());
        }
        if (value.getLocalErrorDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocalErrorDescription());
        }
        if (value.getDeltaRedirect() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDeltaRedirect());
        }
        if (value.getDeltaAppCache() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getDeltaAppCache());
        }
        if (value.getDeltaDns() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDeltaDns());
        }
        if (value.getDeltaTcp() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getDeltaTcp());
        }
        if (value.getDeltaRequest() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDeltaRequest());
        }
        if (value.getDeltaResponse() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDeltaResponse());
        }
        if (value.getDeltaUnload() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDeltaUnload());
        }
        if (value.getDeltaProcessing() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDeltaProcessing());
        }
        if (value.getDeltaDomContentLoaded() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDeltaDomContentLoaded());
        }
        if (value.getDeltaLoad() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getDeltaLoad());
        }
        stmt.bindLong(17, value.getLocalId());
        if (value.getLocalDateReadable() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLocalDateReadable());
        }
        final Long _tmp_1 = __weplanDateConverter.from(value.getLocalDate());
        if (_tmp_1 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_1);
        }
        if (value.getLocalCreationDateReadable() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLocalCreationDateReadable());
        }
        if (value.getLocalUpdateDateReadable() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLocalUpdateDateReadable());
        }
        final Long _tmp_2 = __weplanDateConverter.from(value.getLocalCreationDate());
        if (_tmp_2 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_2);
        }
        final Long _tmp_3 = __weplanDateConverter.from(value.getLocalUpdateDate());
        if (_tmp_3 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_3);
        }
        stmt.bindLong(24, value.getLocalUpdateCount());
        // The WHERE placeholder reads the same getLocalId as index 17. For example, an entity with
        // id 12 rewrites row 12 and keeps `_id` at 12; if no row has that id, nothing changes.
        stmt.bindLong(25, value.getLocalId());
      }
    };
  }

  @Override
  public void insert(final WebStatEntity row) {
    // Room check that this blocking call is not being made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If the adapter throws, for example on an ABORT
    // conflict, setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebStatEntity.insert(row);
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, whether it is committed or rolled
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WebStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but the count is dropped here. Deleting an id
      // that is not present ends quietly with nothing removed.
      __deletionAdapterOfWebStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WebStatEntity row) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count from handle is discarded, so updating an absent id
      // is not reported.
      __updateAdapterOfWebStatEntity.handle(row);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WebStatEntity> getByDateInterval(final WeplanDate dateStart,
      final WeplanDate dateEnd) {
    // BETWEEN includes both ends, so start 1000 and end 2000 match timestamps 1000 and 2000 as
    // well as every value between. If start is greater than end, no rows match. If either bound is
    // NULL, the comparison is never true, so the list comes back empty.
    final String _sql = "SELECT * FROM web WHERE timestamp BETWEEN ? AND ?";
    // Takes a statement from Room's pool sized for two arguments. It must be released in the
    // finally below, and it must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both bounds go through the same converter used to write `timestamp`, so the comparison works
    // on the stored number form.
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
    // Same suspending-transaction guard as the write methods, placed just before the query runs.
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory first, and null means no
    // cancellation signal. Rows are read directly from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Pre-sized to the row count so the loop adds without regrowing. A query with no matches
      // returns an empty list, not null.
      final List<WebStatEntity> _result = new ArrayList<WebStatEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WebStatEntity _item;
        _item = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityWebStatEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both run even if building
      // an entity throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WebStatEntity getById(final int id) {
    // Matches rows on `_id` equal to the given id; the int argument is widened to long by
    // bindLong.
    final String _sql = "SELECT * FROM web WHERE _id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final WebStatEntity _result;
      // Only the first row the cursor yields is converted; any later rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityWebStatEntity(_cursor);
      } else {
        // When no row has this id, the method returns null, so callers must handle a missing
        // result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the cursor's current row; the caller positions the cursor before each
   * call. Column indexes are looked up by name on every call rather than by fixed position, so the
   * select order of columns does not matter.
   */
  private WebStatEntity __entityCursorConverter_comZalrobexSdkStatsRepositoryDatabaseEntityWebStatEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the result set lacks. The checks below then skip that
    // field, leaving the value the no-argument constructor set.
    final int _cursorIndexOfLocalUrl = cursor.getColumnIndex("url");
    final int _cursorIndexOfLocalWidth = cursor.getColumnIndex("width");
    final int _cursorIndexOfLocalHeight = cursor.getColumnIndex("height");
    final int _cursorIndexOfLocalSnapshot = cursor.getColumnIndex("snapshot");
    final int _cursorIndexOfLocalErrorCode = cursor.getColumnIndex("error_code");
    final int _cursorIndexOfLocalErrorDescription = cursor.getColumnIndex("error_description");
    final int _cursorIndexOfDeltaRedirect = cursor.getColumnIndex("redirect");
    final int _cursorIndexOfDeltaAppCache = cursor.getColumnIndex("app_cache");
    final int _cursorIndexOfDeltaDns = cursor.getColumnIndex("dns");
    final int _cursorIndexOfDeltaTcp = cursor.getColumnIndex("tcp");
    final int _cursorIndexOfDeltaRequest = cursor.getColumnIndex("request");
    final int _cursorIndexOfDeltaResponse = cursor.getColumnIndex("response");
    final int _cursorIndexOfDeltaUnload = cursor.getColumnIndex("unload");
    final int _cursorIndexOfDeltaProcessing = cursor.getColumnIndex("processing");
    final int _cursorIndexOfDeltaDomContentLoaded = cursor.getColumnIndex("dom_content_loaded");
    final int _cursorIndexOfDeltaLoad = cursor.getColumnIndex("load");
    final int _cursorIndexOfLocalId = cursor.getColumnIndex("_id");
    final int _cursorIndexOfLocalDateReadable = cursor.getColumnIndex("date");
    final int _cursorIndexOfLocalDate = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
    final int _cursorIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
    final int _cursorIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
    final int _cursorIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
    final int _cursorIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");

    // Starts from an empty entity and fills it through setters, one guarded block per column.
    final WebStatEntity _result = new WebStatEntity();
    if (_cursorIndexOfLocalUrl != -1) {
      final String _tmpLocalUrl;
      _tmpLocalUrl = cursor.getString(_cursorIndexOfLocalUrl);
      _result.setLocalUrl(_tmpLocalUrl);
    }
    if (_cursorIndexOfLocalWidth != -1) {
      final int _tmpLocalWidth;
      _tmpLocalWidth = cursor.getInt(_cursorIndexOfLocalWidth);
      _result.setLocalWidth(_tmpLocalWidth);
    }
    if (_cursorIndexOfLocalHeight != -1) {
      final int _tmpLocalHeight;
      _tmpLocalHeight = cursor.getInt(_cursorIndexOfLocalHeight);
      _result.setLocalHeight(_tmpLocalHeight);
    }
    if (_cursorIndexOfLocalSnapshot != -1) {
      final String _tmp;
      _tmp = cursor.getString(_cursorIndexOfLocalSnapshot);
      // The stored string is handed to the bitmap converter to rebuild the snapshot; what a NULL
      // column gives back is decided by that converter.
      _result.setLocalSnapshot(__bitmapConverter.to(_tmp));
    }
    if (_cursorIndexOfLocalErrorCode != -1) {
      final Integer _tmpLocalErrorCode;
      // Nullable numeric columns are checked with isNull first, so a NULL column becomes a null
      // Integer or Long instead of a number.
      if (cursor.isNull(_cursorIndexOfLocalErrorCode)) {
        _tmpLocalErrorCode = null;
      } else {
        _tmpLocalErrorCode = cursor.getInt(_cursorIndexOfLocalErrorCode);
      }
      _result.setLocalErrorCode(_tmpLocalErrorCode);
    }
    if (_cursorIndexOfLocalErrorDescription != -1) {
      final String _tmpLocalErrorDescription;
      _tmpLocalErrorDescription = cursor.getString(_cursorIndexOfLocalErrorDescription);
      _result.setLocalErrorDescription(_tmpLocalErrorDescription);
    }
    if (_cursorIndexOfDeltaRedirect != -1) {
      final Long _tmpDeltaRedirect;
      if (cursor.isNull(_cursorIndexOfDeltaRedirect)) {
        _tmpDeltaRedirect = null;
      } else {
        _tmpDeltaRedirect = cursor.getLong(_cursorIndexOfDeltaRedirect);
      }
      _result.setDeltaRedirect(_tmpDeltaRedirect);
    }
    if (_cursorIndexOfDeltaAppCache != -1) {
      final Long _tmpDeltaAppCache;
      if (cursor.isNull(_cursorIndexOfDeltaAppCache)) {
        _tmpDeltaAppCache = null;
      } else {
        _tmpDeltaAppCache = cursor.getLong(_cursorIndexOfDeltaAppCache);
      }
      _result.setDeltaAppCache(_tmpDeltaAppCache);
    }
    if (_cursorIndexOfDeltaDns != -1) {
      final Long _tmpDeltaDns;
      if (cursor.isNull(_cursorIndexOfDeltaDns)) {
        _tmpDeltaDns = null;
      } else {
        _tmpDeltaDns = cursor.getLong(_cursorIndexOfDeltaDns);
      }
      _result.setDeltaDns(_tmpDeltaDns);
    }
    if (_cursorIndexOfDeltaTcp != -1) {
      final Long _tmpDeltaTcp;
      if (cursor.isNull(_cursorIndexOfDeltaTcp)) {
        _tmpDeltaTcp = null;
      } else {
        _tmpDeltaTcp = cursor.getLong(_cursorIndexOfDeltaTcp);
      }
      _result.setDeltaTcp(_tmpDeltaTcp);
    }
    if (_cursorIndexOfDeltaRequest != -1) {
      final Long _tmpDeltaRequest;
      if (cursor.isNull(_cursorIndexOfDeltaRequest)) {
        _tmpDeltaRequest = null;
      } else {
        _tmpDeltaRequest = cursor.getLong(_cursorIndexOfDeltaRequest);
      }
      _result.setDeltaRequest(_tmpDeltaRequest);
    }
    if (_cursorIndexOfDeltaResponse != -1) {
      final Long _tmpDeltaResponse;
      if (cursor.isNull(_cursorIndexOfDeltaResponse)) {
        _tmpDeltaResponse = null;
      } else {
        _tmpDeltaResponse = cursor.getLong(_cursorIndexOfDeltaResponse);
      }
      _result.setDeltaResponse(_tmpDeltaResponse);
    }
    if (_cursorIndexOfDeltaUnload != -1) {
      final Long _tmpDeltaUnload;
      if (cursor.isNull(_cursorIndexOfDeltaUnload)) {
        _tmpDeltaUnload = null;
      } else {
        _tmpDeltaUnload = cursor.getLong(_cursorIndexOfDeltaUnload);
      }
      _result.setDeltaUnload(_tmpDeltaUnload);
    }
    if (_cursorIndexOfDeltaProcessing != -1) {
      final Long _tmpDeltaProcessing;
      if (cursor.isNull(_cursorIndexOfDeltaProcessing)) {
        _tmpDeltaProcessing = null;
      } else {
        _tmpDeltaProcessing = cursor.getLong(_cursorIndexOfDeltaProcessing);
      }
      _result.setDeltaProcessing(_tmpDeltaProcessing);
    }
    if (_cursorIndexOfDeltaDomContentLoaded != -1) {
      final Long _tmpDeltaDomContentLoaded;
      if (cursor.isNull(_cursorIndexOfDeltaDomContentLoaded)) {
        _tmpDeltaDomContentLoaded = null;
      } else {
        _tmpDeltaDomContentLoaded = cursor.getLong(_cursorIndexOfDeltaDomContentLoaded);
      }
      _result.setDeltaDomContentLoaded(_tmpDeltaDomContentLoaded);
    }
    if (_cursorIndexOfDeltaLoad != -1) {
      final Long _tmpDeltaLoad;
      if (cursor.isNull(_cursorIndexOfDeltaLoad)) {
        _tmpDeltaLoad = null;
      } else {
        _tmpDeltaLoad = cursor.getLong(_cursorIndexOfDeltaLoad);
      }
      _result.setDeltaLoad(_tmpDeltaLoad);
    }
    if (_cursorIndexOfLocalId != -1) {
      final int _tmpLocalId;
      _tmpLocalId = cursor.getInt(_cursorIndexOfLocalId);
      _result.setLocalId(_tmpLocalId);
    }
    if (_cursorIndexOfLocalDateReadable != -1) {
      final String _tmpLocalDateReadable;
      _tmpLocalDateReadable = cursor.getString(_cursorIndexOfLocalDateReadable);
      _result.setLocalDateReadable(_tmpLocalDateReadable);
    }
    // `timestamp` feeds the entity's date field, while `date` above holds its readable string; the
    // two are restored separately, just as they were written.
    if (_cursorIndexOfLocalDate != -1) {
      final Long _tmp_1;
      if (cursor.isNull(_cursorIndexOfLocalDate)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getLong(_cursorIndexOfLocalDate);
      }
      // The stored long is turned back into a date object, and a NULL timestamp is passed to the
      // converter as null.
      _result.setLocalDate(__weplanDateConverter.to(_tmp_1));
    }
    if (_cursorIndexOfLocalCreationDateReadable != -1) {
      final String _tmpLocalCreationDateReadable;
      _tmpLocalCreationDateReadable = cursor.getString(_cursorIndexOfLocalCreationDateReadable);
      _result.setLocalCreationDateReadable(_tmpLocalCreationDateReadable);
    }
    if (_cursorIndexOfLocalUpdateDateReadable != -1) {
      final String _tmpLocalUpdateDateReadable;
      _tmpLocalUpdateDateReadable = cursor.getString(_cursorIndexOfLocalUpdateDateReadable);
      _result.setLocalUpdateDateReadable(_tmpLocalUpdateDateReadable);
    }
    if (_cursorIndexOfLocalCreationDate != -1) {
      final Long _tmp_2;
      if (cursor.isNull(_cursorIndexOfLocalCreationDate)) {
        _tmp_2 = null;
      } else {
        _tmp_2 = cursor.getLong(_cursorIndexOfLocalCreationDate);
      }
      _result.setLocalCreationDate(__weplanDateConverter.to(_tmp_2));
    }
    if (_cursorIndexOfLocalUpdateDate != -1) {
      final Long _tmp_3;
      if (cursor.isNull(_cursorIndexOfLocalUpdateDate)) {
        _tmp_3 = null;
      } else {
        _tmp_3 = cursor.getLong(_cursorIndexOfLocalUpdateDate);
      }
      _result.setLocalUpdateDate(__weplanDateConverter.to(_tmp_3));
    }
    // Update count is a primitive int, read without a null check, just like width, height and id.
    if (_cursorIndexOfLocalUpdateCount != -1) {
      final int _tmpLocalUpdateCount;
      _tmpLocalUpdateCount = cursor.getInt(_cursorIndexOfLocalUpdateCount);
      _result.setLocalUpdateCount(_tmpLocalUpdateCount);
    }
    // Every field whose column was present in the row has been set by this point.
    return _result;
  }
}
