/*
 * Creates and drops the SDK's ORMLite tables. createTables always creates the preference, config,
 * cell identity and wifi provider tables, and adds the measurement tables only when
 * generateDataTables is true. Every create uses createTableIfNotExists, so calling it again on an
 * existing database leaves present tables and their rows alone. dropTables removes each table that
 * createTables can create, one at a time, each inside its own try block so that a failure on one
 * table does not stop the rest.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppCellTrafficEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.AppUsageEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.BatteryStatusEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellDataEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.CellIdentityEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.GlobalThroughputEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.IndoorEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationCellEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.LocationGroupEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PhoneCallEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.PingEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.ScanWifiSnapshotEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkConfigEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SdkPreferenceEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.SpeedTestEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.VideoEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WebEntity
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.WifiProviderEntity
import com.zalrobex.utils.logger.Logger
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

object SdkDatabaseTables {

    fun createTables(
        connectionSource: ConnectionSource,
        generateDataTables: Boolean
    ) {
        Logger.Log.tag("DATABASE").info("onCreate Database SDK")
        // These four tables are created whatever generateDataTables says.
        TableUtils.createTableIfNotExists(connectionSource, SdkPreferenceEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, SdkConfigEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, CellIdentityEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, WifiProviderEntity::class.java)
        // The fifteen measurement tables below are created only in this branch.
        if (generateDataTables) {
        TableUtils.createTableIfNotExists(connectionSource, AppCellTrafficEntity::class.java)
            TableUtils.createTableIfNotExists(connectionSource, AppUsageEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, BatteryStatusEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, CellDataEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, PingEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, GlobalThroughputEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, PhoneCallEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, IndoorEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, NetworkDevicesEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, LocationCellEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, VideoEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, WebEntity::class.java)
        TableUtils.createTableIfNotExists(connectionSource, SpeedTestEntity::class.java)
            TableUtils.createTableIfNotExists(connectionSource, ScanWifiSnapshotEntity::class.java)
            TableUtils.createTableIfNotExists(connectionSource, LocationGroupEntity::class.java)
        } else {
            // Only a log line: no table is created here, and measurement tables left from an
            // earlier run are not dropped.
            Logger.Log.info("Sqlite data Tables NOT enabled because database is not enabled")
        }
    }

    /**
     * Drops all nineteen tables. The true argument makes ORMLite ignore drop errors, and any
     * exception that still escapes is swallowed so the next drop runs.
     */
    fun dropTables(connectionSource: ConnectionSource) {
        try {
            TableUtils.dropTable<AppCellTrafficEntity, Any>(connectionSource, AppCellTrafficEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<AppUsageEntity, Any>(connectionSource, AppUsageEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<BatteryStatusEntity, Any>(connectionSource, BatteryStatusEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<CellDataEntity, Any>(connectionSource, CellDataEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            // Configuration-side tables are dropped as well, so a later createTables call
            // recreates them empty.
            TableUtils.dropTable<CellIdentityEntity, Any>(connectionSource, CellIdentityEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            // Stored preferences are lost along with the measurement data.
            TableUtils.dropTable<SdkPreferenceEntity, Any>(connectionSource, SdkPreferenceEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<SdkConfigEntity, Any>(connectionSource, SdkConfigEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<WifiProviderEntity, Any>(connectionSource, WifiProviderEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<PingEntity, Any>(connectionSource, PingEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<GlobalThroughputEntity, Any>(connectionSource, GlobalThroughputEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<PhoneCallEntity, Any>(connectionSource, PhoneCallEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<IndoorEntity, Any>(connectionSource, IndoorEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<NetworkDevicesEntity, Any>(connectionSource, NetworkDevicesEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<LocationCellEntity, Any>(connectionSource, LocationCellEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<VideoEntity, Any>(connectionSource, VideoEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<WebEntity, Any>(connectionSource, WebEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }

        try {
            TableUtils.dropTable<SpeedTestEntity, Any>(connectionSource, SpeedTestEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }
        // A table that was never created, as when generateDataTables was false, fails quietly
        // here.
        try {
            TableUtils.dropTable<ScanWifiSnapshotEntity, Any>(connectionSource, ScanWifiSnapshotEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }
        try {
            TableUtils.dropTable<LocationGroupEntity, Any>(connectionSource, LocationGroupEntity::class.java, true)
        } catch (e: Exception) {
            // Do nothing
        }
    }
}
