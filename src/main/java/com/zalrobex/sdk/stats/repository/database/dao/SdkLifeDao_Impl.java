/*
 * Stores, removes, updates and queries SdkLifeStatEntity rows in the `sdk_life` table of a Room
 * database. Each write method opens a transaction and hands the entity to a prepared-statement
 * adapter built once in the constructor; that adapter binds the entity's fields to SQL parameters.
 * The single read path binds a timestamp range, runs a SELECT and turns each cursor row back into
 * an entity through readEntity. Two converter instances are shared by the write adapters and the
 * read path, so an event or date is turned into the same column value in both directions.
 */
package com.zalrobex.sdk.stats.repository.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zalrobex.sdk.stats.repository.database.converter.SdkEventConverter;
import com.zalrobex.sdk.stats.repository.database.converter.WeplanDateConverter;
import com.zalrobex.sdk.stats.repository.database.entity.SdkLifeStatEntity;
import com.zalrobex.utils.date.WeplanDate;

import java.util.ArrayList;
import java.util.List;

public final class SdkLifeDao_Impl implements SdkLifeDao {
    /**
     * Database every statement runs against; its transaction methods bracket each write and its
     * query path serves the read.
     */
    private final RoomDatabase db;

    /**
     * Built once and reused, so the INSERT text is prepared from createQuery rather than rebuilt
     * per call.
     */
    private final EntityInsertionAdapter<SdkLifeStatEntity> insertionAdapterOfSdkLifeStatEntity;

    /**
     * Deletion adapter keyed only on `_id`; all other entity fields are ignored when deleting.
     */
    private final EntityDeletionOrUpdateAdapter<SdkLifeStatEntity> deletionAdapterOfSdkLifeStatEntity;

    /**
     * Update adapter that rewrites every column of the row whose `_id` matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<SdkLifeStatEntity> updateAdapterOfSdkLifeStatEntity;

    /**
     * Turns the entity's event into the String stored in `event`, and readEntity uses the same
     * instance to turn it back.
     */
    private final SdkEventConverter sdkEventConverter = new SdkEventConverter();

    /**
     * Turns WeplanDate values into the Long stored in the timestamp columns and back, for writes,
     * reads and the range query alike.
     */
    private final WeplanDateConverter weplanDateConverter = new WeplanDateConverter();

