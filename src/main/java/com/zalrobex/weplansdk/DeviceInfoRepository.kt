package com.zalrobex.weplansdk

/**
 * Device, OS and host app details read once into a snapshot.
 */
interface DeviceInfoRepository {
    val deviceIdPrefix: String
    val model: String
    val manufacturer: String
    val brand: String
    val screenResolution: String
    val androidVersion: String
    val sdkVersion: String
    val buildId: String
    val incrementalVersion: String
    val appVersionCode: String
    val appVersionName: String
    fun getAppPackage(): String
}
