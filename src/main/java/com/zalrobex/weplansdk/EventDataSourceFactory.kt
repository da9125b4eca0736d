/*
 * Builds the device status source from the context. It takes the settings provider from the
 * repository provider and creates a power, data saver, CPU, memory, storage and process source,
 * passing them to DeviceStatusProvider in its constructor order. Each call builds new instances.
 */
package com.zalrobex.weplansdk

import android.content.Context

object EventDataSourceFactory {

    fun createEventDataSource(context: Context): AsyncDeviceStatusSource {

        val settingsProvider: SettingsProvider =
            context.repositoryProvider().getSettingsProvider()

        val devicePowerSource = PowerStateProvider(context)
        val dataSaverSource = DataSaverSource(context)
        val cpuSource = CpuSource()
        val memorySource = MemorySource(context)
        val storageSource =
            StorageInfoProvider(context)
        val processMonitor = ProcessMonitor(context)

        return DeviceStatusProvider(settingsProvider,
            dataSaverSource,
            devicePowerSource,
            cpuSource,
            memorySource,
            storageSource,
            processMonitor)
    }
}