    public SdkLifeDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterOfSdkLifeStatEntity = new EntityInsertionAdapter<SdkLifeStatEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) makes an entity whose id is 0 insert NULL for `_id` instead of 0;
                // OR ABORT makes a constraint violation fail this statement.
                return "INSERT OR ABORT INTO `sdk_life` (`event`,`_id`,`date`,`timestamp`,`creation_date`,`update_date`,`creation_timestamp`,`update_timestamp`,`update_count`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SdkLifeStatEntity value) {
                // Parameter positions must follow the column list of the INSERT: 1 event, 2 id, 3
                // date, 4 timestamp, 5 creation_date, 6 update_date, 7 creation_timestamp, 8
                // update_timestamp, 9 update_count. A null value is bound as SQL NULL rather than
                // skipped, because every placeholder needs a binding.
                String _tmp;
                _tmp = sdkEventConverter.from(value.getLocalSdkEvent());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                // Bound as given; the nullif in the query is what turns an id of 0 into NULL.
                stmt.bindLong(2, value.getLocalId());
                if (value.getLocalDateReadable() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocalDateReadable());
                }
                Long _tmp_1;
                _tmp_1 = weplanDateConverter.from(value.getLocalDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_1);
                }
                if (value.getLocalCreationDateReadable() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocalCreationDateReadable());
                }
                if (value.getLocalUpdateDateReadable() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLocalUpdateDateReadable());
                }
                Long _tmp_2;
                _tmp_2 = weplanDateConverter.from(value.getLocalCreationDate());
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp_2);
                }
                Long _tmp_3;
                _tmp_3 = weplanDateConverter.from(value.getLocalUpdateDate());
                if (_tmp_3 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_3);
                }
                // The update count is bound directly with no null branch, as the getter's value is
                // passed straight to bindLong.
                stmt.bindLong(9, value.getLocalUpdateCount());
            }
        };
        this.deletionAdapterOfSdkLifeStatEntity = new EntityDeletionOrUpdateAdapter<SdkLifeStatEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `sdk_life` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SdkLifeStatEntity value) {
                // Only the id is bound; a row with no matching `_id` deletes nothing and raises no
                // error.
                stmt.bindLong(1, value.getLocalId());
            }
        };
        this.updateAdapterOfSdkLifeStatEntity = new EntityDeletionOrUpdateAdapter<SdkLifeStatEntity>(__db) {
            @Override
            public String createQuery() {
                // The id is set and also used in the WHERE clause; OR ABORT fails the statement on
                // a constraint violation instead of replacing rows.
                return "UPDATE OR ABORT `sdk_life` SET `event` = ?,`_id` = ?,`date` = ?,`timestamp` = ?,`creation_date` = ?,`update_date` = ?,`creation_timestamp` = ?,`update_timestamp` = ?,`update_count` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SdkLifeStatEntity value) {
                // Positions 1 to 9 are bound exactly as in the insertion adapter, so the two bind
                // methods must change together.
                String _tmp;
                _tmp = sdkEventConverter.from(value.getLocalSdkEvent());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                stmt.bindLong(2, value.getLocalId());
                if (value.getLocalDateReadable() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLocalDateReadable());
                }
                Long _tmp_1;
                _tmp_1 = weplanDateConverter.from(value.getLocalDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_1);
                }
                if (value.getLocalCreationDateReadable() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocalCreationDateReadable());
                }
                if (value.getLocalUpdateDateReadable() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLocalUpdateDateReadable());
                }
                Long _tmp_2;
                _tmp_2 = weplanDateConverter.from(value.getLocalCreationDate());
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp_2);
                }
                Long _tmp_3;
                _tmp_3 = weplanDateConverter.from(value.getLocalUpdateDate());
                if (_tmp_3 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_3);
                }
                stmt.bindLong(9, value.getLocalUpdateCount());
                // Position 10 feeds the WHERE clause; since it carries the same id as position 2,
                // the key never changes, and an id absent from the table updates zero rows.
                stmt.bindLong(10, value.getLocalId());
            }
        };
    }

    @Override
    public void insert(final SdkLifeStatEntity row) {
        // Each write runs inside its own transaction: begin, run the statement, mark success, then
        // always end in finally.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapterOfSdkLifeStatEntity.insert(row);
            // Reached only when the insert did not throw; if it threw, endTransaction runs without
            // this mark and the transaction is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(final SdkLifeStatEntity row) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The affected-row count returned by handle is dropped, so callers cannot tell whether
            // a row was actually deleted.
            deletionAdapterOfSdkLifeStatEntity.handle(row);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(final SdkLifeStatEntity row) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Same transaction pattern as insert and delete; an aborted update leaves the
            // transaction unmarked, so it is rolled back.
            updateAdapterOfSdkLifeStatEntity.handle(row);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<SdkLifeStatEntity> getByDateInterval(final WeplanDate dateStart,
            final WeplanDate dateEnd) {
        // BETWEEN includes both ends, so for a start converting to 1000 and an end converting to
        // 2000, rows with timestamp 1000, 1500 or 2000 are all returned.
        final String _sql = "SELECT * FROM sdk_life WHERE timestamp BETWEEN ? AND ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        Long _tmp = weplanDateConverter.from(dateStart);
        // If the converter yields null for a bound, that bound is NULL and the BETWEEN test is
        // never true, so the query returns no rows.
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        _argIndex = 2;
        Long _tmp_1 = weplanDateConverter.from(dateEnd);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp_1);
        }
        db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and with no cancellation signal; the cursor is
        // read row by row below.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // The list is presized from the cursor's row count, and an empty result gives an empty
            // list rather than null.
            final List<SdkLifeStatEntity> _result = new ArrayList<SdkLifeStatEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SdkLifeStatEntity _item;
                _item = readEntity(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally happens even when reading
            // a row throws; release returns the statement to Room's query pool, so it must not be
            // used afterwards.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Builds one entity from the cursor's current row; the caller positions the cursor, and column
     * indexes are looked up by name on every call so the result does not depend on column order.
     */
    private SdkLifeStatEntity readEntity(final Cursor cursor) {
        final int columnIndexOfLocalSdkEvent = cursor.getColumnIndex("event");
        final int columnIndexOfLocalId = cursor.getColumnIndex("_id");
        final int columnIndexOfLocalDateReadable = cursor.getColumnIndex("date");
        final int columnIndexOfLocalDate = cursor.getColumnIndex("timestamp");
        final int columnIndexOfLocalCreationDateReadable = cursor.getColumnIndex("creation_date");
        final int columnIndexOfLocalUpdateDateReadable = cursor.getColumnIndex("update_date");
        final int columnIndexOfLocalCreationDate = cursor.getColumnIndex("creation_timestamp");
        final int columnIndexOfLocalUpdateDate = cursor.getColumnIndex("update_timestamp");
        final int columnIndexOfLocalUpdateCount = cursor.getColumnIndex("update_count");
        // Starts from a default entity, so any column the cursor lacks (index -1) leaves that
        // field at its default value.
        final SdkLifeStatEntity _item = new SdkLifeStatEntity();
        if (columnIndexOfLocalSdkEvent != -1) {
            final String _tmp;
            _tmp = cursor.getString(columnIndexOfLocalSdkEvent);
            _item.setLocalSdkEvent(sdkEventConverter.to(_tmp));
        }
        if (columnIndexOfLocalId != -1) {
            final int _tmp_2;
            _tmp_2 = cursor.getInt(columnIndexOfLocalId);
            _item.setLocalId(_tmp_2);
        }
        if (columnIndexOfLocalDateReadable != -1) {
            _item.setLocalDateReadable(cursor.getString(columnIndexOfLocalDateReadable));
        }
        if (columnIndexOfLocalDate != -1) {
            final Long _tmp_3;
            // A stored NULL timestamp is detected with isNull first, so the converter receives
            // null rather than whatever getLong returns for a NULL value.
            if (cursor.isNull(columnIndexOfLocalDate)) {
                _tmp_3 = null;
            } else {
                _tmp_3 = cursor.getLong(columnIndexOfLocalDate);
            }
            final WeplanDate _tmp_4;
            _tmp_4 = weplanDateConverter.to(_tmp_3);
            _item.setLocalDate(_tmp_4);
        }
        if (columnIndexOfLocalCreationDateReadable != -1) {
            _item.setLocalCreationDateReadable(cursor.getString(columnIndexOfLocalCreationDateReadable));
        }
        if (columnIndexOfLocalUpdateDateReadable != -1) {
            _item.setLocalUpdateDateReadable(cursor.getString(columnIndexOfLocalUpdateDateReadable));
        }
        // Same null-aware read as for `timestamp`, applied to the creation timestamp.
        if (columnIndexOfLocalCreationDate != -1) {
            final Long _tmp_5;
            if (cursor.isNull(columnIndexOfLocalCreationDate)) {
                _tmp_5 = null;
            } else {
                _tmp_5 = cursor.getLong(columnIndexOfLocalCreationDate);
            }
            final WeplanDate _tmp_6;
            _tmp_6 = weplanDateConverter.to(_tmp_5);
            _item.setLocalCreationDate(_tmp_6);
        }
        // Same null-aware read again, for the update timestamp.
        if (columnIndexOfLocalUpdateDate != -1) {
            final Long _tmp_7;
            if (cursor.isNull(columnIndexOfLocalUpdateDate)) {
                _tmp_7 = null;
            } else {
                _tmp_7 = cursor.getLong(columnIndexOfLocalUpdateDate);
            }
            final WeplanDate _tmp_8;
            _tmp_8 = weplanDateConverter.to(_tmp_7);
            _item.setLocalUpdateDate(_tmp_8);
        }
        if (columnIndexOfLocalUpdateCount != -1) {
            // Read with getInt and no null check, matching the primitive value the write adapters
            // bind.
            _item.setLocalUpdateCount(cursor.getInt(columnIndexOfLocalUpdateCount));
        }
        return _item;
    }
}
