/*
 * Combines wifi performance and throughput metrics with writing itself into an Android Parcel.
 */
package com.zalrobex.weplansdk

import android.os.Parcel

interface ParcelableSnapshot : WifiPerformanceStats, ThroughputMetrics {
    fun writeToParcel(parcel: Parcel)
}
