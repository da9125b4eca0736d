/*
 * Singleton that opens the throughput overlay and keeps two kinds of listener lists: one global
 * list, which updateGlobalThroughput notifies, and per-package lists keyed by package name. The
 * add methods skip callbacks that are already present, so each list holds a callback at most once.
 * The lists are plain mutable collections with no locking.
 */
package com.zalrobex.sdk.stats.view.overlay

import android.content.Context

object ThroughputOverlayController {

    private val globalListeners = mutableListOf<ThroughputUpdateListener>()

    fun showGlobal(context: Context) {
        ThroughputOverlay.create(context.applicationContext)
    }

    fun addGlobalListener(callback: ThroughputUpdateListener) {
        if (!globalListeners.contains(callback)) {
            globalListeners.add(callback)
        }
    }

    fun removeGlobalListener(callback: ThroughputUpdateListener) {
        if (globalListeners.contains(callback)) {
            globalListeners.remove(callback)
        }
    }

    fun updateGlobalThroughput(throughput: Throughput) {
        globalListeners.forEach { it.onThroughputUpdated(throughput) }
    }

    fun addAppThroughputListener(packageName: String, callback: ThroughputUpdateListener) {
        // Creates an empty list the first time a package name is seen.
        val listeners = appListenerMap.getOrPut(packageName, { mutableListOf() })
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    fun removeAppThroughputListener(packageName: String, callback: ThroughputUpdateListener) {
        // Unknown package names are ignored, and emptied lists stay in the map.
        appListenerMap[packageName]?.let {
            if (it.contains(callback)) {
                it.remove(callback)
            }
        }
    }

    private val appListenerMap = mutableMapOf<String, MutableList<ThroughputUpdateListener>>()

    interface ThroughputUpdateListener {
        fun onThroughputUpdated(throughput: Throughput)
    }

    interface Throughput {
        val duration: Long
        val bytesIn: Long
        val bytesOut: Long

        /**
         * Converts bytes over a duration in milliseconds to megabits per second, using 1024-based
         * megabits; 1,048,576 bytes over 1000 ms gives 1000*1048576*8/1024/1024/1000 = 8.0.
         */
        fun getThroughput(bytes: Long): Double {
            val mega = 1024.0
            return 1000.0 * bytes * 8 / mega / mega / getSafeDurationInMillis()
        }

        val throughputInReadable: String get() = "${rounded(getThroughput(bytesIn))} Mb/s"
        val throughputOutReadable: String get() = "${rounded(getThroughput(bytesOut))} Mb/s"

        private fun rounded(value: Double): String = String.format("%.2f", value)

        /**
         * Zero or negative durations become 1 ms, so the division never divides by zero.
         */
        private fun getSafeDurationInMillis(): Long = if (duration > 0L) {
            duration
        } else {
            1L
        }
    }
}
