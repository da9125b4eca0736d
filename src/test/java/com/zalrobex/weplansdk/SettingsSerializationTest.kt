/*
 * Checks that settings objects written to JSON and parsed back keep their values. The speed test
 * and video configs go through the registry, and the sync config through the provider. A second
 * test checks that a type with no serializer and a null JSON string both give null.
 */
package com.zalrobex.weplansdk

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsSerializationTest {

    @Test
    fun settingsStoredAsJsonReadBackTheSame() {
        // Registry branch with nested download, upload and ping settings.
        val speedTest = SpeedTestSettings.fromJsonString(SpeedTestSettings.EmptySpeedTestSettings.toJsonString())!!
        // The download settings read back are expected to equal SpeedTestSettings2's defaults, not
        // fields copied from EmptySpeedTestSettings itself.
        val download = SpeedTestSettings2.DefaultSpeedTestSettings
        assertEquals(download.ckSize, speedTest.downloadSettings.ckSize)
        assertEquals(download.maxTimeSeconds, speedTest.downloadSettings.maxTimeSeconds)
        assertEquals(SpeedTestSettings3.DefaultSpeedTestSettings.parallelStreams, speedTest.uploadSettings.parallelStreams)
        assertEquals(ConnectionPingConfig.DefaultPingConfig.countPing, speedTest.pingSettings.countPing)
        assertEquals(SpeedTestSettings.EmptySpeedTestSettings.testFlow, speedTest.testFlow)

        val video = VideoTestConfig.fromJson(VideoTestConfig.DefaultVideoTestConfig.toJsonString())!!
        assertEquals(listOf(BatteryStatus2.CHARGING, BatteryStatus2.FULL), video.batteryStatusList)
        // 24 * 60 = 1440 minutes, one day, the delay the default video config should keep after
        // the round trip.
        assertEquals(24 * 60, video.delayTimeMinutes)

        // Provider branch; Default shares its code with ElapsedRealtimeWakeup and must stay Default.
        val sync = SyncConfig.fromJson(SyncConfig.DefaultSyncConfig.toJsonString())!!
        assertEquals(AlarmType.Default, sync.intervalAlarmType)
        assertEquals(SyncConfig.DefaultSyncConfig.syncAlarmDeadlineMillis, sync.syncAlarmDeadlineMillis)
        assertEquals(SyncConfig.DefaultSyncConfig.syncAlarmFirstDelayMillis, sync.syncAlarmFirstDelayMillis)
    }

    @Test
    fun registryFallsBackToTheProviderThenToNone() {
        assertNotNull(SerializerRegistry.serializerFor(SyncConfig::class.java))
        // String has no serializer anywhere, so the lookup is expected to give null rather than
        // throw.
        assertNull(SerializerRegistry.serializerFor(String::class.java))
        assertNull(SyncConfig.fromJson(null))
    }
}
