/*
 * Presents a list of SdkInfo2 items as one SdkInfo2. Date, SDK version, SIM status and
 * subscription come from the first item. For an empty list they fall back to the current time, the
 * interface default, an unknown SIM snapshot and -1.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class DataCollection<DATA : SdkInfo2>(val dataList: List<DATA>) : SdkInfo2 {
    override val date: WeplanDate get() = dataList.firstOrNull()?.date ?: WeplanDateUtils.now()
    override val sdkVersion: Int get() = dataList.firstOrNull()?.sdkVersion ?: super.sdkVersion
    override val sdkVersionName: String get() = super.sdkVersionName
    override val simConnectionStatus: SimNetworkSnapshot get() = dataList.firstOrNull()?.simConnectionStatus ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot
    override val subscriptionId: Int get() = dataList.firstOrNull()?.subscriptionId ?: -1
    /**
     * True if at least one item is geo-referenced, and false for an empty list.
     */
    override val isGeoReferenced: Boolean
        get() = dataList.any { it.isGeoReferenced }
}
