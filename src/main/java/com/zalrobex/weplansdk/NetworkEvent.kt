package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * The traffic of one app on one network at one time.
 */
interface NetworkEvent {
    val network: NetworkType
    val subscriptionId: Int
    val appName: String
    val packageName: String
    val uid: Int
    val dateTime: WeplanDate
    val mobileDownloadBytes: Long
    val foregroundMobileBytes: Long
    val backgroundMobileBytes: Long
    val foregroundDownloadBytes: Long
    val foregroundUploadBytes: Long
    val backgroundDownloadBytes: Long
    val backgroundUploadBytes: Long
    val isForeground: Boolean
}
