/*
 * Gathers a device status snapshot inside a doAsync block and hands it to a callback.
 * requestStatus reads the power saver, screen, host process, data saver, CPU, memory and storage
 * sources in one pass. It uses unknown values when the screen, data saver or process data is
 * missing. It wraps everything in a DeviceStatus that also stamps the wall-clock date and elapsed
 * realtime at creation. DeviceStatus exposes these values through the SnapshotProvider2 members,
 * and CpuInfo does the same for the CPU figures through CellStats.
 */
package com.zalrobex.weplansdk

import android.os.SystemClock
import com.zalrobex.weplansdk.SnapshotProvider2.SnapshotHelper.getDate
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

internal class DeviceStatusProvider(
    private val powerRepository: SettingsProvider,
    private val dataSaverDataSource: SettingsProvider2,
    private val screenDataSource: ProcessStatusProvider2,
    private val cpuDataSource: CountedList<LevelRange>,
    private val memoryDataSource: SdkObjectProvider<DeviceInfo3>,
    private val storageDataSource: ValueHolder<NetworkDetail>,
    private val processDataSource: DataSourceProvider
) : AsyncDeviceStatusSource {

    /**
     * The callback is invoked inside the doAsync block, only after every source has been read.
     */
    override fun requestStatus(callback: (SnapshotProvider2) -> Unit) {
        doAsync {
            // A missing process repository counts as the host app not active; missing screen and
            // data saver values become their unknown constants.
            val deviceStatus = DeviceStatus(
                powerSaverState = powerRepository.getConfig(),
                screenState = screenDataSource.getProcessStatus() ?: ScreenState.UNKNOWN,
                appActive = processDataSource.getRepository()?.isEnabled ?: false,
                dataSaverState = dataSaverDataSource.settings ?: BatteryOptimizationMode.Unknown,
                cpuStatus = CpuInfo(cpuDataSource.nullableValue, cpuDataSource.minValue),
                memoryStatus = memoryDataSource.get(),
                storageStatus = storageDataSource.get()
            )
            callback(deviceStatus)
        }
    }

    /**
     * The date and uptime defaults are evaluated at construction, so they mark when the snapshot
     * was taken rather than when it is read.
     */
    private class DeviceStatus(
        private val powerSaverState: ToggleState,
        private val screenState: ScreenState,
        private val appActive: Boolean,
        private val dataSaverState: BatteryOptimizationMode,
        private val cpuStatus: CellStats,
        private val memoryStatus: DeviceInfo3,
        private val storageStatus: NetworkDetail,
        private val date: WeplanDate = WeplanDateUtils.now(),
        private val deviceUpTime: Long = SystemClock.elapsedRealtime()
    ) : SnapshotProvider2 {
        /**
         * Returns the elapsed realtime captured at construction, not the current one.
         */
        override fun getElapsedMillis(): Long = deviceUpTime

        override val now: WeplanDate
            get() = date

        override val source: CellStats
            get() = cpuStatus

        override val connectionState: BatteryOptimizationMode
            get() = dataSaverState

        override val isUnknownState: Boolean
            get() = powerSaverState.isEnabled

        override val cellInfo: DeviceInfo3
            get() = memoryStatus

        override val isUnknownCell: Boolean
            get() = screenState.isOn

        override val signal: NetworkDetail
            get() = storageStatus

        override val isRoaming: Boolean
            get() = appActive

        /**
         * Memory, storage and CPU each go on their own line through their own toString.
         */
        override fun toString(): String {
            return "DeviceStatus:\n" +
                "Start: ${getDate()}\n" +
                "ScreenState: ${screenState.name}, PowerSaverMode: ${powerSaverState.name}, " +
                "DataSaverMode: ${dataSaverState.name}, " +
                "AppHostActive: $isRoaming\n" +
                "$memoryStatus\n" +
                "$storageStatus\n" +
                "$cpuStatus"
        }
    }

    /**
     * The core count comes from the source's nullableValue and the per-core list from its
     * minValue.
     */
    private class CpuInfo(private val cores: Int, private val cpuCoreList: List<LevelRange>) : CellStats {
        override fun getCount(): Int = cores

        override fun getCells(): List<LevelRange> = cpuCoreList

        override fun toString(): String {
            // Builds one indented line per core entry; an empty list leaves only the header.
            var res = "CpuInfo:\n"
            getCells().forEach {
                res += " - $it\n"
            }

            return res
        }
    }
}
