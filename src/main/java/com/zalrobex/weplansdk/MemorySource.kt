package com.zalrobex.weplansdk

import android.app.ActivityManager
import android.content.Context

/**
 * Total and available RAM (bytes) from ActivityManager; without the service both are 0.
 */
internal class MemorySource(private val context: Context) : SdkObjectProvider<DeviceInfo3> {

    private class MemoryInfo(override val total: Long, override val free: Long) : DeviceInfo3 {
        override fun toString(): String = "Memory: total $total, free $free"
    }

    override fun get(): DeviceInfo3 {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            ?: return DeviceInfo3.Empty
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return MemoryInfo(memoryInfo.totalMem, memoryInfo.availMem)
    }
}
