/*
 * Describes a device by an optional identifier and a network error status, with a default giving
 * null and UNKNOWN.
 */
package com.zalrobex.weplansdk

interface DeviceInfo {
    val identifier: String?
    val status: NetworkErrorCode

    object DefaultDeviceInfo: DeviceInfo {
        override val identifier: String?
            get() = null
        override val status: NetworkErrorCode
            get() = NetworkErrorCode.UNKNOWN
    }
}
