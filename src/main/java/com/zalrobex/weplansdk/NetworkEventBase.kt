/*
 * Describes one app's network traffic record: its identity and subscription, plus Wi-Fi and mobile
 * byte counts split into foreground and background. Nested extension helpers sum or test those
 * counts.
 */
package com.zalrobex.weplansdk

interface NetworkEventBase {
    val packageName: String
    val appName: String
    val uid: Int
    val subscriptionId: Int
    fun hasWifiConsumption(): Boolean
    val wifiDownloadBytes: Long
    val wifiUploadBytes: Long
    val foregroundDownloadBytes: Long
    val foregroundUploadBytes: Long
    val foregroundMobileBytes: Long
    val backgroundDownloadBytes: Long
    val backgroundUploadBytes: Long
    val backgroundMobileBytes: Long
    fun hasMobileConsumption(): Boolean
    val mobileDownloadBytes: Long
    val totalBytes: Long
    val isForeground: Boolean
    val isWifiActive: Boolean

    /**
     * These extensions must be imported to be used on a NetworkEventBase. The has checks count
     * only values above zero, so zero or negative counters mean no consumption.
     */
    object AppNetworkConsumptionHelper {

        /**
         * Adds download, upload and mobile counters, e.g. 100 + 20 + 5 = 125 foreground bytes.
         */
        fun NetworkEventBase.getTotalForegroundBytes() = this.foregroundDownloadBytes + this.foregroundUploadBytes + this.foregroundMobileBytes
        fun NetworkEventBase.getTotalBackgroundBytes() = this.backgroundDownloadBytes + this.backgroundUploadBytes + this.backgroundMobileBytes
        fun NetworkEventBase.hasDownloadConsumption() = (this.foregroundDownloadBytes > 0L || this.backgroundDownloadBytes > 0L)
        fun NetworkEventBase.hasUploadConsumption() = (this.foregroundUploadBytes > 0L || this.backgroundUploadBytes > 0L)
        fun NetworkEventBase.hasOtherConsumption() = (this.foregroundMobileBytes > 0L || this.backgroundMobileBytes > 0L)

    }
}
