/*
 * Implements the Room database that holds the Coverage and CoverageLocation tables at schema
 * version 3. createOpenHelper builds a RoomOpenHelper delegate that creates, drops and validates
 * both tables and forwards lifecycle events to the registered callbacks. onOpen stores the opened
 * handle and starts invalidation tracking before any callback runs. Each DAO accessor lazily
 * builds one instance, which is shared across threads through a volatile field and a lock on the
 * database object. clearAllTables empties both tables in one transaction, then checkpoints and
 * compacts the file.
 */
package com.zalrobex.mycoverage.data.repository.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalrobex.mycoverage.data.repository.database.room.dao.CoverageDao;
import com.zalrobex.mycoverage.data.repository.database.room.dao.CoverageDao_Impl;
import com.zalrobex.mycoverage.data.repository.database.room.dao.CoverageLocationDao;
import com.zalrobex.mycoverage.data.repository.database.room.dao.CoverageLocationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppRoomDatabase_Impl extends AppRoomDatabase {
    /**
     * Cached DAO instances, built on the first call to coverageDao or coverageLocationDao. They
     * are volatile so that a thread skipping the lock still sees a fully built instance.
     */
    private volatile CoverageDao _coverageDao;
    private volatile CoverageLocationDao _coverageLocationDao;

    /**
     * The delegate handles creation, migration hooks and schema checks for version 3. The two hash
     * strings let RoomOpenHelper tell when the stored schema differs from the expected one.
     */
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            // Runs only for a new database file. The master-table row with id 42 records the
            // identity hash that later opens compare against.
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `Coverage` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `coverage` INTEGER NOT NULL, `connection` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `datetime` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `CoverageLocation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `idCoverage` INTEGER NOT NULL, `coverageLatitude` REAL NOT NULL, `coverageLongitude` REAL NOT NULL, `coverageLocality` TEXT NOT NULL, `datetime` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2d3ca3806e6057b1338d71b7cb842a0d')");
            }

            // Runs on a destructive migration: it drops both data tables, then tells every
            // registered callback that the data is gone. mCallbacks is null when no callbacks were
            // registered, hence the check.
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Coverage`");
                db.execSQL("DROP TABLE IF EXISTS `CoverageLocation`");
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppRoomDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables on a fresh database and only forwards the event to the
            // callbacks.
            protected void onCreate(SupportSQLiteDatabase db) {
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppRoomDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppRoomDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            // The handle is stored before the invalidation tracker starts because the tracker
            // works on this database. Callbacks therefore see it only after tracking is set up.
            public void onOpen(SupportSQLiteDatabase db) {
                AppRoomDatabase_Impl.this.mDatabase = db;
                AppRoomDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppRoomDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppRoomDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < _size; i++) {
                        ((RoomDatabase.Callback) AppRoomDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            // Drops FTS sync triggers before any migration steps run.
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Compares each table's expected columns with what TableInfo.read finds in the file.
            // The first mismatch returns false with both descriptions; for example, a migration
            // that made `duration` nullable would fail here for Coverage.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(5);
                // Column arguments are name, type, not-null flag, primary-key position, default
                // and origin. `_id` is the only key column (position 1) and is not marked
                // not-null, while every other column is NOT NULL with key position 0.
                hashMap.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
                hashMap.put("coverage", new TableInfo.Column("coverage", "INTEGER", true, 0, null, 1));
                hashMap.put("connection", new TableInfo.Column("connection", "INTEGER", true, 0, null, 1));
                hashMap.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                hashMap.put("datetime", new TableInfo.Column("datetime", "INTEGER", true, 0, null, 1));
                // These are the empty foreign-key and index sets, since neither table declares
                // any.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo tableInfo = new TableInfo("Coverage", hashMap, hashSet, hashSet2);
                TableInfo _existingCoverage = TableInfo.read(db, "Coverage");
                if (!tableInfo.equals(_existingCoverage)) {
                    return new RoomOpenHelper.ValidationResult(false, "Coverage(com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + _existingCoverage);
                }
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(6);
                hashMap2.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
                hashMap2.put("idCoverage", new TableInfo.Column("idCoverage", "INTEGER", true, 0, null, 1));
                hashMap2.put("coverageLatitude", new TableInfo.Column("coverageLatitude", "REAL", true, 0, null, 1));
                hashMap2.put("coverageLongitude", new TableInfo.Column("coverageLongitude", "REAL", true, 0, null, 1));
                hashMap2.put("coverageLocality", new TableInfo.Column("coverageLocality", "TEXT", true, 0, null, 1));
                hashMap2.put("datetime", new TableInfo.Column("datetime", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo("CoverageLocation", hashMap2, hashSet3, hashSet4);
                TableInfo _existingCoverageLocation = TableInfo.read(db, "CoverageLocation");
                if (!tableInfo2.equals(_existingCoverageLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "CoverageLocation(com.zalrobex.mycoverage.data.repository.database.room.entity.CoverageLocationEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + _existingCoverageLocation);
                }
                // Both tables matched, so opening carries on with a valid schema.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2d3ca3806e6057b1338d71b7cb842a0d", "248246ab7302af7d0ebfb351022f3d82");
        // Wraps the delegate in a platform open-helper configuration under the configured file
        // name. The factory from the configuration decides which concrete helper is built.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(roomOpenHelper).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * The empty maps mean there are no shadow tables and no views. Observers are notified about
     * changes to the two named tables only.
     */
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Coverage", "CoverageLocation");
    }

    /**
     * Must run off the main thread. Both deletes share one transaction, so either both tables are
     * emptied or neither is.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Coverage`");
            _db.execSQL("DELETE FROM `CoverageLocation`");
            super.setTransactionSuccessful();
        } finally {
            // This cleanup runs even if a delete throws. A full WAL checkpoint moves pending pages
            // into the main file, and VACUUM then shrinks it. VACUUM is skipped while an outer
            // transaction is still open because SQLite rejects it inside a transaction.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the type converters its implementation needs, so Room can check
     * that each one was supplied.
     */
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(CoverageDao.class, CoverageDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CoverageLocationDao.class, CoverageLocationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * No auto-migrations are declared, so both the spec set and the migration list are empty.
     */
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    /**
     * Double-checked lazy creation: the unlocked read serves the common case, and the second null
     * check under the lock stops racing threads from each building a DAO. For example, if two
     * threads both see null, one builds the DAO and the other finds it already set.
     */
    public CoverageDao coverageDao() {
        CoverageDao coverageDao;
        if (this._coverageDao != null) {
            return this._coverageDao;
        }
        synchronized (this) {
            if (this._coverageDao == null) {
                this._coverageDao = new CoverageDao_Impl(this);
            }
            coverageDao = this._coverageDao;
        }
        return coverageDao;
    }

    /**
     * Uses the same double-checked lazy creation as coverageDao, here for the location DAO.
     */
    public CoverageLocationDao coverageLocationDao() {
        CoverageLocationDao coverageLocationDao;
        if (this._coverageLocationDao != null) {
            return this._coverageLocationDao;
        }
        synchronized (this) {
            if (this._coverageLocationDao == null) {
                this._coverageLocationDao = new CoverageLocationDao_Impl(this);
            }
            coverageLocationDao = this._coverageLocationDao;
        }
        return coverageLocationDao;
    }
}
