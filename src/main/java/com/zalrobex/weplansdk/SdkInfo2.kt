/*
 * Describes an SDK event by its SDK version, subscription id, SIM connection status, date and
 * geo-reference flag. The version values come from interface defaults, and DEFAULT fills the rest
 * with fixed values.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

interface SdkInfo2: SimConnectionStatusProvider, GeoReferencedEvent {

    val sdkVersion: Int
        get() = 353

    val sdkVersionName: String
        get() = "3.5.15"

    val subscriptionId: Int

    object DefaultSdkInfo: SdkInfo2 {
        /**
         * The getter is evaluated on each read, so every access returns the current time.
         */
        override val date: WeplanDate
            get() = WeplanDateUtils.now()
        override val simConnectionStatus: SimNetworkSnapshot
            get() = SimNetworkSnapshot.UnknownSimNetworkSnapshot
        override val subscriptionId: Int
            get() = -1
        override val isGeoReferenced: Boolean
            get() = false
    }

    companion object {
        val DEFAULT: DefaultSdkInfo = DefaultSdkInfo
    }

}
