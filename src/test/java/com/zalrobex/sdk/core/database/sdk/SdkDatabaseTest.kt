/*
 * Exercises the SDK's SQLite database under Robolectric through its data sources: preferences that
 * must survive reopening, two kinds of KPI rows filtered by date range and deleted, and an upgrade
 * from a hand-built version 73 file. The date fields give one March and one April instant plus
 * month bounds in millis, so each range query should see exactly one of the two rows.
 * WeplanDateUtils.init runs before each test, and tearDown closes the shared SdkDatabaseHelper so
 * the next test reopens the database; the safe call skips the close when getInstance returns null.
 */
package com.zalrobex.sdk.core.database.sdk

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.sdk.core.domain.controller.kpi.network.devices.model.ConnectedDevice
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SqlBatteryDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.datasource.SyncableEventDataSource
import com.zalrobex.sdk.core.repository.sqlite.sdk.model.NetworkDevicesEntity
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.BatteryStatus
import com.zalrobex.weplansdk.CellSnapshot
import com.zalrobex.weplansdk.NetworkDeviceSnapshot
import com.zalrobex.weplansdk.NetworkTestConfig
import com.zalrobex.weplansdk.PreferenceDataSourceFactory
import com.zalrobex.weplansdk.SdkSubscription
import com.zalrobex.weplansdk.SimNetworkSnapshot
import com.zalrobex.weplansdk.WifiScanResult
import com.j256.ormlite.dao.RuntimeExceptionDao
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SdkDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Both instants lie ten days into their month, so each falls only inside its own month's
     * start-to-end range below.
     */
    private val march = WeplanDate("2021-03-10T10:00:00Z")
    private val april = WeplanDate("2021-04-10T10:00:00Z")
    private val marchStart = WeplanDate("2021-03-01T00:00:00Z").millis
    private val marchEnd = WeplanDate("2021-03-31T23:59:59Z").millis
    private val aprilStart = WeplanDate("2021-04-01T00:00:00Z").millis
    private val aprilEnd = WeplanDate("2021-04-30T23:59:59Z").millis

    @Before
    fun setUp() = WeplanDateUtils.init(context)

    @After
    fun tearDown() {
        SdkDatabaseHelper.getInstance()?.close()
    }

    @Test
    fun preferenceIsReadBackAfterTheStoreIsMadeAnew() {
        PreferenceDataSourceFactory.createDataSource(context).apply {
            saveStringPreference("name", "weplan")
            saveIntPreference("count", 7)
            saveLongPreference("since", 1_700_000_000_000)
            saveBooleanPreference("enabled", true)
        }
        // Closing the helper between writing and reading makes the second data source read the
        // values back through a newly opened database.
        SdkDatabaseHelper.getInstance()?.close()

        val store = PreferenceDataSourceFactory.createDataSource(context)
        assertEquals("weplan", store.getStringPreference("name", ""))
        assertEquals(7, store.getIntPreference("count", 0))
        assertEquals(1_700_000_000_000, store.getLongPreference("since", 0))
        assertTrue(store.getBooleanPreference("enabled", false))
        // A key never saved returns the default passed in.
        assertEquals("fallback", store.getStringPreference("missing", "fallback"))
        // Reading user_version straight from the file checks that opening left the schema at
        // version 76.
        assertEquals(76, sdkDatabaseVersion())
    }

    @Test
    fun kpiRowsOfTwoKindsAreReadByDateAndDeletedOnceSynced() {
        // The same empty-SIM subscription is used for every row, so subscriptionId must round-trip
        // its id.
        val subscription = SdkSubscription.EmptySimSubscription
        val devices = SyncableEventDataSource.NetworkDevices(context)
        devices.save(networkDevices("10.0.0.2", march), subscription)
        devices.save(networkDevices("10.0.0.3", april), subscription)
        val battery = SqlBatteryDataSource(context)
        // Each battery row is created for its own date with granularity 60, then filled from a
        // status of level 80 for March and 50 for April.
        listOf(march to 80, april to 50).forEach { (date, level) ->
            battery.update(battery.createBatteryStatusData(date, 60, subscription).apply { updateData(batteryStatus(level)) })
        }

        // single asserts that the March range holds exactly one device row, so the April row is
        // excluded by date.
        val deviceRow = devices.getData(marchStart, marchEnd, 10).single()
        assertEquals("10.0.0.2", deviceRow.getIp())
        assertEquals(march.millis, deviceRow.date.millis)
        assertEquals(subscription.subscriptionId, deviceRow.subscriptionId)
        // The status object reports March as its date even for the April row, yet that row is
        // found only in April, so the row keeps the date given to createBatteryStatusData.
        val batteryRow = battery.getData(marchStart, marchEnd, 10).single()
        assertEquals(march.millis, batteryRow.date.millis)
        assertEquals(60, batteryRow.granularity)
        assertEquals(80, batteryRow.batteryStartPercentageLevel)
        // From batteryStatus(80): start level 80, minimum 80 - 10 = 70, and the fixed 60_000 ms
        // discharging time.
        assertEquals(70, batteryRow.minBatteryPercentageLevel)
        assertEquals(60_000L, batteryRow.dischargingTimeInMillis)

        // Deleting the March rows empties the March range while each April row stays in place.
        devices.deleteData(listOf(deviceRow))
        battery.deleteData(listOf(batteryRow))
        assertTrue(devices.getData(marchStart, marchEnd, 10).isEmpty())
        assertTrue(battery.getData(marchStart, marchEnd, 10).isEmpty())
        assertEquals(listOf("10.0.0.3"), devices.getData(aprilStart, aprilEnd, 10).map { it.getIp() })
        assertEquals(listOf(50), battery.getData(aprilStart, aprilEnd, 10).map { it.batteryStartPercentageLevel })
    }

    @Test
    fun olderDatabaseIsMigrated() {
        // The SDK's provider opens the database as the app starts: this test begins from an older file instead.
        SdkDatabaseHelper.getInstance()?.close()
        // Removing the current file makes the hand-built file below the only database the helper
        // finds.
        context.deleteDatabase("weplan_sdk.db")
        // mkdirs makes sure the databases folder exists before the file is created in it.
        val file = context.getDatabasePath("weplan_sdk.db").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            // The network_devices table as version 73 kept it, with the columns NetworkDevicesChange reads.
            db.execSQL(
                "CREATE TABLE network_devices (id INTEGER PRIMARY KEY AUTOINCREMENT, subscription_id INTEGER, " +
                    "sdk_version INTEGER, sdk_version_name TEXT, mobility INTEGER, timestamp BIGINT, timezone TEXT, " +
                    "location TEXT, wifi_data TEXT, data_sim_connection_status TEXT, settings TEXT, devices TEXT, ip TEXT)"
            )
            // Only scalar columns are set; location, wifi, settings and devices stay null, and
            // after the upgrade the device list is expected empty.
            db.insert("network_devices", null, ContentValues().apply {
                put("subscription_id", 2)
                put("sdk_version", 340)
                put("sdk_version_name", "3.4.0")
                put("mobility", 1)
                put("timestamp", march.millis)
                put("timezone", "Europe/Madrid")
                put("ip", "192.168.1.20")
            })
            db.execSQL("CREATE TABLE phone_call (id INTEGER PRIMARY KEY AUTOINCREMENT)")
            // Setting user_version to 73 below the helper's version is what makes opening run the
            // upgrade path.
            db.version = 73
        }

        // getOrCreate opens the helper on the old file, which triggers the upgrade; the DAO then
        // reads network_devices through the entity mapping.
        val dao = SdkDatabaseHelper.getOrCreate(context)
            .getRuntimeExceptionDao<RuntimeExceptionDao<NetworkDevicesEntity, Int>, NetworkDevicesEntity>(NetworkDevicesEntity::class.java)
        val row = dao.queryForAll().single()
        assertEquals("192.168.1.20", row.getIp())
        assertEquals(2, row.subscriptionId)
        assertEquals(340, row.sdkVersion)
        assertEquals("3.4.0", row.sdkVersionName)
        // The old timestamp and timezone columns come back as the row's date millis and timezone.
        assertEquals(march.millis, row.date.millis)
        assertEquals("Europe/Madrid", row.date.timezone)
        assertTrue(row.getConnectedDeviceList().isEmpty())
        assertEquals(76, sdkDatabaseVersion())
        // No change reports an error (SdkDatabaseHelper broadcasts each failing one).
        assertEquals(emptyList<String>(), shadowOf(context).broadcastIntents.map { it.getStringExtra("message") })
    }

    /**
     * Opens the file read-only in a separate connection and returns its user_version; use closes
     * the connection even if reading throws.
     */
    private fun sdkDatabaseVersion(): Int {
        val path = context.getDatabasePath("weplan_sdk.db").path
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { it.version }
    }

    /**
     * A snapshot where only IP and date vary; everything else is an unknown or default value, with
     * no connected devices and no location.
     */
    private fun networkDevices(ip: String, at: WeplanDate) = object : NetworkDeviceSnapshot {
        override fun getIp() = ip
        override fun getWifiData() = WifiScanResult.UnknownWifiScanResult
        override fun getConnectedDeviceList() = emptyList<ConnectedDevice>()
        override fun getLocation(): LocationReadable? = null
        override fun getSettings() = NetworkTestConfig.DefaultNetworkTestConfig
        override val date = at
        override val simConnectionStatus = SimNetworkSnapshot.UnknownSimNetworkSnapshot
    }

    /**
     * A status whose end and minimum levels are 10 below level, with one minute discharging and no
     * time in other states; its date is March in every case.
     */
    private fun batteryStatus(level: Int) = object : BatteryStatus {
        override val date = march
        override val cellCharging: CellSnapshot? = null
        override val cellDischarging: CellSnapshot? = null
        override val cellFull: CellSnapshot? = null
        override val cellNotCharging: CellSnapshot? = null
        override val batteryStartPercentageLevel = level
        override val batteryEndPercentageLevel = level - 10
        override val minBatteryPercentageLevel = level - 10
        override val maxBatteryPercentageLevel = level
        override val chargingTimeInMillis = 0L
        override val fullTimeInMillis = 0L
        override val dischargingTimeInMillis = 60_000L
        override val notChargingTimeInMillis = 0L
        override val simConnectionStatus = SimNetworkSnapshot.UnknownSimNetworkSnapshot
        override val isGeoReferenced = false
    }
}
