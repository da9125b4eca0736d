/*
 * Defines and maintains a local SQLite store of fourteen statistics tables through the Room
 * library. RoomOpenHelper drives the schema. On a new file, createAllTables builds every table and
 * records an identity hash. After creation or migration, onValidateSchema compares the live tables
 * with the expected column sets. On every open, the invalidation tracker is attached before
 * registered callbacks run. createInvalidationTracker names the same fourteen tables so observers
 * hear about row changes, clearAllTables empties them all in one transaction, and each DAO getter
 * builds its implementation once and hands it this database instance.
 */
package com.zalrobex.sdk.stats.repository.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalrobex.sdk.stats.repository.database.dao.CallDao;
import com.zalrobex.sdk.stats.repository.database.dao.CallDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.CellDataDao;
import com.zalrobex.sdk.stats.repository.database.dao.CellDataDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.CoverageTimeDao;
import com.zalrobex.sdk.stats.repository.database.dao.CoverageTimeDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.GlobalDataUsageDao;
import com.zalrobex.sdk.stats.repository.database.dao.GlobalDataUsageDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.GlobalThroughputDao;
import com.zalrobex.sdk.stats.repository.database.dao.GlobalThroughputDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.IndoorDao;
import com.zalrobex.sdk.stats.repository.database.dao.IndoorDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.LocationCellDao;
import com.zalrobex.sdk.stats.repository.database.dao.LocationCellDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao;
import com.zalrobex.sdk.stats.repository.database.dao.NetworkCellDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.NetworkDevicesDao;
import com.zalrobex.sdk.stats.repository.database.dao.NetworkDevicesDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.PingDao;
import com.zalrobex.sdk.stats.repository.database.dao.PingDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.SdkLifeDao;
import com.zalrobex.sdk.stats.repository.database.dao.SdkLifeDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.SpeedTestDao;
import com.zalrobex.sdk.stats.repository.database.dao.SpeedTestDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.VideoDao;
import com.zalrobex.sdk.stats.repository.database.dao.VideoDao_Impl;
import com.zalrobex.sdk.stats.repository.database.dao.WebDao;
import com.zalrobex.sdk.stats.repository.database.dao.WebDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database behind SdkStatsRoomDatabase. It supplies the open helper with its schema
 * callbacks, the invalidation tracker, a bulk clear, and one lazily created DAO per table family.
 * The fourteen table names appear in four places: createAllTables, dropAllTables,
 * createInvalidationTracker and clearAllTables. Adding or renaming a table means editing all four,
 * plus a matching validation block in onValidateSchema.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SdkStatsRoomDatabase_Impl extends SdkStatsRoomDatabase {
  // Cached GlobalThroughputDao. It stays null until getGlobalThroughputDao first runs. It is
  // volatile so that the unlocked read in the getter sees a fully constructed instance once
  // another thread has published it inside the lock.
  private volatile GlobalThroughputDao _globalThroughputDao;

  // Holds the CoverageTimeDao once getCoverageTimeDao has built it. After that the field is never
  // reset, so every caller receives the same instance for the life of this database object.
  private volatile CoverageTimeDao _coverageTimeDao;

  // PingDao cache. It follows the same null-until-first-use rule as the other DAO fields, and it
  // is written only inside the synchronized block of its getter.
  private volatile PingDao _pingDao;

  // CallDao cache. It is assigned once under the lock on this database and read without the lock
  // afterwards.
  private volatile CallDao _callDao;

  // NetworkCellDao cache. It is separate from the CellDataDao field even though both tables share
  // one column layout.
  private volatile NetworkCellDao _networkCellDao;

  // CellDataDao cache. It is filled on the first getCellDataDao call.
  private volatile CellDataDao _cellDataDao;

  // SdkLifeDao cache. It is filled on the first getSdkLifeDao call and kept thereafter.
  private volatile SdkLifeDao _sdkLifeDao;

  // IndoorDao cache. It is null until requested.
  private volatile IndoorDao _indoorDao;

  // NetworkDevicesDao cache. It is null until requested.
  private volatile NetworkDevicesDao _networkDevicesDao;

  // LocationCellDao cache. It is null until requested.
  private volatile LocationCellDao _locationCellDao;

  // VideoDao cache. It is null until requested.
  private volatile VideoDao _videoDao;

  // GlobalDataUsageDao cache. It is null until requested.
  private volatile GlobalDataUsageDao _globalDataUsageDao;

  // WebDao cache. It is null until requested.
  private volatile WebDao _webDao;

  // SpeedTestDao cache. It is null until requested. It is the last of the fourteen DAO fields, one
  // per table listed in the create statements.
  private volatile SpeedTestDao _speedTestDao;

  // Builds the open helper that RoomDatabase uses for every connection. All schema work happens in
  // the callback built here: creating, dropping, validating, pre- and post-migration hooks. That
  // callback runs only when the helper actually opens the database, not when this method returns.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper receives the configuration, a delegate built for schema version 18 and, after
    // the delegate body, two hash strings. The first hash must equal the value createAllTables
    // writes into room_master_table. On open, RoomOpenHelper compares the stored hash with these
    // and stops with an error when neither matches. A change to any table therefore has to move
    // the version, the stored hash and the validation maps together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      // Runs when the database file is first created, and again after dropAllTables when a
      // destructive migration rebuilds the schema. IF NOT EXISTS makes each statement a no-op for
      // a table that is already present. A rerun therefore never fails on an existing table, but
      // it also never alters that table's columns.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All fourteen tables carry the same eight bookkeeping columns, from `_id` through
        // `update_count`. `_id` is declared AUTOINCREMENT, so SQLite never hands out an id lower
        // than the largest it has already used, even after rows are deleted. In this table
        // `duration` is nullable TEXT while `duration_millis` is a required INTEGER, so the two
        // are stored independently.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coverage_time` (`coverage` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `duration` TEXT, `call_status` TEXT NOT NULL, `nr_state` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // Nineteen columns. Among the table-specific ones, only `throughput` and `session_stats`
        // accept NULL. `wifi_available` and `cell_available` are required INTEGER columns, since
        // SQLite has no separate boolean storage type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `global_throughput` (`foreground_package_name` TEXT NOT NULL, `throughput` TEXT, `connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `duration_millis` INTEGER NOT NULL, `consumption_bytes` INTEGER NOT NULL, `type` TEXT NOT NULL, `mobility` TEXT NOT NULL, `session_stats` TEXT, `wifi_available` INTEGER NOT NULL, `cell_available` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // The widest table, with thirty columns. The eleven measurement columns
        // (`packet_transmitted` through `jitter_avg`) follow the shared bookkeeping block, and
        // loss, latency and jitter are REAL. Apart from the shared date texts, `error` is the only
        // nullable column, so every measurement must be supplied on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ping` (`url` TEXT NOT NULL, `ip` TEXT NOT NULL, `interval` INTEGER NOT NULL, `count` INTEGER NOT NULL, `connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `screen` TEXT NOT NULL, `call_status` TEXT NOT NULL, `mobility` TEXT NOT NULL, `exit_value` INTEGER NOT NULL, `error` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL, `packet_transmitted` INTEGER NOT NULL, `packet_received` INTEGER NOT NULL, `packet_loss` REAL NOT NULL, `packet_time` INTEGER NOT NULL, `latency_min` REAL NOT NULL, `latency_max` REAL NOT NULL, `latency_avg` REAL NOT NULL, `latency_mdev` REAL NOT NULL, `jitter_min` REAL NOT NULL, `jitter_max` REAL NOT NULL, `jitter_avg` REAL NOT NULL)");
        // The table name is quoted with backticks here and in every other statement that uses it.
        // All eleven call-specific columns are NOT NULL. `duration` here is an INTEGER, unlike the
        // TEXT `duration` in coverage_time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `call` (`connection` TEXT NOT NULL, `type` TEXT NOT NULL, `call_type` TEXT NOT NULL, `duration` INTEGER NOT NULL, `csfb` INTEGER NOT NULL, `offhook_time` INTEGER NOT NULL, `mobility` TEXT NOT NULL, `network_start` TEXT NOT NULL, `cell_start` TEXT NOT NULL, `network_end` TEXT NOT NULL, `cell_end` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // The smallest table: one required `event` text plus the eight shared columns, nine in
        // total.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sdk_life` (`event` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // `cellId` is a required INTEGER but is not a key; `_id` alone is the primary key, so many
        // rows may carry the same `cellId`. `location` and `hint` are the only nullable
        // table-specific columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `network_cell` (`cellId` INTEGER NOT NULL, `cellType` TEXT NOT NULL, `cell` TEXT NOT NULL, `network` TEXT NOT NULL, `connection` TEXT NOT NULL, `location` TEXT, `duration` INTEGER NOT NULL, `call_status` TEXT NOT NULL, `hint` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // Same column list as network_cell under a different table name. Nothing links the two
        // definitions, so a change meant for both must be made in both create statements and both
        // validation blocks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cell_data` (`cellId` INTEGER NOT NULL, `cellType` TEXT NOT NULL, `cell` TEXT NOT NULL, `network` TEXT NOT NULL, `connection` TEXT NOT NULL, `location` TEXT, `duration` INTEGER NOT NULL, `call_status` TEXT NOT NULL, `hint` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // Sixteen columns. `location` is nullable, while `ringer_mode` and the two availability
        // integers are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `indoor` (`connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `screen` TEXT NOT NULL, `mobility` TEXT NOT NULL, `location` TEXT, `wifi_available` INTEGER NOT NULL, `cell_available` INTEGER NOT NULL, `ringer_mode` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // `ssid`, `bssid` and `ip` are required text and `connected_devices_count` is a required
        // integer. Only `location` among the specific columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `network_devices` (`ssid` TEXT NOT NULL, `bssid` TEXT NOT NULL, `ip` TEXT NOT NULL, `connected_devices_count` INTEGER NOT NULL, `location` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // The nullability is the reverse of network_cell: here `location` is NOT NULL and `cell`
        // may be NULL. The table also has a column literally named `call`, which stays quoted in
        // every statement.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_cell` (`location` TEXT NOT NULL, `cell` TEXT, `screen` TEXT NOT NULL, `mobility` TEXT NOT NULL, `call` TEXT NOT NULL, `service_state` TEXT NOT NULL, `sim_connection` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // Twenty-five columns. `media_uri`, `width` and `height` come after the shared block, and
        // all three are required. All eight timing and counter columns are required INTEGER
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`start_millis` INTEGER NOT NULL, `buffering_millis` INTEGER NOT NULL, `buffering_counter` INTEGER NOT NULL, `playing_millis` INTEGER NOT NULL, `load_bytes` INTEGER NOT NULL, `load_millis` INTEGER NOT NULL, `buffer_end_millis` INTEGER NOT NULL, `dropped_frames` INTEGER NOT NULL, `end_reason` TEXT NOT NULL, `mobility` TEXT NOT NULL, `connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `screen` TEXT NOT NULL, `call_status` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL, `media_uri` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL)");
        // `upload` and `download` are required INTEGER columns here, whereas speedtest stores
        // columns of the same names as nullable REAL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `global_data_usage` (`cell_identity` TEXT NOT NULL, `duration` INTEGER NOT NULL, `connection` TEXT NOT NULL, `network` TEXT NOT NULL, `upload` INTEGER NOT NULL, `download` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // Only `url`, `width` and `height` are required among the specific columns. The other
        // thirteen, from `snapshot` to `load`, accept NULL, so an absent timing is stored as NULL
        // rather than 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `web` (`url` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `snapshot` TEXT, `error_code` INTEGER, `error_description` TEXT, `redirect` INTEGER, `app_cache` INTEGER, `dns` INTEGER, `tcp` INTEGER, `request` INTEGER, `response` INTEGER, `unload` INTEGER, `processing` INTEGER, `dom_content_loaded` INTEGER, `load` INTEGER, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // `latency`, `jitter`, `download` and `upload` are nullable REAL, so a test that produced
        // no figure can leave them empty. `ping_success` and `ping_total` are always required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `speedtest` (`connection` TEXT NOT NULL, `coverage` TEXT NOT NULL, `server` TEXT NOT NULL, `latency` REAL, `jitter` REAL, `ping_success` INTEGER NOT NULL, `ping_total` INTEGER NOT NULL, `download` REAL, `upload` REAL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` TEXT, `timestamp` INTEGER NOT NULL, `creation_date` TEXT, `update_date` TEXT, `creation_timestamp` INTEGER NOT NULL, `update_timestamp` INTEGER NOT NULL, `update_count` INTEGER NOT NULL)");
        // Bookkeeping table that RoomOpenHelper reads on open to compare the stored identity hash.
        // It is not one of the fourteen data tables and appears in neither dropAllTables nor the
        // invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps a single row, so rerunning createAllTables
        // overwrites the stored hash instead of adding a second row. The literal must stay
        // identical to the first hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e8c56b6cc693588048da84386713578')");
      }

      // Drops the fourteen data tables, then notifies callbacks of a destructive migration.
      // room_master_table survives, and the createAllTables call that follows overwrites its row.
      // Dropping happens first so that callbacks observe the emptied schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `coverage_time`");
        _db.execSQL("DROP TABLE IF EXISTS `global_throughput`");
        _db.execSQL("DROP TABLE IF EXISTS `ping`");
        _db.execSQL("DROP TABLE IF EXISTS `call`");
        _db.execSQL("DROP TABLE IF EXISTS `sdk_life`");
        _db.execSQL("DROP TABLE IF EXISTS `network_cell`");
        _db.execSQL("DROP TABLE IF EXISTS `cell_data`");
        _db.execSQL("DROP TABLE IF EXISTS `indoor`");
        _db.execSQL("DROP TABLE IF EXISTS `network_devices`");
        _db.execSQL("DROP TABLE IF EXISTS `location_cell`");
        _db.execSQL("DROP TABLE IF EXISTS `video`");
        _db.execSQL("DROP TABLE IF EXISTS `global_data_usage`");
        _db.execSQL("DROP TABLE IF EXISTS `web`");
        _db.execSQL("DROP TABLE IF EXISTS `speedtest`");
        // mCallbacks is null when no callbacks were registered on the builder, hence the guard.
        // The list size is read once before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Only forwards to registered callbacks. RoomOpenHelper has already called createAllTables
      // and recorded the hash before this runs, so the callbacks see a complete schema.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including the first one after creation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Hands the open connection to the base class field first. Later RoomDatabase operations
        // rely on that field, and the tracker set up next expects the database to be in place.
        mDatabase = _db;
        // Sets up change tracking for the tables named in createInvalidationTracker before any
        // callback can touch the database. Writes made inside an onOpen callback are therefore
        // already observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run. It drops Room's FTS content sync triggers so they cannot
      // fire while tables are being altered. The create statements here add no such triggers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each table in a fixed order and returns at the first mismatch. The failure message
      // names the table and its entity class and prints expected and found definitions. A failed
      // result makes RoomOpenHelper raise an error with that text, so one bad table blocks the
      // whole open. ValidationResult(true, null) comes back only after all fourteen pass.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity 13 equals the column count of coverage_time; it is only a sizing hint.
        // Each Column gives name, declared type, NOT NULL flag, primary-key position, default
        // value (null means none) and origin.
        final HashMap<String, TableInfo.Column> _columnsCoverageTime = new HashMap<String, TableInfo.Column>(13);
        _columnsCoverageTime.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false because the create statement declares `duration` without NOT NULL. A
        // flag that disagreed with the SQL would fail validation on every open.
        _columnsCoverageTime.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("nr_state", new TableInfo.Column("nr_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks `_id` as the first and only key column. Every other column
        // in every table uses 0, meaning not part of the key.
        _columnsCoverageTime.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoverageTime.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because no table here declares a foreign key or an index. An index
        // later created on one of these tables would appear in what TableInfo.read returns and
        // fail the comparison unless it is also added to the set.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoverageTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoverageTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoverageTime = new TableInfo("coverage_time", _columnsCoverageTime, _foreignKeysCoverageTime, _indicesCoverageTime);
        // Reads the live definition from the open database. A table that does not exist reads back
        // with no columns, so it fails the comparison below instead of throwing here.
        final TableInfo _existingCoverageTime = TableInfo.read(_db, "coverage_time");
        // TableInfo equality compares the column maps by key, so the order of columns in CREATE
        // TABLE does not matter. Only names, types, nullability, key positions and defaults count,
        // along with the foreign-key and index sets.
        if (!_infoCoverageTime.equals(_existingCoverageTime)) {
          return new RoomOpenHelper.ValidationResult(false, "coverage_time(com.zalrobex.sdk.stats.repository.database.entity.CoverageTimeStatsEntity).\n"
                  + " Expected:\n" + _infoCoverageTime + "\n"
                  + " Found:\n" + _existingCoverageTime);
        }
        // Nineteen entries, matching the global_throughput create statement. `throughput` and
        // `session_stats` are the only table-specific columns registered as nullable.
        final HashMap<String, TableInfo.Column> _columnsGlobalThroughput = new HashMap<String, TableInfo.Column>(19);
        _columnsGlobalThroughput.put("foreground_package_name", new TableInfo.Column("foreground_package_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("throughput", new TableInfo.Column("throughput", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("duration_millis", new TableInfo.Column("duration_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("consumption_bytes", new TableInfo.Column("consumption_bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("session_stats", new TableInfo.Column("session_stats", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The availability columns are expected as required INTEGER. Declaring either nullable in
        // SQL without changing this flag would make validation fail.
        _columnsGlobalThroughput.put("wifi_available", new TableInfo.Column("wifi_available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("cell_available", new TableInfo.Column("cell_available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalThroughput.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGlobalThroughput = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGlobalThroughput = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGlobalThroughput = new TableInfo("global_throughput", _columnsGlobalThroughput, _foreignKeysGlobalThroughput, _indicesGlobalThroughput);
        final TableInfo _existingGlobalThroughput = TableInfo.read(_db, "global_throughput");
        // Because of the early return, a mismatch here means the tables after global_throughput
        // are not checked at all. The error reports only the first failing table.
        if (!_infoGlobalThroughput.equals(_existingGlobalThroughput)) {
          return new RoomOpenHelper.ValidationResult(false, "global_throughput(com.zalrobex.sdk.stats.repository.database.entity.GlobalThroughputStatsEntity).\n"
                  + " Expected:\n" + _infoGlobalThroughput + "\n"
                  + " Found:\n" + _existingGlobalThroughput);
        }
        // Capacity 30 covers the eleven ping columns, the eight shared ones and the eleven packet,
        // latency and jitter columns.
        final HashMap<String, TableInfo.Column> _columnsPing = new HashMap<String, TableInfo.Column>(30);
        _columnsPing.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("ip", new TableInfo.Column("ip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("interval", new TableInfo.Column("interval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("screen", new TableInfo.Column("screen", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("exit_value", new TableInfo.Column("exit_value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("error", new TableInfo.Column("error", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("packet_transmitted", new TableInfo.Column("packet_transmitted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("packet_received", new TableInfo.Column("packet_received", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Declared REAL to match the create statement. Expecting INTEGER here for a column the SQL
        // declares REAL would fail the comparison.
        _columnsPing.put("packet_loss", new TableInfo.Column("packet_loss", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("packet_time", new TableInfo.Column("packet_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("latency_min", new TableInfo.Column("latency_min", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("latency_max", new TableInfo.Column("latency_max", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("latency_avg", new TableInfo.Column("latency_avg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("latency_mdev", new TableInfo.Column("latency_mdev", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("jitter_min", new TableInfo.Column("jitter_min", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("jitter_max", new TableInfo.Column("jitter_max", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPing.put("jitter_avg", new TableInfo.Column("jitter_avg", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPing = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPing = new TableInfo("ping", _columnsPing, _foreignKeysPing, _indicesPing);
        final TableInfo _existingPing = TableInfo.read(_db, "ping");
        if (!_infoPing.equals(_existingPing)) {
          // The entity class name in the message is only text for diagnostics. The check itself
          // depends solely on the column map built above.
          return new RoomOpenHelper.ValidationResult(false, "ping(com.zalrobex.sdk.stats.repository.database.entity.PingStatEntity).\n"
                  + " Expected:\n" + _infoPing + "\n"
                  + " Found:\n" + _existingPing);
        }
        // Nineteen entries, the same count as global_throughput but a different column set. Every
        // call-specific column is expected NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCall = new HashMap<String, TableInfo.Column>(19);
        _columnsCall.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("call_type", new TableInfo.Column("call_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected as INTEGER for this table. Each map describes only its own table, so the TEXT
        // `duration` of coverage_time has no bearing here.
        _columnsCall.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("csfb", new TableInfo.Column("csfb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("offhook_time", new TableInfo.Column("offhook_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("network_start", new TableInfo.Column("network_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("cell_start", new TableInfo.Column("cell_start", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("network_end", new TableInfo.Column("network_end", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("cell_end", new TableInfo.Column("cell_end", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCall.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCall = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCall = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCall = new TableInfo("call", _columnsCall, _foreignKeysCall, _indicesCall);
        final TableInfo _existingCall = TableInfo.read(_db, "call");
        if (!_infoCall.equals(_existingCall)) {
          return new RoomOpenHelper.ValidationResult(false, "call(com.zalrobex.sdk.stats.repository.database.entity.CallStatEntity).\n"
                  + " Expected:\n" + _infoCall + "\n"
                  + " Found:\n" + _existingCall);
        }
        // Nine entries: `event` plus the eight shared columns.
        final HashMap<String, TableInfo.Column> _columnsSdkLife = new HashMap<String, TableInfo.Column>(9);
        _columnsSdkLife.put("event", new TableInfo.Column("event", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkLife.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkLife.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkLife.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkLife.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkLife.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkLife.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkLife.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSdkLife.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSdkLife = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSdkLife = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSdkLife = new TableInfo("sdk_life", _columnsSdkLife, _foreignKeysSdkLife, _indicesSdkLife);
        // sdk_life is read and compared only after the four earlier tables have passed.
        final TableInfo _existingSdkLife = TableInfo.read(_db, "sdk_life");
        if (!_infoSdkLife.equals(_existingSdkLife)) {
          return new RoomOpenHelper.ValidationResult(false, "sdk_life(com.zalrobex.sdk.stats.repository.database.entity.SdkLifeStatEntity).\n"
                  + " Expected:\n" + _infoSdkLife + "\n"
                  + " Found:\n" + _existingSdkLife);
        }
        // Seventeen entries. `location` and `hint` are the nullable table-specific columns,
        // matching the SQL.
        final HashMap<String, TableInfo.Column> _columnsNetworkCell = new HashMap<String, TableInfo.Column>(17);
        // Required INTEGER with key position 0. No uniqueness is expected, because neither a
        // unique index nor a key is declared on it.
        _columnsNetworkCell.put("cellId", new TableInfo.Column("cellId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("cellType", new TableInfo.Column("cellType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("cell", new TableInfo.Column("cell", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("network", new TableInfo.Column("network", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("hint", new TableInfo.Column("hint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkCell.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetworkCell = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetworkCell = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetworkCell = new TableInfo("network_cell", _columnsNetworkCell, _foreignKeysNetworkCell, _indicesNetworkCell);
        final TableInfo _existingNetworkCell = TableInfo.read(_db, "network_cell");
        if (!_infoNetworkCell.equals(_existingNetworkCell)) {
          return new RoomOpenHelper.ValidationResult(false, "network_cell(com.zalrobex.sdk.stats.repository.database.entity.NetworkCellStatsEntity).\n"
                  + " Expected:\n" + _infoNetworkCell + "\n"
                  + " Found:\n" + _existingNetworkCell);
        }
        // Built entry for entry like the network_cell map. Only the table name and the entity
        // class in the failure message differ.
        final HashMap<String, TableInfo.Column> _columnsCellData = new HashMap<String, TableInfo.Column>(17);
        _columnsCellData.put("cellId", new TableInfo.Column("cellId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("cellType", new TableInfo.Column("cellType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("cell", new TableInfo.Column("cell", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("network", new TableInfo.Column("network", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("hint", new TableInfo.Column("hint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCellData.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCellData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCellData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCellData = new TableInfo("cell_data", _columnsCellData, _foreignKeysCellData, _indicesCellData);
        final TableInfo _existingCellData = TableInfo.read(_db, "cell_data");
        if (!_infoCellData.equals(_existingCellData)) {
          return new RoomOpenHelper.ValidationResult(false, "cell_data(com.zalrobex.sdk.stats.repository.database.entity.CellDataStatsEntity).\n"
                  + " Expected:\n" + _infoCellData + "\n"
                  + " Found:\n" + _existingCellData);
        }
        // Sixteen entries for indoor. `location` is the one nullable table-specific column.
        final HashMap<String, TableInfo.Column> _columnsIndoor = new HashMap<String, TableInfo.Column>(16);
        _columnsIndoor.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("screen", new TableInfo.Column("screen", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("wifi_available", new TableInfo.Column("wifi_available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("cell_available", new TableInfo.Column("cell_available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("ringer_mode", new TableInfo.Column("ringer_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIndoor.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIndoor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIndoor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIndoor = new TableInfo("indoor", _columnsIndoor, _foreignKeysIndoor, _indicesIndoor);
        final TableInfo _existingIndoor = TableInfo.read(_db, "indoor");
        if (!_infoIndoor.equals(_existingIndoor)) {
          return new RoomOpenHelper.ValidationResult(false, "indoor(com.zalrobex.sdk.stats.repository.database.entity.IndoorStatEntity).\n"
                  + " Expected:\n" + _infoIndoor + "\n"
                  + " Found:\n" + _existingIndoor);
        }
        // Thirteen entries. `connected_devices_count` is expected as a required INTEGER.
        final HashMap<String, TableInfo.Column> _columnsNetworkDevices = new HashMap<String, TableInfo.Column>(13);
        _columnsNetworkDevices.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("bssid", new TableInfo.Column("bssid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("ip", new TableInfo.Column("ip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("connected_devices_count", new TableInfo.Column("connected_devices_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNetworkDevices.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetworkDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetworkDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetworkDevices = new TableInfo("network_devices", _columnsNetworkDevices, _foreignKeysNetworkDevices, _indicesNetworkDevices);
        final TableInfo _existingNetworkDevices = TableInfo.read(_db, "network_devices");
        if (!_infoNetworkDevices.equals(_existingNetworkDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "network_devices(com.zalrobex.sdk.stats.repository.database.entity.NetworkDevicesStatsEntity).\n"
                  + " Expected:\n" + _infoNetworkDevices + "\n"
                  + " Found:\n" + _existingNetworkDevices);
        }
        // Fifteen entries for location_cell.
        final HashMap<String, TableInfo.Column> _columnsLocationCell = new HashMap<String, TableInfo.Column>(15);
        // Required here, whereas the `location` columns of network_cell, cell_data, indoor and
        // network_devices are nullable. `cell` on the next line is the nullable one.
        _columnsLocationCell.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("cell", new TableInfo.Column("cell", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("screen", new TableInfo.Column("screen", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("call", new TableInfo.Column("call", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("service_state", new TableInfo.Column("service_state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("sim_connection", new TableInfo.Column("sim_connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationCell.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationCell = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationCell = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationCell = new TableInfo("location_cell", _columnsLocationCell, _foreignKeysLocationCell, _indicesLocationCell);
        final TableInfo _existingLocationCell = TableInfo.read(_db, "location_cell");
        if (!_infoLocationCell.equals(_existingLocationCell)) {
          return new RoomOpenHelper.ValidationResult(false, "location_cell(com.zalrobex.sdk.stats.repository.database.entity.LocationCellStatsEntity).\n"
                  + " Expected:\n" + _infoLocationCell + "\n"
                  + " Found:\n" + _existingLocationCell);
        }
        // Twenty-five entries. The last three (`media_uri`, `width`, `height`) follow the shared
        // block, matching their position in the create statement, although position does not
        // affect the check.
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(25);
        _columnsVideo.put("start_millis", new TableInfo.Column("start_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("buffering_millis", new TableInfo.Column("buffering_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("buffering_counter", new TableInfo.Column("buffering_counter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("playing_millis", new TableInfo.Column("playing_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("load_bytes", new TableInfo.Column("load_bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("load_millis", new TableInfo.Column("load_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("buffer_end_millis", new TableInfo.Column("buffer_end_millis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("dropped_frames", new TableInfo.Column("dropped_frames", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("end_reason", new TableInfo.Column("end_reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("mobility", new TableInfo.Column("mobility", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("screen", new TableInfo.Column("screen", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("call_status", new TableInfo.Column("call_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Required TEXT. An insert without a media URI is therefore rejected by the NOT NULL
        // constraint.
        _columnsVideo.put("media_uri", new TableInfo.Column("media_uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideo.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideo = new TableInfo("video", _columnsVideo, _foreignKeysVideo, _indicesVideo);
        final TableInfo _existingVideo = TableInfo.read(_db, "video");
        if (!_infoVideo.equals(_existingVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "video(com.zalrobex.sdk.stats.repository.database.entity.VideoStatEntity).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
        // Fourteen entries for global_data_usage.
        final HashMap<String, TableInfo.Column> _columnsGlobalDataUsage = new HashMap<String, TableInfo.Column>(14);
        _columnsGlobalDataUsage.put("cell_identity", new TableInfo.Column("cell_identity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("network", new TableInfo.Column("network", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected as required INTEGER. Speedtest's `upload` is a separate column with REAL type
        // and nullable, validated in its own map.
        _columnsGlobalDataUsage.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("download", new TableInfo.Column("download", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGlobalDataUsage.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGlobalDataUsage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGlobalDataUsage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGlobalDataUsage = new TableInfo("global_data_usage", _columnsGlobalDataUsage, _foreignKeysGlobalDataUsage, _indicesGlobalDataUsage);
        final TableInfo _existingGlobalDataUsage = TableInfo.read(_db, "global_data_usage");
        if (!_infoGlobalDataUsage.equals(_existingGlobalDataUsage)) {
          return new RoomOpenHelper.ValidationResult(false, "global_data_usage(com.zalrobex.sdk.stats.repository.database.entity.GlobalDataUsageStatsEntity).\n"
                  + " Expected:\n" + _infoGlobalDataUsage + "\n"
                  + " Found:\n" + _existingGlobalDataUsage);
        }
        // Twenty-four entries. Only `url`, `width` and `height` plus the shared required columns
        // are marked NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsWeb = new HashMap<String, TableInfo.Column>(24);
        _columnsWeb.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("snapshot", new TableInfo.Column("snapshot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable INTEGER, matching the SQL. A page load without an error can keep this column
        // NULL instead of storing a sentinel number.
        _columnsWeb.put("error_code", new TableInfo.Column("error_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("error_description", new TableInfo.Column("error_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("redirect", new TableInfo.Column("redirect", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("app_cache", new TableInfo.Column("app_cache", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("dns", new TableInfo.Column("dns", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("tcp", new TableInfo.Column("tcp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("request", new TableInfo.Column("request", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("response", new TableInfo.Column("response", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("unload", new TableInfo.Column("unload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("processing", new TableInfo.Column("processing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("dom_content_loaded", new TableInfo.Column("dom_content_loaded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("load", new TableInfo.Column("load", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWeb.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeb = new TableInfo("web", _columnsWeb, _foreignKeysWeb, _indicesWeb);
        final TableInfo _existingWeb = TableInfo.read(_db, "web");
        if (!_infoWeb.equals(_existingWeb)) {
          return new RoomOpenHelper.ValidationResult(false, "web(com.zalrobex.sdk.stats.repository.database.entity.WebStatEntity).\n"
                  + " Expected:\n" + _infoWeb + "\n"
                  + " Found:\n" + _existingWeb);
        }
        // Seventeen entries for speedtest, the last table checked.
        final HashMap<String, TableInfo.Column> _columnsSpeedtest = new HashMap<String, TableInfo.Column>(17);
        _columnsSpeedtest.put("connection", new TableInfo.Column("connection", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("coverage", new TableInfo.Column("coverage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("server", new TableInfo.Column("server", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable REAL, like `jitter`, `download` and `upload` below. The two ping counters are
        // the only required table-specific integers.
        _columnsSpeedtest.put("latency", new TableInfo.Column("latency", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("jitter", new TableInfo.Column("jitter", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("ping_success", new TableInfo.Column("ping_success", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("ping_total", new TableInfo.Column("ping_total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("download", new TableInfo.Column("download", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("upload", new TableInfo.Column("upload", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("update_date", new TableInfo.Column("update_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("creation_timestamp", new TableInfo.Column("creation_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("update_timestamp", new TableInfo.Column("update_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpeedtest.put("update_count", new TableInfo.Column("update_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeedtest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpeedtest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpeedtest = new TableInfo("speedtest", _columnsSpeedtest, _foreignKeysSpeedtest, _indicesSpeedtest);
        final TableInfo _existingSpeedtest = TableInfo.read(_db, "speedtest");
        if (!_infoSpeedtest.equals(_existingSpeedtest)) {
          return new RoomOpenHelper.ValidationResult(false, "speedtest(com.zalrobex.sdk.stats.repository.database.entity.SpeedTestStatsEntity).\n"
                  + " Expected:\n" + _infoSpeedtest + "\n"
                  + " Found:\n" + _existingSpeedtest);
        }
        // Reached only when every one of the fourteen comparisons has passed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Empty because no FTS triggers or views need rebuilding after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "1e8c56b6cc693588048da84386713578", "103414a3d4e9353fef786046a9c54ec0");
    // Passes the application context, the database name from the configuration and the callback
    // above. A null name yields an in-memory database that disappears when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the configuration decides which SupportSQLiteOpenHelper implementation
    // is built. RoomDatabase later opens the database through this helper, and that open is what
    // triggers the callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Creates the tracker that turns writes to the listed tables into notifications for observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS tables exist, so no shadow-table mapping is needed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // No views are declared, so no view depends on any of these tables.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The fourteen names must match those in createAllTables exactly. A name listed here but
    // missing from the database would break tracker setup in onOpen.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "coverage_time","global_throughput","ping","call","sdk_life","network_cell","cell_data","indoor","network_devices","location_cell","video","global_data_usage","web","speedtest");
  }

  // Deletes every row from all fourteen tables while keeping the tables themselves, then compacts
  // the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the RoomDatabase transaction methods rather than the connection's own. This way the
      // invalidation tracker is synchronised and observers are notified when the transaction ends.
      super.beginTransaction();
      // DELETE leaves the AUTOINCREMENT counters intact. If the last coverage_time row had `_id`
      // 57, the first row inserted after clearing gets 58, not 1.
      _db.execSQL("DELETE FROM `coverage_time`");
      _db.execSQL("DELETE FROM `global_throughput`");
      _db.execSQL("DELETE FROM `ping`");
      _db.execSQL("DELETE FROM `call`");
      _db.execSQL("DELETE FROM `sdk_life`");
      _db.execSQL("DELETE FROM `network_cell`");
      _db.execSQL("DELETE FROM `cell_data`");
      _db.execSQL("DELETE FROM `indoor`");
      _db.execSQL("DELETE FROM `network_devices`");
      _db.execSQL("DELETE FROM `location_cell`");
      _db.execSQL("DELETE FROM `video`");
      _db.execSQL("DELETE FROM `global_data_usage`");
      _db.execSQL("DELETE FROM `web`");
      _db.execSQL("DELETE FROM `speedtest`");
      // Without this call, endTransaction rolls back and all fourteen deletes are undone together.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded. A failure therefore still ends the transaction
      // before the checkpoint and VACUUM.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables is called within an outer
      // transaction, the rows are still deleted but compaction is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that pages freed by the deletes are returned and the file shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation. Once the DAO exists, the first test returns it without locking.
  @Override
  public GlobalThroughputDao getGlobalThroughputDao() {
    if (_globalThroughputDao != null) {
      return _globalThroughputDao;
    } else {
      // Every DAO getter locks this same database object. Building one DAO therefore briefly
      // delays first creation of any other, but never affects later calls, which skip the lock.
      synchronized(this) {
        // Repeated under the lock because two threads may both pass the outer test. Only the first
        // to enter builds the instance, and the second finds it set.
        if(_globalThroughputDao == null) {
          _globalThroughputDao = new GlobalThroughputDao_Impl(this);
        }
        // Returning inside the lock yields the instance written by whichever thread created it.
        return _globalThroughputDao;
      }
    }
  }

  // Constructs CoverageTimeDao_Impl with this database on first use and returns the cached
  // instance after that.
  @Override
  public CoverageTimeDao getCoverageTimeDao() {
    if (_coverageTimeDao != null) {
      return _coverageTimeDao;
    } else {
      synchronized(this) {
        if(_coverageTimeDao == null) {
          _coverageTimeDao = new CoverageTimeDao_Impl(this);
        }
        return _coverageTimeDao;
      }
    }
  }

  // Builds PingDao_Impl at most once per database object using the same lock-and-recheck sequence.
  @Override
  public PingDao getPingDao() {
    if (_pingDao != null) {
      return _pingDao;
    } else {
      synchronized(this) {
        if(_pingDao == null) {
          _pingDao = new PingDao_Impl(this);
        }
        return _pingDao;
      }
    }
  }

  // Returns the single CallDao_Impl for this database, creating it on first call.
  @Override
  public CallDao getCallDao() {
    if (_callDao != null) {
      return _callDao;
    } else {
      synchronized(this) {
        if(_callDao == null) {
          _callDao = new CallDao_Impl(this);
        }
        return _callDao;
      }
    }
  }

  // NetworkCellDao_Impl is created on first call and reused afterwards. It is a different object
  // from the CellDataDao even though both tables share one layout.
  @Override
  public NetworkCellDao getNetworkCellDao() {
    if (_networkCellDao != null) {
      return _networkCellDao;
    } else {
      synchronized(this) {
        if(_networkCellDao == null) {
          _networkCellDao = new NetworkCellDao_Impl(this);
        }
        return _networkCellDao;
      }
    }
  }

  // Creates CellDataDao_Impl once, under the lock, and serves the cached instance afterwards.
  @Override
  public CellDataDao getCellDataDao() {
    if (_cellDataDao != null) {
      return _cellDataDao;
    } else {
      synchronized(this) {
        if(_cellDataDao == null) {
          _cellDataDao = new CellDataDao_Impl(this);
        }
        return _cellDataDao;
      }
    }
  }

  // Lazily builds SdkLifeDao_Impl, passing this database to its constructor.
  @Override
  public SdkLifeDao getSdkLifeDao() {
    if (_sdkLifeDao != null) {
      return _sdkLifeDao;
    } else {
      synchronized(this) {
        if(_sdkLifeDao == null) {
          _sdkLifeDao = new SdkLifeDao_Impl(this);
        }
        return _sdkLifeDao;
      }
    }
  }

  // First call creates IndoorDao_Impl; later calls return it without synchronising.
  @Override
  public IndoorDao getIndoorDao() {
    if (_indoorDao != null) {
      return _indoorDao;
    } else {
      synchronized(this) {
        if(_indoorDao == null) {
          _indoorDao = new IndoorDao_Impl(this);
        }
        return _indoorDao;
      }
    }
  }

  // NetworkDevicesDao_Impl is built on first request and shared by all later callers.
  @Override
  public NetworkDevicesDao getNetworkDevicesDao() {
    if (_networkDevicesDao != null) {
      return _networkDevicesDao;
    } else {
      synchronized(this) {
        if(_networkDevicesDao == null) {
          _networkDevicesDao = new NetworkDevicesDao_Impl(this);
        }
        return _networkDevicesDao;
      }
    }
  }

  // Returns the cached LocationCellDao, creating LocationCellDao_Impl under the lock if none
  // exists yet.
  @Override
  public LocationCellDao getLocationCellDao() {
    if (_locationCellDao != null) {
      return _locationCellDao;
    } else {
      synchronized(this) {
        if(_locationCellDao == null) {
          _locationCellDao = new LocationCellDao_Impl(this);
        }
        return _locationCellDao;
      }
    }
  }

  // First request constructs VideoDao_Impl; every later request receives that same object.
  @Override
  public VideoDao getVideoDao() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  // Builds GlobalDataUsageDao_Impl once per database object and returns it thereafter.
  @Override
  public GlobalDataUsageDao getGlobalDataUsageDao() {
    if (_globalDataUsageDao != null) {
      return _globalDataUsageDao;
    } else {
      synchronized(this) {
        if(_globalDataUsageDao == null) {
          _globalDataUsageDao = new GlobalDataUsageDao_Impl(this);
        }
        return _globalDataUsageDao;
      }
    }
  }

  // Creates WebDao_Impl on first use with this database and reuses it afterwards.
  @Override
  public WebDao getWebDao() {
    if (_webDao != null) {
      return _webDao;
    } else {
      synchronized(this) {
        if(_webDao == null) {
          _webDao = new WebDao_Impl(this);
        }
        return _webDao;
      }
    }
  }

  // Last of the fourteen getters. SpeedTestDao_Impl is built on first call under the shared lock
  // and returned without locking from then on.
  @Override
  public SpeedTestDao getSpeedTestDao() {
    if (_speedTestDao != null) {
      return _speedTestDao;
    } else {
      synchronized(this) {
        if(_speedTestDao == null) {
          _speedTestDao = new SpeedTestDao_Impl(this);
        }
        return _speedTestDao;
      }
    }
  }
}
