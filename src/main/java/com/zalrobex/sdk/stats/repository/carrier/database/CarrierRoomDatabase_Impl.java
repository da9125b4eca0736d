/*
 * Opens and checks the carrier cell database for Room. createOpenHelper builds a RoomOpenHelper
 * whose delegate creates the cell table and the master row, drops the table on destructive
 * migration and validates its columns. createInvalidationTracker watches the cell table,
 * clearAllTables empties it, and getCellDao hands out one CarrierCellDao_Impl, built on first
 * request. Room calls the two create methods from its init step.
 */
package com.zalrobex.sdk.stats.repository.carrier.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalrobex.sdk.stats.repository.carrier.database.dao.CarrierCellDao;
import com.zalrobex.sdk.stats.repository.carrier.database.dao.CarrierCellDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The carrier database: one table of cell towers, filled from the bundled asset. Written in the
 * form Room generates, since no annotation processor runs in this build.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CarrierRoomDatabase_Impl extends CarrierRoomDatabase {
  // Written into room_master_table when the tables are created and compared with the stored value
  // by RoomOpenHelper on open. The same value is passed both as the identity hash and as the
  // legacy hash.
  private static final String IDENTITY_HASH = "6f1c5b0d2e0c4a58a4c3f1a7d9e2b6c4";

  // Volatile so that the unsynchronised first check in getCellDao sees a fully built DAO.
  private volatile CarrierCellDao _carrierCellDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version. A file at another version goes through the configuration's
    // migrations or, when destructive fallback is allowed, through dropAllTables and then
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types, NOT NULL flags and the _id primary key must match
        // onValidateSchema, or validation rejects the newly created file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cell` (`_id` INTEGER PRIMARY KEY NOT NULL, `cell_id` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `azimuth` INTEGER NOT NULL, `technology` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single master row however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the cell table is dropped; the registered callbacks are then told of the
        // destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `cell`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // On each open, the database is stored and the invalidation tracker is set up before the
        // user callbacks run, so those callbacks can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected cell table, with _id as primary key position 1, and compares it with
      // TableInfo.read; any difference fails. For example, a file whose azimuth column allows
      // NULL, or that has a foreign key on cell, is rejected with both descriptions in the
      // message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCell = new HashMap<String, TableInfo.Column>(6);
        _columnsCell.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCell.put("cell_id", new TableInfo.Column("cell_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCell.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCell.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCell.put("azimuth", new TableInfo.Column("azimuth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCell.put("technology", new TableInfo.Column("technology", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCell = new TableInfo("cell", _columnsCell, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCell = TableInfo.read(_db, "cell");
        if (!_infoCell.equals(_existingCell)) {
          return new RoomOpenHelper.ValidationResult(false, "cell(com.zalrobex.sdk.stats.repository.carrier.database.entity.CarrierCellInfoEntity).\n"
                  + " Expected:\n" + _infoCell + "\n"
                  + " Found:\n" + _existingCell);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so only changes to cell notify observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "cell");
  }

  // Must run off the main thread. The rows are deleted inside a Room transaction. Afterwards the
  // WAL is checkpointed and the file is vacuumed, but VACUUM is skipped while an outer transaction
  // is still open, since SQLite refuses it inside one.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cell`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the fast path skips the lock once the DAO exists, and the lock stops
  // two threads from building two DAOs.
  @Override
  public CarrierCellDao getCellDao() {
    if (_carrierCellDao != null) {
      return _carrierCellDao;
    } else {
      synchronized(this) {
        if(_carrierCellDao == null) {
          _carrierCellDao = new CarrierCellDao_Impl(this);
        }
        return _carrierCellDao;
      }
    }
  }
}
